/*
 * Lists the document's entries, each shown as its toString text with a color swatch of size 15.
 * The commands add, edit, delete, duplicate, reorder and open the calculus form for an entry, and
 * Back returns to the plot. A list row's position is used directly as the entry's index in
 * app.doc, so updateList runs after every change to the entries to keep the two aligned.
 */
package ui;

import docobj.DocEntry;
import docobj.PlotKind;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import win.Colors;

public class FrmFunctions implements CommandListener {
    public FrmFunctions(App app) {
        this.app = app;

        CMD_NEW = new Command(this.app.langPack.get("NEW"), Command.ITEM, 1);
        CMD_EDIT = new Command(this.app.langPack.get("EDIT"), Command.ITEM, 2);
        CMD_DELETE = new Command(this.app.langPack.get("DELETE"), Command.ITEM, 3);
        CMD_DUPLICATE = new Command(this.app.langPack.get("DUPLICATE"), Command.ITEM, 4);
        CMD_BRING_TO_FRONT = new Command(this.app.langPack.get("BRING_TO_FRONT"), Command.ITEM, 5);
        CMD_SEND_TO_BACK = new Command(this.app.langPack.get("SEND_TO_BACK"), Command.ITEM, 6);
        CMD_CALCULUS = new Command(this.app.langPack.get("CALCULUS"), Command.ITEM, 7);
        CMD_BACK = new Command(this.app.langPack.get("BACK"), Command.BACK, 1);

        list = new List(this.app.langPack.get("FUNCTIONS"), List.IMPLICIT);
        list.addCommand(CMD_NEW);
        list.addCommand(CMD_EDIT);
        list.addCommand(CMD_DELETE);
        list.addCommand(CMD_DUPLICATE);
        list.addCommand(CMD_BRING_TO_FRONT);
        list.addCommand(CMD_SEND_TO_BACK);
        list.addCommand(CMD_CALCULUS);
        list.addCommand(CMD_BACK);
        // Selecting a row opens the editor for it.
        list.setSelectCommand(CMD_EDIT);
        list.setCommandListener(this);
    }

    public void show() {
        app.display.setCurrent(list);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == CMD_NEW) {
            onNew();
        } else if (command == CMD_EDIT) {
            onEdit();
        } else if (command == CMD_DELETE) {
            onDelete();
        } else if (command == CMD_DUPLICATE) {
            onDuplicate();
        } else if (command == CMD_BRING_TO_FRONT) {
            // Bring to front moves the entry to the last position and send to back moves it to the
            // first.
            onMove(list.size()-1);
        } else if (command == CMD_SEND_TO_BACK) {
            onMove(0);
        } else if (command == CMD_CALCULUS) {
            onCalculus();
        } else if (command == CMD_BACK) {
            onBack();
        }
    }

    private void onNew() {
        DocEntry entry = new DocEntry();
        app.doc.functionChanged(entry);
        app.doc.entries.addElement(entry);

        updateList();
        // The new row is selected so that onEdit reads its index.
        list.setSelectedIndex(list.size() - 1, true);
        onEdit();
    }

    private void onEdit() {
        int index = list.getSelectedIndex();
        // getSelectedIndex returns -1 when the list is empty.
        if (index < 0) return;

        app.frmEditEntry.index = index;
        app.frmEditEntry.updateForm();
        app.frmEditEntry.show();
    }

    private void onDelete() {
        int index = list.getSelectedIndex();
        if (index < 0) return;

        app.doc.entries.removeElementAt(index);

        // updateList keeps the old index selected if it still exists. After the last row is
        // deleted that index equals the size, so the List picks its own selection.
        updateList();
    }

    private void onDuplicate() {
        int index = list.getSelectedIndex();
        if (index < 0) return;

        DocEntry entry = app.doc.getEntry(index);
        // The copy takes the original's place and the original shifts down one. With [A, B] and B
        // selected at 1, the result is [A, B', B] and selection 1 now points at the copy.
        app.doc.entries.insertElementAt(entry.copy(), index);

        updateList();
    }

    private void onMove(int pos) {
        int index = list.getSelectedIndex();
        if (index < 0 || index == pos) return;

        // The selection stays at the old row number rather than following the entry. With three
        // entries and row 0 brought to front, the entry moves to 2 but row 0 stays selected.
        app.doc.moveEntry(index, pos);

        updateList();
    }

    private void onCalculus() {
        int index = list.getSelectedIndex();
        if (index < 0) return;

        DocEntry entry = app.doc.getEntry(index);
        // parametric entries are not supported
        if (entry.kind == PlotKind.PARAMETRIC) {
            app.display.setCurrent(new Alert(null, app.langPack.get("ERROR_CALCULUS_KIND"), null, AlertType.ERROR));
            return;
        }
        if (!entry.valid) {
            app.display.setCurrent(new Alert(null, app.langPack.get("ERROR_SYNTAX"), null, AlertType.ERROR));
            return;
        }

        app.frmCalculus.index = index;
        app.frmCalculus.show();
    }

    private void onBack() {
        app.frmPlot.show();
    }

    /**
     * Rebuilds every row from the document and restores the previous selection when it is still in
     * range.
     */
    public void updateList() {
        int index = list.getSelectedIndex();
        list.deleteAll();
        for (int i = 0; i < app.doc.entries.size(); i++) {
            DocEntry entry = app.doc.getEntry(i);
            list.append(entry.toString(), Colors.createSwatch(entry.color, 15));
        }
        if (index >= 0 && index < list.size()) {
            list.setSelectedIndex(index, true);
        }
    }

    public App app;
    public List list;

    private final Command CMD_NEW, CMD_EDIT, CMD_DELETE, CMD_DUPLICATE, CMD_BRING_TO_FRONT, CMD_SEND_TO_BACK, 
            CMD_CALCULUS, CMD_BACK;
}
