package welralio.me.plot.docobj;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import welralio.me.plot.ui.Phone;

public class PlotDocTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void saveThenLoadGivesTheSameDocument() {
		File root = Phone.root(home.getRoot());
		PlotDoc doc = Phone.startAtPlot(home.getRoot()).app.doc;
		DocEntry e = doc.getEntry(0);
		e.exprString[0] = "x<1 & x>0 '\"";
		e.exprString[1] = "t";
		e.kind = PlotKind.POLAR;
		e.tMin = -1.25;
		e.tMax = 7;
		e.color = 0x123456;
		e.visible = false;
		DocEntry second = new DocEntry();
		doc.functionChanged(second);
		doc.entries.addElement(second);
		doc.window.xCenter = -3.5;
		doc.window.yCenter = 0.25;
		doc.window.zoom = 42;
		doc.window.aspect = 0.5;
		doc.clAxis = 1;
		doc.clGrid = 2;
		doc.clLabel = 3;
		assertTrue(doc.saveToFile("file:///root/doc.pld"));
		doc.entries.removeElementAt(1);
		// Saving over a longer file leaves no trace of it.
		assertTrue(doc.saveToFile("file:///root/doc.pld"));
		assertTrue(new File(root, "doc.pld").length() > 0);

		doc.clear();
		assertTrue(doc.loadFromFile("file:///root/doc.pld"));
		assertEquals(1, doc.entries.size());
		DocEntry l = doc.getEntry(0);
		assertEquals("x<1 & x>0 '\"", l.exprString[0]);
		assertEquals("t", l.exprString[1]);
		assertEquals(PlotKind.POLAR, l.kind);
		assertEquals(-1.25, l.tMin, 0);
		assertEquals(7, l.tMax, 0);
		assertEquals(0x123456, l.color);
		assertFalse(l.visible);
		assertEquals(-3.5, doc.window.xCenter, 0);
		assertEquals(0.25, doc.window.yCenter, 0);
		assertEquals(42, doc.window.zoom, 0);
		assertEquals(0.5, doc.window.aspect, 0);
		assertEquals(1, doc.clAxis);
		assertEquals(2, doc.clGrid);
		assertEquals(3, doc.clLabel);

		assertFalse(doc.loadFromFile("file:///root/missing.pld"));
	}
}
