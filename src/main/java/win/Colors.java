/*
 * Holds the sixteen basic colors as 0xRRGGBB values, an array of them in a fixed order, and a
 * helper that draws a square swatch image for one color.
 */
package win;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Szabványos színek. */
public class Colors
{
	public static final int BLACK = 0x000000;
	public static final int NAVY  = 0x000080;
	public static final int GREEN = 0x008000;
	public static final int TEAL  = 0x008080;
	public static final int MAROON= 0x800000;
	public static final int PURPLE= 0x800080;
	public static final int OLIVE = 0x808000;
	public static final int GRAY  = 0x808080;
	public static final int SILVER= 0xC0C0C0;
	public static final int BLUE  = 0x0000FF;
	public static final int LIME  = 0x00FF00;
	public static final int AQUA  = 0x00FFFF;
	public static final int RED   = 0xFF0000;
	public static final int FUCHSIA=0xFF00FF;
	public static final int YELLOW= 0xFFFF00;
	public static final int WHITE = 0xFFFFFF;

	/**
	 * ColorDialog relies on this order, because swatch list entry j + 1 maps to element j.
	 */
	public static final int[] COLOR16 =
		{ BLACK, NAVY, GREEN, TEAL, MAROON, PURPLE, OLIVE, GRAY,
		  SILVER, BLUE, LIME, AQUA, RED, FUCHSIA, YELLOW, WHITE };

	public static Image createSwatch(int color, int size)
	{
		// A new mutable image is filled completely, so each call yields a separate solid square of
		// size by size.
		Image image = Image.createImage(size, size);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, size, size);
		return image;
	}
}
