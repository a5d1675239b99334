package win;

import java.io.InputStream;
import java.io.InputStreamReader;

/* Bővített I/O-műveletek */
public class StreamEx
{
	/** Az incl tartalmát stringként
	 * @param charset A bemeneti fájl karakterkódolása ("ISO-8859-2", "UTF-8")
	 */
	public static String getContents(InputStream incl, String charset)
	{
		try {
			InputStreamReader in = new InputStreamReader(incl, charset);
			// Reads at most available() chars in one read; any failure returns "".
			char[] chars = new char[incl.available()];
			int length = in.read(chars);
			return new String(chars, 0, length);
		}
		catch (Exception e) {
			return "";
		}
	}
}
