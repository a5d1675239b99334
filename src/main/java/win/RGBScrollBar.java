/*
 * Form item that shows and edits one byte of a 0xRRGGBB color, chosen by component. paint draws 16
 * bands that sample that channel, a marker at the current value and the value as text. Left and
 * right traversal moves the value in steps of 8 and fires notifyStateChanged, while setColor
 * called by the owner only updates and repaints.
 */
package win;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Ribbon a szín egy RGB-komponensének kiválasztására. */
public class RGBScrollBar extends CustomItem
{
	private ColorDialog
		dialog;

	private final int
		component; // 0 = R, 1 = G, 2 = B

	private int
		color;

	private boolean
		traversing;

	/**
	 * GET_BIT gives each component's shift, and GET_COLOR gives the color used to print its value.
	 */
	private static final int[]
		GET_BIT   = { 16,       8,        0 },
		GET_COLOR = { 0x800000, 0x008000, 0x000080 };

	public RGBScrollBar(ColorDialog dialog, String name, int component, int color)
	{
		super(name);
		this.component = component;
		this.color = color;
		traversing = false;
	}

	protected int getMinContentHeight()
	{
		return 25;
	}

	protected int getMinContentWidth()
	{
		return 70;
	}

	protected int getPrefContentHeight(int width)
	{
		return getMinContentHeight();
	}

	protected int getPrefContentWidth(int height)
	{
		return 230;
	}

	public int getColor()
	{
		return color;
	}

	public void setColor(int color)
	{
		if (this.color != color) {
			this.color = color;
			repaint();
		}
	}

	private int getPosition()
	{
		return (color >> GET_BIT[component]) & 255;
	}

	private void setPosition(int value)
	{
		setColor(getColorAt(value));
	}

	private void userSetPosition(int value)
	{
		setPosition(value);
		notifyStateChanged();
	}

	/**
	 * Replaces only this component's byte: with color 0x123456, component 1 and value 255, the
	 * result is 0x12FF56. The value must be in 0..255.
	 */
	private int getColorAt(int value)
	{
		int bit = GET_BIT[component];
		int mask = (255 << bit);
		return (color & ~mask) | (value << bit);
	}

	protected void paint(Graphics g, int width, int height)
	{
		g.setColor(0xE0E0E0);
		g.fillRect(0, 0, width, height);

		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		g.setFont(font);
		int oX = 6 * 2;
		// The bar width leaves room for three 'M' widths of value text plus margins on both sides.
		int w = width - font.charWidth('M') * 3 - 8 * 2 - 2 * oX;
		int left  = oX;
		int right = oX + w;
		int top   = 2;
		int bot   = height - 2;
		int position = getPosition();

		int bandLeft = left;
		for (int i = 0; i < 16; i++) {
			// Band i shows the channel at i * 16, and its right edge is at w * (i + 1) / 16, so
			// the last band ends exactly at right.
			int bandRight = oX + (w * (i + 1) >> 4);
			g.setColor(getColorAt(i << 4));
			g.fillRect(bandLeft, top, bandRight - bandLeft, bot - top);
			bandLeft = bandRight;
		}
		g.setColor(Colors.BLACK);
		g.drawRect(left, top, right - left - 1, bot - top - 1);
		// The marker sits at left plus w * position / 256.
		int markX = left + ((right - left) * position >> 8);
		g.setColor(Colors.BLACK);
		g.drawRect(markX - 2, top - 2, 4, bot - top + 3);

		int mid = height / 2;
		g.setColor(Colors.BLACK);
		g.drawLine(4, mid, 4 + 3, mid - 3);
		g.drawLine(4, mid, 4 + 3, mid + 3);
		g.drawLine(4 + 3, mid - 3, 4 + 3, mid + 3);
		g.drawLine((right + 3) + 4, mid, (right + 3) + 1, mid - 3);
		g.drawLine((right + 3) + 4, mid, (right + 3) + 1, mid + 3);
		g.drawLine((right + 3) + 1, mid - 3, (right + 3) + 1, mid + 3);

		g.setColor(GET_COLOR[component]);
		g.drawString(String.valueOf(position), width - 8, (height - font.getHeight()) / 2,
			Graphics.TOP | Graphics.RIGHT);

		g.setFont(null);
	}

	protected boolean traverse(int direction, int viewportWidth, int viewportHeight, int[] visibleRect_inout)
	{
		// The first traverse call only takes focus. Later calls change the value until a
		// non-horizontal direction passes focus on.
		if (!traversing)
		{
			traversing = true;
			return true;
		}
		else
		{
			int position = getPosition();

			switch (direction) {
			case CustomItem.NONE:
				break;

			case Canvas.LEFT:
				// Left snaps down to a multiple of 8 or, if already on one, goes 8 lower: 13 goes
				// to 8, and 8 goes to 0.
				if ((position & 7) == 0)
					userSetPosition(Math.max(0, position - 8));
				else
					userSetPosition(position & ~7);
				break;
			case Canvas.RIGHT:
				// Right rounds down to a multiple of 8 and adds 8, capped at 255: 13 goes to 16,
				// and 250 goes to 255.
				userSetPosition(Math.min(255, (position & ~7) + 8));
				break;

			default:
				traversing = false;
				return false;
			}

			return true;
		}
	}
}
