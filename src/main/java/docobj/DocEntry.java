/*
 * Holds one plotted function (its formula strings, kind, parameter range, color and visibility)
 * and turns it into line segments to draw. A caller sets the fields, then calls compile, which
 * parses the strings and sets valid, then recalcGraph, which samples the parsed expressions and
 * fills lines. paint draws those segments through a PlotRect. Nothing is drawn while valid is
 * false, and paint shows only what the latest recalcGraph stored.
 */
package docobj;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import welralio.me.math.Complex;
import welralio.me.math.MathEx;

import welralio.me.plot.parse.ExprError;
import welralio.me.plot.parse.Expression;

public class DocEntry
{
	/**
	 * Number of formula slots; only PARAMETRIC uses the second one, for y(t).
	 */
	public static final int MAX_EXPR = 2;

	private static final String DEFAULT_EXPR = "sin(x)";

	/**
	 * POLAR and PARAMETRIC entries split [tMin, tMax] into this many equal steps, whatever the
	 * window.
	 */
	private static final int PARAMETRIC_STEPS = 500;
	/**
	 * EXPLICITE entries take one sample per this many screen pixels, so the step in x is 2 / zoom;
	 * with zoom 30 that is about 0.067.
	 */
	private static final int EXPLICITE_XRES = 2;

	public String[] exprString = new String[MAX_EXPR];
	public int kind;
	public double tMin, tMax;
	public int color;
	public boolean visible;

	/**
	 * Set only by compile; false means the strings failed to parse or have not been compiled yet.
	 */
	public boolean valid;
	public Expression[] expr = new Expression[MAX_EXPR];
	public int lineCount;
	/**
	 * Flat segment list in world coordinates, four doubles per segment (x1, y1, x2, y2); only the
	 * first lineCount segments are current.
	 */
	public double[] lines;

	public DocEntry()
	{
		clear();
	}

	/**
	 * The copy shares the same compiled Expression objects but gets its own copy of the lines
	 * array.
	 */
	public DocEntry copy()
	{
		DocEntry de = new DocEntry();
		int i;
		for (i= 0; i< MAX_EXPR; i++) {
			de.exprString[i] = exprString[i];
			de.expr[i] = expr[i];
		}
		de.kind = kind;
		de.tMin = tMin;
		de.tMax = tMax;
		de.color = color;
		de.visible = visible;
		de.valid = valid;
		de.lineCount = lineCount;
		de.lines = new double[lines.length];
		System.arraycopy(lines, 0, de.lines, 0, lines.length);
		return de;
	}

	/**
	 * Resets to the default y(x)=sin(x) with a random color; expr is left as it is, and valid
	 * becomes false, so compile must run again.
	 */
	public void clear()
	{
		int i;
		for (i= 0; i< MAX_EXPR; i++) {
			exprString[i] = "";
		}
		exprString[0] = DEFAULT_EXPR;
		kind = PlotKind.EXPLICITE;
		tMin = 0.0;
		tMax = 1.0;
		// Masking keeps the low 24 bits, an RGB value for Graphics.setColor.
		color = (new Random()).nextInt() & 0xffffff;
		visible = true;
		valid = false;
		lineCount = 0;
	}

	public String toString()
	{
		switch (kind) {
		case PlotKind.EXPLICITE:
			return "y(x)=" + exprString[0];
		case PlotKind.POLAR:
			return "r(t)=" + exprString[0];
		case PlotKind.PARAMETRIC:
			return "x(t)=" + exprString[0] + ", y(t)=" + exprString[1];
		}
		return "";
	}

