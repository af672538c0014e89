/*
 * Checks the whole app end to end: the README's C example must run and leave a compiled file
 * behind, and a syntax error, a type error and a runtime exception each come back as output text
 * while a later run still succeeds.
 */
package App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The start: App.Main in MicroEmulator runs the file named in its text box.
 */
public class MainTest {

	@Test
	public void readmeExampleRunsOnTheFormAndStandardOutput() throws Exception {
		String readme = new String(Files.readAllBytes(Paths.get("README.md")), "UTF-8");
		// Adding 5 skips the five characters of the opening fence, so the example starts on its
		// first code line and ends just before the next fence.
		int start = readme.indexOf("```c\n") + 5;
		String example = readme.substring(start, readme.indexOf("```", start));

		String[] out = Harness.runCapturing("hello.c", example);
		String expected = "square of 1 is 1\nsquare of 2 is 4\nsquare of 3 is 9\n";
		assertEquals(expected, out[0]);
		assertTrue(out[1].contains("square of 3 is 9\n"));
		assertTrue("compiled program beside the source", new File(Harness.jcc(), "hello.bin").length() > 0);
	}

	@Test
	public void errorsAreShownAndTheAppStaysUsable() throws Exception {
		String output = Harness.run("broken.c", "void main() {\n  println(\"a\")\n}\n");
		assertTrue(output, output.startsWith("parser.ParseException: Encountered \"}\" at line 6, column 1."));

		output = Harness.runMain("int x = \"text\";");
		assertEquals("compiler.JccException: 5: invalid type for x\n", output);

		output = Harness.run("thrown.c", "void main() { int[] a = new int[1]; a[2] = 1; }\n");
		assertTrue(output, output.startsWith("java.lang.ArrayIndexOutOfBoundsException"));

		assertEquals("ok\n", Harness.runMain("println(\"ok\");"));
	}
}
