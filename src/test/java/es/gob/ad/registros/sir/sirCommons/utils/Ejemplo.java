package es.gob.ad.registros.sir.sirCommons.utils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Ejemplo de uso: ida y vuelta de un objeto JAXB validado contra un XSD y dos utilidades de cadenas.
 * Se ejecuta con: mvn -q test-compile exec:java
 */
public final class Ejemplo {

	/** Objeto JAXB del ejemplo. */
	@XmlRootElement(name = "asiento")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Asiento {
		/** Oficina. */
		private String oficina;
		/** Numero. */
		private int numero;
	}

	/** XSD que describe el objeto. */
	private static final String XSD = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
		+ "<xs:element name=\"asiento\"><xs:complexType><xs:sequence>"
		+ "<xs:element name=\"oficina\" type=\"xs:string\"/><xs:element name=\"numero\" type=\"xs:int\"/>"
		+ "</xs:sequence></xs:complexType></xs:element></xs:schema>";

	/** Constructor. */
	private Ejemplo() {
	}

	/**
	 * Punto de entrada.
	 * @param args sin uso
	 * @throws Exception excepcion
	 */
	public static void main(final String[] args) throws Exception {
		final Asiento asiento = new Asiento();
		asiento.oficina = "Registro General";
		asiento.numero = 42;

		final String xml = MarshallUtil.generateXML(Asiento.class, asiento);
		System.out.println(xml);

		final Asiento leido = MarshallUtil.validarYGenerar(xml,
			new ByteArrayInputStream(XSD.getBytes(StandardCharsets.UTF_8)), Asiento.class);
		System.out.println("Leido: " + leido.oficina + " / " + leido.numero);

		System.out.println("Sin acentos: " + StringUtil.cleanStringASCII("Cáceres, año 2026"));
		System.out.println("CSV: " + StringUtil.getCSVFormateado("CSV"));
	}
}
