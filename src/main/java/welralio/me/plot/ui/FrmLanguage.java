/*
 * Lets the user choose an interface language, stores its code through App.setLanguage, and then
 * returns to the form passed to show. OK with a selection shows a restart warning before
 * returning, because the string table is only loaded when App is constructed. Cancel returns at
 * once.
 */
package welralio.me.plot.ui;

import welralio.me.visual.MessageBox;
import welralio.me.visual.Showable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class FrmLanguage implements CommandListener {
	public App app;

	public List list;

	private MessageBox warningBox;

	private final Command CMD_OK;
	private final Command CMD_CANCEL;

	private Showable next;

	private static final String TITLE = "Select a language:";
	/**
	 * LANGUAGES and FILES are parallel arrays: the selected index picks the code that names the
	 * "/lp/<code>.txt" resource loaded at the next start.
	 */
	private static final String[] LANGUAGES = {"English", "Magyar"};
	private static final String[] FILES = {"en", "hu"};
	private static final String WARNING = "The changes will not take effect unless you restart gfPlot.";

	public FrmLanguage(App app) {
		this.app = app;

		// Commands
		CMD_OK = new Command(this.app.langPack.get("OK"), Command.OK, 1);
		CMD_CANCEL = new Command(this.app.langPack.get("CANCEL"), Command.CANCEL, 2);

		list = new List(TITLE, List.IMPLICIT, LANGUAGES, null);
		list.setSelectCommand(CMD_OK);
		list.addCommand(CMD_CANCEL);
		list.setCommandListener(this);

		warningBox = new MessageBox(this.app.display, this.app.langPack, WARNING, MessageBox.MB_OK);
	}

	/**
	 * Show the dialog.
	 * @param next the form to show when the dialog is closed.
	 */
	public void show(Showable next) {
		this.next = next;
		app.display.setCurrent(list);
	}

	public void commandAction(Command c, Displayable s) {
		int sel = list.getSelectedIndex();
		// next must have been set by show before any command arrives.
		boolean ok = (c == CMD_OK) && (sel >= 0);

		if (ok) {
			app.setLanguage(FILES[sel]);
			warningBox.show(next);
		}
		else {
			next.show();
		}
	}
}
