package es.gob.ad.registros.sir.sirCommons.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * Clase de utilidad para Marshall y Unmarshall
 *
 */
public final class MarshallUtil {

	/** Constructor.
	 * @throws UnsupportedOperationException excepcion */
	private MarshallUtil() {
		// Also blocks creation through reflection.
		throw new UnsupportedOperationException("Not instanciable class!");
	}

	/**
	 * Genera un fichero XML con un objeto JAXB.
	 *
	 * @param <T> tipo del objeto
	 * @param pathFile ruta donde generar el fichero
	 * @param clase clase a partir de la cual se va a generar el XML
	 * @param object objeto JAXB
	 * @return String del XML
	 * @throws JAXBException excepcion
	 * @throws IOException excepcion
	 */
	public static <T> String  generateXML(final String pathFile, final Class<T> clase, final T object)
			throws JAXBException, IOException {

		if(pathFile == null){
			throw new IllegalArgumentException("La ruta del fichero no puede ser nula");
		}

		if(clase == null){
			throw new IllegalArgumentException("La clase del objeto a extraer no puede ser nula");
		}

		if(object == null){
			throw new IllegalArgumentException("El objeto a extraer no puede ser nulo");
		}

		String xmlDeMensaje = "";
		JAXBContext jaxbContext;

		try{
			File file = new File(pathFile);
			jaxbContext = JAXBContext.newInstance(clase);

			// Marshal
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
	        // Creates or overwrites the file at pathFile. The returned string is that file read
	        // back as UTF-8, the JAXB default output encoding.
	        jaxbMarshaller.marshal(object, file);

	        byte[] xmlAsBytes = Files.readAllBytes(file.toPath());
	        xmlDeMensaje = new String(xmlAsBytes, StandardCharsets.UTF_8);
		}catch(final JAXBException | IOException e){
			// The exception is printed to standard error and also propagated to the caller.
			e.printStackTrace();
			throw e;
		}

		return xmlDeMensaje;
	}

	/**
	 * Genera un XML con un objeto JAXB.
	 *
	 * @param <T> tipo del objeto
	 * @param clase clase a partir de la cual se va a generar el XML
	 * @param object objeto JAXB
	 * @return String del XML
	 * @throws JAXBException excepcion
	 */
	public static <T> String  generateXML(final Class<T> clase, final T object) throws JAXBException {
		return generateXML(clase, object, null);
	}

	/**
	 * Genera un XML con un objeto JAXB.
	 *
	 * @param <T> tipo del objeto
	 * @param clase clase a partir de la cual se va a generar el XML
	 * @param object objeto JAXB
	 * @param node nodo
	 * @return String del XML
	 * @throws JAXBException excepcion
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> String  generateXML(final Class<T> clase, final T object, final String node) throws JAXBException {

		if(clase == null){
			throw new IllegalArgumentException("La clase del objeto a extraer no puede ser nula");
		}

		if(object == null){
			throw new IllegalArgumentException("El objeto a extraer no puede ser nulo");
		}

		String xmlDeMensaje = "";
		JAXBContext jaxbContext;

		try{
			jaxbContext = JAXBContext.newInstance(clase);

			/**Prepare Marshaller*/

			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			// Output goes to a character writer, so this only sets the encoding named in the XML
			// declaration.
			jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

			StringWriter sw = new StringWriter();


			//Parseador donde se guarda el objeto
			Object objectToMarshall = object;

			// Without a node, object must be marshallable as a root element, or marshal throws
			// JAXBException.
			if(node != null){
			//Para añadir el nodo que encapsula el objeto
			objectToMarshall = new JAXBElement(new QName("", node), object.getClass(), object);
			}

	        jaxbMarshaller.marshal(objectToMarshall, sw);

