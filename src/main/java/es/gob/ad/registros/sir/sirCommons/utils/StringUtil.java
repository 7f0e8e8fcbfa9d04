package es.gob.ad.registros.sir.sirCommons.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.SQLException;
import java.text.Normalizer;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.rowset.serial.SerialBlob;

/**
 * Clase para el parseo de Strings.
 *
 */
public final class StringUtil {

	/** Caracter punto. */
	private static final char CHAR_PUNTO = '.';

	/** Cadena vacia **/
	public static final String EMPTY = "";

	/**
	 * Character flags used by booleanToChar and charToBoolean.
	 */
	public static final char TRUE = '1';

	public static final char FALSE = '0';


	/** Constructor. */
	private StringUtil() {
		throw new UnsupportedOperationException("Not instanciable class!");
	}

	/** Devuelve el maximo de caracteres de un String.
	 * @param cadena cadena
	 * @param longitudMax longitud maxima
	 * @return String con el maximo de caracteres
	 */
	public static String getStringMax(final String cadena, final int longitudMax) {
		String resultado = cadena;

		if (cadena != null && cadena.length() > longitudMax) {
			// Only truncated strings are trimmed, so the result may be shorter than longitudMax.
			// Strings within the limit come back as given.
			resultado = cadena.substring(0, longitudMax).trim();
		}

		return resultado;
	}

	/** Devuelve una cadena en blanco si el valor pasado es null.
	 * @param cadena cadena
	 * @return Cadena en blanco si el valor pasado es null
	 */
	public static String getStringBlancoSiNull(final String cadena) {
		String resultado = "";

		if (cadena != null) {
			resultado = cadena.trim();
		}
		return resultado;
	}

	/**
	 * Elimina los acentos de la cadena para comparar sin tener en cuenta el uso de estos.
	 * Cadena en UTF-8.
	 *
	 * @param cadena cadena
	 * @return retorna String limpio de acentos
	 */
	public static String cleanStringUTF8(final String cadena) {

		if (cadena == null) {
			throw new IllegalArgumentException(
					"La cadena no puede ser nula");
		}

		return cleanString(cadena, "[\\p{InCombiningDiacriticalMarks}]");
	}

	/**
	 * Limpia caracteres no ASCII de una cadena.
	 *
	 * @param cadena cadena
	 * @return String
	 */
	public static String cleanStringASCII(final String cadena) {

		if (cadena == null) {
			throw new IllegalArgumentException(
					"La cadena no puede ser nula");
		}

		// After NFD, accented letters keep their ASCII base, so "ñ" becomes "n". Characters with
		// no ASCII base, such as "€", are removed entirely.
		return cleanString(cadena, "\\P{ASCII}+");
	}

	/**
	 * Limpia caracteres no deseados de una cadena.
	 *
	 * @param cadena cadena
	 * @param regExp regExp
	 * @return String
	 */
	private static String cleanString(final String cadena, final String regExp) {

		// NFD splits an accented letter into its base letter and a combining mark, so the pattern
		// can drop the mark: "á" becomes "a".
		String string = Normalizer.normalize(cadena, Normalizer.Form.NFD);

		string = string.replaceAll(regExp, "");

		return string.trim();
	}

	/** Metodo que sustituye los acentos por vocales en una cadena.
	 * @param nombre nombre
	 * @return Metodo que sustituye los acentos por vocales en una cadena
	 */
	public static String sustituirAcentos(final String nombre) {
		String result = "";

		// Only lowercase acute and grave vowels are replaced; uppercase letters and other accents
		// pass through. Null gives "".
		if (nombre != null) {
			result = nombre.replaceAll("á", "a");
			result = result.replaceAll("é", "e");
			result = result.replaceAll("í", "i");
			result = result.replaceAll("ó", "o");
			result = result.replaceAll("ú", "u");

			result = result.replaceAll("à", "a");
			result = result.replaceAll("è", "e");
			result = result.replaceAll("ì", "i");
			result = result.replaceAll("ò", "o");
			result = result.replaceAll("ù", "u");
		}

		return result.trim();
	}

