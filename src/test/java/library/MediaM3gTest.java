/*
 * Builds media and 3D fixtures in Java, writes them into the Jcc folder and has scripts play or
 * render them. The MIDI and WAV files come from javax.sound. The M3G file is assembled byte by
 * byte from the object and section helpers, which share the little-endian writer le.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.zip.Adler32;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

import App.Harness;

/**
 * medialib's players on ALSA's null device, and m3glib's World and Camera on the M3G stand-in.
 */
public class MediaM3gTest {

	@Test
	public void playersWalkThroughTheirStates() throws Exception {
		Harness.start(true);
		ByteArrayOutputStream wav = new ByteArrayOutputStream();
		// 1600 bytes of silence at 8000 samples per second, 8-bit mono, last a fifth of a second.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[1600]),
			new AudioFormat(8000, 8, 1, true, false), 1600), AudioFileFormat.Type.WAVE, wav);
		Harness.write(new File(Harness.jcc(), "beep.wav"), wav.toByteArray());
		// The sequence uses 24 ticks per quarter note, with one note switched on at tick 0 and off
		// at tick 12.
		Sequence song = new Sequence(Sequence.PPQ, 24);
		Track track = song.createTrack();
		track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 90), 0));
		track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 12));
		MidiSystem.write(song, 0, new File(Harness.jcc(), "song.mid"));

		String output = Harness.run("media.c", "//#include <medialib>\n//#include <filelib>\n"
			+ "void walk(Player p) {\n"
			+ "  print(\"\" + p.getState()); p.realize(); print(\" \" + p.getState()); p.prefetch(); print(\" \" + p.getState());\n"
			+ "  p.setLoopCount(2); p.start(); print(\" \" + p.getState()); p.stop(); print(\" \" + p.getState());\n"
			+ "  p.close(); println(\" \" + p.getState());\n"
			+ "}\n"
			+ "void main() {\n"
			+ "  println(\"\" + Player.UNREALIZED + \" \" + Player.REALIZED + \" \" + Player.PREFETCHED + \" \" + Player.STARTED + \" \" + Player.CLOSED);\n"
			+ "  walk(createPlayer(fileOpenInputStream(\"file:///e:/other/Jcc/song.mid\"), \"audio/midi\"));\n"
			+ "  // MicroEmulator's sampled player reports no state of its own\n"
			+ "  Player w = createPlayer(fileOpenInputStream(\"file:///e:/other/Jcc/beep.wav\"), \"audio/x-wav\");\n"
			+ "  w.realize(); w.prefetch(); w.start(); sleep(100); w.stop(); w.close(); println(\"wav\");\n"
			+ "  Player u = createPlayer(\"/e:/other/Jcc/beep.wav\"); u.realize(); u.close();\n"
			+ "  playTone(60, 50, 100); println(\"tone\");\n"
			+ "}\n");
		// The first line is the state constants. The MIDI player steps through them, stop returns
		// it to 300 (prefetched), and close gives 0.
		assertEquals("100 200 300 400 0\n100 200 300 400 300 0\nwav\ntone\n", output);
	}

	@Test
	public void worldLoadsRendersAndMovesItsCamera() throws Exception {
		Harness.start(true);
		// A valid and an invalid M3G file are written, so the script can render one and fail on
		// the other.
		Harness.write(new File(Harness.jcc(), "scene.m3g"), m3gFile());
		Harness.write(new File(Harness.jcc(), "not.m3g"), "plain text".getBytes());
		PrintStream stderr = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Standard error is captured to check the failed load's message, and it is restored in
		// finally whatever the script does.
		System.setErr(new PrintStream(errors, true));
		String output;
		try {
			// px[18] is row 2, column 2 of the 8-wide image, inside the 2 by 2 drawM3G area, so it
			// changes to 0 while px[0], outside that area, stays 16777215.
			output = Harness.run("world.c", "//#include <m3glib>\nvoid main() {\n"
				+ "  Image img = createImage(8, 8); Graphics g = img.getGraphics(); g.setColor(0xffffff); g.fillRect(0, 0, 8, 8);\n"
				+ "  World w = new World(\"file:///e:/other/Jcc/scene.m3g\"); w.render(g);\n"
				+ "  Camera cam = w.getActiveCamera(); cam.translate(1.0, 2.0, 3.0); cam.rotate(90.0, 0.0, 1.0, 0.0); w.render(g);\n"
				+ "  int[] px = img.getRGB(8, 0, 0, 8, 8); println(\"rendered \" + (px[0] & 0xffffff) + \" \" + (px[63] & 0xffffff));\n"
				+ "  g.setColor(0xffffff); g.fillRect(0, 0, 8, 8); g.drawM3G(\"file:///e:/other/Jcc/scene.m3g\", 2, 2, 2, 2);\n"
				+ "  px = img.getRGB(8, 0, 0, 8, 8); println(\"drawM3G \" + (px[0] & 0xffffff) + \" \" + (px[18] & 0xffffff));\n"
				+ "  World bad = new World(\"file:///e:/other/Jcc/not.m3g\"); println(\"after\");\n"
				+ "}\n");
		} finally {
			System.setErr(stderr);
		}
		// The failed load ends the program
		assertEquals("rendered 0 0\ndrawM3G 16777215 0\n"
			+ "java.lang.RuntimeException: java.io.IOException: file:///e:/other/Jcc/not.m3g is not an M3G file\n", output);
		// The failure message is also printed to standard error.
		assertTrue(errors.toString(), errors.toString().contains("file:///e:/other/Jcc/not.m3g is not an M3G file"));
	}

	/**
	 * An M3G file: the header object in a section of its own, then a perspective Camera and a
	 * World holding it as child and active camera (objects 2 and 3).
	 */
	static byte[] m3gFile() throws Exception {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write(new byte[] { (byte) 0xAB, 0x4A, 0x53, 0x52, 0x31, 0x38, 0x34, (byte) 0xBB, 0x0D, 0x0A, 0x1A, 0x0A });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		header.write(new byte[] { 1, 0, 0 });
		le(header, 0);
		le(header, 0);
		header.write(0);
		section(file, object(0, header.toByteArray()));
		ByteArrayOutputStream camera = node();
		camera.write(50);
		for (float f : new float[] { 60, 1, 0.1f, 100 })
			le(camera, Float.floatToIntBits(f));
		ByteArrayOutputStream world = node();
		le(world, 1);
		le(world, 2);
		le(world, 2);
		le(world, 0);
		ByteArrayOutputStream objects = new ByteArrayOutputStream();
		objects.write(object(5, camera.toByteArray()));
		objects.write(object(22, world.toByteArray()));
		section(file, objects.toByteArray());
		return file.toByteArray();
	}

	// Object3D, Transformable and Node fields, all empty or default
	static ByteArrayOutputStream node() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		le(out, 0);
		le(out, 0);
		le(out, 0);
		out.write(new byte[] { 0, 0, 1, 1, (byte) 255 });
		le(out, -1);
		out.write(0);
		return out;
	}

	/**
	 * Each object is a type byte, its data length as a little-endian int, and then the data.
	 */
	static byte[] object(int type, byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(type);
		le(out, data.length);
		out.write(data);
		return out.toByteArray();
	}

	static void section(ByteArrayOutputStream file, byte[] objects) throws Exception {
		ByteArrayOutputStream section = new ByteArrayOutputStream();
		section.write(0);
		// The length covers the whole section: the leading byte, two 4-byte lengths, the objects
		// and a 4-byte checksum, hence objects.length + 13.
		le(section, objects.length + 13);
		le(section, objects.length + 13);
		section.write(objects);
		Adler32 sum = new Adler32();
		// The Adler-32 sum is taken over every byte written so far and appended after them, so it
		// does not cover itself. The cast keeps the low 32 bits of the long value.
		sum.update(section.toByteArray());
		le(section, (int) sum.getValue());
		file.write(section.toByteArray());
	}

	/**
	 * Writes the value low byte first. ByteArrayOutputStream.write keeps only the low 8 bits of
	 * each shifted value, so 300 becomes 44, 1, 0, 0 and -1 becomes four bytes of 255.
	 */
	static void le(ByteArrayOutputStream out, int value) {
		for (int i = 0; i < 4; i++)
			out.write(value >>> (8 * i));
	}
}
