/*
 * Real-valued maths built on bit tests and series, not on Math.exp, log or atan: exp and log
 * reduce their argument through Frexp and then sum a power series until the terms underflow to
 * zero. sinh, cosh and gamma call exp and log; asin and getPolarAngle call atan. Complex builds
 * its functions from these, so their accuracy and special cases carry over.
 */
package welralio.me.math;

public class MathEx implements DoubleBits
{
	public static final double LOG2 = 0.693147180559945;
	public static final double LOG10 = 2.30258509299405;
	public static final double HALF_PI = 1.5707963267948966;
	public static final double QUARTER_PI = HALF_PI/ 2;

	/**
	 * True when the exponent field is all ones, which covers both infinities and NaN.
	 */
	public static boolean isInfOrNaN(double arg)
	{
		return (Double.doubleToLongBits(arg) & D_EXPONENT_MASK)
			== D_EXPONENT_MASK;
	}
	
	public static boolean isNaN(double arg)
	{
		long bits = Double.doubleToLongBits(arg);
		return (bits & D_EXPONENT_MASK)
			== D_EXPONENT_MASK
			&& (bits & D_MANTISSA_MASK)!= 0L;
	}
	
	public static boolean isZero(double arg, double eps)
	{
		return arg > -eps && arg < eps;
	}
	
	public static double frac(double arg)
	{
		return arg - Math.floor(arg);
	}
	
	/**
	 * Halves round up: 2.5 gives 3 and -2.5 gives -2.
	 */
	public static long round(double arg)
	{
		return (long)Math.floor(arg + 0.5);
	}

	public static int sign(double arg)
	{
		return arg== 0.0? 0: (arg> 0.0? 1: -1);
	}
	
	/**
	 * For negative exponents a zero product stays 0 instead of becoming infinite.
	 */
	public static double intPower(double base, int exp)
	{
		if (Math.abs(exp) > 20) {
			// Large exponents use exp and log of |base|; an odd exponent keeps a negative sign.
			double p = exp(log(Math.abs(base))* exp);
			return base < 0.0 && exp % 2 != 0? -p: p;
		}
		int i;
		double p = 1;
		for (i= 0; i< Math.abs(exp); i++) {
			p *= base;
		}
		return exp < 0 && p != 0.0? 1.0/ p: p;
	}
	
	/**
	 * A zero divisor is replaced by 1e-50, giving a very large quotient with the sign of n, or NaN
	 * when n is also zero.
	 */
	public static double safeDiv(double n, double d)
	{
		if (d== 0.0)
			return n/ 1e-50;
		else
			return n/ d;
	}
	
	/**
	 * The empty string gives 0.0; other text goes to Double.parseDouble, which can throw
	 * NumberFormatException.
	 */
	public static double safeParseDouble(String s)
	{
		if (s.length()== 0) return 0.0;
		else return Double.parseDouble(s);
	}

	private final static double atanTable[] = {
		1.00000000000000000000000000,
		0.00000000000000000000000000,
		-0.33333333333333333333333333,
		0.00000000000000000000000000,
		0.20000000000000000000000000,
		0.00000000000000000000000000,
		-0.14285714285714285714285714,
		0.00000000000000000000000000,
		0.10416666666666666666666667,
		0.05000000000000000000000000,
		-0.24431818181818182,
		0.25000000000000000000000000,
		-0.12980769230769232,
		0.03571428571428571428571429,
		-0.00416666666666666666666667
	};

	/**
	 * Folds the argument into [0, 1] using odd symmetry and atan x = pi/2 - atan(1/x), then sums
	 * the table as coefficients of arg, arg^2, and so on.
	 */
	public static double atan(double arg)
	{
		if (arg == Double.POSITIVE_INFINITY)
			return HALF_PI;

		if (arg == Double.NEGATIVE_INFINITY)
			return -HALF_PI;

		if (isInfOrNaN(arg))
			return Double.NaN;

		// Spiegele ueber Achsen nach Bedarf
		boolean neg = arg < 0.0;
		if (neg) arg = -arg;
		boolean inv = arg > 1.0;
		if (inv) arg = 1.0/ arg;

		int i;
		double z = arg;
		double s = 0.0;

		// Berechnen mit Polynomen
		for (i= 0; i< atanTable.length; i++) {
			s += z* atanTable[i];
			z *= arg;
		}

		// Rueckspiegeln
		if (inv) {
			s = HALF_PI - s;
			if (s > HALF_PI)
				s -= Math.PI;
		}
		if (neg)
			s = -s;
		return s;
	}

	public static double exp(double arg)
	{
		//
		// Spezialfall 0:
		//
		if (arg == 0.0)
			return 1.0;
		//
		// Spezialfall +-oo, +-NaN:
		//
		if (arg == Double.NEGATIVE_INFINITY)
			return 0.0;
		if (arg == Double.POSITIVE_INFINITY)
			return Double.POSITIVE_INFINITY;
		if (isInfOrNaN(arg))
			return Double.NaN;
		//
		// Exponent ermitteln fuer Pruefung auf Bereichsueberschreitung.
		//
		Frexp f = new Frexp(arg);
		// A value of 12 or more means |arg| >= 2048, far beyond what a double can hold, so the
		// result is infinity, or 0 for negative arguments.
		if (f.exponent > 11)
			return f.sign == 1? Double.POSITIVE_INFINITY: 0.0;
		//
		// x = 0.5*m*2^(e+1) - Transformation um effizienter rechnen zu
		// koennen, mit folgender Reihendarstellung fuer |x| <= 1/2:
		//
		//   e^x = Sum(k=0..oo) x^k/k!
		//       = 1 + x + x^2/2! + x^3/3! + ...
		//
		double x,y;
		int exponent;
		if (f.exponent <= -1) {
			x = arg;
			exponent = 0;
		} else {
			// Then arg = x * 2^(exponent), with |x| in [1/4, 1/2). Example: 3 has mantissa 0.75
			// and exponent 2, so x = 0.375, and squaring three times raises e^0.375 to the 8th
			// power, giving e^3.
			x = 0.5* f.sign* f.mantissa;
			exponent = f.exponent+ 1;
		}
		//
		// Reihe aufsummieren
		//
		int counter = 0;
		y = 0.0;
		double mulElement = 1;
		while (mulElement != 0) {
			y += mulElement;
			counter++;
			mulElement *= x/counter;
		}
		//
		// Ergebnis <exponent> mal quadrieren.
		//
		for (counter= 0; counter< exponent; counter++) {
			y *= y;
		}
		return y;
	}

