/*
 * Offers a fixed list of languages. Picking one saves the matching code through App.setLanguage
 * and shows a restart message in FrmInfo, which then returns to the screen passed to show. Any
 * other command returns there directly. The string table is loaded only in App's constructor, so
 * the new language takes effect at the next start.
 */
package ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class FrmLanguage implements CommandListener {
    public FrmLanguage(App app) {
        this.app = app;

        CMD_OK = new Command(this.app.langPack.get("OK"), Command.OK, 1);
        CMD_CANCEL = new Command(this.app.langPack.get("CANCEL"), Command.CANCEL, 2);

        list = new List(TITLE, List.IMPLICIT, LANGUAGES, null);
        list.setSelectCommand(CMD_OK);
        list.addCommand(CMD_CANCEL);
        list.setCommandListener(this);
    }

    public void show(Displayable next) {
        this.next = next;
        app.display.setCurrent(list);
    }

    public void commandAction(Command command, Displayable displayable) {
        int index = list.getSelectedIndex();
        // Cancel, or OK with nothing selected, leaves the stored language unchanged.
        boolean ok = (command == CMD_OK && index >= 0);
        if (ok) {
            // LANGUAGES and FILES are parallel by index. The stored code becomes the resource name
            // /lp/<code>.txt at the next start.
            app.setLanguage(FILES[index]);
            app.frmInfo.setText(WARNING);
            app.frmInfo.show(next);
        } else {
            app.display.setCurrent(next);
        }
    }

    public App app;
    public List list;
    private final Command CMD_OK, CMD_CANCEL;

    private Displayable next;

    /**
     * These strings are fixed rather than taken from langPack, so the screen reads the same
     * whatever language is loaded.
     */
    private static final String TITLE = "Выбор языка:";
    private static final String[] LANGUAGES = {
        "Русский",
        "Magyar",
    };
    private static final String[] FILES = {
        "en",
        "hu",
    };
    private static final String WARNING = "Перезагрузите gfPlot.";
}
