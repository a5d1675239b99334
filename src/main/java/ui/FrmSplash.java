package ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import win.Colors;

public class FrmSplash extends Canvas implements CommandListener
{
	public App app;

	private final Command
		CMD_OK;

	private int
		width, height;

	private Image
		image;

	private String
		debugStr;

	private static final String
		VERSION   = "Version 1.1",
		COPYRIGHT = "(c) 2009 Jon Sample";

	public FrmSplash(App app)
	{
		super();
		this.app = app;
		CMD_OK = new Command(this.app.langPack.get("OK"), Command.OK, 1);
		width = getWidth();
		height = getHeight();
		// If the image cannot be loaded, paint just leaves that area white.
		try {
			image = Image.createImage("/splash.png");
		}
		catch (Exception e) {
			image = null;
		}
		debugStr = "";
		addCommand(CMD_OK);
		setCommandListener(this);
	}

	public void show()
	{
		app.display.setCurrent(this);
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c == CMD_OK) {
			// Releases the splash image reference before moving on to the plot screen.
			image = null;
			app.frmPlot.show();
		}
	}

	protected void keyPressed(int keyCode)
	{
		// Any key counts as OK; null is passed because commandAction ignores the displayable.
		commandAction(CMD_OK, null);
	}

	protected void paint(Graphics g)
	{
		g.setColor(Colors.WHITE);
		g.fillRect(0, 0, width, height);
		if (image != null)
			g.drawImage(image, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(Colors.BLACK);
		g.drawString(VERSION, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawString(COPYRIGHT, 0, height, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString(debugStr, 0, 20, Graphics.LEFT | Graphics.TOP);
	}
}
