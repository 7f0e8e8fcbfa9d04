/*
 * Exercises the JAXB helpers in MarshallUtil: writing XML to a string or a file, with or without a
 * caller-given root node, reading objects back from five kinds of source, validating against a
 * schema before reading, refusing external entities, and rejecting null arguments. Dato and
 * SinRaiz are the bound classes, and the XML and XSD constants are the shared fixture that every
 * read and validation expects. Files are only created under the TemporaryFolder rule, which JUnit
 * sets up before each test and deletes after it, so no test sees another's files.
 */
package es.gob.ad.registros.sir.sirCommons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

public class MarshallUtilTest {

	/**
	 * Root element "dato" with field access, so the field valor maps to a child element <valor>,
	 * which is the shape of the XML and XSD constants.
	 */
	@XmlRootElement(name = "dato")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Dato {
		String valor;

		/**
		 * JAXB needs a no-argument constructor to build instances when reading; the other
		 * constructor only makes tests shorter.
		 */
		Dato() {
		}

		Dato(final String valor) {
			this.valor = valor;
		}
	}

	/** Clase sin @XmlRootElement. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class SinRaiz {
		String valor;
	}

	/**
	 * The value "uno" is what every read assertion in this class expects.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><dato><valor>uno</valor></dato>";

	/**
	 * Requires exactly one string element valor inside dato, so any other child, such as <otro>,
	 * fails validation.
	 */
	private static final String XSD = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
		+ "<xs:element name=\"dato\"><xs:complexType><xs:sequence>"
		+ "<xs:element name=\"valor\" type=\"xs:string\"/>"
		+ "</xs:sequence></xs:complexType></xs:element></xs:schema>";

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * Builds a new stream on each call, so each validation reads the schema from its start, not
	 * from a stream that an earlier call has already read.
	 */
	private static InputStream xsd() {
		return new ByteArrayInputStream(XSD.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Writes "primero" and then "segundo" to the same path; the file must match the returned
	 * string and hold only the second value, which shows the file is overwritten, not appended to.
	 */
	@Test
	public void generateXmlAFicheroEscribeYSobrescribe() throws Exception {
		final File fichero = new File(carpeta.getRoot(), "dato.xml");
		MarshallUtil.generateXML(fichero.getPath(), Dato.class, new Dato("primero"));

		final String xml = MarshallUtil.generateXML(fichero.getPath(), Dato.class, new Dato("segundo"));

		assertEquals(new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8), xml);
		assertTrue(xml.contains("<valor>segundo</valor>"));
		assertFalse(xml.contains("primero"));
	}

	@Test
	public void generateXmlConYSinNodo() throws Exception {
		assertTrue(MarshallUtil.generateXML(Dato.class, new Dato("uno")).contains("<dato>"));

		final SinRaiz sinRaiz = new SinRaiz();
		sinRaiz.valor = "dos";
		// Without @XmlRootElement the two-argument overload cannot name a root and must fail with
		// JAXBException.
		assertThrows(JAXBException.class, () -> MarshallUtil.generateXML(SinRaiz.class, sinRaiz));

		// Passing the node name "envoltorio" supplies the missing root, and the wrapped output
		// still reads back to valor "dos".
		final String envuelto = MarshallUtil.generateXML(SinRaiz.class, sinRaiz, "envoltorio");
		assertTrue(envuelto.contains("<envoltorio>"));
		assertEquals("dos", MarshallUtil.generateObject(envuelto.getBytes(StandardCharsets.UTF_8), SinRaiz.class).valor);
	}

	@Test
	public void generateObjectDesdeCadaOrigen() throws Exception {
		final File fichero = carpeta.newFile("dato.xml");
		Files.write(fichero.toPath(), XML.getBytes(StandardCharsets.UTF_8));
		final byte[] bytes = XML.getBytes(StandardCharsets.UTF_8);

		assertEquals("uno", MarshallUtil.generateObject(fichero.getPath(), Dato.class).valor);
		assertEquals("uno", MarshallUtil.generateObject(fichero, Dato.class).valor);
		assertEquals("uno", MarshallUtil.generateObject(bytes, Dato.class).valor);
		assertEquals("uno", MarshallUtil.generateObject(new StreamSource(new StringReader(XML)), Dato.class).valor);
		assertEquals("uno", MarshallUtil.generateObject(
			new InputStreamReader(new ByteArrayInputStream(bytes), StandardCharsets.UTF_8), Dato.class).valor);
	}

	@Test
	public void generateObjectRechazaEntidadExterna() throws Exception {
		final File secreto = carpeta.newFile("secreto.txt");
		Files.write(secreto.toPath(), "secreto".getBytes(StandardCharsets.UTF_8));
		// The DOCTYPE declares entity x as the URI of a local temporary file and uses it inside
		// valor; reading must throw JAXBException rather than put the file's text into valor.
		final String xml = "<?xml version=\"1.0\"?><!DOCTYPE dato [<!ENTITY x SYSTEM \""
			+ secreto.toURI() + "\">]><dato><valor>&x;</valor></dato>";

		assertThrows(JAXBException.class,
			() -> MarshallUtil.generateObject(xml.getBytes(StandardCharsets.UTF_8), Dato.class));
	}

	@Test
	public void validarYGenerarSoloConXmlValido() throws Exception {
		assertEquals("uno", MarshallUtil.validarYGenerar(XML, xsd(), Dato.class).valor);
		// The document is passed as a Java String but declares ISO-8859-1; the "á" must still come
		// out unchanged.
		final String latin = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><dato><valor>Cáceres</valor></dato>";
		assertEquals("Cáceres", MarshallUtil.validarYGenerar(latin, xsd(), Dato.class).valor);

		// <otro> in place of <valor> breaks the XSD, so validarYGenerar throws SAXException.
		final String invalido = "<dato><otro>uno</otro></dato>";
		assertThrows(SAXException.class, () -> MarshallUtil.validarYGenerar(invalido, xsd(), Dato.class));
	}

	@Test
	public void argumentosNulos() {
		final Dato dato = new Dato("uno");
		assertThrows(IllegalArgumentException.class, () -> MarshallUtil.generateXML(null, Dato.class, dato));
		assertThrows(IllegalArgumentException.class, () -> MarshallUtil.generateXML("a.xml", null, dato));
		assertThrows(IllegalArgumentException.class, () -> MarshallUtil.generateXML("a.xml", Dato.class, null));
		assertThrows(IllegalArgumentException.class, () -> MarshallUtil.generateXML(null, dato, "nodo"));
		assertThrows(IllegalArgumentException.class, () -> MarshallUtil.generateXML(Dato.class, null, "nodo"));
		// The casts choose the overload, because a bare null fits more than one parameter type.
		assertThrows(IllegalArgumentException.class, () -> MarshallUtil.generateObject((String) null, Dato.class));
		assertThrows(IllegalArgumentException.class, () -> MarshallUtil.generateObject((byte[]) null, Dato.class));
		assertThrows(IllegalArgumentException.class, () -> MarshallUtil.generateObject((File) null, Dato.class));
		assertThrows(IllegalArgumentException.class,
			() -> MarshallUtil.generateObject(new StreamSource(new StringReader(XML)), null));
	}
}