	/**
	 * Zero gives minus infinity; negative input and NaN give NaN.
	 */
	public static double log(double arg)
	{
		//
		// Spezialfaelle
		//
		if (arg == 0.0)
			return Double.NEGATIVE_INFINITY;
		if (arg == Double.POSITIVE_INFINITY)
			return Double.POSITIVE_INFINITY;
		if (arg < 0.0 || isInfOrNaN(arg))
			return Double.NaN;
		//
		// x = m*2^e mit m aus [1/2, 1):
		//
		//   log(x) = e*log(2) + log(m)
		//   log(m) = -Sum(k=1..oo) (1 - m)^k/k
		//
		Frexp f = new Frexp(arg);
		double y = f.exponent * LOG2;
		double accu;
		double mulElement = 1.0 - f.mantissa;
		double counter = 1;
		// 1 - m lies in (0, 1/2], so the terms shrink until they underflow to zero. Example: 1 has
		// m = 0.5 and e = 1, so LOG2 minus the series for log 2 leaves about 0.
		while (mulElement != 0) {
			accu = mulElement/ counter;
			y -= accu;
			counter++;
			mulElement *= (1.0 - f.mantissa);
		}
		return y;
	}

	public static double sinh(double arg)
	{
		return (exp(arg) - exp(-arg))* 0.5;
	}

	public static double cosh(double arg)
	{
		return (exp(arg) + exp(-arg))* 0.5;
	}

	public static double tanh(double arg)
	{
		// Past 20 the result rounds to +-1, and further out exp overflows.
		if (Math.abs(arg) > 20.0)
			return sign(arg);
		return (exp(arg) - exp(-arg))/ (exp(arg) + exp(-arg));
	}

	/** Lanczos coefficients for g = 7, used by gamma. */
	private final static double lanczosTable[] = {
		0.99999999999980993, 676.5203681218851, -1259.1392167224028,
		771.32342877765313, -176.61502916214059, 12.507343278686905,
		-0.13857109526572012, 9.9843695780195716e-6, 1.5056327351493116e-7
	};

	/**
	 * Gamma function by the Lanczos approximation; arguments below 1/2 use the reflection
	 * Gamma(x) Gamma(1 - x) = pi / sin(pi x).
	 */
	public static double gamma(double arg)
	{
		if (arg < 0.5)
			return Math.PI/ (Math.sin(Math.PI* arg)* gamma(1.0- arg));
		double x = arg- 1.0;
		double t = x+ 7.5;
		double s = lanczosTable[0];
		int i;
		for (i= 1; i< lanczosTable.length; i++) {
			s += lanczosTable[i]/ (x+ i);
		}
		return 2.5066282746310002* exp((x+ 0.5)* log(t)- t)* s;
	}

	/**
	 * Angle in [0, 2pi), unlike the (-pi, pi] of Math.atan2. Example: (-1, -1) gives atan(1) + pi,
	 * which is 5pi/4.
	 */
	public static double getPolarAngle(double re, double im)
	{
		if (isNaN(re) || isNaN(im)) return Double.NaN;

		if (re== 0.0) {
			if (im> 0.0) return HALF_PI;
			if (im== 0.0) return 0.0;
			return 4.71238898038469;
		}
		double angle = atan(im/ re);
		if (re< 0.0)
			return angle+ Math.PI;
		else if (angle< 0.0)
			return angle+ 6.283185307179586;
		return angle;
	}

	public static double asin(double arg)
	{
		if (isNaN(arg) || arg < -1.0 || arg > 1.0)
			return Double.NaN;
		// Half-angle form asin x = 2 atan(x / (1 + sqrt(1 - x^2))), which stays finite at x = +-1.
		return 2.0* atan(arg/ (1.0+ Math.sqrt(1.0- arg*arg)));
	}

	public static double acos(double arg)
	{
		return HALF_PI - asin(arg);
	}

	public static double acosh(double arg)
	{
		if (isNaN(arg) || arg< 1.0)
			return Double.NaN;
		return log(arg+ Math.sqrt(arg*arg-1));
	}

	public static double asinh(double arg)
	{
		if (isNaN(arg))
			return Double.NaN;
		// asinh is odd; a negative arg would cancel against the root.
		if (arg < 0.0)
			return -asinh(-arg);
		return log(arg+ Math.sqrt(arg*arg+1));
	}

	public static double atanh(double arg)
	{
		if (isNaN(arg) || arg < -1.0 || arg > 1.0)
			return Double.NaN;
		if (arg == 1.0)
			return Double.POSITIVE_INFINITY;
		if (arg == -1.0)
			return Double.NEGATIVE_INFINITY;
		return 0.5*log((1.0+arg)/(1.0-arg));
	}
}
