/*
 * Starts the plotter. It reads the saved language code and loads the matching string table from
 * /lp/<code>.txt, then builds every form with a reference back to this MIDlet, creates the
 * document and shows the splash screen. The forms reach each other and the shared document only
 * through the public fields here. The language code is kept in record 1 of the "Language" record
 * store, and "en" is used whenever that record can't be read.
 */
package ui;

import docobj.PlotDoc;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import win.StringTable;

public class App extends MIDlet {
    public Display display = Display.getDisplay(this);
    public StringTable langPack = new StringTable();
    public PlotDoc doc;

    public App() {
        // This must run before any form is built, because the form constructors read their labels
        // from langPack.
        langPack.loadFromResource("/lp/" + getLanguage() + ".txt", "UTF8");

        frmInfo = new FrmInfo(this);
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
            RecordStore rs = RecordStore.openRecordStore("Language", true);
            try {
                // A newly created store has no record 1, so getRecord throws and the catch returns
                // "en". A record with no data returns null, which also gives "en".
                byte[] data = rs.getRecord(1);
                return data == null ? "en" : new String(data);
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception ex) {
            return "en";
        }
    }
    
    public void setLanguage(String lang) {
        byte[] data = lang.getBytes();

        try {
            // Deleting the whole store makes the next addRecord get ID 1 again, which is the only
            // ID getLanguage reads. Failures here, including a store that doesn't exist yet, are
            // ignored.
            RecordStore.deleteRecordStore("Language");
        } catch (Exception ex) {
        }

        try {
            RecordStore rs = RecordStore.openRecordStore("Language", true);
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    public void quit() {
        destroyApp(false);
        notifyDestroyed();
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
    
    public FrmInfo frmInfo;
    public FrmSplash frmSplash;
    public FrmLanguage frmLanguage;
    public FrmPlot frmPlot;
    public FrmFunctions frmFunctions;
    public FrmEditEntry frmEditEntry;
    public FrmCalculus frmCalculus;
}
