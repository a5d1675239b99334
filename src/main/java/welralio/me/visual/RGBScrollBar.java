/*
 * Shows one red, green or blue channel of a 0xRRGGBB colour as a horizontal slider in a Form, with
 * its value from 0 to 255 printed on the right. component picks the channel (0, 1 or 2), but the
 * whole colour is kept, so the track is painted using the other channels' current values. Left and
 * right keys move the channel in steps of 8 and notify the form's item state listener.
 */
package welralio.me.visual;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class RGBScrollBar extends CustomItem {
    private final int component;
    private int color;
    private boolean traversing;

    /**
     * Bit shift of each channel in 0xRRGGBB, indexed by component; GET_COLOR gives the matching
     * dark colour for the value text.
     */
    private static final int[] GET_BIT = { 16, 8, 0 };
    private static final int[] GET_COLOR = { 0x800000, 0x008000, 0x000080 };

    public RGBScrollBar(String label, int comp, int clr) {
        super(label);

        component = comp;
        color = clr;
        traversing = false;
    }

    protected int getMinContentHeight() {
        return 25;
    }

    protected int getMinContentWidth() {
        return 70;
    }

    protected int getPrefContentHeight(int width) {
        return getMinContentHeight();
    }

    protected int getPrefContentWidth(int height) {
        return 230;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int clr) {
        if (color != clr) {
            color = clr;
            repaint();
        }
    }

    private int getPosition() {
        return (color >> GET_BIT[component]) & 0xFF;
    }

    private void setPosition(int pos) {
        setColor(getColorAt(pos));
    }

    /**
     * Only user moves call notifyStateChanged, so a setColor made from code does not echo back to
     * the listener.
     */
    private void userSetPosition(int pos) {
        setPosition(pos);
        notifyStateChanged();
    }

    private int getColorAt(int pos) {
        int bit = GET_BIT[component];

        // Replaces only this channel's byte. For component 1 (shift 8), colour 0x123456 with pos
        // 0xFF gives 0x12FF56. pos must stay within 0 to 255.
        return (color & ~(0xFF << bit)) | (pos << bit);
    }

    protected void paint(Graphics g, int w, int h) {
        g.setColor(0xE0E0E0);
        g.fillRect(0, 0, w, h);

        Font fontBig = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        g.setFont(fontBig);

        // Three 'M' widths plus padding stay free on the right for the value text.
        int sbWidth = w - fontBig.charWidth('M') * 3 - 16;
        int x1 = 12, x2 = sbWidth - x1, y1 = 2, y2 = h - 2;
        int pos = getPosition();

        for (int l = x1, i = 0; i < 16; i++) {
            // Each edge is computed from i+1, so the 16 strips fill x1 to x2 exactly without
            // rounding gaps; strip i shows channel value i*16.
            int r = x1 + ((x2 - x1) * (i + 1) >> 4);

            g.setColor(getColorAt(i << 4));
            g.fillRect(l, y1, r - l, y2 - y1);

            l = r;
        }

        g.setColor(0);
        g.drawRect(x1, y1, x2 - x1 - 1, y2 - y1 - 1);

        // Maps 0 to 255 onto the track: on a 200 pixel track, pos 128 lands 100 pixels from x1.
        int posX = x1 + ((x2 - x1) * pos >> 8);
        g.setColor(0);
        g.drawRect(posX - 2, y1 - 2, 4, y2 - y1 + 3);

        int midY = h / 2;
        g.setColor(0);
        g.drawLine(4, midY, 7, midY - 3);
        g.drawLine(4, midY, 7, midY + 3);
        g.drawLine(7, midY - 3, 7, midY + 3);
        g.drawLine(x2 + 7, midY, x2 + 4, midY - 3);
        g.drawLine(x2 + 7, midY, x2 + 4, midY + 3);
        g.drawLine(x2 + 4, midY - 3, x2 + 4, midY + 3);

        g.setColor(GET_COLOR[component]);
        g.drawString(String.valueOf(pos), w - 8, (h - fontBig.getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);

        // Back to the default font; setFont(null) means the same but throws on MicroEmulator.
        g.setFont(Font.getDefaultFont());
    }

    protected boolean traverse(int dir, int w, int h, int[] visRect_inout) {
        // The first traverse call only takes focus. Later calls handle keys and return true to
        // keep it.
        if (!traversing) {
            traversing = true;
        } else {
            boolean left;
            int pos = getPosition();

            switch (dir) {
                case Canvas.RIGHT:
                    // Snaps down to a multiple of 8, then adds 8, capped at 255: 13 goes to 16,
                    // and 250 goes to 255.
                    userSetPosition(Math.min(0xFF, (pos & ~0x07) + 0x08));
                    break;
                case Canvas.LEFT:
                    left = ((pos & 0x07) == 0);

                    // Off a multiple of 8 it snaps down, so 13 goes to 8. On a multiple it steps
                    // back 8, never below 0.
                    userSetPosition(left ? Math.max(0x00, pos - 0x08) : (pos & ~0x07));
                    break;
                case NONE:
                    break;
                default:
                    // Other directions, such as up and down, give focus back to the form by
                    // returning false.
                    traversing = false;

                    return false;
            }
        }

        return true;
    }
}
