/*
 * Message form: the text sits in an uneditable field, and a button-set constant picks which
 * commands appear. Any command sends COMMAND with one of the ID_ Integers to the listener. With
 * no listener, presses do nothing and the form stays shown. show(next) installs a listener that
 * shows another Showable whatever button was pressed.
 */
package welralio.me.visual;

import welralio.me.util.StringTable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class MessageBox implements Showable, CommandListener {
    public final static int MB_OK = 0;
    public final static int MB_OKCANCEL = 1;
    public final static int MB_YESNO = 2;
    public final static int MB_YESNOCANCEL = 3;

    /**
     * Shared Integer instances, so listeners can compare results by identity as well as by equals.
     */
    public final static Integer ID_OK = new Integer(0);
    public final static Integer ID_CANCEL = new Integer(1);
    public final static Integer ID_YES = new Integer(2);
    public final static Integer ID_NO = new Integer(3);

    private Display display;
    private MessageListener messageListener;

    private Form form;
    private final Command CMD_OK;
    private final Command CMD_CANCEL;
    private final Command CMD_YES;
    private final Command CMD_NO;
    private TextField itemText;

    public MessageBox(Display display, StringTable langPack, String text, int buttons) {
        this.display = display;
        this.messageListener = null;

        CMD_OK = new Command(langPack.get("OK"), Command.OK, 1);
        CMD_CANCEL = new Command(langPack.get("CANCEL"), Command.BACK, 2);
        CMD_YES = new Command(langPack.get("YES"), Command.SCREEN, 3);
        CMD_NO = new Command(langPack.get("NO"), Command.SCREEN, 4);

        // The field's capacity is exactly the text length, at least the 1 a TextField needs, and
        // UNEDITABLE keeps the user from changing it.
        itemText = new TextField(null, text, Math.max(text.length(), 1),
                TextField.ANY | TextField.UNEDITABLE);

        form = new Form("");
        form.append(itemText);
        // Cases fall through: YESNOCANCEL adds Cancel then Yes and No, OKCANCEL adds Cancel then
        // OK, and unknown values get OK alone.
        switch (buttons) {
            case MB_YESNOCANCEL:
                form.addCommand(CMD_CANCEL);
            case MB_YESNO:
                form.addCommand(CMD_YES);
                form.addCommand(CMD_NO);
                break;
            case MB_OKCANCEL:
                form.addCommand(CMD_CANCEL);
            case MB_OK:
            default:
                form.addCommand(CMD_OK);
                break;
        }
        form.setCommandListener(this);
    }
    public void show() {
        display.setCurrent(form);
    }
    /**
     * This replaces any listener set earlier, and the pressed button is not passed on.
     */
    public void show(final Showable next) {
        setMessageListener(new MessageListener() {
            public int processMessage(Object sender, int status, Object data) {
                next.show();
                return 0;
            }
        });
        show();
    }

    public void commandAction(Command c, Displayable d) {
        if (messageListener != null) {
            // Cancel is the default, so any command other than OK, Yes or No reports ID_CANCEL.
            Integer result = ID_CANCEL;
            if (c == CMD_OK)
                result = ID_OK;
            else if (c == CMD_YES)
                result = ID_YES;
            else if (c == CMD_NO)
                result = ID_NO;
            // The box closed; data is the pressed button id.
            messageListener.processMessage(this, WindowMessage.COMMAND, result);
        }
    }
    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }


}
