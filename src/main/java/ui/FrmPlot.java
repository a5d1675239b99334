/*
 * Full-screen canvas that draws the plot window held in app.doc.window and lets keys pan, zoom and
 * stretch it. Each key press or repeat goes through onKeyDown, which turns the key into one
 * action, changes the shared PlotRect in place, calls app.doc.windowChanged and asks for a
 * repaint. paint clears the screen, draws grid lines and axes spaced by getGridSize, lets app.doc
 * draw its own content, and then overlays a center crosshair with the center coordinates. Menu
 * commands hand control to other forms held by app.
 */
package ui;

import docobj.PlotRect;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import welralio.me.math.MathEx;

import win.Colors;
import win.KeyEx;
import win.StringEx;

public class FrmPlot extends Canvas implements CommandListener
{
	public App app;

	private final Command
		CMD_FUNCTIONS,
		CMD_HELP,
		CMD_LANGUAGE,
		CMD_QUIT;

	/**
	 * Canvas size is read once in the constructor, and paint and drawAxes use these values instead
	 * of querying the canvas again.
	 */
	public final int
		width, height;

	/**
	 * Set only around the slower actions in onKeyDown, so that paint overlays the clock image
	 * while they run.
	 */
	public boolean
		drawClock;

	/**
	 * Internal action codes that onKeyDown maps keys to; 0 means no action.
	 */
	private static final int
		MOVE_UP        = 1,
		MOVE_DOWN      = 2,
		MOVE_LEFT      = 3,
		MOVE_RIGHT     = 4,
		ZOOM_IN        = 5,
		ZOOM_OUT       = 6,
		ASPECT_GROW    = 7,
		ASPECT_SHRINK  = 8,
		MENU_FUNCTIONS = 9;

	/**
	 * Target on-screen spacing between grid lines, divided by the scale in getGridSize.
	 */
	private static final int
		GRIDSIZE = 40;

	/**
	 * Screen distance of one pan step, turned into plot units by dividing by the axis scale.
	 */
	private static final double
		SCROLLSTEP = 12.0;
	/**
	 * Factor applied to zoom or aspect per step; dividing by it undoes one step.
	 */
	private static final double
		ZOOMRATIO = 1.2;

	private Image
		imageClock;

	public FrmPlot(App app)
	{
		super();
		this.app = app;
		CMD_FUNCTIONS = new Command(this.app.langPack.get("FUNCTIONS"), Command.SCREEN, 1);
		CMD_HELP      = new Command(this.app.langPack.get("HELP"),      Command.HELP, 2);
		// This label is a fixed literal rather than a langPack lookup like the others.
		CMD_LANGUAGE  = new Command("Язык",                             Command.SCREEN, 3);
		CMD_QUIT      = new Command(this.app.langPack.get("QUIT"),      Command.EXIT, 4);
		width = getWidth();
		height = getHeight();
		drawClock = false;

		// A missing or unreadable image leaves imageClock null, and paint then skips the clock.
		try {
			imageClock = Image.createImage("/clock.png");
		}
		catch (Exception e) {
			imageClock = null;
		}

		addCommand(CMD_FUNCTIONS);
		addCommand(CMD_HELP);
		addCommand(CMD_LANGUAGE);
		addCommand(CMD_QUIT);
		setCommandListener(this);
	}

