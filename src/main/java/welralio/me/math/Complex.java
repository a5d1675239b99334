/*
 * Immutable complex numbers: each operation returns a new value, and the static constants are
 * shared instances. Elementary functions are built from MathEx exp, log and polar angle, and the
 * inverse functions are written as logarithm formulas over the other operations, so their branch
 * choices follow from log. isReal decides which results DocEntry plots.
 */
package welralio.me.math;

public class Complex
{
	public static final Complex CX_0 = new Complex(0.0);
	public static final Complex CX_1 = new Complex(1.0);
	public static final Complex CX_I = new Complex(0.0, 1.0);
	public static final Complex CX_NEG_I = new Complex(0.0, -1.0);
	public static final Complex CX_HALF_NEG_I = new Complex(0.0, -0.5);
	public static final Complex CX_E = new Complex(Math.E);
	public static final Complex CX_PI = new Complex(Math.PI);
	public static final Complex CX_HALF_PI = new Complex(MathEx.HALF_PI);
	public static final Complex CX_INF = new Complex(Double.POSITIVE_INFINITY);
	public static final Complex CX_NAN = new Complex(Double.NaN);
	
	public final double r, i;

	public boolean equals(Object obj)
	{
		if (!(obj instanceof Complex))
			return false;

		Complex comp = (Complex)obj;
		return comp.r == r && comp.i == i;
	}

	/**
	 * Tolerates an imaginary part below 1e-15 but rejects an infinite or NaN real part; DocEntry
	 * skips points that fail this.
	 */
	public boolean isReal()
	{
		return MathEx.isZero(i, 1e-15)
			&& !MathEx.isInfOrNaN(r);
	}

	/**
	 * Orders by real part only; the imaginary part is ignored.
	 */
	public int compareTo(Complex c)
	{
		return r== c.r? 0: (r > c.r? 1: -1);
	}

	public String toString()
	{
		if (i == 0.0)
			return String.valueOf(r);
		else {
			if (r == 0.0)
				return i + "i";
			else
				return r + " + " + i + "i";
		}
	}

	public Complex(double x)
	{
		r = x;
		i = 0.0;
	}

	public Complex(double re, double im)
	{
		r = re;
		i = im;
	}

	public double abs()
	{
		return Math.sqrt(r*r + i*i);
	}

	public double arg()
	{
		return MathEx.getPolarAngle(r,i);
	}

	public double sqrlen()
	{
		return r*r + i*i;
	}

	public Complex conj()
	{
		return new Complex(r, -i);
	}

	/**
	 * Unit vector in the same direction; zero returns CX_0 instead of dividing by zero.
	 */
	public Complex sign()
	{
		double abs = abs();
		if (abs== 0.0)
			return CX_0;
		return scale(1.0/abs);
	}

	public boolean isZero()
	{
		return r == 0.0 && i == 0.0;
	}

	public Complex floor()
	{
		return new Complex(Math.floor(r), Math.floor(i));
	}

	public Complex ceil()
	{
		return new Complex(Math.ceil(r), Math.ceil(i));
	}

	public Complex frac()
	{
		return new Complex(MathEx.frac(r), MathEx.frac(i));
	}

	public Complex round()
	{
		return new Complex(MathEx.round(r), MathEx.round(i));
	}

	public Complex add(Complex c)
	{
		return new Complex(r + c.r, i + c.i);
	}

	public Complex neg()
	{
		return new Complex(-r, -i);
	}

	public Complex sub(Complex c)
	{
		return new Complex(r - c.r, i - c.i);
	}

	public Complex mul(Complex c)
	{
		return new Complex(r*c.r - i*c.i, r*c.i + i*c.r);
	}

	public Complex scale(double x)
	{
		return new Complex(x*r, x*i);
	}

	/**
	 * Conjugate over squared length; zero gives non-finite parts.
	 */
	public Complex rec()
	{
		double s = 1.0/ sqrlen();
		return new Complex(r*s, -i*s);
	}

	public Complex div(Complex c)
	{
		double s = 1.0/ c.sqrlen();
		return new Complex((r*c.r + i*c.i)*s, (i*c.r - r*c.i)*s);
	}

	/**
	 * frac is taken on both parts of the quotient. Example: 7 mod 3 gives 7/3 = 2.333, frac 0.333,
	 * times 3 is 1; -7 mod 3 gives 2, so real results take the sign of the divisor.
	 */
	public Complex mod(Complex c)
	{
		return div(c).frac().mul(c);
	}

	public Complex sqr()
	{
		return new Complex(r*r - i*i, 2*r*i);
	}

