/*
 * Checks how StringTable reads key=value text, that StreamEx reads a stream to its end and that
 * both language resources hold every key the main sources ask for. Keys are gathered by scanning
 * the source tree with a regular expression, then looked up in each loaded table.
 */
package welralio.me.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;

public class StringTableTest {
	@Test
	public void parsesKeysCommentsLineBreaksAndArrays() {
		StringTable t = new StringTable();
		t.loadFromString("OLD=1");
		// Lines starting with ; are skipped, blank lines and lines without = are ignored, the
		// value starts after the first =, a later duplicate key wins and % becomes a line break.
		t.loadFromString("; comment=1\n\nA=x=y\nno key\nB=one%two%\nA=last\nE=");
		// OLD is gone, so each load replaces what the table held before.
		assertEquals("[key not found]", t.get("OLD"));
		assertEquals("[key not found]", t.get("; comment"));
		assertEquals("last", t.get("A"));
		assertEquals("one\ntwo\n", t.get("B"));
		// getArray splits at line breaks, so a trailing % gives an empty last element.
		assertArrayEquals(new String[] {"one", "two", ""}, t.getArray("B"));
		assertArrayEquals(new String[] {"[key not found]"}, t.getArray("MISSING"));
		// An empty value gives a zero-length array, not one empty string.
		assertEquals(0, t.getArray("E").length);
	}

	/** A stream that reports, or delivers in one read, only part of what it holds is read whole. */
	@Test
	public void streamIsReadToItsEnd() throws Exception {
		// The two parts come from separate streams, so one read can't return everything; é takes
		// two bytes in UTF-8.
		InputStream s = new SequenceInputStream(new ByteArrayInputStream("A=1\n".getBytes("UTF-8")),
			new ByteArrayInputStream("B=\u00e9".getBytes("UTF-8")));
		assertEquals("A=1\nB=\u00e9", StreamEx.getContents(s, "UTF-8"));
	}

	/** Every key that the program's classes read is in both language files, arrays at full length. */
	@Test
	public void languageFilesHoldEveryKeyTheProgramReads() throws Exception {
		TreeSet<String> keys = new TreeSet<>();
		// Group 2 captures the literal key of each langPack.get or langPack.getArray call; keys
		// built at runtime aren't matched.
		Pattern p = Pattern.compile("langPack\\.(get|getArray)\\(\"([A-Z_0-9]+)\"\\)");
		for (Object f : Files.walk(Paths.get("src/main/java/welralio")).filter(Files::isRegularFile)
				.collect(Collectors.toList())) {
			Matcher m = p.matcher(new String(Files.readAllBytes((java.nio.file.Path) f), "UTF-8"));
			while (m.find()) {
				keys.add(m.group(2));
			}
		}
		// Guards against the pattern silently finding nothing, which would let the loop below pass
		// trivially.
		assertTrue(keys.size() > 40);
		for (String lang : new String[] {"en", "hu"}) {
			StringTable t = new StringTable();
			t.loadFromResource("/lp/" + lang + ".txt", "UTF8");
			for (Iterator<String> i = keys.iterator(); i.hasNext();) {
				String key = i.next();
				assertNotEquals(lang + " " + key, "[key not found]", t.get(key));
			}
			// The array keys must have exactly as many entries as the code expects.
			assertEquals(3, t.getArray("ITEMS_KIND").length);
			assertEquals(6, t.getArray("CALCULUS_MENU").length);
			assertEquals(16, t.getArray("V_COLORS").length);
			// Placeholders that get substituted later must still be present.
			assertTrue(t.get("HELP_CONTENT").contains("{FUNC}"));
			assertTrue(t.get("V_OVERWRITE_PROMPT").contains("{0}"));
		}
	}
}
