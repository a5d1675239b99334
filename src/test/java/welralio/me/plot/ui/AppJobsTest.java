package welralio.me.plot.ui;

import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;

public class AppJobsTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void helpShowsTheKeysAndFunctionsThenOkReturns() {
		Phone phone = Phone.startAtPlot(home.getRoot());
		phone.command("Help");
		String text = ((TextField) phone.item(0)).getString();
		assertTrue(text.contains("zoom in"));
		assertTrue(text.contains("x^y, x!, abs, arg"));
		assertFalse(text.contains("{FUNC}"));
		phone.command("OK");
		assertSame(phone.app.frmPlot, phone.current());
	}

	@Test
	public void quitEndsTheMidlet() {
		Phone phone = Phone.startAtPlot(home.getRoot());
		assertSame(phone.app, MIDletBridge.getCurrentMIDlet());
		phone.command("Quit");
		assertNotSame(phone.app, MIDletBridge.getCurrentMIDlet());
	}

	/** Every function of the help list, typed into an entry and computed with Calculus, Value. */
	@Test
	public void everyListedExpressionIsComputed() {
		Object[][] cases = {
			{"2.5e1 + x", 1, 26.0, 0.0}, {"pi e", 1, Math.PI * Math.E, 0.0}, {"i*i + x", 0, -1.0, 0.0},
			{"(random >= 0) & (random < 1)", 0, 1.0, 0.0}, {"7 - 2 * 3 / 4 + 7 % 4", 0, 8.5, 0.0},
			{"x^2 + x!", 3, 15.0, 0.0}, {"x! + 1", 3, 7.0, 0.0},
			{"(1=1)+(1<2)+(2>1)+(1<=1)+(1>=2)+(1<>2)", 0, 5.0, 0.0},
			{"(1 & 0) + (1 | 0) + (1 # 1) + ~0", 0, 2.0, 0.0},
			{"abs(x)", -3, 3.0, 0.0}, {"arg(x)", -1, Math.PI, 0.0}, {"conj(x i)", 2, 0.0, -2.0},
			{"sgn(x)", -2, -1.0, 0.0}, {"sqr(x)", 3, 9.0, 0.0}, {"sqrt(x)", -4, 0.0, 2.0},
			{"exp(x)", 1, Math.E, 0.0}, {"ln(x)", -1, 0.0, Math.PI}, {"sin(x)", 1, Math.sin(1), 0.0},
			{"cos(x)", 1, Math.cos(1), 0.0}, {"tan(x)", 1, Math.tan(1), 0.0},
			{"asin(x)", 2, Math.PI / 2, -Math.log(2 + Math.sqrt(3))}, {"acos(x)", 0.5, Math.PI / 3, 0.0},
			{"atan(x)", 1, Math.PI / 4, 0.0}, {"sinh(x)", 1, Math.sinh(1), 0.0},
			{"cosh(x)", 1, Math.cosh(1), 0.0}, {"tanh(x)", 0.5, Math.tanh(0.5), 0.0},
			{"tanh(x)", 1000, 1.0, 0.0}, {"asinh(x)", 1e9, 21.416413017506354, 0.0},
			{"asinh(x)", 1, Math.log(1 + Math.sqrt(2)), 0.0}, {"acosh(x)", 2, Math.log(2 + Math.sqrt(3)), 0.0},
			{"atanh(x)", 0.5, Math.log(3) / 2, 0.0}, {"floor(x)", -2.5, -3.0, 0.0},
			{"ceil(x)", -2.5, -2.0, 0.0}, {"frac(x)", -2.5, 0.5, 0.0}, {"round(x)", 2.5, 3.0, 0.0},
			{"re(x + 4i)", 3, 3.0, 0.0}, {"im(x + 4i)", 3, 4.0, 0.0}};
		Phone phone = Phone.startAtPlot(home.getRoot());
		phone.command("Help");
		String help = ((TextField) phone.item(0)).getString();
		String listed = help.substring(help.indexOf("x!, ") + 4);
		StringBuilder typed = new StringBuilder();
		for (int i = 0; i < cases.length; i++) {
			typed.append(cases[i][0]).append(' ');
		}
		for (String name : listed.split(", ")) {
			assertTrue(name, typed.indexOf(name.trim() + "(") >= 0);
		}
		phone.command("OK");

		phone.command("Functions");
		for (int i = 0; i < cases.length; i++) {
			phone.command("Edit");
			((TextField) phone.item(1)).setString((String) cases[i][0]);
			phone.command("OK");
			phone.command("Calculus");
			((TextField) phone.item(1)).setString("" + cases[i][1]);
			phone.command("Calculate");
			String shown = ((TextField) phone.item(3)).getString();
			// Complex.toString: "r", "mi" or "r + mi".
			double re = 0, im = 0;
			for (String part : shown.split(" \\+ ")) {
				if (part.endsWith("i")) {
					im = Double.parseDouble(part.substring(0, part.length() - 1));
				}
				else {
					re = Double.parseDouble(part);
				}
			}
			assertEquals(cases[i][0] + " = " + shown, (Double) cases[i][2], re, 1e-6);
			assertEquals(cases[i][0] + " = " + shown, (Double) cases[i][3], im, 1e-6);
			phone.command("Back");
		}
	}

	@Test
	public void languageIsStoredAndTheNextStartUsesIt() throws Exception {
		deleteTree(new File(Phone.RECORDS, ".microemulator"));
		Phone phone = Phone.startAtPlot(home.getRoot(), true);
		phone.command("Language");
		phone.command("Cancel");
		assertSame(phone.app.frmPlot, phone.current());

		phone.command("Language");
		phone.pick("English");
		phone.command("OK");
		phone.command("Language");
		phone.pick("Magyar");
		Form warning = (Form) phone.current();
		assertTrue(((TextField) warning.get(0)).getString().contains("restart"));
		phone.command("OK");
		assertSame(phone.app.frmPlot, phone.current());
		assertEquals("Open", phone.app.langPack.get("OPEN"));

		Phone next = Phone.startAtPlot(home.getRoot(), true);
		next.command("Megnyitás");
		assertEquals("Megnyitás", ((List) next.waitFor(List.class)).getTitle());
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		f.delete();
	}
}