	        xmlDeMensaje = sw.toString();

		}catch(final JAXBException e){
			e.printStackTrace();
			throw e;
		}

		return xmlDeMensaje;
	}


	/**
	 * Genera un objeto desde un fichero XML
	 *
	 * @param <T> tipo del objeto
	 * @param pathFile ruta del fichero
	 * @param clase clase a la que transformar el fichero
	 * @return Objeto creado
	 * @throws JAXBException excepcion
	 */
	public static <T> T generateObject(final String pathFile, final Class<T> clase) throws JAXBException {

		if(pathFile == null){
			throw new IllegalArgumentException("La ruta del fichero no puede ser nula");
		}

		T object = null;

		File file = new File(pathFile);
		try {

			object = generateObject(file, clase);

		}catch (JAXBException e) {
			e.printStackTrace();
			throw e;
		}
		return object;
	}

	/**
	 * Genera un objeto desde un XML en bytes.
	 *
	 * @param <T> tipo del objeto
	 * @param bytes Bytes del XML
	 * @param clase clase a la que transformar el fichero
	 * @return Objeto creado
	 * @throws JAXBException excepcion
	 */
	public static <T> T generateObject(final byte[] bytes, final Class<T> clase) throws JAXBException {

		if(bytes == null){
			throw new IllegalArgumentException("Los bytes del fichero no pueden ser nulos");
		}

		// No charset is applied here; the parser takes the encoding from the bytes and the XML
		// declaration.
		return generateObject(new StreamSource(new ByteArrayInputStream(bytes)), clase);
	}

	/**
	 * Genera un objeto desde un origen XML
	 *
	 * @param <T> tipo del objeto
	 * @param xml origen del XML
	 * @param clase clase a la que transformar el fichero
	 * @return Objeto creado
	 * @throws JAXBException excepcion
	 */
	public static <T> T generateObject(final StreamSource xml, final Class<T> clase) throws JAXBException {

		if(clase == null){
			throw new IllegalArgumentException("La clase del objeto a extraer no puede ser nula");
		}

		T object = null;
		JAXBContext jaxbContext;


		try {

			jaxbContext = JAXBContext.newInstance(clase);
		    Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
		    // Lector sin DTD ni entidades externas
		    XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
		    // DTD support and external entities are switched off before the reader is created, so
		    // these settings apply to this parse.
		    xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		    xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		    XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(xml);
		    // Unmarshalling against the declared type means the root element name is not checked
		    // against clase, and clase needs no @XmlRootElement.
		    JAXBElement<T> result = jaxbUnmarshaller.unmarshal(xmlReader, clase);
		    object = result.getValue();


		}catch (JAXBException e) {
			e.printStackTrace();
			throw e;
		}catch (XMLStreamException e) {
			e.printStackTrace();
			// Stream errors are rethrown as JAXBException, so every generateObject overload
			// reports one checked type.
			throw new JAXBException(e);
		}
		return object;
	}


	/**
	 * Genera un objeto desde un fichero XML
	 *
	 * @param <T> tipo del objeto
	 * @param file fichero
	 * @param type clase a la que transformar el fichero
	 * @return Objeto creado
	 * @throws JAXBException excepcion
	 */
	public static <T> T generateObject(final File file, final Class<T> type) throws JAXBException {

		if(file == null){
			throw new IllegalArgumentException("El fichero no puede ser nulo");
		}

		// Opened here so the file is closed whether the read succeeds or fails.
		try (InputStream in = new FileInputStream(file)) {
			return generateObject(new StreamSource(in, file.toURI().toString()), type);
		} catch (final IOException e) {
			throw new JAXBException(e);
		}
	}

	/**
	 * Genera un objeto desde un inputStreamReader
	 *
	 * @param <T> tipo del objeto
	 * @param reader InputStreamReader
	 * @param type clase a la que transformar el fichero
	 * @return Objeto creado
	 * @throws JAXBException excepcion
	 */
	public static <T> T generateObject(final InputStreamReader reader, final Class<T> type) throws JAXBException {

		// Decoding uses the reader's own charset.
		return generateObject(new StreamSource(reader), type);
	}


	/**
	 * Valida y genera un objeto.
	 *
	 * @param <T> tipo del objeto
	 * @param xmlEntrada XML de entrada
	 * @param xsd XSD
	 * @param clase clase a la que transformar el fichero
	 * @return Objeto creado
	 * @throws SAXException excepcion
	 * @throws JAXBException excepcion
	 */
	public static <T> T validarYGenerar(final String xmlEntrada, final InputStream xsd, final Class<T> clase)
			throws SAXException, JAXBException{

		//Creamos el xmlValidator con el XML y el XSD recibidos
		final XmlValidator xmlValidator =  new XmlValidator(xmlEntrada, xsd);

		//Se realiza la validación del xml
		xmlValidator.validate();

		//Si no da excepción en la validación se procede al unmarshall
		return generateObject(new StreamSource(new StringReader(xmlEntrada)), clase);
	}
}
