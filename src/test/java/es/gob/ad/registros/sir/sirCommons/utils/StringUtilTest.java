/*
 * Fixes the behaviour of StringUtil case by case: truncation and blanks, accent removal, numeric
 * and length checks, special characters, trimming file names, random codes, regex replacement,
 * Blob and byte conversion, and booleans stored as characters. How null is handled differs from
 * method to method: some return null or "", others throw IllegalArgumentException, and the tests
 * pin down each case.
 */
package es.gob.ad.registros.sir.sirCommons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void truncadoYBlancos() {
		// Cutting "abc  def" to 5 gives "abc  ", and the trailing blanks are dropped; "ab " is
		// already within the limit and keeps its blank.
		assertEquals("abc", StringUtil.getStringMax("abc  def", 5));
		assertEquals("ab ", StringUtil.getStringMax("ab ", 5));
		assertNull(StringUtil.getStringMax(null, 5));

		// getStringBlancoSiNull also trims, while getNullSiBlanco treats only "" and null as
		// blank, so " " comes back unchanged.
		assertEquals("", StringUtil.getStringBlancoSiNull(null));
		assertEquals("a", StringUtil.getStringBlancoSiNull(" a "));

		assertNull(StringUtil.getNullSiBlanco(""));
		assertNull(StringUtil.getNullSiBlanco(null));
		assertEquals(" ", StringUtil.getNullSiBlanco(" "));
	}

	@Test
	public void acentos() {
		// ñ becomes n and the accents go; cleanStringASCII also drops "€", which has no ASCII
		// form.
		assertEquals("Cancion nandu", StringUtil.cleanStringUTF8("Canción ñandú"));
		assertEquals("ano 10", StringUtil.cleanStringASCII("año 10€"));
		// Only the lowercase "à" and "ó" are replaced, the capital "Á" is kept, and null gives "",
		// whereas the two clean methods throw on null.
		assertEquals("Ángel paso", StringUtil.sustituirAcentos("Ángel pàsó"));
		assertEquals("", StringUtil.sustituirAcentos(null));
		assertThrows(IllegalArgumentException.class, () -> StringUtil.cleanStringUTF8(null));
		assertThrows(IllegalArgumentException.class, () -> StringUtil.cleanStringASCII(null));
	}

	@Test
	public void comprobaciones() {
		// A leading minus is accepted only when digits follow it, so "-" and "" are not numeric.
		assertTrue(StringUtil.isNumeric("-123"));
		assertFalse(StringUtil.isNumeric("-"));
		assertFalse(StringUtil.isNumeric("12a"));
		assertFalse(StringUtil.isNumeric(""));

		assertTrue(StringUtil.isCadenaVacia("  "));
		assertTrue(StringUtil.isCadenaVacia(null));
		assertFalse(StringUtil.isCadenaVacia("a"));

		// Length comparisons are strict: "abc" has length 3, so it is greater than 2 but not
		// greater than 3; null is never greater, not even than -1.
		assertTrue(StringUtil.isCadenaMayorQue("abc", 2));
		assertFalse(StringUtil.isCadenaMayorQue("abc", 3));
		assertFalse(StringUtil.isCadenaMayorQue(null, -1));
		assertTrue(StringUtil.isCadenaMenorQue("abc", 4));
		assertFalse(StringUtil.isCadenaMenorQue("abc", 3));
		assertTrue(StringUtil.isCadenaIgualQue("abc", 3));
		assertFalse(StringUtil.isCadenaIgualQue("abc", 4));

		// "¿" and the backslash count as special, while letters, digits, "-", "_" and "." do not.
		assertTrue(StringUtil.contieneCaracteresEspeciales("a¿b"));
		assertTrue(StringUtil.contieneCaracteresEspeciales("a\\b"));
		assertFalse(StringUtil.contieneCaracteresEspeciales("abc-1_2.txt"));
	}

	@Test
	public void recorteDeNombres() {
		// The suffix is removed only when something comes before it, so ".txt" stays as it is.
		assertEquals("a", StringUtil.getCadenaSinFin("a.txt", ".txt"));
		assertEquals(".txt", StringUtil.getCadenaSinFin(".txt", ".txt"));
		// Cutting up to and including "/" also lowercases the rest; "/Fichero", where nothing
		// comes before the "/", is returned unchanged, case included.
		assertEquals("fichero", StringUtil.getCadenaSinInicio("dir/Fichero", "/"));
		assertEquals("/Fichero", StringUtil.getCadenaSinInicio("/Fichero", "/"));
		assertEquals("fichero", StringUtil.getCadenaSinInicioNiFin("dir/Fichero.XML", "/", ".XML"));

		// The 100-character name keeps ".pdf" by cutting the base name to 76 characters (76 + 4 =
		// 80); a name without an extension is simply cut to 80.
		final String largo = "a".repeat(96) + ".pdf";
		assertEquals("a".repeat(76) + ".pdf", StringUtil.nombreFichero80(largo));
		assertEquals("corto.pdf", StringUtil.nombreFichero80("corto.pdf"));
		assertEquals("a".repeat(80), StringUtil.nombreFichero80("a".repeat(100)));
	}

	@Test
	public void codigosAleatorios() {
		final String csv = StringUtil.getCSVFormateado("CSV");
		// "CSV" followed by eight groups, each a hyphen and four lowercase hex digits; a second
		// call must give a different code.
		assertTrue(csv, csv.matches("CSV(-[0-9a-f]{4}){8}"));
		assertNotEquals(csv, StringUtil.getCSVFormateado("CSV"));

		final String valor = StringUtil.getValorAletorio();
		// Between 1 and 10 characters from the 32 symbols 0–9 and a–v.
		assertTrue(valor, valor.matches("[0-9a-v]{1,10}"));
	}

	@Test
	public void reemplazarUsaExpresionRegular() {
		// The pattern is a regular expression, so the run "22" is replaced once, as a whole.
		assertEquals("a#b#", StringUtil.reemplazar("a1b22", "[0-9]+", "#"));
	}

	@Test
	public void blobsYBytes() throws Exception {
		// The round trip through a Blob loses the newline: "linea1\nlinea2" comes back as
		// "linea1linea2".
		assertEquals("linea1linea2", StringUtil.blobToString(StringUtil.stringToBlob("linea1\nlinea2")));
		assertEquals("abc", StringUtil.getStringONullDeBlob(StringUtil.stringToBlob("abc")));
		assertNull(StringUtil.getStringONullDeBlob(null));
		assertThrows(IllegalArgumentException.class, () -> StringUtil.blobToString(null));
		assertThrows(IllegalArgumentException.class, () -> StringUtil.stringToBlob(null));

		assertEquals("abc", StringUtil.getStringONullDeByte("abc".getBytes()));
		// An empty array gives null, just as a null array does.
		assertNull(StringUtil.getStringONullDeByte(new byte[0]));
		assertNull(StringUtil.getStringONullDeByte(null));
	}

	@Test
	public void booleanosYCaracteres() {
		assertEquals('1', StringUtil.booleanToChar(true));
		assertEquals('0', StringUtil.booleanToChar(false));
		assertTrue(StringUtil.charToBoolean('1'));
		assertFalse(StringUtil.charToBoolean('0'));
		// Characters other than '1', such as 'x', map to false.
		assertFalse(StringUtil.charToBoolean('x'));
	}
}
