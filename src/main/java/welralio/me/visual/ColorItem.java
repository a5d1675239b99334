/*
 * Form item that paints its color as a filled rectangle with a black border. Pressing fire opens a
 * ColorDialog seeded with the current color, with this item as its listener. On COLOR_SELECTED the
 * item's form becomes current again; if a color came back, the item adopts it and notifies the
 * form's item state listener.
 */
package welralio.me.visual;

import welralio.me.util.StringTable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class ColorItem extends CustomItem implements MessageListener {

    // States
    private Display display;
    private StringTable langPack;
    private int color;
    /**
     * The screen shown when the dialog opened, shown again when it closes.
     */
    private Displayable owner;
    /**
     * When false, fire presses are ignored; ColorDialog clears it for its preview.
     */
    public boolean dialogEnabled;

    public ColorItem(Display display, StringTable langPack, String label, int defaultColor) {
        super(label);
        this.display = display;
        this.langPack = langPack;
        this.color = defaultColor;
        this.dialogEnabled = true;
    }
    protected int getMinContentHeight() {
        return 20;
    }
    protected int getMinContentWidth() {
        return 80;
    }
    protected int getPrefContentHeight(int width) {
        return getMinContentHeight();
    }

    protected int getPrefContentWidth(int height) {
        return 150;
    }

    public int getColor() {
        return color;
    }
    /**
     * This only repaints and never notifies, so programmatic changes stay silent; userSetColor
     * adds the notification for user choices.
     */
    public void setColor(int value) {
        if (color != value) {
            color = value;
            repaint();
        }
    }
    private void userSetColor(int value) {
        setColor(value);
        notifyStateChanged();
    }

    protected void paint(Graphics g, int w, int h) {
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.setColor(0x0);
        // The border lies one pixel inside the content area, hence w-1 and h-1.
        g.drawRect(0, 0, w - 1, h - 1);
    }

    protected void keyPressed(int keyCode) {
        if ((getGameAction(keyCode) == Canvas.FIRE) && dialogEnabled)
            showDialog();
    }
    public void showDialog() {
        owner = display.getCurrent();
        ColorDialog dlg = new ColorDialog(display, langPack);
        dlg.setColor(color);
        dlg.setMessageListener(this);
        dlg.show();
    }
    public int processMessage(Object sender, int status, Object data) {
        // The color dialog closed.
        if (status == WindowMessage.COLOR_SELECTED) {
            // setCurrentItem brings back the form holding this item and focuses it, which replaces
            // the dialog even after Cancel; setCurrent does the first where setCurrentItem does
            // nothing (MicroEmulator).
            display.setCurrent(owner);
            display.setCurrentItem(this);
            if (data != null) {
                userSetColor(((Integer)data).intValue());
            }
        }
        // ColorDialog ignores this return value.
        return 0;
    }
}
