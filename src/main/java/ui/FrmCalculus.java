/*
 * Runs one calculation on the first expression of the document entry at index, which FrmFunctions
 * sets before calling show. The popup picks the operation and relabels the two decimal inputs A
 * and B. Calculate parses both inputs, sends them to the matching Expression method and writes the
 * text of the result into a read-only field. Back returns to the functions list without changing
 * anything.
 */
package ui;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import welralio.me.math.Complex;
import welralio.me.math.MathEx;

import welralio.me.plot.parse.Expression;

public class FrmCalculus implements CommandListener, ItemStateListener {
    public FrmCalculus(App app) {
        this.app = app;

        CMD_CALC = new Command(this.app.langPack.get("CALCULATE"), Command.OK, 1);
        CMD_BACK = new Command(this.app.langPack.get("BACK"), Command.BACK, 2);

        itemMenu = new ChoiceGroup(this.app.langPack.get("CALCULATE") + ":",
                ChoiceGroup.POPUP, this.app.langPack.getArray("CALCULUS_MENU"), null);
        itemA = new TextField("", "0", MAX_NUMERIC, TextField.DECIMAL);
        itemB = new TextField("", "0", MAX_NUMERIC, TextField.DECIMAL);
        itemResult = new TextField(this.app.langPack.get("RESULT") + ":", "",
                MAX_NUMERIC, TextField.UNEDITABLE);

        form = new Form(this.app.langPack.get("CALCULUS"));
        form.append(itemMenu);
        form.append(itemA);
        form.append(itemB);
        form.append(itemResult);
        form.addCommand(CMD_CALC);
        form.addCommand(CMD_BACK);
        form.setCommandListener(this);
        form.setItemStateListener(this);

        updateLabels();
    }

    public void show() {
        app.display.setCurrent(form);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == CMD_CALC) {
            onCalculate();
        } else if (command == CMD_BACK) {
            app.frmFunctions.show();
        }
    }

    public void itemStateChanged(Item item) {
        if (item == itemMenu) {
            updateLabels();
        }
    }

    private void onCalculate() {
        // first expression of the entry
        Expression expr = app.doc.getEntry(index).expr[0];

        // Both fields are parsed for every operation, even when only A is used.
        double ax = MathEx.safeParseDouble(itemA.getString());
        double bx = MathEx.safeParseDouble(itemB.getString());

        String result = "";

        switch (itemMenu.getSelectedIndex()) {
            case CalculusMenu.VALUE: {
                // Only the value case works in complex numbers. x becomes the real number ax,
                // Complex.CX_0 is passed as the second argument, and the text shown comes from
                // Complex.toString rather than from a double.
                result = expr.calculate(new Complex(ax), Complex.CX_0).toString();
                break;
            }
            case CalculusMenu.TANGENT: {
                result = String.valueOf(expr.calcTangent(ax));
                break;
            }
            case CalculusMenu.INTEGRAL: {
                result = String.valueOf(expr.calcIntegral(ax, bx));
                break;
            }
            case CalculusMenu.ZERO: {
                result = String.valueOf(expr.calcZero(ax, bx));
                break;
            }
            case CalculusMenu.MIN: {
                // The boolean picks the extreme: true here for the minimum, false in the next case
                // for the maximum.
                result = String.valueOf(expr.calcMinMax(ax, bx, true));
                break;
            }
            case CalculusMenu.MAX: {
                result = String.valueOf(expr.calcMinMax(ax, bx, false));
                break;
            }
        }

        // If no case matched, the result stays "" and clears the field.
        itemResult.setString(result);
    }

    /**
     * Value and tangent need one point, so A is labelled "at" and B is marked unused. Every other
     * operation treats A and B as the left and right bounds. The constructor calls this as well,
     * so the labels match the popup's first selection.
     */
    private void updateLabels() {
        switch (itemMenu.getSelectedIndex()) {
            case CalculusMenu.VALUE:
            case CalculusMenu.TANGENT:
                itemA.setLabel(app.langPack.get("AT") + ":");
                itemB.setLabel(app.langPack.get("UNUSED"));
                break;
            default:
                itemA.setLabel(app.langPack.get("LEFT_BOUND") + ":");
                itemB.setLabel(app.langPack.get("RIGHT_BOUND") + ":");
                break;
        }
    }
    
    public App app;
    private Form form;
    private final Command CMD_CALC, CMD_BACK;

    /**
     * Index of the entry in app.doc. It is set by FrmFunctions and is not range-checked here.
     */
    public int index;

    /**
     * Character limit for both inputs and for the result field.
     */
    private static final int MAX_NUMERIC = 100;

    private ChoiceGroup itemMenu;
    private TextField itemA, itemB, itemResult;
}
