/*
 * Exercises the built-in libraries through scripts and compares their printed text: stdlib's
 * timing, memory, string, property and Vector calls, threads running a named function, call into
 * another compiled file, corelib's String, Integer and Float objects, and mathlib. Values that
 * vary between runs are printed as bool comparisons, so the expected text stays fixed.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import App.Harness;

/**
 * stdlib, corelib and mathlib called from scripts run through App.Main.
 */
public class CoreLibrariesTest {

	@Test
	public void stdlibFunctions() throws Exception {
		// currentTime is read before and after a 20 ms sleep, so only the lower bound is checked.
		String[] out = Harness.runCapturing("std.c", "void main() {\n"
			+ "print(\"no newline;\"); println(); println(\"line\"); yield(); gc();\n"
			+ "int t0 = currentTime(); sleep(20); println(\"slept \" + (string)(currentTime() - t0 >= 20));\n"
			+ "println(\"mem \" + (string)(freeMemory() > 0) + (string)(totalMemory() >= freeMemory()) + (string)(usedMemory() > 0));\n"
			+ "int r = random(10); println(\"random \" + (string)(r >= 0 && r < 10) + (string)(random() != random()));\n"
			+ "byte[] bs = strGetBytes(\"AB\"); println(\"bytes \" + bs.length + (string)(bs[0]) + byteToStr(bs));\n"
			+ "println((string)strStartsWith(\"hello\", \"he\") + (string)strEndsWith(\"hello\", \"lo\") + (string)strStartsWith(\"hello\", \"lo\"));\n"
			+ "println(\"time \" + (string)(getTimeField(System.YEAR) > 2000) + (string)(getTimeString().length > 0));\n"
			+ "int ms = getTimeField(System.MILLISECOND); sleep(20); println(\"now \" + (string)(getTimeField(System.MILLISECOND) != ms));\n"
			+ "println(\"prop \" + getProperty(\"microedition.io.file.FileConnection.version\") + \" \" + (string)platformRequest(\"http://localhost/\"));\n"
			+ "sendSMS(\"+123\", \"hi there\");\n"
			+ "System sys = new System(\"x\"); println(\"itos \" + sys.itos(255, 16) + \" \" + System.MONTH + \" \" + currentThread().getPriority());\n"
			+ "Vector v = new Vector(); v.addElement((Object)\"a\"); v.addElement((Object)\"b\"); v.insertElementAt((Object)\"c\", 0);\n"
			+ "println(\"\" + v.size() + \" \" + (string)(v.capacity() >= 3) + (string)(v.isEmpty()) + (string)(v.elementAt(0)) + (string)(v.contains((Object)\"b\"))\n"
			+ "  + v.indexOf((Object)\"b\") + v.indexOf((Object)\"c\", 1) + v.lastIndexOf((Object)\"a\") + v.lastIndexOf((Object)\"a\", 0));\n"
			+ "v.setElementAt((Object)\"z\", 1); Object[] arr = new Object[3]; v.copyInto(arr);\n"
			+ "println((string)(arr[0]) + (string)(arr[1]) + (string)(arr[2]) + (string)(v.removeElement((Object)\"z\")));\n"
			+ "v.removeElementAt(0); v.ensureCapacity(20); v.setSize(3); v.trimToSize(); print(\"\" + v.size());\n"
			+ "v.removeAllElements(); println(\" \" + v.size());\n"
			+ "}\n");
		// bs holds the two bytes of AB, which gives bytes 265AB. In the Vector, c is inserted
		// ahead of a and b, so indexOf b is 2, indexOf c from 1 is -1, lastIndexOf a is 1 and
		// lastIndexOf a from 0 is -1. setElementAt makes the order c z b. Removing z and then
		// index 0 leaves b, and setSize(3) pads the Vector back to 3.
		assertEquals("no newline;\nline\nslept true\nmem truetruetrue\nrandom truetrue\nbytes 265AB\ntruetruefalse\n"
			+ "time truetrue\nnow true\nprop 1.0 false\nitos ff 2 5\n"
			+ "3 truefalsectrue2-11-1\nczbtrue\n3 0\n", out[0]);
		// The SMS line is checked only in the second captured output.
		assertTrue(out[1], out[1].contains("SMS to +123: hi there\n"));
		// System is a type of its own
		assertEquals("compiler.JccException: 6: invalid type for in\n", Harness.run("types.c",
			"//#include <iolib>\nvoid main() {\n  System s = new System(\"x\"); InputStream in = s;\n}\n"));
	}

