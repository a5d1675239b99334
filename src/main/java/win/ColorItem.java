/*
 * Form item that paints a filled, outlined rectangle in its color and, on FIRE, opens a
 * ColorDialog with itself as the callback. When the dialog reports back, windowProc puts focus
 * back on this item and, unless the dialog was cancelled, sets the color and notifies the form's
 * item-state listener.
 */
package win;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/** Egy színt megjelenítő elem egy Form-on; FIRE-ra színválasztó párbeszédet nyit. */
public class ColorItem extends CustomItem implements WindowProc
{
	private Display
		display;

	private StringTable
		langPack;

	private int
		color;

	public boolean
		dialogEnabled;

	public ColorItem(String name, int color, Display display, StringTable langPack)
	{
		super(name);
		this.display = display;
		this.langPack = langPack;
		this.color = color;
		dialogEnabled = true;
	}

	protected int getMinContentHeight()
	{
		return 20;
	}

	protected int getMinContentWidth()
	{
		return 80;
	}

	protected int getPrefContentHeight(int width)
	{
		return getMinContentHeight();
	}

	protected int getPrefContentWidth(int height)
	{
		return 150;
	}

	public int getColor()
	{
		return color;
	}

	/**
	 * Setting the color from code repaints but does not notify; only a dialog result notifies,
	 * through userSetColor.
	 */
	public void setColor(int color)
	{
		if (this.color != color) {
			this.color = color;
			repaint();
		}
	}

	private void userSetColor(int color)
	{
		setColor(color);
		notifyStateChanged();
	}

	protected void paint(Graphics g, int width, int height)
	{
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.setColor(Colors.BLACK);
		g.drawRect(0, 0, width - 1, height - 1);
	}

	protected void keyPressed(int keyCode)
	{
		if (getGameAction(keyCode) == Canvas.FIRE && dialogEnabled)
			showDialog();
	}

	public void showDialog()
	{
		new ColorDialog(display, langPack, this, null, color);
	}

	public int windowProc(Object sender, int msg, int param1, Object param2)
	{
		// 1: a párbeszéd bezárult; param1 < 0 esetén megszakítva
		if (msg == WindowMessage.COLORDIALOG) {
			// Focus returns to this item on both OK and cancel, but only a non-negative result is
			// applied.
			display.setCurrentItem(this);
			if (param1 >= 0)
				userSetColor(param1);
		}
		return 0;
	}
}
