/*
 * Exercises OpenSaveDialog against a prepared folder tree: browsing folders, filtering by
 * extension, picking files, cancelling, and naming a new file in save mode. Phone shows the home
 * folder as "root/", and the dialog reports its result through a listener that stores the data in
 * chosen. Screen checks poll through Phone.until, so each step waits for the dialog's List or Form
 * to appear. In save mode, each report leaves the next screen to the listener, which is why the
 * test calls show again.
 */
package welralio.me.visual;

import static org.junit.Assert.*;

import java.io.File;
import java.util.TreeSet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import welralio.me.plot.ui.Phone;

public class OpenSaveDialogTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private Phone phone;
	private OpenSaveDialog dialog;
	private Object chosen;

	@Before
	public void files() throws Exception {
		// Files with mixed extensions and letter case, plus a subfolder, for testing the filters.
		File root = Phone.root(home.getRoot());
		new File(root, "sub").mkdir();
		for (String name : new String[] {"a.pld", "b.PLD", "c.txt", "d", "sub/e.pld"}) {
			new File(root, name).createNewFile();
		}
		phone = Phone.startAtPlot(home.getRoot());
	}

	private void open(boolean save) {
		// Title "T"; the last argument picks save mode.
		dialog = new OpenSaveDialog(phone.app.display, phone.app.langPack, "T", save);
		// Every report must be FILE_SELECTED; the data, which is a path or null, goes into chosen.
		dialog.setMessageListener((sender, status, data) -> {
			assertEquals(WindowMessage.FILE_SELECTED, status);
			chosen = data;
			return 0;
		});
		dialog.show();
	}

	/**
	 * Waits until a List is showing whose rows, sorted and joined with spaces, equal rows, so the
	 * order of the listing doesn't matter.
	 */
	private void expect(String rows) {
		phone.until(() -> {
			if (!(phone.current() instanceof List)) {
				return false;
			}
			List list = (List) phone.current();
			TreeSet<String> set = new TreeSet<>();
			for (int i = 0; i < list.size(); i++) {
				set.add(list.getString(i));
			}
			return String.join(" ", set).equals(rows);
		});
	}

	@Test
	public void foldersNavigateAndFiltersMatchTheExtension() {
		open(false);
		expect("root/");
		// Going up from the top level keeps the top level.
		dialog.descendToFolder("..");
		expect("root/");
		dialog.descendToFolder("root/");
		expect(".. a.pld b.PLD c.txt d sub/");
		dialog.addFilter("Plot", "pld");
		// With a pld filter, folders and .pld files show, but b.PLD doesn't, as the listing below
		// confirms.
		dialog.descendToFolder("sub/");
		expect(".. e.pld");
		dialog.descendToFolder("..");
		expect(".. a.pld sub/");
		dialog.addFilter("Text", "txt");
		// show lists the folder again so the added txt filter takes effect.
		dialog.show();
		expect(".. a.pld c.txt sub/");
		dialog.clearFilters();
		dialog.descendToFolder("..");
		expect("root/");

		dialog.descendToFolder("root/");
		expect(".. a.pld b.PLD c.txt d sub/");
		// Picking a file reports its full path.
		phone.pick("d");
		phone.until(() -> "/root/d".equals(chosen));
		// Cancel reports null.
		phone.command("Cancel");
		phone.until(() -> chosen == null);
	}

	@Test
	public void newFileGetsTheExtensionOfItsType() {
		open(true);
		expect("root/");
		dialog.addFilter("Plot", "pld");
		dialog.addFilter("Text", "txt");
		dialog.descendToFolder("root/");
		expect(".. a.pld c.txt sub/");
		// Each case holds the typed name, the type index and the expected path, or null where no
		// report should come.
		String[][] cases = {{"photo", "0", "/root/photo.pld"}, {"x.PLD", "0", "/root/x.PLD"},
			{"notes", "1", "/root/notes.txt"}, {"c.txt", "1", null}};
		for (int i = 0; i < cases.length; i++) {
			// Reset to "" so that "no report yet" can be told apart from a null report.
			chosen = "";
			if (i > 0) {
				// After a name is reported the listener decides what shows; here the listing again.
				dialog.show();
				phone.waitFor(List.class);
			}
			// The new-file form has the name field as item 0 and the type choice as item 1.
			phone.command("New file");
			((TextField) phone.item(0)).setString(cases[i][0]);
			((ChoiceGroup) phone.item(1)).setSelectedIndex(Integer.parseInt(cases[i][1]), true);
			phone.command("OK");
			String path = cases[i][2];
			if (path != null) {
				phone.until(() -> path.equals(chosen));
			}
		}
		// c.txt exists, so the box asks before reporting it.
		phone.until(() -> phone.current() instanceof Form
			&& ((TextField) phone.item(0)).getString().equals("/root/c.txt already exists. Replace it?"));
		// Still "", so nothing was reported before the answer.
		assertEquals("", chosen);
		phone.command("Yes");
		phone.until(() -> "/root/c.txt".equals(chosen));

		// With no types, the name is taken as typed.
		dialog.clearFilters();
		dialog.show();
		phone.waitFor(List.class);
		phone.command("New file");
		((TextField) phone.item(0)).setString("notes.txt");
		phone.command("OK");
		phone.until(() -> "/root/notes.txt".equals(chosen));
	}
}
