/*
 * Sixteen named colors in 0xRRGGBB form, built by shifting the red, green and blue bytes. A table
 * orders them for the swatch popup, and a helper paints a square image of one color.
 */
package welralio.me.visual;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Colors {
	public final static int BLACK = 0 << 16 | 0 << 8 | 0; // 0x0
	public final static int NAVY = 0 << 16 | 0 << 8 | 128; // 0x80
	public final static int GREEN = 0 << 16 | 128 << 8 | 0; // 0x8000
	public final static int TEAL = 0 << 16 | 128 << 8 | 128; // 0x8080
	public final static int MAROON = 128 << 16 | 0 << 8 | 0; // 0x800000
	public final static int PURPLE = 128 << 16 | 0 << 8 | 128; // 0x800080
	public final static int OLIVE = 128 << 16 | 128 << 8 | 0; // 0x808000
	public final static int GRAY = 128 << 16 | 128 << 8 | 128; // 0x808080
	public final static int SILVER = 192 << 16 | 192 << 8 | 192; // 0xC0C0C0
	public final static int BLUE = 0 << 16 | 0 << 8 | 255; // 0xFF
	public final static int LIME = 0 << 16 | 255 << 8 | 0; // 0xFF00
	public final static int AQUA = 0 << 16 | 255 << 8 | 255; // 0xFFFF
	public final static int RED = 255 << 16 | 0 << 8 | 0; // 0xFF0000
	public final static int FUCHSIA = 255 << 16 | 0 << 8 | 255; // 0xFF00FF
	public final static int YELLOW = 255 << 16 | 255 << 8 | 0; // 0xFFFF00
	public final static int WHITE = 255 << 16 | 255 << 8 | 255; // 0xFFFFFF

	/**
	 * ColorDialog relies on this order and on there being sixteen entries: popup entry i+1 shows
	 * COLOR16[i], and the V_COLORS names follow the same order.
	 */
	public final static int[] COLOR16 = new int[] {
		BLACK, NAVY, GREEN, TEAL, MAROON, PURPLE, OLIVE, GRAY, SILVER,
		BLUE, LIME, AQUA, RED, FUCHSIA, YELLOW, WHITE
	};

	public static Image createSwatch(int color, int size) {
		// createImage with a width and height gives a blank mutable image, which is why its
		// Graphics can paint on it; size must be positive.
		Image img = Image.createImage(size, size);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, size, size);
		return img;
	}
}
