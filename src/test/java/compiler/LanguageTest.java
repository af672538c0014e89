/*
 * Runs one script per test through Harness and compares the printed text, covering declarations,
 * control flow, overloads, recursion, operators, casts, preprocessor directives and compile errors
 * with their line numbers. runMain is given bare statements, while run is given a complete file
 * with main or an entry directive.
 */
package compiler;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import App.Harness;

/**
 * Each statement and expression form, run through App.Main as a user runs a script.
 */
public class LanguageTest {

	@Test
	public void declarationsStatementsAndCalls() throws Exception {
		String output = Harness.run("statements.c", ""
			+ "int twice(int x) { return x * 2; }\n"
			+ "string twice(string s) { return s + s; }\n"
			+ "int fib(int n) { if (n < 2) return n; return fib(n - 1) + fib(n - 2); }\n"
			+ "void show(string s) { println(s); return; }\n"
			+ "void main() {\n"
			+ "  int i; int j = 3; bool ok = true; bool no; char c = 'A'; char d; byte b = (byte)300; byte e;\n"
			+ "  short s = (short)70000; short t; string str = \"txt\"; string empty; float f = 2.5; float g;\n"
			+ "  int[] a = new int[3]; int[][] m = new int[2][3]; string[] names = new string[2];\n"
			+ "  Integer boxed = new Integer(41); Object o = null;\n"
			+ "  println(\"\" + i + \" \" + j + (string)ok + (string)no + c + (int)d + (string)b + (string)e + (string)s + (string)t);\n"
			+ "  println(str + \"[\" + empty + \"]\" + f + \" \" + g);\n"
			+ "  a[1] = 5; m[1][2] = 7; names[0] = \"n0\";\n"
			+ "  println(\"a=\" + a[0] + a[1] + a[2] + \" m=\" + m[1][2] + m[0][0] + \" \" + names[0] + names[1]);\n"
			+ "  println(\"lengths \" + a.length + m.length + m[0].length + str.length);\n"
			+ "  int k = (j = 9) + 1; int l = (a[2] = 4) + 1;\n"
			+ "  println(\"k=\" + k + \" j=\" + j + \" l=\" + l + \" a2=\" + a[2]);\n"
			+ "  while (true) { i = i + 1; if (i > 4) break; }\n"
			+ "  if (i == 5) println(\"then\"); else println(\"else\");\n"
			+ "  if (i != 5) println(\"then\"); else println(\"else\");\n"
			+ "  string same = \"txt\"; if (str == same) println(\"equal strings\"); else println(\"different strings\");\n"
			+ "  if (str != \"y\") println(\"not y\");\n"
			+ "  show(\"void\");\n"
			+ "  println(\"\" + twice(21) + \" \" + twice(\"ab\") + \" \" + fib(10) + \" \" + boxed.intValue() + boxed.toHexString());\n"
			+ "  if (o == null) println(\"null\");\n"
			+ "  if (boxed != null) if (a != null) println(\"not null\");\n"
			+ "}\n");
		// Worked first line: i and the char, byte and short declared without a value print 0,
		// (byte)300 keeps 44 and (short)70000 keeps 4464, giving 0 3truefalseA044044640.
		// Assignments are expressions, so k is 9 + 1 and l is 4 + 1. twice is overloaded on int
		// and string, and the boxed 41 followed by its hex 29 joins to 4129.
		assertEquals("0 3truefalseA044044640\n"
			+ "txt[]2.5 0.0\n"
			+ "a=050 m=70 n0\n"
			+ "lengths 3233\n"
			+ "k=10 j=9 l=5 a2=4\n"
			+ "then\nelse\nequal strings\nnot y\nvoid\n"
			+ "42 abab 55 4129\n"
			+ "null\nnot null\n", output);
	}