	/** Metodo que devuelve true si la cadena recibida es numerica.
	 * @param cadena cadena
	 * @return true si la cadena recibida es numerica
	 */
	public static boolean isNumeric(final String cadena) {
		if (cadena == null || cadena.isEmpty()) {
			return false;
		}

        int i = 0;

        // One leading '-' is allowed; "-" alone is not a number.
        if (cadena.charAt(0) == '-') {
            if (cadena.length() <= 1) {
                return false;
            }
            i++;
        }
        for (; i < cadena.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits, and there is no length limit, so
            // true does not mean the value fits in an int or long.
            if (!Character.isDigit(cadena.charAt(i))) {
                return false;
            }
        }
        return true;
    }

	/** M&eacute;todo que indica si una cadena esta vacia.
	 * @param cadena cadena
	 * @return true si la cadena esta vacia
	 */
	public static boolean isCadenaVacia(final String cadena) {
		boolean result = false;
		// Whitespace-only strings count as empty here, unlike getNullSiBlanco, which treats only
		// "" as blank.
		if (cadena == null || "".equals(cadena.trim())){
			result = true;
		}
		return result;
	}

	/** M&eacute;todo que indica si la longitud de una cadena es mayor que un cierto numero.
	 * @param cadena cadena
	 * @param longitudMax longitud maxima
	 * @return true si la longitud de una cadena es mayor que un cierto numero
	 */
	public static boolean isCadenaMayorQue(final String cadena, final int longitudMax) {
		boolean result = false;
		// Null gives false here, as it does in isCadenaMenorQue and isCadenaIgualQue.
		if (cadena != null && cadena.length() > longitudMax){
			result = true;
		}
		return result;
	}

	/** M&eacute;todo que indica si la longitud de una cadena es menor que un cierto numero.
	 * @param cadena cadena
	 * @param longitudMax longitud maxima
	 * @return true si la longitud de una cadena es menor que un cierto numero
	 */
	public static boolean isCadenaMenorQue(final String cadena, final int longitudMax) {
		boolean result = false;
		if (cadena != null && cadena.length() < longitudMax){
			result = true;
		}
		return result;
	}

	/** M&eacute;todo que indica si la longitud de una cadena es igual que un cierto numero.
	 * @param cadena cadena
	 * @param longitudMax longitud maxima
	 * @return true si la longitud de una cadena es igual que un cierto numero
	 */
	public static boolean isCadenaIgualQue(final String cadena, final int longitudMax) {
		boolean result = false;
		if (cadena != null && cadena.length() == longitudMax){
			result = true;
		}
		return result;
	}

	/** Devuelve la cadena de caracteres sin el caracter o cadena indicada al final.
	 *
	 * @param cadena cadena
	 * @param tagFin extension
	 * @return nombre sin extension (si la tiene)
	 */
	public static String getCadenaSinFin(final String cadena, final String tagFin) {
		final int pos = cadena.lastIndexOf(tagFin);

		final String nombreSinExt;
		// The check is pos > 0, not >= 0, so a tag found at index 0 is left in place: ".txt" with
		// tag ".txt" comes back unchanged, while "a.txt" gives "a".
		if (pos > 0) {
			nombreSinExt = cadena.substring(0, pos);
		} else {
			nombreSinExt = cadena;
		}

		return nombreSinExt;
	}

	/** Devuelve, en minusculas, la cadena restante tras la ultima aparicion de la indicada.
	 * @param cadena cadena
	 * @param tagInicio tagInicio
	 * @return cadena sin lo que haya al principio (si lo tiene)
	 */
	public static String getCadenaSinInicio(final String cadena, final String tagInicio) {
		final int pos = cadena.lastIndexOf(tagInicio);

		final String nombreSinInicio;
		// Only the text after the tag is lowercased. When the tag is missing or at index 0, the
		// input comes back with its case unchanged. For example, "dir/Fichero" with "/" gives
		// "fichero".
		if (pos > 0) {
			nombreSinInicio = cadena.substring(pos + tagInicio.length(),
				cadena.length()).toLowerCase();
		} else {
			nombreSinInicio = cadena;
		}

		return nombreSinInicio;
	}

