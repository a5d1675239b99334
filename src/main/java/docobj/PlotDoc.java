/*
 * Holds the list of DocEntry plots, the shared PlotRect window and the axis, grid and label
 * colors. Each entry is compiled and sampled through functionChanged; windowChanged resamples
 * EXPLICITE entries, whose sampling depends on the window, and then repaints the form. The app's
 * frmPlot must exist before construction, because clear reads its size.
 */
package docobj;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ui.App;

public class PlotDoc
{
	public App app;
	public Vector entries = new Vector();
	public PlotRect window;

	public int clAxis, clGrid, clLabel;

	public PlotDoc(App app)
	{
		this.app = app;
		clear();
	}

	/**
	 * Leaves exactly one entry, the compiled and sampled default function, with a fresh window
	 * matching the plot form size.
	 */
	public void clear()
	{
		entries.removeAllElements();
		window = new PlotRect(app.frmPlot.width,
			app.frmPlot.height);

		// Farben fuer Achsen, Gitter, ...
		clAxis = 0x000000;
		clGrid = 0xC0C0C0;
		clLabel = 0x000080;

		// Add default entry
		DocEntry de = new DocEntry();
		functionChanged(de);
		entries.addElement(de);
	}

	public DocEntry getEntry(int index)
	{
		return (DocEntry)entries.elementAt(index);
	}

	/**
	 * dst counts positions after src has been removed.
	 */
	public void moveEntry(int src, int dst)
	{
		Object obj = entries.elementAt(src);
		entries.removeElementAt(src);
		entries.insertElementAt(obj, dst);
	}

	public void functionChanged(DocEntry de)
	{
		de.compile();
		de.recalcGraph(window);
	}

	/**
	 * POLAR and PARAMETRIC entries are skipped, since they sample [tMin, tMax] regardless of the
	 * window.
	 */
	public void windowChanged(boolean functionsChanged)
	{
		if (functionsChanged) {
			for (int i= 0; i< entries.size(); i++) {
				DocEntry de = getEntry(i);
				if (de.kind== PlotKind.EXPLICITE)
					de.recalcGraph(window);
			}
		}
		app.frmPlot.repaint();
	}

	// ---
	// Painting
	// ---

	public void paint(Graphics g)
	{
		// Entries paint in list order, so later ones draw over earlier ones.
		for (int i= 0; i< entries.size(); i++) {
			getEntry(i).paint(g, window);
		}
	}
}
