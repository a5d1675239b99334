/*
 * Color picker form: a popup of sixteen named swatches, three scroll bars and a preview all edit
 * one shared color field. Every user change goes through setColor, which resyncs all items through
 * updateForm. OK or Cancel sends COLOR_SELECTED to the listener, with the color as an Integer or
 * null. The form is built once in the constructor, and show only makes it current. Closing leaves
 * the display as it is, so the listener must switch screens.
 */
package welralio.me.visual;

import welralio.me.util.StringTable;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class ColorDialog implements Showable, CommandListener, ItemStateListener {
    private final Display display;
    private MessageListener messageListener;

    // States
    private int color;

    // Views
    private Form form;
    private final Command CMD_OK;
    private final Command CMD_CANCEL;
    private ChoiceGroup itemSwatches;
    /**
     * One bar per index 0 to 2, passed to RGBScrollBar as its second argument.
     */
    private RGBScrollBar[] itemScrollBar;
    private ColorItem itemPreview;

    public ColorDialog(Display display, StringTable langPack) {
        this.display = display;
        this.messageListener = null;
        this.color = Colors.BLACK;

        CMD_OK = new Command(langPack.get("OK"), Command.OK, 1);
        CMD_CANCEL = new Command(langPack.get("CANCEL"), Command.BACK, 2);

        // Entry 0 is "(none)", so COLOR16[i] sits at popup index i+1; itemStateChanged and
        // updateForm both rely on this offset.
        itemSwatches = new ChoiceGroup(langPack.get("V_SWATCHES") + ":", ChoiceGroup.POPUP);
        itemSwatches.append("(" + langPack.get("NONE") + ")", null);
        // The language pack must give at least sixteen lines under V_COLORS, or indexing fails.
        String[] colorNames = langPack.getArray("V_COLORS");
        for (int i = 0; i < 16; i++) {
            itemSwatches.append(colorNames[i], Colors.createSwatch(Colors.COLOR16[i], 15));
        }
        itemScrollBar = new RGBScrollBar[3];
        for (int i = 0; i < 3; i++) {
            // The bars start at the initial black; later changes reach them only through
            // updateForm.
            itemScrollBar[i] = new RGBScrollBar(null, i, color);
        }

        itemPreview = new ColorItem(display, langPack, langPack.get("V_PREVIEW") + ":", color);
        // Clearing this flag stops fire on the preview from opening a nested dialog.
        itemPreview.dialogEnabled = false;

        form = new Form(langPack.get("V_SELECT_COLOR"));
        form.append(itemSwatches);
        for (int i = 0; i < 3; i++)
            form.append(itemScrollBar[i]);
        form.append(itemPreview);
        form.addCommand(CMD_OK);
        form.addCommand(CMD_CANCEL);
        form.setCommandListener(this);
        form.setItemStateListener(this);
        // The popup shows Black for the initial black, which setColor would take as unchanged.
        updateForm();
    }
    public void show() {
        display.setCurrent(form);
    }
    private void close(boolean result) {
        Integer data;
        if (result) {
            // A swatch pick that the popup did not report takes effect here (MicroEmulator loses
            // the report); otherwise the popup already matches the color and nothing changes.
            itemStateChanged(itemSwatches);
            data = new Integer(color);
        } else
            data = null;
        // The dialog closed; data is the chosen color or null.
        if (messageListener != null)
            messageListener.processMessage(this, WindowMessage.COLOR_SELECTED, data);
    }
    public void commandAction(Command c, Displayable d) {
        if (c == CMD_OK)
            close(true);
        else if (c == CMD_CANCEL)
            close(false);
    }
    public void itemStateChanged(Item item) {
        if (item == itemSwatches) {
            // Choosing "(none)" gives -1, which leaves the color unchanged.
            int colorIdx = itemSwatches.getSelectedIndex() - 1;
            if (colorIdx >= 0)
                setColor(Colors.COLOR16[colorIdx]);
        } else {
            for (int i = 0; i < 3; i++)
                if (item == itemScrollBar[i]) {
                    // The changed bar's getColor result replaces the whole color value.
                    setColor(itemScrollBar[i].getColor());
                    break;
                }

        }
    }

    // Properties
    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }
    public void setColor(int value) {
        // An unchanged value skips the resync of every item.
        if (color != value) {
            color = value;
            updateForm();
        }
    }
    private void updateForm() {
        int colorIdx = 0;
        // A color outside the sixteen keeps index 0, so the popup shows "(none)" while the bars
        // and preview show the exact value.
        for (int i = 0; i < 16; i++)
            if (color == Colors.COLOR16[i])  {
                colorIdx = i + 1;
                break;
            }
        itemSwatches.setSelectedIndex(colorIdx, true);
        for (int i = 0; i < 3; i++)
            itemScrollBar[i].setColor(color);
        itemPreview.setColor(color);
    }


}
