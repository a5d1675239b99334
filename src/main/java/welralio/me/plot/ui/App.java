/*
 * Starts the plotter MIDlet. The constructor loads the string table for the stored language,
 * builds the help box, every form and the document, then shows the splash screen. Forms reach each
 * other and the document through this instance's public fields. The language code is record 1 of
 * the "Language" store and is read once at startup, so setLanguage only affects the next start.
 */
package welralio.me.plot.ui;

import welralio.me.plot.docobj.PlotDoc;
import welralio.me.util.StringEx;
import welralio.me.util.StringTable;
import welralio.me.visual.MessageBox;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class App extends MIDlet
{
	public final Display display = Display.getDisplay(this);

	public final StringTable langPack = new StringTable();

	public final MessageBox helpBox;

	public PlotDoc doc;

	// Forms
	public FrmSplash frmSplash;
	public FrmLanguage frmLanguage;
	public FrmPlot frmPlot;
	public FrmFunctions frmFunctions;
	public FrmEditEntry frmEditEntry;
	public FrmCalculus frmCalculus;

	public App()
	{
		// The resource path is built from the language code, so "hu" loads "/lp/hu.txt". Every
		// form constructed below reads its labels from this table, so it must be loaded first.
		langPack.loadFromResource("/lp/" + getLanguage() + ".txt", "UTF8");
		helpBox = new MessageBox(display, langPack,
			StringEx.replace(langPack.get("HELP_CONTENT"), "{FUNC}", FUNCTION_LIST, 0), MessageBox.MB_OK);

		frmSplash = new FrmSplash(this);
		frmLanguage = new FrmLanguage(this);
		frmPlot = new FrmPlot(this);
		frmFunctions = new FrmFunctions(this);
		frmEditEntry = new FrmEditEntry(this);
		frmCalculus = new FrmCalculus(this);

		doc = new PlotDoc(this);

		frmSplash.show();
	}

	public String getLanguage() {
		try {
			RecordStore r = RecordStore.openRecordStore("Language", true);
			try {
				byte[] b = r.getRecord(1);
				return b == null ? "en" : new String(b);
			}
			finally {
				// Also when the new store holds no record 1 yet.
				r.closeRecordStore();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "en";
	}

	public void setLanguage(String language) {
		byte[] b = language.getBytes();
		try {
			// Deleting the store first means the fresh store gives the new record ID 1, which is
			// the only ID getLanguage reads.
			RecordStore.deleteRecordStore("Language");
		}
		catch (Exception e) {
			// Ignore
			e.printStackTrace();
		}
		try {
			RecordStore r = RecordStore.openRecordStore("Language", true);
			r.addRecord(b, 0, b.length);
			r.closeRecordStore();
		}
		catch (Exception e) {
			// Ignore
			e.printStackTrace();
		}
	}

	public void quit() {
		destroyApp(false);
	    notifyDestroyed();
	}

	public void startApp() {}
	public void pauseApp() {}
	public void destroyApp(boolean b) {}

	/** The list of available functions. */
	private static final String FUNCTION_LIST = "random, & (=and), | (=or), # (=xor), ~ (=not), = < > <= >=, + - * /, % (=mod), x^y, x!, abs, arg, conj, sgn, sqr, sqrt, exp, ln, sin, cos, tan, asin, acos, atan, sinh, cosh, tanh, asinh, acosh, atanh, floor, ceil, frac, round, re, im";
}
