/*
 * Edits one DocEntry at index. FrmFunctions sets index, calls updateForm to copy the entry into
 * the fields, and then shows this form. OK writes the fields back into the entry, recompiles it,
 * refreshes the list and returns to it. Cancel returns without touching the entry. The labels of
 * the expression fields follow the kind chosen in the popup.
 */
package ui;

import docobj.DocEntry;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import welralio.me.math.MathEx;

import win.ColorItem;

public class FrmEditEntry implements CommandListener, ItemStateListener {
    public FrmEditEntry(App app) {
        this.app = app;

        CMD_OK = new Command(this.app.langPack.get("OK"), Command.OK, 1);
        CMD_CANCEL = new Command(this.app.langPack.get("CANCEL"), Command.BACK, 2);

        itemKind = new ChoiceGroup(this.app.langPack.get("KIND") + ":", ChoiceGroup.POPUP,
                this.app.langPack.getArray("ITEMS_KIND"), null);
        itemExpr = new TextField[DocEntry.MAX_EXPR];
        for (int i = 0; i < itemExpr.length; i++) {
            // There is one field per expression slot, each limited to 50 characters.
            // NON_PREDICTIVE tells the device not to apply predictive text to the formulas.
            itemExpr[i] = new TextField("", "", 50, TextField.NON_PREDICTIVE);
        }

        itemTMin = new TextField("min(t)=", "", MAX_NUMERIC, TextField.DECIMAL);
        itemTMax = new TextField("max(t)=", "", MAX_NUMERIC, TextField.DECIMAL);
        itemColor = new ColorItem(this.app.langPack.get("COLOR") + ":", 0, this.app.display, this.app.langPack);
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
        form.setCommandListener(this);
        form.setItemStateListener(this);
    }

    public void show() {
        app.display.setCurrent(form);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == CMD_OK) {
            // updateEntry runs before updateList so that the row's text and color swatch show the
            // new values.
            updateEntry();
            app.frmFunctions.updateList();
            app.frmFunctions.show();
        } else if (command == CMD_CANCEL) {
            app.frmFunctions.show();
        }
    }

    public void itemStateChanged(Item item) {
        if (item == itemKind) {
            updateLabels();
        }
    }

    /**
     * A MULTIPLE group with a single element acts as a checkbox, and its state is read with
     * isSelected(0).
     */
    public ChoiceGroup newCheckBox(String title) {
        ChoiceGroup item = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
        item.append(title, null);
        return item;
    }

    /**
     * Rows are indexed by the kind chosen in itemKind, and columns by expression slot. An empty
     * string marks a slot the kind doesn't use. There must be a row for every ITEMS_KIND choice,
     * and each row needs at least DocEntry.MAX_EXPR entries, or updateLabels goes out of bounds.
     */
    private static final String[][] exprLabel = {
        {
            "y(x)=",
            ""
        },
        {
            "r(t)=",
            ""
        },
        {
            "x(t)=",
            "y(t)="
        }
    };

    private void updateLabels() {
        int kind = itemKind.getSelectedIndex();
        for (int i = 0; i < itemExpr.length; i++) {
            String label = exprLabel[kind][i];
            // An unused slot gets the localized UNUSED label instead of a blank one.
            if (label.length() == 0) {
                label = app.langPack.get("UNUSED");
            }
            itemExpr[i].setLabel(label);
        }
    }

    public void updateForm() {
        DocEntry e = app.doc.getEntry(index);
        // Setting the selection from code doesn't notify the ItemStateListener, so updateLabels is
        // called explicitly at the end of this method.
        itemKind.setSelectedIndex(e.kind, true);
        for (int i = 0; i < itemExpr.length; i++) {
            itemExpr[i].setString(e.exprString[i]);
        }
        // The bounds are shown with String.valueOf, so 0 appears as "0.0".
        itemTMin.setString(String.valueOf(e.tMin));
        itemTMax.setString(String.valueOf(e.tMax));
        itemColor.setColor(e.color);
        itemVisible.setSelectedIndex(0, e.visible);

        updateLabels();
    }

    public void updateEntry() {
        DocEntry e = app.doc.getEntry(index);

        // The whole entry is overwritten from the form, including slots the chosen kind doesn't
        // use.
        e.kind = itemKind.getSelectedIndex();
        for (int i = 0; i < itemExpr.length; i++) {
            e.exprString[i] = itemExpr[i].getString();
        }
        e.tMin = MathEx.safeParseDouble(itemTMin.getString());
        e.tMax = MathEx.safeParseDouble(itemTMax.getString());
        e.color = itemColor.getColor();
        e.visible = itemVisible.isSelected(0);

        // valid is read only after compile, so the graph is recalculated against the document
        // window only when the new text compiled.
        e.compile();
        if (e.valid) e.recalcGraph(app.doc.window);
    }

    public App app;
    private Form form;
    private final Command CMD_OK, CMD_CANCEL;

    public int index;

    private static final int MAX_NUMERIC = 100;

    private ChoiceGroup itemKind;
    private TextField[] itemExpr;
    private TextField itemTMin, itemTMax;
    private ColorItem itemColor;
    private ChoiceGroup itemVisible;
}
