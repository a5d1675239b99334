/*
 * Helpers for slash-separated file URLs: they extract an extension, map it to an index in a
 * caller's extension table, and check that a file exists through the file connection API.
 */
package welralio.me.util;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class FileEx {
	public final static int     MAX_NAME = 80;
	
	public final static String  PATH_DELIMITER = "/";
	public final static char    PATH_DELIMITER_CHAR = '/';
	public final static String  MEGA_ROOT   = "/";
	public final static String  PARENT    = "..";
	
	public static String getExtension(String path) {
		int dotIndex = path.lastIndexOf('.');
		int sepIndex = path.lastIndexOf('/');
		// The dot must follow the last slash, so "dir.x/file" yields "" rather than "x/file"; a
		// trailing dot also yields "".
		return dotIndex > sepIndex ? path.substring(dotIndex + 1) : "";
	}
	public static int getFileType(String path, String[] typeToExt) {
		for (int i = 0; i < typeToExt.length; i++) {
			String typeExt = typeToExt[i];
			// Comparison is case-sensitive, and the first match wins, so a duplicated extension
			// always resolves to its lowest index.
			if (getExtension(path).equals(typeExt))
				return i;
		}
		return -1;
	}
	public static boolean fileExists(String path) {
		try {
			FileConnection file = (FileConnection)Connector.open(path);
			boolean exists = file.exists();
			file.close();
			return exists;
	  } catch (IOException ex) {
	  	// Any IOException while opening or querying is reported as the file not existing.
	  	return false;
	  }
	}
}
