/*
 * Drives the parser, compiler and VM directly. run parses the source into a compilation unit,
 * compiles it, loads the compiled file into a JccVM, starts main and pops main's return value off
 * the VM stack. Errors surface as the thrown ParseException or JccException.
 */
package compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

import parser.JccParser;
import parser.ParseException;
import runtime.JccVM;

/**
 * Source text through JccParser, JccCompiler and JccVM as they are joined, with no host around
 * them.
 */
public class PipelineTest {

	static Object run(String source) throws Exception {
		JccCompiler compiler = new JccCompiler(new JccParser(new StringReader(source)).CompilationUnit());
		JccVM vm = new JccVM(compiler.compiled_file);
		vm.parse();
		vm.startProgram("main");
		return vm.pop();
	}

	@Test
	public void programReturnsItsValue() throws Exception {
		Object result = run("use corelib;\n"
			+ "int fact(int n) { if (n < 2) return 1; return n * fact(n - 1); }\n"
			+ "string label(string s, int n) { return s + n; }\n"
			+ "int main() {\n"
			+ "  int[] a = new int[4]; int i = 0; int sum = 0;\n"
			+ "  while (true) { if (i == 4) break; a[i] = fact(i + 1); i = i + 1; }\n"
			+ "  i = 0; while (i < a.length) { sum = sum + a[i]; i = i + 1; }\n"
			+ "  string s = label(\"n\", sum);\n"
			+ "  if (s.length == 3) return sum; else return 0 - 1;\n"
			+ "}\n");
		// a holds fact(1..4), which is 1, 2, 6 and 24, summing to 33. label gives n33, whose
		// length is 3, so main returns 33 rather than -1.
		assertEquals(new Integer(33), result);
	}

	@Test
	public void syntaxErrorNamesItsLine() throws Exception {
		try {
			run("use corelib;\nint main() {\n  int x = ;\n  return x;\n}\n");
			fail();
		} catch (ParseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("line 3"));
		}
	}

	@Test
	public void typeErrorNamesItsLine() throws Exception {
		try {
			run("use corelib;\nint main() {\n  int x = 1;\n  string s = x;\n  return x;\n}\n");
			fail();
		} catch (JccException e) {
			// getMessage holds only the line and the text, without the class name that App.Main
			// prints before it.
			assertEquals("4: invalid type for s", e.getMessage());
		}
	}
}
