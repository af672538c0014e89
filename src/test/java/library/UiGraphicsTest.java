/*
 * Runs two scripts through the App harness and checks what they print. In the first, each
 * choiceList and textbox call waits until its screen is answered. The script therefore runs on its
 * own thread, while the test finds each screen by class and title and answers it through its
 * commands, in the order the script opens them. The second script draws into images, a canvas and
 * sprites and prints pixel values and sizes. The test then reads the BMP file the script wrote,
 * found under the harness's jcc folder.
 */
package library;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import App.Harness;
import App.Main;

/**
 * uilib's screens answered through their commands, and graphlib's drawing, images and sprites.
 */
public class UiGraphicsTest {

	@Test
	public void listsAndTextBoxesReturnWhatTheUserChose() throws Exception {
		// Asynchronous because the script blocks on its first choiceList until this thread answers
		// the "Pick" list.
		Thread run = Harness.runAsync("ui.c", "//#include <uilib>\nvoid main() {\n"
			+ "  println(\"before\");\n"
			+ "  string[] items = new string[3]; items[0] = \"red\"; items[1] = \"green\"; items[2] = \"blue\";\n"
			+ "  int c = choiceList(\"Pick\", items); int d = choiceList(\"Again\", items);\n"
			+ "  string t = textbox(\"Name\", \"abc\"); string u = textbox(\"Other\", \"x\");\n"
			+ "  alert(\"Note\", \"hello\"); clearOutputForm(); showOutputForm();\n"
			+ "  println(\"chose \" + c + \" \" + d + \" typed \" + t + \" [\" + u + \"]\");\n"
			+ "}\n");
		Main app = Main.singleton;
		List pick = (List) Harness.waitForScreen(app, List.class, "Pick");
		assertEquals("blue", pick.getString(2));
		pick.setSelectedIndex(2, true);
		// Firing the select command with index 2 selected makes choiceList return 2.
		Harness.fire(pick, List.SELECT_COMMAND);
		// Cancelling a list makes choiceList return -1, the d in the expected line.
		Harness.press(Harness.waitForScreen(app, List.class, "Again"), "Cancel");
		TextBox name = (TextBox) Harness.waitForScreen(app, TextBox.class, "Name");
		assertEquals("abc", name.getString());
		name.setString("Bob");
		Harness.press(name, "OK");
		// Cancelling a text box yields an empty string, printed as [].
		Harness.press(Harness.waitForScreen(app, TextBox.class, "Other"), "Cancel");
		// Waits at most 20 seconds for main to end before reading the output form.
		run.join(20000);
		// The "before" line is absent because clearOutputForm ran after it.
		assertEquals("chose 2 -1 typed Bob []\n", Harness.output(app));
	}

