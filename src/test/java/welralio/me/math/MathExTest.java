package welralio.me.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class MathExTest {
	private static final double INF = Double.POSITIVE_INFINITY;

	@Test
	public void expAndLogAtTheirSpecialValues() {
		assertEquals(1, MathEx.exp(0), 0);
		assertEquals(0, MathEx.exp(-INF), 0);
		assertEquals(INF, MathEx.exp(INF), 0);
		assertEquals(INF, MathEx.exp(1000), 0);
		assertEquals(0, MathEx.exp(-1000), 0);
		assertTrue(Double.isNaN(MathEx.exp(Double.NaN)));
		assertEquals(Math.exp(2.5), MathEx.exp(2.5), 1e-13);
		assertEquals(-INF, MathEx.log(0), 0);
		assertEquals(INF, MathEx.log(INF), 0);
		assertTrue(Double.isNaN(MathEx.log(-1)));
		assertEquals(Math.log(1e-310), MathEx.log(1e-310), 1e-12);
		assertEquals(1, MathEx.log(Math.E), 1e-14);
		// Where exp overflows, tanh still tends to +-1.
		assertEquals(1, MathEx.tanh(1000), 0);
	}

	@Test
	public void anglesAndInverseFunctionsOutsideTheirDomain() {
		assertEquals(MathEx.HALF_PI, MathEx.atan(INF), 0);
		assertEquals(-MathEx.HALF_PI, MathEx.atan(-INF), 0);
		assertEquals(Math.atan(3), MathEx.atan(3), 1e-6);
		assertEquals(1.5 * Math.PI, MathEx.getPolarAngle(0, -1), 1e-12);
		assertEquals(Math.PI, MathEx.getPolarAngle(-1, 0), 1e-12);
		assertEquals(0, MathEx.getPolarAngle(0, 0), 0);
		assertTrue(Double.isNaN(MathEx.getPolarAngle(Double.NaN, 1)));
		assertTrue(Double.isNaN(MathEx.asin(1.5)));
		assertTrue(Double.isNaN(MathEx.acosh(0.5)));
		assertEquals(INF, MathEx.atanh(1), 0);
		assertEquals(Math.log(3) / 2, MathEx.atanh(0.5), 1e-12);
		assertEquals(-21.416413017506354, MathEx.asinh(-1e9), 1e-12);
	}

	@Test
	public void roundingDivisionPowersAndGamma() {
		assertEquals(-2, MathEx.round(-2.5));
		assertEquals(0.75, MathEx.frac(-2.25), 0);
		assertEquals(1e50, MathEx.safeDiv(1, 0), 0);
		assertEquals(0.25, MathEx.intPower(2, -2), 0);
		assertEquals(-2097152, MathEx.intPower(-2, 21), 1e-6);
		assertEquals(4194304, MathEx.intPower(-2, 22), 1e-6);
		assertEquals(0, MathEx.safeParseDouble(""), 0);
		assertTrue(MathEx.isInfOrNaN(-INF) && !MathEx.isNaN(INF) && MathEx.isNaN(Double.NaN));
		assertEquals(24, MathEx.gamma(5), 1e-12);
		assertEquals(-2 * Math.sqrt(Math.PI), MathEx.gamma(-0.5), 1e-12);
	}
}
