/*
 * String helpers: replace substitutes every occurrence of a pattern from an offset onward and
 * keeps the text before it; valueOf formats a double to a count of significant digits, rounds half
 * up on the digit text, then trims trailing zeros.
 */
package welralio.me.util;

public class StringEx {

    public static String replace(String src, String match, String replace, int offset) {
        int n = src.length();
        int m = match.length();
        StringBuffer result = new StringBuffer();
        result.append(src.substring(0, offset));
        // This decrement balances the increment at the top of the loop, so the first search starts
        // exactly at offset.
        offset--;
        do {
            offset++;
            int next = src.indexOf(match, offset);
            if (next < 0) {
                result.append(src.substring(offset));
                break;
            } else {
                result.append(src.substring(offset, next));
                result.append(replace);
                // Searching resumes just past the match, so matches never overlap: replacing "aa"
                // by "b" in "aaaa" gives "bb".
                offset = next + m - 1;
            }
        } while (offset < n);
        return result.toString();
    }

    public static String valueOf(double x, int digitCount) {
        if (x < 0)
            return '-' + valueOf(-x, digitCount);
        char[] buf = new char[30];
        int intPart = (int) x;
        String snum = String.valueOf(intPart);
        int slen = snum.length();
        // sigDigits counts significant digits written so far; a zero integer part adds none, so
        // leading fractional zeros are skipped until the first nonzero digit.
        int sigDigits = (intPart == 0) ? 0 : slen;
        // Integers with more than digitCount digits skip the fraction and return the truncated
        // integer part.
        if (sigDigits < (digitCount + 1)) {
            snum.getChars(0, slen, buf, 0);
            int pos = slen;
            buf[pos++] = '.';
            double rest = x - intPart;
            // One digit beyond digitCount is produced to decide rounding: 3.14159 with 3 gives
            // "3.141", the last 1 is dropped, and the result is "3.14".
            while ((sigDigits <= digitCount) && (pos < buf.length)) {
                rest *= 10;
                char digit = (char) ((int) rest + '0');
                buf[pos++] = digit;
                rest -= (int) rest;
                if (sigDigits > 0) ++sigDigits;
                else if (digit != '0') sigDigits = 1;
            }
            if (sigDigits == digitCount + 1) {
                pos--;
                // Half-up rounding on the text: 9.75 with 2 gives "9.75", the 5 is dropped and 7
                // becomes 8, so the result is "9.8".
                if (buf[pos] >= '5') {
                    boolean done = false;
                    for (int i = pos - 1; i >= 0; i--) {
                        if (buf[i] == '9')
                            buf[i] = '0';
                        else if (buf[i] == '.')
                            continue;
                        else {
                            buf[i]++;
                            done = true;
                            break;
                        }
                    }
                    // The carry ran off the left end, as for 9.5 with 1 digit: "0." gets a leading
                    // 1, which makes "10." and finally "10".
                    if (!done) {
                        for (int k = pos; k > 0; k--)
                            buf[k] = buf[k - 1];
                        buf[0] = '1';
                        pos++;
                    }
                }
            }
            while (buf[pos - 1] == '0') pos--;
            if (buf[pos - 1] == '.') pos--;
            return new String(buf, 0, pos);
        }
        return snum;
    }
}
