/*
 * Builds the color form, shows it straight from the constructor and keeps one current color in
 * sync across its items. A change in the swatch list or in any RGB bar goes through setColor,
 * which stores the color and, only when it differs, pushes it back to every item through
 * updateForm. OK or Cancel ends in close, which hands the result to the callback together with the
 * caller's userData.
 */
package win;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

/**
 * Form for picking a color from 16 swatches or three RGB bars. It reports through callback message
 * COLORDIALOG with the color, or -1 on cancel.
 */
public class ColorDialog implements CommandListener, ItemStateListener
{
	private final Display
		display;

	private final WindowProc
		callback;

	private final Object
		userData;

	private int
		color;

	private Form
		form;

	private final Command
		CMD_OK,
		CMD_CANCEL;

	private ChoiceGroup
		itemSwatches;

	private RGBScrollBar[]
		itemScrollBar;

	private ColorItem
		itemPreview;

	public ColorDialog(Display display, StringTable langPack, WindowProc callback, Object userData, int color)
	{
		super();
		this.display = display;
		this.callback = callback;
		this.userData = userData;
		CMD_OK = new Command(langPack.get("OK"), Command.OK, 1);
		CMD_CANCEL = new Command(langPack.get("CANCEL"), Command.BACK, 2);

		itemSwatches = new ChoiceGroup(langPack.get("SWATCHES") + ":", Choice.POPUP);
		// Entry 0 stands for a color that is not one of the 16 swatches, so swatch j sits at index
		// j + 1.
		itemSwatches.append("(" + langPack.get("NONE") + ")", null);

		// Színminták hozzáadása a ChoiceGroup-hoz
		String[] sColors = langPack.getArray("COLORS");
		// Expects the COLORS array to hold at least 16 names, in the order of Colors.COLOR16.
		for (int i = 0; i < 16; i++)
			itemSwatches.append(sColors[i], Colors.createSwatch(Colors.COLOR16[i], 15));

		itemScrollBar = new RGBScrollBar[3];
		// Each bar gets its component index 0, 1 or 2 and the full starting color.
		for (int i = 0; i < 3; i++)
			itemScrollBar[i] = new RGBScrollBar(this, null, i, color);

		itemPreview = new ColorItem(langPack.get("PREVIEW") + ":", this.color, this.display, langPack);
		// Disabled so that pressing FIRE on the preview cannot open another dialog from inside
		// this one.
		itemPreview.dialogEnabled = false;

		form = new Form(langPack.get("SELECT_COLOR"));
		form.append(itemSwatches);
		for (int i = 0; i < 3; i++)
			form.append(itemScrollBar[i]);
		form.append(itemPreview);
		form.addCommand(CMD_OK);
		form.addCommand(CMD_CANCEL);
		form.setCommandListener(this);
		form.setItemStateListener(this);

		// Puts the initial color onto every item, black too, which setColor would take as unchanged.
		this.color = color;
		updateForm();

		show();
	}

	private void show()
	{
		display.setCurrent(form);
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c == CMD_OK)
			close(true);
		else if (c == CMD_CANCEL)
			close(false);
	}

	public void itemStateChanged(Item item)
	{
		if (item == itemSwatches) {
			// Subtracting 1 maps the list back to COLOR16; picking the none entry gives -1 and
			// changes nothing.
			int index = itemSwatches.getSelectedIndex() - 1;
			if (index >= 0)
				setColor(Colors.COLOR16[index]);
			return;
		}

		for (int i = 0; i < 3; i++)
			if (item == itemScrollBar[i]) {
				// Each bar reports the full color with only its own component changed, so the
				// value is taken as is.
				setColor(itemScrollBar[i].getColor());
				return;
			}
	}

	private void setColor(int color)
	{
		if (this.color != color) {
			this.color = color;
			updateForm();
		}
	}

	private void updateForm()
	{
		// Swatches lista
		int swatchIndex = 0;
		// A color that is not in COLOR16, such as 0x123456, leaves swatchIndex at 0 and selects
		// the none entry.
		for (int j = 0; j < 16; j++)
			if (color == Colors.COLOR16[j]) {
				swatchIndex = j + 1;
				break;
			}
		itemSwatches.setSelectedIndex(swatchIndex, true);

		// Scrollbarak
		for (int i = 0; i < 3; i++)
			itemScrollBar[i].setColor(color);

		// Előnézet
		itemPreview.setColor(color);
	}

	private void close(boolean ok)
	{
		// On cancel the callback receives -1 instead of a color. close itself does not change the
		// current screen.
		if (!ok)
			color = -1;
		if (callback != null)
			callback.windowProc(this, WindowMessage.COLORDIALOG, color, userData);
	}
}
