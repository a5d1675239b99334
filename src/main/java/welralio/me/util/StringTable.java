/*
 * Parses newline-separated key=value text into a hashtable, skipping blank lines and lines
 * starting with ';'. Each '%' in a value becomes a newline, so getArray can later split that value
 * into elements.
 */
package welralio.me.util;

import java.util.Hashtable;

/*
 * StringTable can store/retrieve values of a key.
 * Files are loaded in the form of PROPERTY_NAME=DATA
 * If property is not found, a special value is returned.
 */
public class StringTable {
	private Hashtable data;
	private static final String MISSING_KEY = "[key not found]";

	public StringTable() {
		data = new Hashtable();
	}

  public void loadFromString(String strData) {
  	int pos, last;
  	String fullLine;
  	String line;
  	// Each load discards all earlier entries.
  	data.clear();
    fullLine = strData + '\n'; // ensures the last line is terminated by a newline
  	last = 0;
  	for (;;) {
  		if (last >= fullLine.length()) break;
  		pos = fullLine.indexOf('\n', last);
  		line = fullLine.substring(last, pos);
			if (line.length() != 0 && line.charAt(0) != ';') {
	  		// The key is everything before the first '=', so values may contain '='; lines without
	  		// '=' are ignored, and a repeated key keeps its last value.
	  		int dpos = line.indexOf('=');
				if (dpos >= 0)
					data.put(line.substring(0, dpos), line.substring(dpos + 1).replace('%', '\n'));
	  	}
	  	last = pos + 1;
  	}
  }

  public void loadFromResource(String resName, String encoding) {
  	// A read failure yields "", which loads an empty table.
  	loadFromString(StreamEx.getContents(getClass().getResourceAsStream(resName), encoding));
  }
  
  public String get(String name) {
  	Object v = data.get(name);
  	if (v == null)
  		return MISSING_KEY;
  	else
  		return (String)v;
  }
  
  public String[] getArray(String name) {
  	// A missing key yields the placeholder as one element, never an empty array; the empty branch
  	// only covers a stored empty value.
  	String v = get(name);
    int n = v.length();
    if (n == 0)
    	return new String[0];
    else {
    	int p = 0;
    	int cnt = 1;
    	// Counting newlines gives the element count, so "a\nb\n" yields three elements, the last
    	// one empty.
    	for (p = 0; p < n; p++)
    		if (v.charAt(p) == '\n')
    			cnt++;
    	String[] arr = new String[cnt];
    	int st = 0;
    	int aIdx = 0;
    	for (p = 0; p <= n; p++)
    		if (p == n || v.charAt(p) == '\n') {
    			arr[aIdx++] = v.substring(st, p);
    			st = p + 1;
    		}
    	return arr;
    }
  }
}
