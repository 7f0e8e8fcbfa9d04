package es.gob.ad.registros.sir.sirCommons.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Clase para la validacion de un XML contra un XSD.
 *
 */
public final class XmlValidator {

	/** XML a validar. */
	private final String xml;

	/** XSD con el que se valida. */
	private final InputStream xsd;

	/**
	 * Constructor.
	 * @param xml XML a validar
	 * @param xsd XSD con el que se valida
	 */
	public XmlValidator(final String xml, final InputStream xsd) {
		this.xml = xml;
		this.xsd = xsd;
	}

	/**
	 * Valida el XML contra el XSD.
	 * @throws SAXException si el XSD no es valido o el XML no lo cumple
	 */
	public void validate() throws SAXException {
		final SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		final Schema schema = factory.newSchema(new StreamSource(xsd));

		try {
			schema.newValidator().validate(new StreamSource(new StringReader(xml)));
		} catch (final IOException e) {
			throw new SAXException(e);
		}
	}
}
