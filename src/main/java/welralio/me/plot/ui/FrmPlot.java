/*
 * Draws the plot document held by app.doc as a canvas, and turns key presses and menu commands
 * into changes of its view window, dialogs or switches to other forms. Keys change the fields of
 * app.doc.window, then call app.doc.windowChanged and repaint. paint redraws everything each time:
 * background, grid, labels and axes from drawAxes, then the functions through app.doc.paint, then
 * the centre marker and its coordinates. The open and save dialogs report back through
 * processMessage, which loads or saves the file on a new thread. The drawClock flag is set by
 * onKeyDown and read by paint.
 */
package welralio.me.plot.ui;

import welralio.me.math.MathEx;
import welralio.me.plot.docobj.PlotRect;
import welralio.me.util.KeyEx;
import welralio.me.util.StringEx;
import welralio.me.visual.MessageListener;
import welralio.me.visual.OpenSaveDialog;
import welralio.me.visual.Showable;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//--------------------------------------
// Visual form of the plot
//--------------------------------------
public class FrmPlot extends Canvas implements Showable, CommandListener, MessageListener {
  public App app;

  private final Command CMD_FUNCTIONS;
  private final Command CMD_OPEN;
  private final Command CMD_SAVE_AS;
  private final Command CMD_HELP;
  private final Command CMD_LANGUAGE;
  private final Command CMD_QUIT;
  
  /**
   * Shared by all instances and set in the static block at the end of the class; it stays null if
   * the image cannot be loaded.
   */
  private static Image clockIcon = null;
  private final String FILTER_DOC_DESC;
  private static final String FILTER_DOC_EXT = "pld";

  private OpenSaveDialog openDialog;
  private OpenSaveDialog saveDialog;

  /**
   * Read once in the constructor and used to clear the screen and to size grid lines and axes, so
   * a later change in canvas size is not picked up.
   */
  public final int width, height;
  /**
   * True only while onKeyDown draws the clock before it runs an action; paint draws the icon only
   * when this is set.
   */
  public boolean drawClock;

  // Action codes for onKeyDown()
  private static final int MOVE_UP = 1;
  private static final int MOVE_DOWN = 2;
  private static final int MOVE_LEFT = 3;
  private static final int MOVE_RIGHT = 4;
  
  private static final int ZOOM_IN = 5;
  private static final int ZOOM_OUT = 6;
  private static final int ASPECT_GROW = 7;
  private static final int ASPECT_SHRINK = 8;
  
  private static final int MENU_FUNCTIONS = 9;

  /**
   * The smallest grid spacing in view units; getGridSize divides it by the zoom to get a spacing
   * in plot units.
   */
  private static final int GRIDSIZE = 40;
  /**
   * One scroll moves the centre by this many view units, divided by the zoom, and for vertical
   * moves also by the aspect.
   */
  private static final double SCROLLSTEP = 12;
  /**
   * Used for both zoom and aspect, so one step in and one step out bring the value back to where
   * it started.
   */
  private static final double ZOOMRATIO = 1.2;

  public FrmPlot(App app) {
    this.app = app;
    
    // Create menu commands
    CMD_FUNCTIONS = new Command(this.app.langPack.get("FUNCTIONS"), Command.SCREEN, 1);
    CMD_OPEN      = new Command(this.app.langPack.get("OPEN"),      Command.SCREEN, 2);
    CMD_SAVE_AS   = new Command(this.app.langPack.get("SAVE_AS"),   Command.SCREEN, 3);
    CMD_HELP      = new Command(this.app.langPack.get("HELP"),      Command.HELP,   4);
    // The only label that is a fixed literal and not looked up in langPack.
    CMD_LANGUAGE  = new Command("Language",                         Command.SCREEN, 5);
    CMD_QUIT      = new Command(this.app.langPack.get("QUIT"),      Command.EXIT,   6);
    
    // Create dialogs
    FILTER_DOC_DESC = this.app.langPack.get("FLT_DOC");
    
    // Both dialogs use the same document filter and send their result to processMessage on this
    // form.
    openDialog = new OpenSaveDialog(this.app.display, this.app.langPack, this.app.langPack.get("OPEN"),    false);
    openDialog.addFilter(FILTER_DOC_DESC, FILTER_DOC_EXT);
    openDialog.setMessageListener(this);

    saveDialog = new OpenSaveDialog(this.app.display, this.app.langPack, this.app.langPack.get("SAVE_AS"), true);
    saveDialog.addFilter(FILTER_DOC_DESC, FILTER_DOC_EXT);
    saveDialog.setMessageListener(this);
    
    // Init
    width = this.getWidth();
    height = this.getHeight();
    drawClock = false;
    
    this.addCommand(CMD_FUNCTIONS);
    this.addCommand(CMD_OPEN);
    this.addCommand(CMD_SAVE_AS);
    this.addCommand(CMD_HELP);
    this.addCommand(CMD_LANGUAGE);
    this.addCommand(CMD_QUIT);

    this.setCommandListener(this);
  }
  