	@Test
	public void operatorsCastsAndConstants() throws Exception {
		String output = Harness.runMain(""
			+ "int x = 12; int y = 5; float f = 1.5; float h = 0.5; byte b = (byte)200; char c = 'z'; short s = (short)300;\n"
			+ "println(\"\" + (x + y) + \" \" + (x - y) + \" \" + (x * y) + \" \" + (x / y) + \" \" + (x % y) + \" \" + (x & y) + \" \" + (x | y)\n"
			+ "  + \" \" + (x ^ y) + \" \" + (x << 2) + \" \" + (x >> 2) + \" \" + ~x + \" \" + -x);\n"
			+ "println((string)(x < y) + (string)(x > y) + (string)(x <= 12) + (string)(y >= 6) + (string)(x == 12) + (string)(x != 12)\n"
			+ "  + (string)(true && false) + (string)(true || false) + (string)!true);\n"
			+ "println(\"\" + (f + h) + \" \" + (f - h) + \" \" + (f * h) + \" \" + (f / h) + \" \" + -f);\n"
			+ "println((string)(f < h) + (string)(f > h) + (string)(f <= 1.5) + (string)(h >= 1.0) + (string)(f == 1.5) + (string)(f != 1.5));\n"
			+ "int bi = (int)b;\n"
			+ "println(\"\" + (bi + 1) + \" \" + (int)(char)b + \" \" + (string)(short)b + (string)(bool)b + \" \" + (int)c + (string)(byte)c + (string)(short)c + (string)(bool)c);\n"
			+ "println((string)(bool)7 + (char)66 + (string)(short)65537 + \" \" + (string)(byte)129 + (string)42 + \" \" + (float)3);\n"
			+ "println(\"\" + (int)true + \" \" + (int)(char)true + (string)(short)true + (string)(byte)true + \" \" + (int)s + (char)(short)66\n"
			+ "  + (string)(bool)s + (string)(byte)s + \" \" + (float)s + \" \" + (int)2.9 + \" \" + (string)2.25 + \" \" + ((int)\"17\" + 1));\n"
			+ "println(\"c\" + 'x' + 0.25 + \" \" + Integer.MAX_VALUE + \" \" + Integer.MIN_VALUE + \" \" + Float.MAX_VALUE + \" \" + Float.NaN);\n"
			+ "Object o = (Object)\"as object\"; println((string)o);");
		// With x = 12 and y = 5: 12 & 5 is 4, 12 | 5 is 13, 12 ^ 5 is 9 and ~12 is -13. (byte)200
		// is -56 and stays -56 through char and short. (short)65537 is 1, and (byte)129 is -127,
		// which runs into the cast 42 to print -12742. (int)2.9 truncates to 2.
		assertEquals("17 7 60 2 2 4 13 9 48 3 -13 -12\n"
			+ "falsetruetruefalsetruefalsefalsetruefalse\n"
			+ "2.0 1.0 0.75 3.0 -1.5\n"
			+ "falsetruetruefalsetruefalse\n"
			+ "-55 -56 -56true 122122122true\n"
			+ "trueB1 -12742 3.0\n"
			+ "1 111 300Btrue44 300.0 2 2.25 18\n"
			+ "cx0.25 2147483647 -2147483648 3.4028235E38 NaN\n"
			+ "as object\n", output);
	}

	@Test
	public void preprocessorRewritesAndIncludes() throws Exception {
		// The include file is written into the Jcc folder first, because the script's //#include
		// <inc.h> takes helper from there.
		Harness.write(new File(Harness.jcc(), "inc.h"), "int helper(int x) { return x + 100; }\n".getBytes());
		String output = Harness.run("pre.c", ""
			+ "import rmslib;\n//#include <mathlib>\n//#include <inc.h>\n//#define LIMIT 3\n//#define GREETING \"hi\"\n//#define STEP (STEP0 * 2)\n"
			+ "typedef int counter\n//#entry start\n"
			+ "void start() {\n"
			+ "  counter n = 0; int i; int m = 2; int[] a = new int[3];\n"
			+ "  int STEP0 = 5; println(\"LIMIT \" + LIMIT + \" STEP \" + STEP + \", c++ and c--\");\n"
			+ "  for (i = 0; i < LIMIT; ++i) {\n    n+=10;\n  }\n"
			+ "  for (i = 0; i < 3; ++i) { a[i] = i * 10;\n    if (i == 2) { println(\"\" + a[0] + \" \" + a[1] + \" \" + a[2]); }\n  }\n"
			+ "  println(\"n=\" + n + \" i=\" + i);\n"
			+ "  --i; n += 5; m*=3; m += i; n -= 2 + 3; n*=2;\n"
			+ "  println(\"i=\" + i + \" n=\" + n + \" m=\" + m + \" \" + GREETING + \" \" + helper(2) + \" \" + abs(0 - 4) + \" \" + numRecords(\"none\"));\n"
			+ "}\n");
		// STEP expands to (STEP0 * 2) with the local STEP0 at 5, so it prints 10, and the ++ and
		// -- inside the string stay as written. After the loops n is 30 and i is 3. Then i becomes
		// 2, n goes to 35, 30 and 60, and m goes to 6 and then 8. helper adds 100, abs comes from
		// mathlib, and numRecords of a missing store gives 0 through the imported rmslib.
		assertEquals("LIMIT 3 STEP 10, c++ and c--\n0 10 20\nn=30 i=3\ni=2 n=60 m=8 hi 102 4 0\n", output);
	}

	@Test
	public void compileErrorsNameTheirLine() throws Exception {
		assertEquals("compiler.JccException: 6: condition is not bool\n", Harness.runMain("int x = 1;\nif (x) x = 2;"));
		assertEquals("compiler.JccException: 5: undefined variable 'y'\n", Harness.runMain("int x = y;"));
		assertEquals("compiler.JccException: missing return statement for f\n",
			Harness.run("noreturn.c", "int f() { }\nvoid main() { }\n"));
		assertEquals("compiler.JccException: 5: no loop at this viewspace\n", Harness.runMain("break;"));
		assertEquals("compiler.JccException: 5: invalid index count\n", Harness.runMain("int[] a = new int[2]; int x = a[0][1];"));
	}
}