	@Test
	public void drawingImagesCanvasAndSprites() throws Exception {
		String output = Harness.run("draw.c", "//#include <graphlib>\nvoid main() {\n"
			+ "  Image img = createImage(20, 10); Graphics g = img.getGraphics();\n"
			+ "  g.setColor(0xff0000); g.fillRect(0, 0, 20, 10); g.setColor(0x0000ff); g.drawLine(0, 0, 19, 0); g.fillRect(10, 5, 10, 5);\n"
			+ "  int[] xs = new int[3]; int[] ys = new int[3]; xs[1] = 4; ys[2] = 4; g.setColor(0x00ff00); g.fillPolygon(xs, ys);\n"
			+ "  int[] dx = new int[4]; int[] dy = new int[4]; dx[0] = 14; dx[1] = 18; dy[1] = 4; dx[2] = 14; dy[2] = 8; dx[3] = 10; dy[3] = 4; g.fillPolygon(dx, dy);\n"
			+ "  char[] cs = new char[1]; cs[0] = 'a'; g.drawChars(cs, 0, 1, 30, 30, 20);\n"
			+ "  int[] rgb = new int[1]; rgb[0] = 0x123456; g.drawRGB(rgb, 0, 1, 19, 0, 1, 1, false);\n"
			+ "  int[] px = img.getRGB(20, 0, 0, 20, 10);\n"
			+ "  println(\"px \" + (px[0] & 0xffffff) + \" \" + (px[2] & 0xffffff) + \" \" + (px[94] & 0xffffff) + \" \" + (px[19] & 0xffffff) + \" \" + (px[25] & 0xffffff) + \" \" + (px[199] & 0xffffff) + \" \" + g.getColor());\n"
			+ "  g.drawRect(1, 1, 3, 3); g.drawArc(0, 0, 5, 5, 0, 90); g.fillArc(0, 0, 5, 5, 0, 90); g.drawRoundRect(0, 0, 5, 5, 2, 2);\n"
			+ "  g.fillRoundRect(0, 0, 5, 5, 2, 2); g.drawChar('x', 0, 0, 20); g.setFont(Graphics.FACE_MONOSPACE, 0, 8); g.setFont(Graphics.FACE_MONOSPACE, 0, Graphics.SIZE_LARGE); g.drawString(\"hi\", 0, 0, 20);\n"
			+ "  g.setColor(0); g.fillTriangle(12, 0, 16, 0, 12, 4); g.copyArea(12, 0, 2, 2, 0, 8, 20); px = img.getRGB(20, 0, 0, 20, 10);\n"
			+ "  print(\"shapes \" + (px[12] & 0xffffff) + \" \" + (px[160] & 0xffffff)); g.cls(); px = img.getRGB(20, 0, 0, 20, 10);\n"
			+ "  println(\" cls \" + (px[160] & 0xffffff)); g.setColor(0x0000ff); g.fillRect(19, 9, 1, 1);\n"
			+ "  g.clipRect(0, 0, 10, 10); g.translate(2, 3);\n"
			+ "  println(\"clip \" + g.getClipX() + g.getClipY() + g.getClipWidth() + g.getClipHeight() + \" \" + g.getTranslateX() + g.getTranslateY()\n"
			+ "    + \" \" + (string)(g.stringWidth(\"hi\") > 0) + (string)(g.stringHeight() > 0) + \" \" + Graphics.HCENTER + \" \" + img.getRGB(21, 0, 0, 20, 2).length);\n"
			+ "  Image r = img.rotate(90); Image z = img.resize(10, 5); Image s = img.scale(0.5); Image c = new Image(img);\n"
			+ "  println(\"images \" + r.getWidth() + \" \" + z.getWidth() + z.getHeight() + \" \" + s.getHeight() + \" \" + c.getWidth());\n"
			+ "  img.saveBmpStream(fileOpenOutputStream(\"file:///e:/other/Jcc/out.bmp\"));\n"
			+ "  Canvas cv = new Canvas(); cv.show(); cv.fullscreen(true); Graphics cg = cv.getGraphics();\n"
			+ "  cg.drawImage(img, 0, 0, 20); cv.repaint();\n"
			+ "  println(\"canvas \" + (string)(cv.getWidth() > 0) + \" \" + cv.getKeyStates() + cv.keyPressed() + cv.keyReleased() + \" \" + Canvas.FIRE_PRESSED);\n"
			+ "  Image si = createImage(5, 5); Graphics sg = si.getGraphics(); sg.setColor(0xff0000); sg.fillRect(0, 0, 1, 5);\n"
			+ "  Sprite a = new Sprite(si); Sprite b = new Sprite(si, 5, 5); Sprite a2 = new Sprite(a);\n"
			+ "  a.defineReferencePixel(2, 2); a.setRefPixelPosition(2, 2); a.defineCollisionRectangle(0, 0, 1, 5); b.setPosition(3, 0);\n"
			+ "  print(\"sprite \" + a.getRawFrameCount() + a2.getFrameSequenceLength() + (string)(a.collidesWith(b, false)));\n"
			+ "  a.setTransform(Sprite.TRANS_MIRROR); Image t = createImage(10, 1); a.paint(t.getGraphics()); int[] row = t.getRGB(10, 0, 0, 10, 1);\n"
			+ "  a.setTransform(Sprite.TRANS_NONE); a.move(3, 0);\n"
			+ "  println(\" \" + (row[0] & 0xffffff) + \" \" + (row[3] & 0xffffff) + \" \" + (string)(a.collidesWith(b, false)));\n"
			+ "  a.paint(cg);\n"
			+ "}\n");
		// Index is y * 20 + x with scan length 20. Pixels 0 and 2 lie in the green triangle over
		// the blue top line. Pixel 94 (x 14, y 4) lies in the green diamond. Pixel 19 is the
		// drawRGB value 0x123456 = 1193046, pixel 25 (x 5, y 1) is the red fill, and pixel 199 is
		// the blue block. After clipRect(0, 0, 10, 10) and translate(2, 3) the clip reads -2, -3,
		// 10, 10. getRGB with scan length 21 over 2 rows gives 42 entries.
		assertEquals("px 65280 65280 65280 1193046 16711680 255 65280\nshapes 0 0 cls 16777215\n"
			+ "clip -2-31010 23 truetrue 1 42\n"
			+ "images 20 105 5 20\n"
			+ "canvas true 000 256\n"
			+ "sprite 11false 16777215 16711680 true\n", output);

		byte[] bmp = Files.readAllBytes(new File(Harness.jcc(), "out.bmp").toPath());
		// 54 header bytes, then 10 rows of 20 pixels at 3 bytes each. A 60-byte row is already a
		// multiple of 4, so no row padding is added.
		assertEquals(54 + 20 * 3 * 10, bmp.length);
		assertEquals('B', bmp[0]);
		// the bottom row comes first: its last pixel is blue, stored as blue, green, red
		int last = 54 + 19 * 3;
		// Blue byte of the pixel set by fillRect(19, 9, 1, 1) after cls.
		assertEquals(0xff, bmp[last] & 0xff);
		// Its red byte is zero.
		assertEquals(0, bmp[last + 2]);
	}
}
