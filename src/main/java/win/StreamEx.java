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
			// Reads until the end of the stream, then closes it; any failure returns "".
			StringBuffer contents = new StringBuffer();
			char[] chars = new char[1024];
			int length;
			try {
				while ((length = in.read(chars)) != -1)
					contents.append(chars, 0, length);
			}
			finally {
				in.close();
			}
			return contents.toString();
		}
		catch (Exception e) {
			return "";
		}
	}
}
