package welralio.me.plot.ui;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import welralio.me.plot.docobj.DocEntry;
import welralio.me.plot.docobj.PlotDoc;

public class FileJobsTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private File root;
	private Phone phone;
	private PlotDoc doc;

	@Before
	public void startWithAFileSystem() throws Exception {
		root = Phone.root(home.getRoot());
		new File(root, "docs").mkdir();
		write(new File(root, "docs/a.pld"), "<?xml version='1.0'?><document>"
			+ "<function expr0='x^2 &lt; 4' kind='0' color='255' visible='true'/>"
			+ "<function expr0='cos(t)' expr1='sin(t)' kind='2' tmin='0' tmax='6.5' color='65280'/>"
			+ "<window xcenter='1.5' ycenter='-2' zoom='10' aspect='2'/>"
			+ "<style claxis='8421376' clgrid='16711935' cllabel='65535'/></document>");
		write(new File(root, "docs/b.txt"), "not a plot");
		phone = Phone.startAtPlot(home.getRoot());
		doc = phone.app.doc;
	}

	private static void write(File f, String s) throws Exception {
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}

	private List listing() {
		return (List) phone.waitFor(List.class);
	}

	/** The rows of the current listing, sorted, as the file system lists in any order. */
	private String rows() {
		java.util.TreeSet<String> rows = new java.util.TreeSet<>();
		for (int i = 0; i < listing().size(); i++) {
			rows.add(listing().getString(i));
		}
		return String.join(" ", rows);
	}

	@Test
	public void openListsFoldersAndPlotFilesAndLoadsTheChosenOne() {
		phone.command("Open");
		assertEquals("Open", listing().getTitle());
		assertEquals("root/", rows());
		phone.pick("root/");
		phone.until(() -> rows().equals(".. docs/"));
		phone.pick("docs/");
		phone.until(() -> rows().equals(".. a.pld"));
		phone.pick("..");
		phone.until(() -> rows().equals(".. docs/"));
		phone.pick("docs/");
		phone.until(() -> rows().equals(".. a.pld"));
		phone.pick("a.pld");
		phone.until(() -> doc.entries.size() == 2 && doc.getEntry(1).lineCount > 0);

		assertSame(phone.app.frmPlot, phone.current());
		DocEntry f = doc.getEntry(0);
		assertEquals("y(x)=x^2 < 4", f.toString());
		assertEquals(255, f.color);
		assertEquals("x(t)=cos(t), y(t)=sin(t)", doc.getEntry(1).toString());
		assertEquals(6.5, doc.getEntry(1).tMax, 0);
		assertEquals(1.5, doc.window.xCenter, 0);
		assertEquals(2, doc.window.aspect, 0);
		assertEquals(0xFF00FF, doc.clGrid);
		int[] px = phone.screen();
		int blue = 0;
		for (int p : px) {
			blue += p == 255 ? 1 : 0;
		}
		assertTrue("the loaded function is drawn", blue > 10);
	}

	@Test
	public void saveAsWritesANewFileAndAsksBeforeOverwriting() throws Exception {
		doc.getEntry(0).exprString[0] = "x<1 & x>'0' \"";
		doc.window.zoom = 12.5;
		phone.command("Save as");
		assertEquals("Save as", listing().getTitle());
		phone.command("New file");
		assertTrue(((TextField) phone.item(0)).getString().contains("root level"));
		phone.command("OK");
		phone.pick("root/");
		phone.until(() -> rows().equals(".. docs/"));
		phone.command("New file");
		Form form = (Form) phone.current();
		assertEquals("Plot document (*.pld)", ((ChoiceGroup) form.get(1)).getString(0));
		((TextField) form.get(0)).setString("mine");
		phone.command("OK");
		File saved = new File(root, "mine.pld");
		phone.until(() -> saved.length() > 0 && phone.current() == phone.app.frmPlot);

		// Saving over it asks first: No goes back to the listing, Yes writes.
		doc.window.zoom = 20;
		phone.command("Save as");
		phone.pick("root/");
		phone.until(() -> rows().equals(".. docs/ mine.pld"));
		phone.pick("mine.pld");
		phone.waitFor(Form.class);
		assertTrue(((TextField) phone.item(0)).getString().startsWith("/root/mine.pld"));
		phone.command("No");
		phone.until(() -> rows().equals(".. docs/ mine.pld"));
		phone.pick("mine.pld");
		phone.waitFor(Form.class);
		phone.command("Yes");
		phone.until(() -> new String(read(saved)).contains("zoom='20.0'"));

		// Reload as the user would: the file gives the same document.
		doc.window.zoom = 1;
		doc.entries.removeAllElements();
		phone.command("Open");
		phone.pick("root/");
		phone.until(() -> rows().equals(".. docs/ mine.pld"));
		phone.pick("mine.pld");
		phone.until(() -> doc.entries.size() == 1);
		assertEquals("x<1 & x>'0' \"", doc.getEntry(0).exprString[0]);
		assertEquals(20, doc.window.zoom, 0);
	}

	private static byte[] read(File f) {
		try {
			return Files.readAllBytes(f.toPath());
		}
		catch (Exception e) {
			return new byte[0];
		}
	}
}
