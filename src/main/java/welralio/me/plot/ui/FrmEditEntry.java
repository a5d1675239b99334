/*
 * Edits one document entry. updateForm copies the entry at index into the fields, the user edits
 * kind, expressions, t range, colour and visibility, and OK runs updateEntry to write them back,
 * recompile and refresh the function list. index must be set and updateForm called before show, as
 * FrmFunctions does. Changing the kind popup relabels the two expression fields.
 */
package welralio.me.plot.ui;

import welralio.me.math.MathEx;
import welralio.me.plot.docobj.DocEntry;
import welralio.me.visual.ColorItem;
import welralio.me.visual.Showable;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class FrmEditEntry implements Showable, CommandListener, ItemStateListener {
	public App app;

	// Selected item
	public int index;

	private Form form;

	private final Command CMD_OK;
	private final Command CMD_CANCEL;
	/**
	 * Opens the colour item's dialog, for hosts where the item never takes focus and so never
	 * gets the fire key (MicroEmulator).
	 */
	private final Command CMD_COLOR;

	/** Labels for expressions. */
	private static final String[][] exprLabel = {
		{"y(x)=", ""},
		{"r(t)=", ""},
		{"x(t)=", "y(t)="}
	};
	/** Max length of numeric fields. */
	private static final int MAX_NUMERIC = 100;

	private ChoiceGroup itemKind;
	private TextField[] itemExpr;
	private TextField itemTMin;
	private TextField itemTMax;
	private ColorItem itemColor;
	private ChoiceGroup itemVisible;

	public FrmEditEntry(App app) {
		this.app = app;

		CMD_OK = new Command(this.app.langPack.get("OK"), Command.OK, 1);
		CMD_CANCEL = new Command(this.app.langPack.get("CANCEL"), Command.BACK, 2);
		CMD_COLOR = new Command(this.app.langPack.get("COLOR"), Command.SCREEN, 3);

		itemKind = new ChoiceGroup(this.app.langPack.get("KIND") + ":", ChoiceGroup.POPUP,
			this.app.langPack.getArray("ITEMS_KIND"), null);

		itemExpr = new TextField[DocEntry.MAX_EXPR];
		// Two fields cover the largest kind, the parametric pair x(t), y(t).
		for (int i = 0; i < itemExpr.length; i++) {
			itemExpr[i] = new TextField("", "", 50, TextField.NON_PREDICTIVE);
		}

		itemTMin = new TextField("min(t)=", "", MAX_NUMERIC, TextField.DECIMAL);
		itemTMax = new TextField("max(t)=", "", MAX_NUMERIC, TextField.DECIMAL);
		itemColor = new ColorItem(this.app.display, this.app.langPack, this.app.langPack.get("COLOR") + ":", 0);
		itemVisible = newCheckBox(this.app.langPack.get("VISIBLE"));

		form = new Form(this.app.langPack.get("EDIT"));
		form.append(itemKind);
		for (int i = 0; i < itemExpr.length; i++) {
			form.append(itemExpr[i]);
		}
		form.append(itemTMin);
		form.append(itemTMax);
		form.append(itemColor);
		form.append(itemVisible);

		form.addCommand(CMD_OK);
		form.addCommand(CMD_CANCEL);
		form.addCommand(CMD_COLOR);

		form.setCommandListener(this);
		form.setItemStateListener(this);
	}

	public void show() {
		app.display.setCurrent(form);
	}

	public void commandAction(Command c, Displayable s) {
		if (c == CMD_OK) {
			updateEntry();
			app.frmFunctions.updateList();
			app.frmFunctions.show();
		}
		else if (c == CMD_CANCEL) {
			app.frmFunctions.show();
		}
		else if (c == CMD_COLOR) {
			// Once the form is current again, as a device's command menu may still be: the dialog
			// returns to the screen that is current when it opens.
			app.display.callSerially(new Runnable() {
				public void run() {
					itemColor.showDialog();
				}
			});
		}
	}

	public void itemStateChanged(Item item) {
		if (item == itemKind) {
			updateLabels();
		}
	}

	/**
	 * A MULTIPLE choice group with a single element acts as a checkbox; its element 0 is the flag
	 * read and set for visibility.
	 */
	public ChoiceGroup newCheckBox(String text) {
		ChoiceGroup item = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
		item.append(text, null);
		return item;
	}

	private void updateLabels() {
		int type = itemKind.getSelectedIndex();
		for (int i = 0; i < itemExpr.length; i++) {
			// For kinds 0 and 1 the second column is empty, so the second field shows the "UNUSED"
			// text.
			String label = exprLabel[type][i];
			if (label.length() == 0) {
				label = app.langPack.get("UNUSED");
			}
			itemExpr[i].setLabel(label);
		}
	}

	public void updateForm() {
		DocEntry e = app.doc.getEntry(index);

		itemKind.setSelectedIndex(e.kind, true);

		for (int i = 0; i < itemExpr.length; i++) {
			itemExpr[i].setString(e.exprString[i]);
		}

		itemTMin.setString("" + e.tMin);
		itemTMax.setString("" + e.tMax);

		itemColor.setColor(e.color);
		itemVisible.setSelectedIndex(0, e.visible);

		// This call is needed here because setting the popup's selection in code does not fire
		// itemStateChanged.
		updateLabels();
	}

	public void updateEntry() {
		DocEntry e = app.doc.getEntry(index);

		e.kind = itemKind.getSelectedIndex();

		for (int i = 0; i < itemExpr.length; i++) {
			// Both strings are copied even when the kind uses only one, so an unused field keeps
			// its text in the entry.
			e.exprString[i] = itemExpr[i].getString();
		}

		e.tMin = MathEx.safeParseDouble(itemTMin.getString());
		e.tMax = MathEx.safeParseDouble(itemTMax.getString());

		e.color = itemColor.getColor();
		e.visible = itemVisible.isSelected(0);

		// Recompiling sets valid. The graph is recomputed against the document window only when
		// the new text compiled, and an invalid entry still keeps its edited fields.
		e.compile();
		if (e.valid) {
			e.recalcGraph(app.doc.window);
		}
	}
}
