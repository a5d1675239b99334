/*
 * Splits a double into sign, a mantissa in [1/2, 1) and a power-of-two exponent by reading its
 * bits, so that |arg| = mantissa * 2^exponent. MathEx exp and log use it for range checks and
 * argument reduction. Zero yields all-zero fields; infinity and NaN keep the magnitude as mantissa
 * with exponent 0, and NaN gets sign -1 because it fails arg > 0.
 */
package welralio.me.math;

public class Frexp implements DoubleBits
{
	public final int sign;
	public final double mantissa;
	public final int exponent;

	public Frexp(double arg)
	{
		//
		// Spezialfall 0:
		//
		if (arg == 0.0) {
			sign = 0;
			mantissa = 0.0;
			exponent = 0;
			return;
		}
		//
		// Spezialfall +-oo, +-NaN:
		//
		if (arg > 0.0)
			sign = 1;
		else
			sign = -1;

		arg *= sign;

		if (MathEx.isInfOrNaN(arg)) {
			mantissa = arg;
			exponent = 0;
			return;
		}

		long bits = Double.doubleToLongBits(arg);
		int exponent_bias = 1;

		//
		// Sub normale Zahlen normalisieren
		//
		if ((bits & D_EXPONENT_MASK) == 0) {
			// Subnormals have an empty exponent field; scaling by TWO_POW_D_MANTISSA_BITS
			// normalises them, and the bias change undoes the scaling.
			arg *= TWO_POW_D_MANTISSA_BITS;
			bits = Double.doubleToLongBits(arg);
			exponent_bias -= D_MANTISSA_BITS;
		}

		//
		// Mantisse und Zweierexponent zuweisen
		//
		mantissa = Double.longBitsToDouble((bits & D_MANTISSA_MASK)
			| ((long)(D_EXPONENT_SHIFT - 1) << D_MANTISSA_BITS));

		// The mantissa bits were given exponent field D_EXPONENT_SHIFT - 1, hence the +1. Example:
		// 8 has field 1026, so exponent 1 + 1026 - 1023 = 4 and mantissa 0.5.
		exponent = exponent_bias +
			(int)((bits & D_EXPONENT_MASK) >> D_MANTISSA_BITS)
				- D_EXPONENT_SHIFT;
	}
}