  public void show() {
    app.display.setCurrent(this);
  }

  public void commandAction(Command c, Displayable d) {
    if (c == CMD_FUNCTIONS) {
      // Update function list in case the functions were changed in the meantime
      app.frmFunctions.updateList();
      app.frmFunctions.show();
    }
    else if (c == CMD_OPEN) {
      // Each open or save starts again from the root folder, not from the folder used last time.
      openDialog.setCurrFolder("/");
      openDialog.show();
    }
    else if (c == CMD_SAVE_AS) {
      saveDialog.setCurrFolder("/");
      saveDialog.show();
    }
    else if (c == CMD_HELP) {
      app.helpBox.show(this);
    }
    else if (c == CMD_LANGUAGE) {
      app.frmLanguage.show(this);
    }
    else if (c == CMD_QUIT) {
      app.quit();
    }
  }

  /**
   * A null data value means no file was chosen, so nothing is loaded or saved. The form is shown
   * again at once, before the background thread has finished. The view is repainted only when
   * loadFromFile returns true. The return value is always 0.
   */
  public int processMessage(Object source, int msg, final Object data) {
    if (source == openDialog) { // the document was selected to be opened:
      if (data != null) { // document name received
        new Thread(new Runnable() {
          public void run() {
            if (app.doc.loadFromFile("file://" + data))
              repaint();
          }
        }).start();
      }
      this.show();
    }
    else if (source == saveDialog) { //it is the save dialog with the given save filename:
      if (data != null) { //file name received
        new Thread(new Runnable() {
          public void run() {
            app.doc.saveToFile("file://" + data);
          }
        }).start();
      }
      this.show();
    }
    return 0;
  }
  
  protected void keyPressed(int key) {
    onKeyDown(key);
  }
  
  protected void keyRepeated(int key) {
    // Even the very same actions should be allowed to be repeated
    onKeyDown(key);
  }

  /**
   * Numeric keys are checked before game actions, so on a device where a number key also maps to a
   * game action, the number meaning wins. Both 5 and 1 zoom in. Keys that are neither number keys
   * nor game actions fall through to the KeyEx back and clear checks.
   */
  private void onKeyDown(int key) {  	
	  // Map the key to an action
    PlotRect w = app.doc.window;
    int action = 0;
    switch (key) {
    case KEY_NUM2:
      action = MOVE_UP; break; 
    case KEY_NUM8:
      action = MOVE_DOWN; break; 
    case KEY_NUM4:
      action = MOVE_LEFT; break; 
    case KEY_NUM6:
      action = MOVE_RIGHT; break; 
    case KEY_NUM5:
    case KEY_NUM1:
      action = ZOOM_IN; break;
    case KEY_NUM3:
      action = ZOOM_OUT; break;
    case KEY_NUM7:
      action = ASPECT_GROW; break;
    case KEY_NUM9:
      action = ASPECT_SHRINK; break;
    default:
      // Handle keys using their platform independent game action values:
      switch (getGameAction(key)) {
      case UP:
        action = MOVE_UP; break; 
      case DOWN:
        action = MOVE_DOWN; break; 
      case LEFT:
        action = MOVE_LEFT; break; 
      case RIGHT:
        action = MOVE_RIGHT; break; 
      case FIRE:
        action = ZOOM_IN; break;
      default:
        if (KeyEx.isBack(key))
          action = ZOOM_OUT;
        else
        	if (KeyEx.isClear(key))
        		action = MENU_FUNCTIONS;
      } 
    }
    
    // Running on a slower CPU it may be useful to redraw the clock while
    // performing the action rather than after it.
    if (action == MOVE_LEFT || action == MOVE_RIGHT ||
        action == ZOOM_IN || action == ZOOM_OUT ||
        action == ASPECT_GROW || action == ASPECT_SHRINK) 
    {
      // serviceRepaints makes the clock appear before the action's work starts, not after it.
      drawClock = true;
      repaint();
      serviceRepaints(); //immediate repaint
    }

    // Decide what to do
    switch (action) {
    case MOVE_UP:
    case MOVE_DOWN:
      // The vertical scale is zoom times aspect. With zoom 2 and aspect 3, one step moves 12 / 6 =
      // 2 plot units. Vertical moves are the only actions that pass false to windowChanged.
      double diffY = SCROLLSTEP / (w.zoom * w.aspect);
      if (action == MOVE_UP)
        w.yCenter += diffY;
      else
        w.yCenter -= diffY;
      app.doc.windowChanged(false);
      break;
    case MOVE_LEFT:
    case MOVE_RIGHT:  
      // With zoom 4, one step moves 12 / 4 = 3 plot units.
      double diffX = SCROLLSTEP / w.zoom; 
      if (action == MOVE_RIGHT)
        w.xCenter += diffX;
      else
        w.xCenter -= diffX;
      app.doc.windowChanged(true);
      break;
    case ZOOM_IN:
      // Each press multiplies the zoom, for example from 1 to 1.2 to 1.44.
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
        // The clear key opens the functions form by the same path as the menu command, so the list
        // is refreshed too.
        this.commandAction(CMD_FUNCTIONS, this);
      break;
    }

    // The flag is cleared before this last repaint, so the finished view never shows the clock.
    drawClock = false;
    repaint();
  }
  
