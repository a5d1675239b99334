package welralio.me.plot.ui;

import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import welralio.me.plot.docobj.DocEntry;
import welralio.me.plot.docobj.PlotDoc;
import welralio.me.visual.ColorItem;

public class FunctionJobsTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private Phone phone;
	private PlotDoc doc;

	@Before
	public void openFunctions() {
		phone = Phone.startAtPlot(home.getRoot());
		doc = phone.app.doc;
		phone.command("Functions");
	}

	private List list() {
		return (List) phone.current();
	}

	/**
	 * In the open editor or calculus form: picks from the popup on top and types the two fields
	 * under it, the expressions or the bounds.
	 */
	private void fill(int choice, String first, String second) {
		phone.focus(0);
		phone.key(Phone.FIRE);
		phone.pick(choice);
		((TextField) phone.item(1)).setString(first);
		((TextField) phone.item(2)).setString(second);
	}

	/** Adds an entry through New and the editor. */
	private DocEntry add(int kind, String expr0, String expr1) {
		phone.command("New");
		fill(kind, expr0, expr1);
		phone.command("OK");
		return doc.getEntry(doc.entries.size() - 1);
	}

	@Test
	public void listShowsEveryKindWithItsSwatchAndBackReturns() {
		add(1, "1", "");
		add(2, "cos(t)", "sin(t)");
		assertEquals(3, list().size());
		assertEquals("y(x)=sin(x)", list().getString(0));
		assertEquals("r(t)=1", list().getString(1));
		assertEquals("x(t)=cos(t), y(t)=sin(t)", list().getString(2));
		for (int i = 0; i < 3; i++) {
			Image swatch = list().getImage(i);
			int[] px = new int[1];
			swatch.getRGB(px, 0, 1, 7, 7, 1, 1);
			assertEquals(doc.getEntry(i).color, px[0] & 0xFFFFFF);
		}
		phone.command("Back");
		assertSame(phone.app.frmPlot, phone.current());
	}

	@Test
	public void newAddsSinAtTheEndAndOpensTheEditor() {
		phone.command("New");
		assertEquals(2, doc.entries.size());
		assertTrue(phone.current() instanceof Form);
		assertEquals("sin(x)", ((TextField) phone.item(1)).getString());
		phone.command("Cancel");
		assertEquals("y(x)=sin(x)", list().getString(1));
		assertEquals(1, list().getSelectedIndex());
	}

	@Test
	public void editWritesBackRelabelsAndCancelKeepsTheEntry() {
		DocEntry sin = doc.getEntry(0);
		phone.key(Phone.FIRE);
		assertEquals("y(x)=", phone.item(1).getLabel());
		assertEquals("(unused)", phone.item(2).getLabel());
		fill(2, "2cos(t)", "sin(t)");
		((TextField) phone.item(3)).setString("-3.5");
		((TextField) phone.item(4)).setString("3");
		((ChoiceGroup) phone.item(6)).setSelectedIndex(0, false);
		phone.command("OK");
		assertEquals("x(t)=2cos(t), y(t)=sin(t)", list().getString(0));
		assertEquals(-3.5, sin.tMin, 0);
		assertFalse(sin.visible);
		assertTrue(sin.valid);
		assertEquals(2 * Math.cos(-3.5), sin.lines[0], 1e-9);

		phone.command("Edit");
		assertEquals("x(t)=", phone.item(1).getLabel());
		assertEquals("y(t)=", phone.item(2).getLabel());
		fill(1, "t", "");
		phone.command("Cancel");
		assertEquals(2, sin.kind);
		phone.command("Edit");
		fill(1, "t", "");
		phone.command("OK");
		phone.command("Edit");
		assertEquals("r(t)=", phone.item(1).getLabel());
		assertEquals("(unused)", phone.item(2).getLabel());

		// A syntax error leaves the entry invalid and undrawn, a factorial with no operand too.
		fill(0, "!5", "");
		phone.command("OK");
		assertSame(phone.app.frmFunctions.list, phone.current());
		assertFalse(sin.valid);
		phone.command("Edit");
		fill(0, "sin(x", "");
		((ChoiceGroup) phone.item(6)).setSelectedIndex(0, true);
		phone.command("OK");
		assertFalse(sin.valid);
		phone.command("Back");
		int[] px = phone.screen();
		for (int i = 0; i < px.length; i++) {
			if (px[i] == sin.color) {
				fail("drawn at " + i);
			}
		}
	}

	@Test
	public void colourDialogOkSetsTheColourAndCancelKeepsIt() {
		DocEntry sin = doc.getEntry(0);
		phone.command("Edit");
		ColorItem item = (ColorItem) phone.item(5);
		int before = item.getColor();

		// MicroEmulator never focuses a custom item, so the editor's Colour command stands for
		// fire on the colour item.
		phone.command("Colour");
		Form dialog = (Form) phone.current();
		assertEquals("Select colour", dialog.getTitle());
		ChoiceGroup swatches = (ChoiceGroup) dialog.get(0);
		assertEquals(17, swatches.size());
		assertEquals("Red", swatches.getString(13));
		assertEquals(5, dialog.size());
		phone.focus(0);
		phone.key(Phone.FIRE);
		phone.pick("Yellow");
		phone.command("Cancel");
		assertEquals("Edit", phone.current().getTitle());
		assertEquals(before, item.getColor());

		phone.command("Colour");
		phone.focus(0);
		phone.key(Phone.FIRE);
		phone.pick("Red");
		phone.command("OK");
		assertEquals(0xFF0000, item.getColor());
		phone.command("OK");
		assertEquals(0xFF0000, sin.color);
	}

	@Test
	public void deleteDuplicateBringToFrontAndSendToBack() {
		DocEntry a = doc.getEntry(0);
		DocEntry b = add(0, "x", "");
		DocEntry c = add(0, "x^2", "");

		phone.pick(0);
		phone.command("Cancel");
		phone.command("Bring to front");
		assertSame(a, doc.getEntry(2));
		assertEquals("y(x)=sin(x)", list().getString(2));
		phone.pick(2);
		phone.command("Cancel");
		phone.command("Send to back");
		assertSame(a, doc.getEntry(0));

		phone.pick(1);
		phone.command("Cancel");
		phone.command("Duplicate");
		assertEquals(4, doc.entries.size());
		DocEntry copy = doc.getEntry(1);
		assertNotSame(b, copy);
		assertSame(b, doc.getEntry(2));
		assertEquals("y(x)=x", list().getString(1));
		assertEquals(b.color, copy.color);

		phone.command("Delete");
		phone.command("Delete");
		assertEquals(2, doc.entries.size());
		assertSame(a, doc.getEntry(0));
		assertSame(c, doc.getEntry(1));
	}

	private String calculate(int operation, String a, String b) {
		fill(operation, a, b);
		phone.command("Calculate");
		return ((TextField) phone.item(3)).getString();
	}

	@Test
	public void calculusOnTheSelectedRow() {
		add(0, "x^2 - 2", "");
		add(2, "t", "t");
		add(0, "x)", "");
		add(0, "x!", "");
		add(0, "sqrt(x)", "");

		phone.pick(1);
		phone.command("Cancel");
		phone.command("Calculus");
		assertEquals("Calculus", phone.current().getTitle());
		assertEquals("7.0", calculate(0, "3", ""));
		assertEquals(6, Double.parseDouble(calculate(1, "3", "")), 1e-6);
		assertEquals(8.0 / 3 - 4, Double.parseDouble(calculate(2, "0", "2")), 1e-6);
		assertEquals(Math.sqrt(2), Double.parseDouble(calculate(3, "0", "3")), 1e-9);
		assertEquals(0, Double.parseDouble(calculate(4, "-1", "3")), 1e-6);
		assertEquals(3, Double.parseDouble(calculate(5, "-1", "3")), 1e-6);
		phone.command("Back");

		phone.pick(4);
		phone.command("Cancel");
		phone.command("Calculus");
		assertEquals("120.0", calculate(0, "5", ""));
		assertEquals("NaN", calculate(0, "-1", ""));
		phone.command("Back");
		phone.pick(5);
		phone.command("Cancel");
		phone.command("Calculus");
		assertEquals("2.0i", calculate(0, "-4", ""));
		phone.command("Back");

		phone.pick(2);
		phone.command("Cancel");
		phone.command("Calculus");
		assertTrue(((TextField) phone.item(0)).getString().contains("explicit and polar"));
		phone.command("OK");
		phone.pick(3);
		phone.command("Cancel");
		phone.command("Calculus");
		assertTrue(((TextField) phone.item(0)).getString().contains("syntax error"));
		phone.command("OK");
		assertSame(phone.app.frmFunctions.list, phone.current());
	}
}
