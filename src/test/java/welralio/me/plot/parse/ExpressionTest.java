package welralio.me.plot.parse;

import static org.junit.Assert.*;

import org.junit.Test;

import welralio.me.math.Complex;

public class ExpressionTest {
	private static Complex at(String text, double x) {
		Expression e = new Expression(text, "x", "");
		assertEquals(text, ExprError.NONE, e.getError());
		return e.calculate(new Complex(x), Complex.CX_0);
	}

	private static double real(String text, double x) {
		return at(text, x).r;
	}

	@Test
	public void parseErrorsAreReported() {
		String[][] cases = {
			{"2 $ 3", "" + ExprError.CHAR},
			{"1.2.3", "" + ExprError.NUMERIC},
			{"1e+", "" + ExprError.NUMERIC},
			{"(x+1))", "" + ExprError.PARCLOSE},
			{"((x+1)", "" + ExprError.PAROPEN},
			{"2~3", "" + ExprError.STACKOVERFLOW},
			{"!5", "" + ExprError.STACKUNDERFLOW},
			{"2+", "" + ExprError.STACKUNDERFLOW},
			{"", "" + ExprError.STACKUNDERFLOW},
			{"sin", "" + ExprError.STACKUNDERFLOW},
			{"y+1", "" + ExprError.UNDEF},
		};
		for (int i = 0; i < cases.length; i++) {
			Expression e = new Expression(cases[i][0], "x", "");
			assertEquals(cases[i][0], Integer.parseInt(cases[i][1]), e.getError());
			assertNull(e.calculate(Complex.CX_1, Complex.CX_0));
		}
	}

	@Test
	public void precedenceAndImplicitMultiplication() {
		assertEquals(7, real("1+2*3", 0), 0);
		assertEquals(18, real("2x^2", 3), 0);
		assertEquals(9, real("(1+2)(x)", 3), 0);
		assertEquals(64, real("2^3^2", 0), 0);
		assertEquals(-1, real("3-2-2", 0), 0);
		assertEquals(1, real("7 % 3", 0), 1e-12);
		assertEquals(-6, real("-3!", 0), 0);
		assertEquals(2 * Math.PI, real("2pi", 0), 1e-12);
		assertEquals(1, real("(1 < 2) & (3 >= 3) | 0", 0), 0);
		assertEquals(1, real("1 + 1 = 2", 0), 0);
		assertEquals(0, real("~(2 <> 2) # 1", 0), 0);
		// The variable name is matched case-insensitively and before the constants.
		assertEquals(5, new Expression("E+1", "e", "").calculate(new Complex(4), Complex.CX_0).r, 0);
	}

	@Test
	public void factorialOfWholeRealAndUndefinedOperands() {
		assertEquals(120, real("x!", 5), 0);
		assertEquals(1, real("0!", 0), 0);
		assertEquals(Math.sqrt(Math.PI) / 2, real("0.5!", 0), 1e-12);
		assertEquals(4 * Math.sqrt(Math.PI) / 3, real("x!", -2.5), 1e-12);
		assertTrue(Double.isNaN(real("x!", -1)));
		assertTrue(Double.isNaN(real("i!", 0)));
		assertEquals(Double.POSITIVE_INFINITY, real("171!", 0), 0);
	}

	@Test
	public void complexResults() {
		assertEquals(new Complex(0, 2), at("sqrt(x)", -4));
		assertEquals(-1, real("e^(i pi)", 0), 1e-12);
		assertEquals(Math.PI, real("im(ln(x))", -1), 1e-12);
		assertEquals(5, real("abs(3+4i)", 0), 1e-12);
		// The principal logarithm: the imaginary part lies in (-pi, pi].
		assertEquals(-Math.PI / 2, at("ln(-i)", 0).i, 1e-12);
		assertEquals(-Math.PI / 6, real("asin(x)", -0.5), 1e-6);
		assertEquals(-Math.PI / 4, real("atan(x)", -1), 1e-6);
	}

	@Test
	public void calculusOnKnownFunctions() {
		Expression square = new Expression("x^2 - 2", "x", "");
		assertEquals(6, square.calcTangent(3), 1e-6);
		assertEquals(Math.sqrt(2), square.calcZero(0, 3), 1e-9);
		assertEquals(0, square.calcMinMax(-1, 3, true), 1e-6);
		assertEquals(3, square.calcMinMax(-1, 3, false), 1e-6);
		assertEquals(8.0 / 3 - 4, square.calcIntegral(0, 2), 1e-6);
		assertEquals(2, new Expression("sin(x)", "x", "").calcIntegral(0, Math.PI), 1e-6);
		// No sign change, and a pole where the derivative does not exist.
		assertTrue(Double.isNaN(square.calcZero(2, 3)));
		assertTrue(Double.isNaN(new Expression("sqrt(x)", "x", "").calcTangent(-1)));
	}
}
