/*
 * Reads a whole stream into a string, read by read until its end, and closes it; on an IOException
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
            StringBuffer contents = new StringBuffer();
            char[] data;
            // available() may tell less than the stream holds, and a read may give less than asked.
            data = new char[1024];
            int rsz;
            try {
                // Only the rsz characters actually read go into the string, not the whole buffer.
                while ((rsz = isReader.read(data)) != -1)
                    contents.append(data, 0, rsz);
            } finally {
                isReader.close();
            }
            return contents.toString();
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
