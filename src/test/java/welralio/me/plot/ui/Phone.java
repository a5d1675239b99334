/*
 * Starts the plotter MIDlet in MicroEmulator's headless device and drives it as a user does: keys
 * go through the emulator's event queue, and commands are picked from the current screen's menu.
 * The user's home, and so the file system roots and the record stores, is a folder of the test's.
 */
package welralio.me.plot.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

public class Phone {
	public static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, CLEAR = -8, BACK = -11;

	/** The folder of the record stores kept on disk; it lasts as long as the build's output. */
	public static final File RECORDS = new File("target/phone");

	public final App app;
	private final DisplayAccess access;

	private Phone() {
		app = (App) MIDletBridge.getCurrentMIDlet();
		access = MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/**
	 * Starts the MIDlet with home as the user's folder, which holds the file system roots. The
	 * record stores are kept in memory, or with keepRecords on disk, from one start to the next.
	 */
	public static Phone start(File home, boolean keepRecords) {
		System.setProperty("java.awt.headless", "true");
		// MicroEmulator fixes its own folder, where the record stores lie, at its first start.
		System.setProperty("user.home", RECORDS.getAbsolutePath());
		Headless.main(new String[] {"--rms", keepRecords ? "file" : "memory",
			"--impl", "org.microemu.cldc.file.FileSystem", "--appclassloader", "system",
			App.class.getName()});
		System.setProperty("user.home", home.getAbsolutePath());
		Phone phone = new Phone();
		phone.waitFor(FrmSplash.class);
		return phone;
	}

	public static Phone start(File home) {
		return start(home, false);
	}

	/** Starts the MIDlet and presses a key on the splash screen, which opens the plot. */
	public static Phone startAtPlot(File home, boolean keepRecords) {
		Phone phone = start(home, keepRecords);
		phone.key('0');
		phone.waitFor(FrmPlot.class);
		return phone;
	}

	public static Phone startAtPlot(File home) {
		return startAtPlot(home, false);
	}

	/** File system root folder "root" of the emulated phone, under the user's home. */
	public static File root(File home) {
		File root = new File(home, ".microemulator/filesystem/root");
		root.mkdirs();
		return root;
	}

	public Displayable current() {
		return access.getCurrent();
	}

	/** Presses the phone's button for this key code, or sends the code where it has none. */
	public void key(int code) {
		for (Object b : device().getButtons()) {
			if (((J2SEButton) b).getKeyCode() == code) {
				press((J2SEButton) b);
				return;
			}
		}
		access.keyPressed(code);
		access.keyReleased(code);
		settle();
	}

	/**
	 * Picks the command with this label as a user does: by the soft key that shows it, or from
	 * the device's menu behind the soft key that shows "Menu".
	 */
	public void command(String label) {
		String menu = null;
		for (Object o : device().getSoftButtons()) {
			SoftButton soft = (SoftButton) o;
			Command c = soft.getCommand();
			if (c != null && c.getLabel().equals(label)) {
				press(soft.getName());
				return;
			}
			if (c != null && c.getLabel().equals("Menu")) {
				menu = soft.getName();
			}
		}
		if (menu == null) {
			fail("no command " + label + " on " + current());
		}
		press(menu);
		pick(label);
	}

	private static DeviceImpl device() {
		return (DeviceImpl) DeviceFactory.getDevice();
	}

	private void press(String name) {
		for (Object b : device().getButtons()) {
			if (((J2SEButton) b).getName().equals(name)) {
				press((J2SEButton) b);
				return;
			}
		}
		fail("no button " + name);
	}

	private void press(J2SEButton button) {
		J2SEInputMethod input = (J2SEInputMethod) device().getInputMethod();
		input.buttonPressed(button, '\0');
		input.buttonReleased(button, '\0');
		settle();
	}

	/** Moves the list's highlight down to row index from the top and presses fire. */
	public void pick(int index) {
		List list = (List) waitFor(List.class);
		for (int i = 0; i < list.size(); i++) {
			key(UP);
		}
		for (int i = 0; i < index; i++) {
			key(DOWN);
		}
		key(FIRE);
	}

	/** Picks the row of the current list whose text is s. */
	public void pick(String s) {
		List list = (List) waitFor(List.class);
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(s)) {
				pick(i);
				return;
			}
		}
		fail("no row " + s);
	}

	/** Moves the form's focus to item index from the top. */
	public void focus(int index) {
		Form form = (Form) current();
		for (int i = 0; i < form.size(); i++) {
			key(UP);
		}
		for (int i = 0; i < index; i++) {
			key(DOWN);
		}
	}

	public Item item(int index) {
		return ((Form) current()).get(index);
	}

	/** Waits until the current screen is of this class, as after a background thread. */
	public Displayable waitFor(Class<?> type) {
		until(() -> type.isInstance(current()));
		return current();
	}

	public void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out on " + current());
			}
			try {
				Thread.sleep(20);
			}
			catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			settle();
		}
	}

	/** Paints the current screen into an image as the emulator does, and returns its pixels. */
	public int[] screen() {
		settle();
		Displayable d = current();
		Image image = Image.createImage(d.getWidth(), d.getHeight());
		access.paint(image.getGraphics());
		int[] rgb = new int[d.getWidth() * d.getHeight()];
		image.getRGB(rgb, 0, d.getWidth(), 0, 0, d.getWidth(), d.getHeight());
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] &= 0xFFFFFF;
		}
		return rgb;
	}

	/**
	 * Waits until the emulator's event queue has handled everything put on it so far, and what
	 * that put on it in turn, such as a new current screen.
	 */
	private void settle() {
		for (int round = 0; round < 3; round++) {
			CountDownLatch done = new CountDownLatch(1);
			app.display.callSerially(done::countDown);
			long end = System.currentTimeMillis() + 10000;
			try {
				while (!done.await(20, TimeUnit.MILLISECONDS)) {
					if (MIDletBridge.getCurrentMIDlet() != app) {
						return; // the MIDlet has ended, and its events with it
					}
					assertTrue("events stuck", System.currentTimeMillis() < end);
				}
			}
			catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
