/*
 * Lists the document's entries with colour swatches and routes each menu command: new, edit,
 * delete, duplicate, reorder, calculus, and back to the plot. List positions mirror
 * app.doc.entries, because updateList rebuilds the list from it in order after every change. A
 * selected list index is therefore used directly as the entry index. Editing and calculus hand
 * that index to the target form before showing it.
 */
package welralio.me.plot.ui;

import welralio.me.plot.docobj.DocEntry;
import welralio.me.plot.docobj.PlotKind;
import welralio.me.visual.Colors;
import welralio.me.visual.MessageBox;
import welralio.me.visual.Showable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class FrmFunctions implements Showable, CommandListener {
	public App app;

	public List list;

	private final Command CMD_NEW;
	private final Command CMD_EDIT;
	private final Command CMD_DELETE;
	private final Command CMD_DUPLICATE;
	private final Command CMD_BRING_TO_FRONT;
	private final Command CMD_SEND_TO_BACK;
	private final Command CMD_CALCULUS;
	private final Command CMD_BACK;

	public FrmFunctions(App app) {
		this.app = app;

		CMD_NEW				= new Command(this.app.langPack.get("NEW"),				Command.SCREEN, 1);
		CMD_EDIT			= new Command(this.app.langPack.get("EDIT"),			Command.SCREEN, 2);
		CMD_DELETE			= new Command(this.app.langPack.get("DELETE"),			Command.SCREEN, 3);
		CMD_DUPLICATE		= new Command(this.app.langPack.get("DUPLICATE"),		Command.SCREEN, 4);
		CMD_BRING_TO_FRONT	= new Command(this.app.langPack.get("BRING_TO_FRONT"),	Command.SCREEN, 5);
		CMD_SEND_TO_BACK	= new Command(this.app.langPack.get("SEND_TO_BACK"),	Command.SCREEN, 6);
		CMD_CALCULUS		= new Command(this.app.langPack.get("CALCULUS"),		Command.SCREEN, 7);
		CMD_BACK			= new Command(this.app.langPack.get("BACK"),			Command.BACK, 1);

		list = new List(this.app.langPack.get("FUNCTIONS"), List.IMPLICIT);
		list.addCommand(CMD_NEW);
		list.addCommand(CMD_EDIT);
		list.addCommand(CMD_DELETE);
		list.addCommand(CMD_DUPLICATE);
		list.addCommand(CMD_BRING_TO_FRONT);
		list.addCommand(CMD_SEND_TO_BACK);
		list.addCommand(CMD_CALCULUS);
		list.addCommand(CMD_BACK);
		// Picking an item in the implicit list fires CMD_EDIT, so selecting a row opens the
		// editor.
		list.setSelectCommand(CMD_EDIT);
		list.setCommandListener(this);
	}

	public void show() {
		app.display.setCurrent(list);
	}

	public void commandAction(final Command c, Displayable s) {
		// Once the list is current again, on the display's own thread: a device's command menu may
		// set the list current and call this before the list's showNotify has walked its rows, which
		// the commands rebuild.
		app.display.callSerially(new Runnable() {
			public void run() {
				onCommand(c);
			}
		});
	}

	private void onCommand(Command c) {
		if (c == CMD_NEW) {
			onNew();
		}
		else if (c == CMD_EDIT) {
			onEdit();
		}
		else if (c == CMD_DELETE) {
			onDelete();
		}
		else if (c == CMD_DUPLICATE) {
			onDuplicate();
		}
		else if (c == CMD_BRING_TO_FRONT) {
			// Bring to front moves the entry to the last index, and send to back moves it to index
			// 0.
			onMove(list.size() - 1);
		}
		else if (c == CMD_SEND_TO_BACK) {
			onMove(0);
		}
		else if (c == CMD_CALCULUS) {
			onCalculus();
		}
		else if (c == CMD_BACK) {
			onBack();
		}
	}

	private void onNew() {
		// The new entry is appended, selected as the last row and opened in the editor at once.
		DocEntry e = new DocEntry();
		app.doc.functionChanged(e);
		app.doc.entries.addElement(e);
		updateList();
		list.setSelectedIndex(list.size() - 1, true);
		onEdit();
	}

	private void onEdit() {
		int i = list.getSelectedIndex();
		// Every handler returns early on index -1, which the list reports when nothing is selected
		// or it is empty.
		if (i < 0) {
			return;
		}

		// Edit it
		app.frmEditEntry.index = i;
		app.frmEditEntry.updateForm();
		app.frmEditEntry.show();
	}

	private void onDelete() {
		int i = list.getSelectedIndex();
		if (i < 0) {
			return;
		}

		// Delete it
		app.doc.entries.removeElementAt(i);
		updateList();
	}

	private void onDuplicate() {
		int i = list.getSelectedIndex();
		if (i < 0) {
			return;
		}

		// Duplicate it
		DocEntry e = app.doc.getEntry(i);
		// The clone is inserted at the original's index, which shifts the original down one place;
		// updateList keeps the selection index.
		app.doc.entries.insertElementAt(e.clone(), i);
		updateList();
	}

	private void onMove(int target) {
		int i = list.getSelectedIndex();
		// Skips the move when the entry already sits at the target.
		if (i < 0 || i == target) {
			return;
		}

		// Move it
		app.doc.moveEntry(i, target);
		updateList();
	}

	private void onCalculus() {
		int i = list.getSelectedIndex();
		if (i < 0) {
			return;
		}

		DocEntry e = app.doc.getEntry(i);

		// Error: wrong kind (parametric x(t), y(t))
		if (e.kind == PlotKind.PARAMETRIC) {
			new MessageBox(app.display, app.langPack, app.langPack.get("ERROR_CALCULUS_KIND"), MessageBox.MB_OK).show(this);
			return;
		}

		// Error: syntax
		if (!e.valid) {
			new MessageBox(app.display, app.langPack, app.langPack.get("ERROR_SYNTAX"), MessageBox.MB_OK).show(this);
			return;
		}

		// Calculus
		app.frmCalculus.index = i;
		app.frmCalculus.show();
	}

	private void onBack() {
		app.frmPlot.show();
	}

	public void updateList() {
		// The selection is restored by index after the rebuild only if it is still in range. For
		// example, deleting the last of three entries leaves sel at 2 with a list of 2, so no row
		// is reselected.
		int sel = list.getSelectedIndex();

		list.deleteAll();
		for (int i = 0; i < app.doc.entries.size(); i++) {
			DocEntry e = app.doc.getEntry(i);
			list.append(e.toString(), Colors.createSwatch(e.color, 15));
		}

		if (sel >= 0 && sel < list.size()) {
			list.setSelectedIndex(sel, true);
		}
	}
}