	public void show()
	{
		app.display.setCurrent(this);
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c == CMD_FUNCTIONS) {
			// The list is refreshed before the form is shown so that it matches the current
			// document.
			app.frmFunctions.updateList();
			app.frmFunctions.show();
		}
		else if (c == CMD_HELP) {
			app.frmInfo.setText(app.langPack.get("HELP_CONTENT"));
			app.frmInfo.show(this);
		}
		else if (c == CMD_LANGUAGE) {
			app.frmLanguage.show(this);
		}
		else if (c == CMD_QUIT) {
			app.quit();
		}
	}

	protected void keyPressed(int keyCode)
	{
		onKeyDown(keyCode);
	}

	protected void keyRepeated(int keyCode)
	{
		onKeyDown(keyCode);
	}

	private void onKeyDown(int keyCode)
	{
		PlotRect w = app.doc.window;
		int action = 0;

		// Number keys are tried first. Any other key falls through to its game action and then to
		// the two KeyEx checks. Keys 1 and 5 both zoom in.
		switch (keyCode)
		{
		// NumPad
		case Canvas.KEY_NUM1: action = ZOOM_IN;    break;
		case Canvas.KEY_NUM2: action = MOVE_UP;    break;
		case Canvas.KEY_NUM3: action = ZOOM_OUT;   break;
		case Canvas.KEY_NUM4: action = MOVE_LEFT;  break;
		case Canvas.KEY_NUM5: action = ZOOM_IN;    break;
		case Canvas.KEY_NUM6: action = MOVE_RIGHT; break;
		case Canvas.KEY_NUM7: action = ASPECT_GROW;break;
		case Canvas.KEY_NUM8: action = MOVE_DOWN;  break;
		case Canvas.KEY_NUM9: action = ASPECT_SHRINK;break;

		default:
			switch (getGameAction(keyCode))
			{
			case Canvas.UP:    action = MOVE_UP;    break;
			case Canvas.DOWN:  action = MOVE_DOWN;  break;
			case Canvas.LEFT:  action = MOVE_LEFT;  break;
			case Canvas.RIGHT: action = MOVE_RIGHT; break;
			case Canvas.FIRE:  action = ZOOM_IN;    break;
			default:
				if (KeyEx.isBack(keyCode))
					action = ZOOM_OUT;
				else if (KeyEx.isClear(keyCode))
					action = MENU_FUNCTIONS;
				break;
			}
			break;
		}

		// For these actions the clock is painted right away, because serviceRepaints waits for
		// paint to finish, so the clock is on screen while the window changes. Vertical moves skip
		// this.
		if (action == MOVE_LEFT || action == MOVE_RIGHT
			|| action == ZOOM_IN || action == ZOOM_OUT || action == ASPECT_GROW || action == ASPECT_SHRINK)
		{
			drawClock = true;
			repaint();
			serviceRepaints();
		}

		switch (action)
		{
		case MOVE_UP:
		case MOVE_DOWN:
			// The step divides SCROLLSTEP by the vertical scale zoom*aspect: with zoom 4 and
			// aspect 1.5, the center moves by 2 units.
			double stepY = SCROLLSTEP / (w.zoom * w.aspect);
			if (action == MOVE_UP)
				w.yCenter += stepY;
			else
				w.yCenter -= stepY;
			// Vertical pans pass false to windowChanged, and every other window change passes
			// true.
			app.doc.windowChanged(false);
			break;

		case MOVE_LEFT:
		case MOVE_RIGHT:
			// With zoom 10, one horizontal step moves the center by 1.2 units.
			double stepX = SCROLLSTEP / w.zoom;
			if (action == MOVE_RIGHT)
				w.xCenter += stepX;
			else
				w.xCenter -= stepX;
			app.doc.windowChanged(true);
			break;

		case ZOOM_IN:
			// Zoom 10 becomes 12 here, and one ZOOM_OUT from there returns it to 10.
			w.zoom *= ZOOMRATIO;
			app.doc.windowChanged(true);
			break;

		case ZOOM_OUT:
			w.zoom /= ZOOMRATIO;
			app.doc.windowChanged(true);
			break;

		case ASPECT_GROW:
			w.aspect *= ZOOMRATIO;
			app.doc.windowChanged(true);
			break;
		case ASPECT_SHRINK:
			w.aspect /= ZOOMRATIO;
			app.doc.windowChanged(true);
			break;
		case MENU_FUNCTIONS:
			// The Clear key opens the function list the same way as the menu command.
			commandAction(CMD_FUNCTIONS, this);
			break;
		}

		// Cleared after every key, and the normal repaint then redraws the plot without the clock.
		drawClock = false;
		repaint();
	}

	/**
	 * Returns a spacing of at least 40 divided by the scale, rounded to 1, 2.5 or 5 times a power
	 * of ten. It starts from 10 to the power ceil(log(opt)/LOG10) and halves that up to twice
	 * while the half still covers opt. With zoom 10, opt is 4: g starts at 10 and halves to 5, and
	 * 2.5 is too small, so 5 is returned.
	 */
	public double getGridSize(double zoom)
	{
		double opt = MathEx.safeDiv(GRIDSIZE, zoom); // Optimális négyzetrácsméret
		double g = MathEx.intPower(10.0, (int)Math.ceil(MathEx.log(opt) / MathEx.LOG10)); // 1, 10, 100, 1000...
		if (g * 0.5 >= opt) {
			g *= 0.5; // 0.5, 5, 50, 500...
			if (g * 0.5 >= opt)
				g *= 0.5; // 0.25, 2.5, 25, 250...
		}
		return g;
	}

	private void drawAxes(Graphics g)
	{
		PlotRect w = app.doc.window;
		int axisX = w.xToView(0.0);
		int axisY = w.yToView(0.0);

		// A zero spacing would stop the loops below from advancing, so it falls back to 1.
		double gridX = getGridSize(w.zoom);
		if (gridX == 0.0)
			gridX = 1.0;
		double gridY = getGridSize(w.zoom * w.aspect);
		if (gridY == 0.0)
			gridY = 1.0;

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		boolean labelPos = false;
		// Lines start at the first multiple of the spacing that is not below xMin. Zero is skipped
		// because the axis itself is drawn last, over the grid.
		for (double x = gridX * Math.ceil(w.xMin() / gridX); x <= w.xMax(); x += gridX)
			if (!MathEx.isZero(x, 1e-12))
			{
				int viewX = w.xToView(x);
				g.setColor(app.doc.clGrid);
				g.drawLine(viewX, 0, viewX, height);
				g.setColor(app.doc.clLabel);
				// X labels alternate below and above the horizontal axis, so neighbouring labels
				// are less likely to overlap.
				g.drawString(StringEx.valueOf(x, 5), viewX + 3, axisY, Graphics.LEFT | (labelPos ? Graphics.TOP : Graphics.BOTTOM));
				labelPos = !labelPos;
			}
		for (double y = gridY * Math.ceil(w.yMin() / gridY); y <= w.yMax(); y += gridY)
			if (!MathEx.isZero(y, 1e-12))
			{
				int viewY = w.yToView(y);
				g.setColor(app.doc.clGrid);
				g.drawLine(0, viewY, width, viewY);
				g.setColor(app.doc.clLabel);
				g.drawString(StringEx.valueOf(y, 5), axisX + 3, viewY, Graphics.LEFT | Graphics.TOP);
			}

		// Axes are drawn after the grid so that they stay on top of it.
		g.setColor(app.doc.clAxis);
		g.drawLine(axisX, 0, axisX, height);
		g.drawLine(0, axisY, width, axisY);
	}

	/**
	 * Draws in layers: background, then grid and axes, then the document's own content, then the
	 * crosshair and center readout, and, while drawClock is set, the clock.
	 */
	protected void paint(Graphics g)
	{
		g.setColor(Colors.WHITE);
		g.fillRect(0, 0, width, height);
		drawAxes(g);
		app.doc.paint(g);
		int cx = width / 2, cy = height / 2;
		g.setColor(Colors.BLACK);
		g.drawLine(cx, cy - 10, cx, cy + 10);
		g.drawLine(cx - 10, cy, cx + 10, cy);
		// Both readouts anchor at y=20, one by its bottom and one by its top, so the x line sits
		// just above the y line.
		g.drawString("x=" + StringEx.valueOf(app.doc.window.xCenter, 6), 0, 20, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("y=" + StringEx.valueOf(app.doc.window.yCenter, 6), 0, 20, Graphics.LEFT | Graphics.TOP);
		if (drawClock && imageClock != null)
			g.drawImage(imageClock, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
	}
}