	/**
	 * Principal root with non-negative real part; a zero imaginary part counts as positive.
	 * Example: -4 gives abs 4, real sqrt(0) = 0, imaginary sqrt(4) = 2, so 2i.
	 */
	public Complex sqrt()
	{
		int imSign = i < 0.0? -1: 1;
		double abs = abs();
		return new Complex(Math.sqrt((abs + r)* 0.5),
			imSign*Math.sqrt((abs - r)* 0.5));
	}

	public Complex exp()
	{
		double exp = MathEx.exp(r);
		return new Complex(exp* Math.cos(i), exp* Math.sin(i));
	}

	public Complex log()
	{
		// The principal value, with the imaginary part in (-pi, pi], where arg() is in [0, 2pi);
		// asin and atan of negative reals rely on it.
		double a = arg();
		return new Complex(MathEx.log(abs()), a > Math.PI? a - 6.283185307179586: a);
	}

	/**
	 * Repeated multiplication up to 20 factors; larger exponents go through log and exp instead.
	 */
	public Complex intPower(int exp)
	{
		if (Math.abs(exp) > 20) {
			return log().scale(exp).exp();
		}
		Complex p = CX_1;
		int i;
		for (i= 0; i< Math.abs(exp); i++) {
			p = p.mul(this);
		}
		if (exp < 0)
			return p.rec();
		return p;
	}

	/**
	 * A zero base returns zero for any exponent. Whole real exponents up to 20 multiply exactly;
	 * others use the principal log, so (-8)^(1/3) gives about 1 + 1.732i, not -2, and fails
	 * isReal.
	 */
	public Complex power(Complex exp)
	{
		if (isZero()) return CX_0;

		if (exp.isReal()
			&& exp.r== (int)exp.r
			&& Math.abs(exp.r)<= 20)
			return intPower((int)exp.r);

		return log().mul(exp).exp();
	}

	public Complex factorial()
	{
		// n! for whole n >= 0 and Gamma(x + 1) for other real x. Negative whole numbers and
		// non-real values have no factorial and give NaN.
		if (!isReal() || (r < 0.0 && r == Math.floor(r)))
			return CX_NAN;
		if (r == Math.floor(r)) {
			double p = 1.0;
			// The loop stops once p overflows to infinity, so a huge n costs about 170 steps.
			for (int k = 2; k <= r && p != Double.POSITIVE_INFINITY; k++) {
				p *= k;
			}
			return new Complex(p);
		}
		return new Complex(MathEx.gamma(r + 1.0));
	}

	public Complex sin()
	{
		return new Complex(Math.sin(r)* MathEx.cosh(i),
			Math.cos(r)* MathEx.sinh(i));
	}

	public Complex cos()
	{
		return new Complex(Math.cos(r)* MathEx.cosh(i),
			-Math.sin(r)* MathEx.sinh(i));
	}

	public Complex tan()
	{
		// Uses tan z = (sin 2r + i sinh 2i) / (cos 2r + cosh 2i), with a single division.
		double p = 1.0/(Math.cos(2*r) + MathEx.cosh(2*i));
		return new Complex(Math.sin(2*r)*p, MathEx.sinh(2*i)*p);
	}

	public Complex sinh()
	{
		return new Complex(MathEx.sinh(r)* Math.cos(i),
			MathEx.cosh(r)* Math.sin(i));
	}

	public Complex cosh()
	{
		return new Complex(MathEx.cosh(r)* Math.cos(i),
			MathEx.sinh(r)* Math.sin(i));
	}

	public Complex tanh()
	{
		// Past 20 the result rounds to +-1, and further out sinh and cosh overflow.
		if (Math.abs(r) > 20.0)
			return new Complex(MathEx.sign(r));
		return sinh().div(cosh());
	}

	public Complex asin()
	{
		// asin z = -i log(iz + sqrt(1 - z^2)).
		return CX_1.sub(sqr()).sqrt().add(mul(CX_I)).log().mul(CX_NEG_I);
	}

	public Complex acos()
	{
		return CX_HALF_PI.sub(asin());
	}

	public Complex atan()
	{
		Complex z = mul(CX_I);
		// atan z = -i/2 (log(1 + iz) - log(1 - iz)).
		return CX_1.add(z).log().sub(CX_1.sub(z).log()).mul(CX_HALF_NEG_I);
	}

	public Complex asinh()
	{
		// asinh is odd; a positive real part would cancel against the root.
		if (r > 0.0)
			return neg().asinh().neg();
		return sqr().add(CX_1).sqrt().sub(this).log().neg();
	}

	/**
	 * acosh z = log(z + sqrt(z^2 - 1)), on the principal branches of sqrt and log.
	 */
	public Complex acosh()
	{
		return sqr().sub(CX_1).sqrt().add(this).log();
	}

	public Complex atanh()
	{
		// atanh z = (log(1 + z) - log(1 - z)) / 2; z = 1 makes log(0) infinite.
		return CX_1.add(this).log().sub(CX_1.sub(this).log()).scale(0.5);
	}
}