	/** Devuelve la cadena restante tras quitar la indicada al final y posteriormente la indicada al principio.
	 * @param cadena cadena
	 * @param tagInicio cadena inicial
	 * @param tagFin cadena final
	 * @return nombre sin extension (si la tiene) sin lo que haya al principio
	 */
	public static String getCadenaSinInicioNiFin(final String cadena, final String tagInicio, final String tagFin) {
		return getCadenaSinInicio(getCadenaSinFin(cadena, tagFin), tagInicio);
	}

	/** Rescata un nombre de fichero para que no supere los 80 caracteres.
	 * @param nombre nombre
	 * @return Nombre del fichero
	 */
	public static String nombreFichero80(final String nombre) {
		String resultado = nombre;
		if (nombre.length() > 80) {
			final int iExt = nombre.lastIndexOf(CHAR_PUNTO);
			final String ext = nombre.substring(iExt + 1);
			final int longExt = ext.length() + 1; // +1 por el punto

			// Keeps the extension and cuts the base name. For example, a 100-character name ending
			// in ".pdf" gives longExt 4, so the first 76 characters plus ".pdf" make exactly 80.
			// With no dot, or an extension that does not fit, the whole name is cut to 80.
			if (iExt < 0 || longExt > 80) {
				resultado = nombre.substring(0, 80);
			} else {
				final String nombreFichero = nombre.substring(0, 80 - longExt);
				resultado = nombreFichero + CHAR_PUNTO + ext;
			}
		}

		return resultado;
	}

	/**
	 * Concatena un prefijo con una cadena con guiones cada 4 caracteres.
	 * Si la cadena es nula o vacia devolvera cadena vacia.
	 *
	 * @param cadena cadena a añadir
	 * @param prefijo prefijo a concatenar
	 * @return Cadena generada
	 */
	private static String getCSVFormateado(final String cadena, final String prefijo) {

		final char separador = '-';
		final int longitudGrupo = 4;

		int inicio;
		int fin;

		//Preparamos la cadena
		if (!isCadenaVacia(cadena)){
			final StringBuilder resultado = new StringBuilder(prefijo + separador) ;

			inicio = 0;
			fin = inicio + longitudGrupo;
			while (inicio < cadena.length())
			{
				if (inicio > 0) {
					resultado.append(separador);
				}

				// The length of cadena must be a multiple of 4; otherwise the last substring runs
				// past the end and throws StringIndexOutOfBoundsException.
				resultado.append(cadena.substring(inicio, fin));

				inicio = fin;
				fin += longitudGrupo;
			}

			return resultado.toString();
		} else {
			return "";
		}

	}

	/**
	 * Genera una cadena aleatoria con guiones cada 4 caracteres.
	 *
	 * @param prefijo prefijo
	 * @return String aleatorio
	 */
	public static String getCSVFormateado(final String prefijo) {

		// A random UUID without hyphens is 32 hex characters, a multiple of 4, so every group is
		// full. For example, prefix "CSV" gives "CSV-" followed by 8 groups of 4 joined by '-',
		// which is 3+1+32+7 = 43 characters.
		final String cadena = UUID.randomUUID().toString().replaceAll("-","");

		return getCSVFormateado(cadena, prefijo);
	}

	/**
	 * Valor aleatorio.
	 *
	 * @return aleatorio
	 */
	public static String getValorAletorio() {
		final Random random = new Random();

		// The value is uniform over 0 to 2^50 - 1. Base 32 uses 5 bits per digit, so the result
		// has at most 10 digits, fewer when the high bits are zero, with no padding.
		return new BigInteger(50, random).toString(32);

	}

	/**
	 * Reemplaza.
	 *
	 * @param cadena cadena origen
	 * @param busqueda chequeo
	 * @param reemplazo reemplazo
	 * @return cadena modificada
	 */
	public static String reemplazar(final String cadena, final String busqueda, final String reemplazo) {

		// busqueda is a regular expression, and '$' and '\' in reemplazo are read as group
		// references and escapes.
		return cadena.replaceAll(busqueda, reemplazo);
	}


