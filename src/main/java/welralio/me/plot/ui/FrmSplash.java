/*
 * Shows a start screen with an optional centred image and lines of text. Any key press or the OK
 * command drops the image and switches to the plot form.
 */
package welralio.me.plot.ui;

import welralio.me.visual.Showable;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FrmSplash extends Canvas implements Showable, CommandListener {
  public App app;

  private final Command CMD_OK;
  /**
   * Read once in the constructor and used for clearing and placing the text.
   */
  private int width, height;

  private Image image;
  private String debugStr;

  private static final String VERSION = "Version 1.2";
  private static final String COPYRIGHT = "(c) 2009 Jane Doe";

  public FrmSplash(App app) {
    this.app = app;
    
    // Create menu commands
    CMD_OK = new Command(this.app.langPack.get("OK"), Command.OK, 1);
    
    // Init
    width = this.getWidth();
    height = this.getHeight();
    
    image = null;
    try {
      // If loading fails, image stays null and paint leaves out the picture.
      image = Image.createImage("/splash.png");
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    
    // Never changed in this class, so this line is drawn empty at y = 20.
    debugStr = "";
    
    this.addCommand(CMD_OK);
    this.setCommandListener(this);
  }

  public void show() {
    app.display.setCurrent(this);
  }

  public void commandAction(Command c, Displayable d) {
    if (c == CMD_OK) {
      // Clearing the reference lets the image be reclaimed once the splash screen is left.
      image = null;
      app.frmPlot.show();
    }
  }

  protected void keyPressed(int key) {
    // Every key acts as OK; the null displayable is not used by commandAction.
    commandAction(CMD_OK, null);
  }

  protected void paint(Graphics g) {
    // Clear the screen:
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, width, height);

    // Center the image when present
    if (image != null)
        g.drawImage(image, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
    
    g.setColor(0);
    g.drawString(VERSION, 0, 0, Graphics.TOP | Graphics.LEFT);
    g.drawString(COPYRIGHT, 0, height, Graphics.BOTTOM | Graphics.LEFT);
    g.drawString(debugStr, 0, 20, Graphics.TOP | Graphics.LEFT);
  }

}