	@Test
	public void threadRunsAnotherFunctionOfTheProgram() throws Exception {
		String[] out = Harness.runCapturing("thread.c", ""
			+ "void worker() { int[] a = new int[2]; a[1] = 5; float f = 1.5; if (a[1] > 2) println(\"worker runs \" + (f * 2.0)); }\n"
			+ "void main() {\n"
			+ "  Thread w = new Thread(\"worker\"); w.setPriority(Thread.MAX_PRIORITY); println(\"prio \" + w.getPriority());\n"
			+ "  w.start(); w.join(); w.yield(); w.sleep(1); w.stop(); println(\"joined\");\n"
			+ "}\n");
		// join waits for worker, so its line comes before joined. The 3.0 is 1.5 * 2.0.
		assertEquals("prio 10\nworker runs 3.0\njoined\n", out[0]);
		// The second output also holds the disassembly, which must name the worker procedure and
		// decode every opcode.
		assertTrue("disassembly", out[1].contains(".proc worker") && !out[1].contains("INVALID OPCODE"));
		// The if's jump over the then branch: its label stands before the instruction it lands on
		assertTrue("label", out[1].contains("COND_IF label0 label1\n") && out[1].contains("JMP label2\nlabel1:\nlabel2:\nRETV\n"));
	}

	@Test
	public void callRunsACompiledFile() throws Exception {
		// Compiling other.c first leaves other.bin in the Jcc folder. call then loads that file by
		// URL to run hello, and hello's call to twice resolves inside the same file.
		assertEquals("other main\n", Harness.run("other.c",
			"int twice(int x) { return x * 2; }\n"
			+ "void hello() { int x = twice(21); println(\"hello \" + x); }\n"
			+ "void main() { println(\"other main\"); }\n"));
		assertEquals("before\nhello 42\nafter\n",
			Harness.runMain("println(\"before\"); call(\"file:///e:/other/Jcc/other.bin\", \"hello\"); println(\"after\");"));
	}

	@Test
	public void corelibObjects() throws Exception {
		String output = Harness.runMain(""
			+ "Object o = new Object(); String s = new String(\"hello\"); String e = new String();\n"
			+ "println(s.substring(1, 3) + \" \" + s.indexOf(\"l\") + s.indexOf(\"l\", 3) + \" \" + s.length() + s.stringValue() + \"[\" + e.stringValue() + \"]\");\n"
			+ "s.concat(\" world \");\n"
			+ "println(\"[\" + s.stringValue() + \"][\" + s.trim() + \"]\" + (string)(s.equals(new String(\"hello world \"))) + (string)(s.hashCode() != 0));\n"
			+ "String x = s.xorEncode(\"k\"); println(\"[\" + x.xorEncode(\"k\").stringValue() + \"]\");\n"
			+ "Integer i = new Integer(300); Integer z = new Integer();\n"
			+ "println((string)(i.byteValue()) + \" \" + i.intValue() + \" \" + (string)(i.shortValue()) + \" \" + i.toString() + \" \" + i.toString(2)\n"
			+ "  + \" \" + i.toHexString() + \" \" + i.toOctString() + \" \" + i.toBinString() + \" \" + (string)(i.equals(new Integer(300))) + \" \" + z.intValue());\n"
			+ "Float f = new Float(2.5); Float g = new Float();\n"
			+ "println(\"\" + f.floatValue() + \" \" + g.floatValue() + \" \" + Float.POSITIVE_INFINITY + \" \" + Float.NEGATIVE_INFINITY + \" \" + Float.MIN_VALUE);");
		// concat changes s in place, since the later stringValue shows the appended text, while
		// trim returns the trimmed text. Applying xorEncode twice with the same key gives back the
		// original. 300 is 44 as a byte, 100101100 in base 2, 12c in hex and 454 in octal. An
		// Integer built with no value holds 0, and a Float built with no value holds NaN.
		assertEquals("el 23 5hello[]\n[hello world ][hello world]truetrue\n[hello world ]\n"
			+ "44 300 300 300 100101100 12c 454 100101100 true 0\n"
			+ "2.5 NaN Infinity -Infinity 1.4E-45\n", output);
	}

	@Test
	public void mathlibFunctions() throws Exception {
		String output = Harness.run("math.c", "//#include <mathlib>\nvoid main() {\n"
			+ "println(\"\" + abs(0 - 3) + \" \" + abs(0.0 - 1.5) + \" \" + max(2, 7) + \" \" + max(2.5, 1.5) + \" \" + min(2, 7) + \" \" + min(2.5, 1.5));\n"
			+ "println(\"\" + sin(0.0) + \" \" + cos(0.0) + \" \" + sqrt(16.0) + \" \" + toDegrees(toRadians(90.0)) + \" \" + toRadians(180.0));\n"
			+ "}\n");
		// toRadians(180.0) prints 3.1415927, the float rounding of pi.
		assertEquals("3 1.5 7 2.5 2 1.5\n0.0 1.0 4.0 90.0 3.1415927\n", output);
	}
}