	/**
	 * Recupera una blob en una cadena.
	 *
	 * @param blob blob
	 * @return String con los datos del blob
	 * @throws SQLException excepcion SQL
	 * @throws IOException excepcion de E/S
	 */
	public static String blobToString(final Blob blob) throws SQLException, IOException {
		if (blob == null) {
			throw new IllegalArgumentException(
				"el blob no puede ser nulo");
		}
		StringBuilder strOut = new StringBuilder();

		String aux;
		try (BufferedReader br = new BufferedReader(new InputStreamReader(blob.getBinaryStream()))) {

			// readLine drops line terminators, so lines are joined with no separator. Bytes are
			// decoded with the platform default charset.
			while ((aux = br.readLine()) != null) {
				strOut.append(aux);
			}
		}

		return strOut.toString();
	}

	/**
	 * Convierte una cadena en un blob.
	 *
	 * @param cadena cadena
	 * @return blob
	 * @throws SQLException excepcion SQL
	 */
	public static Blob stringToBlob(final String cadena) throws SQLException {
		if (cadena == null) {
			throw new IllegalArgumentException(
				"La cadena no puede ser nula");
		}

		// Encodes with the platform default charset, the same one blobToString decodes with.
		return new SerialBlob(cadena.getBytes());
	}

	/**
	 * Convierte un Blob a String o devuelve null.
	 * Si recibe un null devuelve null
	 * @param blob blob
	 * @return String modificacion del blob a cadena o null
	 * @throws SQLException excepcion SQL
	 * @throws IOException excepcion de E/S
	 */
	public static String getStringONullDeBlob(final Blob blob)throws SQLException, IOException {

		String result = null;

		if (blob != null) {
			result = blobToString(blob);
		}

		return result;
	}

	/**
	 * Convierte un byte[] a String o devuelve null.
	 * Si recibe un binario de 0 bytes o un null devuelve null
	 * @param bytes array de bytes
	 * @return String modificacion del byte[] a cadena o null
	 */
	public static String getStringONullDeByte(final byte[] bytes) {

		String result = null;

		// An empty array gives null, not "".
		if(bytes != null && bytes.length > 0) {
			result = new String(bytes);
		}

		return result;
	}


	/** Comprueba si una cadena contiene caracteres especiales.
	 * @param cadena cadena
	 * @return true si una cadena contiene caracteres especiales
	 * */
	public static boolean contieneCaracteresEspeciales(final String cadena) {
		final String caracteresEspeciales = "\\>|\\%|\\*|\\&|\\:|\\;|\\¿|\\?|\\/|\\\\|\\||\\\"|\\!|\\<|\\¡|\\#";
		// Matches any single one of the listed characters anywhere in cadena.
		final Pattern pattern = Pattern.compile(caracteresEspeciales);

		final Matcher matcher = pattern.matcher(cadena);

		return matcher.find();

	}

	/**
	 * Devuelve null si el string es vacio o nullo.
	 * @param cadena cadena
	 * @return cadena o null si es un String vacio o nulo
	 */
	public static String getNullSiBlanco(final String cadena) {
		String resultado = cadena;

		// A string of spaces is returned as is.
		if (cadena == null || cadena.isEmpty()) {
			resultado = null;
		}

		return resultado;
	}


	/**
	 * Convierte un booleano a char según los valores.
	 * @param valor valor booleano
	 * @return TRUE (1) si es true, FALSE (0) si no
	 */
	public static char booleanToChar(final boolean valor){

		return valor ? TRUE : FALSE;

	}

	/**
	 * Convierte un char a boolean según los valores.
	 * Si es TRUE = 1 devolverá true.
	 * Si no es ni 1 ni un 0 devolverá false.
	 * @param valor valor char
	 * @return true si el valor es TRUE
	 */
	public static boolean charToBoolean(final char valor){

		// Only TRUE maps to true; FALSE and any other char give false.
		if(valor != TRUE && valor != FALSE){
			return false;
		}
		return valor == TRUE;

	}

}
