/*
 * Checks that StringEx rounds numbers to a given count of significant digits when it formats them,
 * and that it replaces substrings starting from a given offset.
 */
package welralio.me.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringExTest {
	@Test
	public void valueOfRoundsToSignificantDigits() {
		assertEquals("3.14", StringEx.valueOf(3.14159, 3));
		assertEquals("9.8", StringEx.valueOf(9.75, 2));
		// Rounding 9.5 up to one digit adds a digit, giving 10.
		assertEquals("10", StringEx.valueOf(9.5, 1));
		assertEquals("-2.5", StringEx.valueOf(-2.5, 5));
		assertEquals("0.000123", StringEx.valueOf(0.000123456, 3));
		// Digits before the point are never dropped: with 5 significant digits, 123456.7 becomes
		// 123456, not 123460.
		assertEquals("123456", StringEx.valueOf(123456.7, 5));
		assertEquals("2", StringEx.valueOf(2, 6));
		assertEquals("0", StringEx.valueOf(0, 6));
	}

	@Test
	public void replaceEveryMatchFromTheOffset() {
		// Matches don't overlap, so "aaaa" gives two replacements.
		assertEquals("bb", StringEx.replace("aaaa", "aa", "b", 0));
		// Offset 2 leaves the first "a" as it is.
		assertEquals("xaxb", StringEx.replace("xaxa", "a", "b", 2));
		assertEquals("f(x) = x!", StringEx.replace("f(x) = {F}", "{F}", "x!", 0));
		assertEquals("none", StringEx.replace("none", "{F}", "x", 0));
	}
}