  /**
   * Returns a grid step of the form 10^n, 5·10^(n-1) or 2.5·10^(n-1) that is at least GRIDSIZE /
   * zoom. The divisor LOG10 is ln 10, which turns a natural log into a base-10 log. For
   * zoom 1, minStep is 40 and log10 40 ≈ 1.6 rounds up to 2, giving 100, then 50; 25 is below 40,
   * so the result is 50. For zoom 8, minStep is 5, giving 10 and then 5.
   */
  public double getGridSize(double zoom) {
  // Calculate the minimal grid size:
  double minStep = MathEx.safeDiv(GRIDSIZE, zoom);
  
  // Round it up to nearest power of 10:
  double step = MathEx.intPower(10, (int) Math.ceil(MathEx.log(minStep) / MathEx.LOG10));
  
  // Now it is at most 10 times too high:
  if (0.5 * step >= minStep) {
    step *= 0.5;
    if (0.5 * step >= minStep) {
      step *= 0.5;
    }
  }

  return step;
  }

  private void drawAxes(Graphics g) {
    PlotRect w = app.doc.window;
    int xo = w.xToView(0);
    int yo = w.yToView(0);

    // Calculate the grid size:
  double diffX = getGridSize(w.zoom);
    // A zero step would stop the loop below from advancing, so 1 is used in its place.
    if (diffX == 0)
    diffX = 1;
    double diffY = getGridSize(w.zoom * w.aspect);
    if (diffY == 0)
      diffY = 1;
  
    // Draw the x coordinates:
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    boolean labelPos = false;
    // The loop starts at the first multiple of the step at or above xMin. With xMin -73 and step
    // 50, ceil(-1.46) is -1, so it starts at -50.
    for (double i = diffX * Math.ceil(w.xMin() / diffX); i <= w.xMax(); i += diffX) {
      // The value at zero is skipped because the axis itself is drawn there; the tolerance absorbs
      // rounding error from adding the step many times.
      if (MathEx.isZero(i, 1e-12))
        continue;
      int x = w.xToView(i);
      // Draw the grid line:
      g.setColor(app.doc.clGrid);
      g.drawLine(x, 0, x, height);
      // Draw the label, alternating above and below the axis:
      g.setColor(app.doc.clLabel);
      // Labels alternate above and below the axis so that neighbouring x labels overlap less.
      g.drawString(StringEx.valueOf(i, 5), x + 3, yo, (labelPos ? Graphics.TOP : Graphics.BOTTOM) | Graphics.LEFT);
      labelPos = !labelPos;
    }
    
    // Draw the y coordinates:
    for (double i = diffY * Math.ceil(w.yMin() / diffY); i <= w.yMax(); i += diffY) {
      if (MathEx.isZero(i, 1e-12))
        continue;
      int y = w.yToView(i);
      // Draw the grid line:
      g.setColor(app.doc.clGrid);
      g.drawLine(0, y, width, y);
      // Draw the label:
      g.setColor(app.doc.clLabel);
      g.drawString(StringEx.valueOf(i, 5), xo + 3, y, Graphics.TOP | Graphics.LEFT);
    }

    // Draw the axes:
    g.setColor(app.doc.clAxis);
    // Drawn last so the axes lie over the grid lines.
    g.drawLine(xo, 0, xo, height);
    g.drawLine(0, yo, width, yo);
  }

  protected void paint(Graphics g) {
    // Clear the screen:
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, width, height);

    // Draw the axes, grids, labels:
    drawAxes(g);
    
    // Draw the functions:
    app.doc.paint(g);
    
    // Draw the center:
    int xo = width / 2;
    int yo = height / 2;
    g.setColor(0x000000);
    g.drawLine(xo, yo - 10, xo, yo + 10);
    g.drawLine(xo - 10, yo, xo + 10, yo);
    // Both readouts are anchored at y = 20, one by its bottom and one by its top, so x sits just
    // above y.
    g.drawString("x=" + StringEx.valueOf(app.doc.window.xCenter, 6), 0, 20, Graphics.BOTTOM | Graphics.LEFT); 
    g.drawString("y=" + StringEx.valueOf(app.doc.window.yCenter, 6), 0, 20, Graphics.TOP | Graphics.LEFT);

    // Draw the clock icon
    if (drawClock)
      g.drawImage(clockIcon, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
  }
  
  // Loading the image statically (only once):
  static {
    // If loading fails, the stack trace is printed and clockIcon stays null.
    try {
      clockIcon = Image.createImage("/clock.png");
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }
}
