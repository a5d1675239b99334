/*
 * Names the field layout of an IEEE 754 double: sign bit, 11-bit exponent with bias 1023, 52-bit
 * mantissa. Frexp and MathEx implement this interface to use the constants unqualified.
 */
package welralio.me.math;

public interface DoubleBits
{
	public static final int D_MANTISSA_BITS = 52;
	public static final int D_EXPONENT_BITS = 11;
	public static final int D_EXPONENT_SHIFT = 1023;

	public static final long D_SIGN_MASK = 0x8000000000000000L;
	public static final long D_MANTISSA_MASK = 0x000fffffffffffffL;
	public static final long D_EXPONENT_MASK = 0x7ff0000000000000L;
	/**
	 * The lowest bit of the exponent field.
	 */
	public static final long D_EXPONENT_ONE = 0x0010000000000000L;

	public static final double TWO_POW_D_MANTISSA_BITS =
		Double.longBitsToDouble(0x4330000000000000L);
}
