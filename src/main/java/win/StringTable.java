/*
 * Parses key=value text into a table and looks up values, returning a fixed marker for absent
 * keys. Each load clears earlier entries, and each '%' in a value becomes a newline, which
 * getArray then splits on.
 */
package win;

import java.util.Hashtable;

public class StringTable {

    private static final String MISSING_KEY = "[key not found]";
    
    private Hashtable data;

    public StringTable() {
        data = new Hashtable();
    }
    
    public void loadFromString(String s) {
        data.clear();
        // Insert a phantom \n at the end to make processing easier
        s = new StringBuffer().append(s).append('\n').toString();
        int len = s.length();
        int startLine = 0;
        String line;
        while (startLine < len) {
            // The appended newline means indexOf always finds one here, so it never returns -1.
            int endLine = s.indexOf('\n', startLine);
            line = s.substring(startLine, endLine);
            // Ignore this line if it is an empty or a comment
            if (line.length() != 0 && line.charAt(0) != ';') {
                // Splits at the first '=', so values may contain '='; lines without one are
                // skipped, and a repeated key keeps its last value.
                int eq = line.indexOf('=');
                if (eq >= 0) {
                    data.put(line.substring(0, eq),
                            line.substring(eq + 1).replace('%', '\n'));
                }
            }
            startLine = endLine + 1;
        }
    }

    public void loadFromResource(String res, String encoding) {
        loadFromString(StreamEx.getContents(getClass().getResourceAsStream(res),
                encoding));
    }
    
    public String get(String key) {
        Object o = data.get(key);
        return (o == null) ? MISSING_KEY : (String) o;
    }
    
    public String[] getArray(String key) {
        String value = get(key);
        // Pieces are one more than newlines, so "a\nb" gives two; a trailing newline adds an empty
        // last piece.
        int n = 1;
        int len = value.length();
        if (len == 0)
            return new String[0]; 
        for (int j = 0; j < len; j++)
            if (value.charAt(j) == '\n')
                n++;
        String[] res = new String[n];
        int p = 0;
        int k = 0;
        // The j == len pass flushes the final piece after the last newline.
        for (int j = 0; j <= len; j++)
            if (j == len || value.charAt(j) == '\n') {
                res[k++] = value.substring(p, j);
                p = j + 1;
            }
        return res;
    }
}
