/*
 * Runs one numeric operation on the expression of the document entry at index, which FrmFunctions
 * sets before showing this form. The popup picks the operation, the two decimal fields supply a
 * point or an interval, and Calculate writes the answer into the read-only result field. Changing
 * the popup relabels the inputs, and Back returns to the function list.
 */
package welralio.me.plot.ui;

import welralio.me.math.Complex;
import welralio.me.math.MathEx;
import welralio.me.plot.parse.Expression;
import welralio.me.visual.Showable;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class FrmCalculus implements Showable, CommandListener, ItemStateListener {
	public App app;

	private Form form;

	private final Command CMD_CALC;
	private final Command CMD_BACK;

	// Selected item
	public int index;

	/** Menu. */
	private interface Menu {
		int VALUE		= 0;
		int TANGENT		= 1;
		int INTEGRAL	= 2;
		int ZERO		= 3;
		int MIN			= 4;
		int MAX			= 5;
	}
	private ChoiceGroup itemMenu;
	private TextField itemA;
	private TextField itemB;
	private TextField itemResult;

	public FrmCalculus(App app) {
		this.app = app;

		CMD_CALC = new Command(this.app.langPack.get("CALCULATE"), Command.OK, 1);
		CMD_BACK = new Command(this.app.langPack.get("BACK"), Command.BACK, 2);

		itemMenu = new ChoiceGroup(this.app.langPack.get("CALCULATE") + ":", ChoiceGroup.POPUP,
			this.app.langPack.getArray("CALCULUS_MENU"), null);

		itemA = new TextField("", "0", MAX_NUMERIC, TextField.DECIMAL);
		itemB = new TextField("", "0", MAX_NUMERIC, TextField.DECIMAL);
		itemResult = new TextField(this.app.langPack.get("RESULT") + ":", "", MAX_NUMERIC, TextField.UNEDITABLE);

		form = new Form(this.app.langPack.get("CALCULUS"));
		form.append(itemMenu);
		form.append(itemA);
		form.append(itemB);
		form.append(itemResult);

		form.addCommand(CMD_CALC);
		form.addCommand(CMD_BACK);

		form.setCommandListener(this);
		form.setItemStateListener(this);

		// Sets the labels for the popup's initial selection, because itemStateChanged only runs on
		// user changes.
		updateLabels();
	}

	public void show() {
		app.display.setCurrent(form);
	}

	public void commandAction(Command c, Displayable s) {
		if (c == CMD_CALC) {
			onCalculate();
		}
		else if (c == CMD_BACK) {
			app.frmFunctions.show();
		}
	}

	public void itemStateChanged(Item item) {
		if (item == itemMenu) {
			updateLabels();
		}
	}

	private void onCalculate() {
		// Only the first expression is used. FrmFunctions refuses kind 2 entries, which need two
		// expressions, before this form opens.
		Expression expr = app.doc.getEntry(index).expr[0];
		double a = MathEx.safeParseDouble(itemA.getString());
		// Both fields are always parsed, even when the selected operation ignores b.
		double b = MathEx.safeParseDouble(itemB.getString());

		String result;
		switch (itemMenu.getSelectedIndex()) {
			case Menu.VALUE:
				result = expr.calculate(new Complex(a), Complex.CX_0).toString();
				break;
			case Menu.TANGENT:
				// Numeric results become text by string concatenation, so a double 2.5 shows as
				// "2.5".
				result = "" + expr.calcTangent(a);
				break;
			case Menu.INTEGRAL:
				result = "" + expr.calcIntegral(a, b);
				break;
			case Menu.ZERO:
				result = "" + expr.calcZero(a, b);
				break;
			case Menu.MIN:
				result = "" + expr.calcMinMax(a, b, true);
				break;
			case Menu.MAX:
				result = "" + expr.calcMinMax(a, b, false);
				break;
			default:
				result = "";
				break;
		}

		itemResult.setString(result);
	}

	private void updateLabels() {
		// Value and tangent take one point, so the second field is labelled unused. All other
		// operations take a left and a right bound.
		switch (itemMenu.getSelectedIndex()) {
			case Menu.VALUE:
			case Menu.TANGENT:
				itemA.setLabel(app.langPack.get("AT") + ":");
				itemB.setLabel(app.langPack.get("UNUSED"));
				break;

			default:
				itemA.setLabel(app.langPack.get("LEFT_BOUND") + ":");
				itemB.setLabel(app.langPack.get("RIGHT_BOUND") + ":");
				break;
		}
	}

	/** Max numeric length. */
	private static final int MAX_NUMERIC = 100;
}
