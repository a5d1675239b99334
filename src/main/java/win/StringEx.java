/*
 * Formats a double to at most a given number of significant digits, rounding half up and dropping
 * trailing zeros, in a fixed 30-character buffer.
 */
package win;

public class StringEx
{
	/** Egy double átalakítása stringgé.
	 * @param precision Legfeljebb ennyi értékes számjegyet ír ki */
	public static String valueOf(double n, int precision)
	{
		if (n < 0)
			return '-' + valueOf(-n, precision);

		char b[] = new char[30];
		int p = 0;
		int orig = (int)n;
		String s = String.valueOf(orig);
		int len = s.length();
		int x = (orig == 0) ? 0 : len;
		
		// An integer part with more digits than precision is returned whole: with precision 5,
		// 123456.7 gives 123456.
		if (x >= precision + 1)
			return s;

		s.getChars(0, len, b, 0);
		p += len;
		b[p++] = '.';
		n -= (int)n;
		
		// x counts the significant digits so far. Zeros right after the point do not count, and
		// one extra digit is produced for rounding.
		while (x <= precision && p < b.length)
		{
			n *= 10;
			b[p++] = (char)('0' + (int)n);
			n -= (int)n;
			if (x > 0)
				x++;
			else if (b[p - 1] != '0')
				x = 1;
		}

		if (x == precision + 1)
		{
			p--;
			if (b[p] >= '5')
			{
				boolean ok = false;
				for (int i = p - 1; i >= 0; i--)
				{
					if (b[i] == '9')
						    b[i] = '0';
				    else if (b[i] == '.');
				    else
				    {
						b[i]++;
						ok = true;
						break;
				    }
				}
				if (!ok)
				{
					// The carry ran past the first digit, so every character shifts right and a
					// leading 1 is written.
					for (int i = p; i > 0; i--)
						b[i] = b[i - 1];
					b[0] = '1';
					p++;
				}
			}
		}

		// For zero, no digit ever becomes significant, so the buffer fills with zeros and this
		// trimming leaves 0.
		while (b[p - 1] == '0')
			p--;
		if (b[p - 1] == '.')
			p--;

		return new String(b, 0, p);
	}
}
