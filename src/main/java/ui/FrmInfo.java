/*
 * Shows a read-only message. The caller sets the text with setText, then show(next) stores the
 * screen to return to, and OK goes back to it.
 */
package ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class FrmInfo implements CommandListener {
    public FrmInfo(App app) {
        this.app = app;

        CMD_OK = new Command(this.app.langPack.get("OK"), Command.OK, 1);

        // The message can hold at most 500 characters.
        itemText = new TextField(null, "", 500, TextField.UNEDITABLE);

        form = new Form(this.app.langPack.get("INFO"));
        form.append(itemText);
        form.addCommand(CMD_OK);
        form.setCommandListener(this);
    }

    public void show(Displayable next) {
        this.next = next;
        app.display.setCurrent(form);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == CMD_OK) {
            // Goes back to whichever screen the last show call was given.
            app.display.setCurrent(next);
        }
    }

    public void setText(String text) {
        itemText.setString(text);
    }

    public App app;
    private Form form;
    private final Command CMD_OK;
    private TextField itemText;
    
    private Displayable next;
}
