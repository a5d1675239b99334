/*
 * Reads a whole stream into a string with one read call, sized from available(); on an IOException
 * it prints the trace and returns an empty string.
 */
package welralio.me.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamEx {

    public static String getContents(InputStream stream, String encoding) {
        try {
            InputStreamReader isReader = new InputStreamReader(stream, encoding);
            char[] data;
            data = new char[stream.available()]; // not suitable for large files
            int rsz = isReader.read(data);
            // Only the rsz characters actually read go into the string, not the whole buffer.
            return new String(data, 0, rsz);
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
