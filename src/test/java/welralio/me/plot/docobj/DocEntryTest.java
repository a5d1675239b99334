package welralio.me.plot.docobj;

import static org.junit.Assert.*;

import org.junit.Test;

public class DocEntryTest {
	private static DocEntry graph(int kind, String expr0, String expr1, double tMin, double tMax) {
		DocEntry e = new DocEntry();
		e.kind = kind;
		e.exprString[0] = expr0;
		e.exprString[1] = expr1;
		e.tMin = tMin;
		e.tMax = tMax;
		e.compile();
		e.recalcGraph(new PlotRect(176, 176));
		return e;
	}

	@Test
	public void undefinedPointsLeaveGaps() {
		// Real only on [-1, 1]: every segment lies inside, and the two outer parts are gaps.
		DocEntry e = graph(PlotKind.EXPLICITE, "sqrt(1 - x^2)", "", 0, 0);
		assertTrue(e.lineCount > 20);
		for (int i = 0; i < e.lineCount * 4; i += 2) {
			assertTrue(Math.abs(e.lines[i]) <= 1);
		}
		// Real only outside (-1, 1): no segment bridges the gap.
		e = graph(PlotKind.EXPLICITE, "sqrt(x^2 - 1)", "", 0, 0);
		assertTrue(e.lineCount > 20);
		for (int i = 0; i < e.lineCount * 4; i += 4) {
			assertTrue(Math.abs(e.lines[i]) >= 1 && e.lines[i] * e.lines[i + 2] > 0);
		}
		assertEquals(0, graph(PlotKind.EXPLICITE, "0/(x - x)", "", 0, 0).lineCount);
	}

	@Test
	public void kindsRangesAndErrors() {
		DocEntry circle = graph(PlotKind.POLAR, "2", "", 0, 2 * Math.PI);
		assertEquals(500, circle.lineCount);
		assertEquals(2, circle.lines[0], 1e-12);
		assertEquals(0, circle.lines[1], 1e-12);
		assertEquals(0, circle.lines[4 * 124 + 2], 1e-9);
		assertEquals(2, circle.lines[4 * 124 + 3], 1e-9);

		assertEquals(0, graph(PlotKind.POLAR, "2", "", 1, 1).lineCount);
		DocEntry bad = graph(PlotKind.PARAMETRIC, "t", "t+", 0, 1);
		assertFalse(bad.valid);
		assertEquals(0, bad.lineCount);
		assertFalse(graph(PlotKind.PARAMETRIC, "(t", "t", 0, 1).valid);

		DocEntry copy = bad.clone();
		assertEquals("x(t)=t, y(t)=t+", copy.toString());
		assertNull(copy.lines);
	}
}
