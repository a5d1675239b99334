/*
 * Drives the application through Phone, started in a temporary home folder, by pressing keys and
 * commands and then reading the screen back as an array of RGB ints, one per pixel, row by row.
 * The tests cover the splash screen, the drawn plot and the keys that move, zoom and stretch the
 * plot window. Pixel indexes are always computed as row * width + column, using the width of the
 * screen being read.
 */
package welralio.me.plot.ui;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import welralio.me.plot.docobj.DocEntry;
import welralio.me.plot.docobj.PlotRect;

public class PlotJobsTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/**
	 * Counts the pixels in the half-open range [from, to) that equal color exactly; it returns 0
	 * when from >= to.
	 */
	private static int count(int[] px, int from, int to, int color) {
		int n = 0;
		for (int i = from; i < to; i++) {
			if (px[i] == color) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void splashShowsVersionAndCopyrightThenKeyOrOkOpensThePlot() {
		Phone phone = Phone.start(home.getRoot());
		int w = phone.current().getWidth();
		int[] px = phone.screen();
		// The top 12 rows need more than 20 black pixels, which shows that text was drawn there.
		assertTrue("version line", count(px, 0, 12 * w, 0) > 20);
		// The same check, on the last 12 rows of the screen.
		assertTrue("copyright line", count(px, px.length - 12 * w, px.length, 0) > 20);
		phone.key(Canvas.KEY_NUM0);
		assertSame(phone.app.frmPlot, phone.current());

		// A fresh start, so that the OK command is tested on its own rather than after the key
		// press.
		phone = Phone.start(home.getRoot());
		phone.command("OK");
		assertSame(phone.app.frmPlot, phone.current());
	}

	@Test
	public void plotShowsGridAxesLabelsFunctionAndCentre() {
		Phone phone = Phone.startAtPlot(home.getRoot());
		FrmPlot plot = phone.app.frmPlot;
		DocEntry sin = phone.app.doc.getEntry(0);
		PlotRect w = phone.app.doc.window;
		int[] px = phone.screen();
		int width = plot.width;

		// Five rows down and five columns in from the right edge, a spot where only the white
		// background should show.
		assertEquals(0xFFFFFF, px[5 * width + width - 5]);
		// Grid every 2.5 units at zoom 30, axes through the origin, which is the centre here.
		assertEquals(0xC0C0C0, px[(plot.height - 3) * width + w.xToView(2.5)]);
		// Row height - 3 is near the bottom, below the curve, so a grid line or an axis there is
		// seen on its own.
		assertEquals(0x000000, px[(plot.height - 3) * width + w.xToView(0)]);
		// Column width - 3 meets the x axis at the right edge, away from the y axis and the centre
		// cross.
		assertEquals(0x000000, px[w.yToView(0) * width + width - 3]);
		// 0x000080 is the label colour; more than 10 such pixels means the labels were drawn.
		assertTrue("labels", count(px, 0, px.length, 0x000080) > 10);
		// Away from x = 0, where the axes and the centre cross lie over the curve.
		for (double x = -2; x <= 2; x += x == -0.5 ? 1 : 0.5) {
			// Converts the sample point to view coordinates through the same window that the plot
			// uses.
			int col = w.xToView(x), row = w.yToView(Math.sin(x));
			boolean found = false;
			// Accepts the curve within two rows either way, to allow for rounding and line
			// thickness.
			for (int dy = -2; dy <= 2; dy++) {
				found |= px[(row + dy) * width + col] == sin.color;
			}
			assertTrue("sin(x) at " + x, found);
		}

		// Off the origin the centre cross and the x= / y= readouts stay in the middle and top left.
		phone.key(Canvas.KEY_NUM6);
		// Keys 6 and 8 move the centre right and down one step each, so the origin no longer sits
		// in the middle.
		phone.key(Canvas.KEY_NUM8);
		px = phone.screen();
		// Index of the middle pixel, at row height / 2 and column width / 2.
		int centre = (plot.height / 2) * width + width / 2;
		// Eight pixels left of and eight below the centre lie on the arms of the cross and are
		// black.
		assertEquals(0, px[centre - 8]);
		assertEquals(0, px[centre + 8 * width]);
		// One row below the left arm, off the cross, the pixel must not be black.
		assertNotEquals(0, px[centre - 8 + width]);
		// 40 * width / 2 covers the first 20 rows, where the readouts are.
		assertTrue("readouts", count(px, 0, 40 * width / 2, 0) > 20);
	}

	@Test
	public void keysMoveZoomStretchAndClearOpensTheFunctions() {
		Phone phone = Phone.startAtPlot(home.getRoot());
		PlotRect w = phone.app.doc.window;
		// Each move shifts the centre by 12 pixels' worth of units: at zoom 30 that is 0.4.
		double step = 12 / w.zoom;
		// Each row holds the key, then the sign of the x step, then the sign of the y step.
		int[][] keys = {
			{Canvas.KEY_NUM2, 0, 1}, {Canvas.KEY_NUM8, 0, -1}, {Phone.UP, 0, 1}, {Phone.DOWN, 0, -1},
			{Canvas.KEY_NUM4, -1, 0}, {Canvas.KEY_NUM6, 1, 0}, {Phone.LEFT, -1, 0}, {Phone.RIGHT, 1, 0}};
		for (int i = 0; i < keys.length; i++) {
			double x = w.xCenter, y = w.yCenter;
			phone.key(keys[i][0]);
			assertEquals("key " + keys[i][0], x + keys[i][1] * step, w.xCenter, 1e-9);
			assertEquals("key " + keys[i][0], y + keys[i][2] * step, w.yCenter, 1e-9);
		}

		// Keys 1, 5 and FIRE multiply the zoom by 1.2, and keys 3 and BACK divide it by 1.2; for
		// example, 30 becomes 36 after one press.
		int[][] zooms = {{Canvas.KEY_NUM1, 1}, {Canvas.KEY_NUM5, 1}, {Phone.FIRE, 1},
			{Canvas.KEY_NUM3, -1}, {Phone.BACK, -1}};
		for (int i = 0; i < zooms.length; i++) {
			double zoom = w.zoom;
			phone.key(zooms[i][0]);
			assertEquals("key " + zooms[i][0], zoom * Math.pow(1.2, zooms[i][1]), w.zoom, 1e-9);
		}
		phone.key(Canvas.KEY_NUM7);
		// One press of 7 stretches the aspect to 1.2.
		assertEquals(1.2, w.aspect, 1e-9);
		phone.key(Canvas.KEY_NUM9);
		// Two presses of 9 take the aspect from 1.2 to 1 / 1.2, one factor of 1.2 per press.
		phone.key(Canvas.KEY_NUM9);
		assertEquals(1 / 1.2, w.aspect, 1e-9);
		// The explicit graph follows the window: its first point sits at the new left edge.
		assertEquals(w.xMin(), phone.app.doc.getEntry(0).lines[0], 1e-9);

		// CLEAR leaves the plot for the functions list, whose rows read as y(x)= followed by the
		// expression.
		phone.key(Phone.CLEAR);
		assertSame(phone.app.frmFunctions.list, phone.current());
		assertEquals("y(x)=sin(x)", ((List) phone.current()).getString(0));
	}
}
