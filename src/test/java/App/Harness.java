package App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

/**
 * Starts App.Main in MicroEmulator, headless and in this JVM, once per test JVM, and runs scripts
 * through its Run command. The phone's file:///e:/other/Jcc/ is the folder jcc() of a fresh home.
 */
public class Harness {

	public static final File HOME = new File("target/home-" + System.nanoTime()).getAbsoluteFile();

	/**
	 * Starts the app with MicroEmulator's JSR-75 file system, or without it.
	 */
	public static synchronized Main start(boolean jsr75) throws Exception {
		if (Main.singleton == null) {
			// The null sound device of stubs/, for the user that runs the app, where it has none
			File asoundrc = new File(System.getenv("HOME"), ".asoundrc");
			if (!asoundrc.exists())
				write(asoundrc, java.nio.file.Files.readAllBytes(new File("stubs/alsa/asoundrc").toPath()));
			System.setProperty("user.home", HOME.getPath());
			jcc().mkdirs();
			org.microemu.app.Headless.main(jsr75
				? new String[] { "--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem", "App.Main" }
				: new String[] { "--appclassloader", "system", "App.Main" });
			long end = System.currentTimeMillis() + 20000;
			while (Main.singleton == null || Main.singleton.display == null
				|| !(Main.singleton.display.getCurrent() instanceof TextBox))
				if (System.currentTimeMillis() > end)
					throw new IllegalStateException("the app did not start");
				else
					Thread.sleep(20);
		}
		return Main.singleton;
	}

	/**
	 * The local folder behind file:///e:/other/Jcc/.
	 */
	public static File jcc() {
		return new File(HOME, ".microemulator/filesystem/e:/other/Jcc");
	}

	public static void write(File file, byte[] data) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	/**
	 * Writes the script as name in the Jcc folder, runs it as the user would, and returns all the
	 * output form shows.
	 */
	public static String run(String name, String script) throws Exception {
		Thread run = runAsync(name, script);
		if (run != null)
			run.join(60000);
		return output(Main.singleton);
	}

	/**
	 * Writes the script and presses Run; returns the run's thread, or null when it has ended.
	 */
	public static Thread runAsync(String name, String script) throws Exception {
		Main app = start(true);
		write(new File(jcc(), name), script.getBytes("ISO-8859-1"));
		press(app.outputForm, "Back");
		TextBox box = (TextBox) waitForScreen(app, TextBox.class, "Source file");
		box.setString("file:///e:/other/Jcc/" + name);
		press(box, "Run");
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("Jcc run") && t.isAlive())
				return t;
		return null;
	}

	/**
	 * Runs the script and returns what the output form shows and what it printed on standard
	 * output.
	 */
	public static String[] runCapturing(String name, String script) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			return new String[] { run(name, script), printed.toString() };
		} finally {
			System.setOut(stdout);
		}
	}

	/**
	 * A script that has only a main function around the given statements.
	 */
	public static String runMain(String statements) throws Exception {
		return run("test.c", "void main() {\n" + statements + "\n}\n");
	}

	public static String output(Main app) {
		Form form = app.outputForm;
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < form.size(); i++)
			text.append(((StringItem) form.get(i)).getText());
		return text.toString();
	}

	/**
	 * Fires the command with this label on the screen, as its key would.
	 */
	public static void press(Displayable screen, String label) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector all = (Vector) commands.invoke(screen);
		for (int i = 0; i < all.size(); i++) {
			Command c = (Command) all.elementAt(i);
			if (c.getLabel().equals(label)) {
				fire(screen, c);
				return;
			}
		}
		throw new IllegalArgumentException("no command " + label + " on " + screen);
	}

	public static void fire(Displayable screen, Command c) throws Exception {
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		listener.setAccessible(true);
		((CommandListener) listener.invoke(screen)).commandAction(c, screen);
	}

	/**
	 * Waits until the app shows a screen of this type, and with this title unless it is null.
	 */
	public static Displayable waitForScreen(Main app, Class type, String title) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		Displayable d;
		while (!type.isInstance(d = app.display.getCurrent()) || (title != null && !title.equals(d.getTitle())))
			if (System.currentTimeMillis() > end)
				throw new IllegalStateException("no " + type.getName() + " " + title + " shown");
			else
				Thread.sleep(20);
		return d;
	}
}