	/**
	 * valid is cleared first, so a parse error or a thrown exception, which is swallowed, leaves
	 * the entry invalid.
	 */
	public void compile()
	{
		valid = false;

		try {
			switch (kind) {
			case PlotKind.EXPLICITE:
				expr[0] = new Expression(exprString[0], "x", "");
				valid = expr[0].getError()== ExprError.NONE;
				break;
			case PlotKind.POLAR:
				expr[0] = new Expression(exprString[0], "t", "");
				valid = expr[0].getError()== ExprError.NONE;
				break;
			case PlotKind.PARAMETRIC:
				expr[0] = new Expression(exprString[0], "t", "");
				// The y(t) formula is parsed only if x(t) parsed cleanly.
				if (expr[0].getError()!= ExprError.NONE) break;
				expr[1] = new Expression(exprString[1], "t", "");
				valid = expr[1].getError()== ExprError.NONE;
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Samples the compiled expression(s) and joins neighbouring defined points into segments;
	 * EXPLICITE spans the visible x range of rect, the other kinds span [tMin, tMax].
	 */
	public void recalcGraph(PlotRect rect)
	{
		int i;
		// Reset before the valid check, so an invalid entry draws nothing.
		lineCount = 0;
		if (!valid) return;

		double tIncr = 0.0, xs = 0.0, xe = 0.0;

		switch (kind) {
		case PlotKind.EXPLICITE:
			xs = rect.xMin();
			xe = rect.xMax();
			// safeDiv keeps a zero zoom from throwing; the huge step it gives rounds steps down to
			// 0.
			tIncr = MathEx.safeDiv(EXPLICITE_XRES, rect.zoom);
			break;
		default:
			xs = tMin;
			xe = tMax;
			tIncr = (xe- xs)/ PARAMETRIC_STEPS;
			break;
		}

		if (xs >= xe) {
			return;
		}

		int steps;
		if (tIncr== 0.0) {
			steps = 0;
		} else {
			// Example: width 240 and zoom 30 give x from -4 to 4 and a step of 2/30, so 120 steps.
			steps = (int)MathEx.round((xe- xs)/ tIncr);
		}
		// steps + 1 samples make at most steps segments, which fits 4 * steps doubles.
		lines = new double[4*steps];

		double t, xPrev = 0.0, yPrev = 0.0;
		boolean prev = false;

		// t grows by repeated addition, so the last sample can land slightly off xe.
		for (i= 0, t= xs; i<= steps; i++, t+= tIncr) {

			double x = 0.0, y = 0.0;
			boolean def = true;
			Complex z1 = new Complex(t, 0);
			Complex z = expr[0].calculate(z1, Complex.CX_0);
			Complex z2 = null;
			// A sample that is complex or infinite counts as undefined; it breaks the curve,
			// because a segment needs two consecutive defined samples.
			def &= z.isReal();
			if (def && kind== PlotKind.PARAMETRIC) {
				z2 = expr[1].calculate(z1, Complex.CX_0);
				def &= z2.isReal();
			}

			if (def) {
				switch (kind) {
				case PlotKind.EXPLICITE:
					x = t;
					y = z.r;
					break;
				case PlotKind.POLAR:
					// Polar radius to Cartesian; a negative r lands on the opposite side of the
					// origin.
					x = z.r* Math.cos(t);
					y = z.r* Math.sin(t);
					break;
				case PlotKind.PARAMETRIC:
					x = z.r;
					y = z2.r;
					break;
				}

				if (prev) {
					int p = lineCount<< 2;
					lines[p+ 0] = xPrev;
					lines[p+ 1] = yPrev;
					lines[p+ 2] = x;
					lines[p+ 3] = y;
					lineCount++;
				}
			}
			// After an undefined sample, x and y are the zero defaults, but prev is false, so the
			// next step never joins to them.
			prev = def;
			xPrev = x;
			yPrev = y;
		}
	}

	/**
	 * Converts each stored world segment to screen pixels through rect at draw time, so panning
	 * needs no new sampling.
	 */
	public void paint(Graphics g, PlotRect rect)
	{
		if (!valid || !visible) return;

		g.setColor(color);
		int i;
		for (i= 0; i< lineCount; i++) {
			int p = i<< 2;
			g.drawLine(rect.xToView(lines[p+ 0]),
				rect.yToView(lines[p+ 1]),
				rect.xToView(lines[p+ 2]),
				rect.yToView(lines[p+ 3]));
		}
	}
}
