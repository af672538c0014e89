/*
 * Stand-in for JSR-184's Loader. It reads an M3G file from a resource (a name starting with /) or
 * a Connector URL, refuses anything without the M3G file identifier, and walks the objects of its
 * uncompressed sections: each World (type 22) comes back with its active camera, which is a Camera
 * (type 5) of the same file. Other object types are read past and not built.
 */
package javax.microedition.m3g;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;

public class Loader {

	private static final byte[] IDENTIFIER = { (byte) 0xAB, 0x4A, 0x53, 0x52, 0x31, 0x38, 0x34,
		(byte) 0xBB, 0x0D, 0x0A, 0x1A, 0x0A };

	/**
	 * The Worlds of the file, in file order.
	 */
	public static Object3D[] load(String name) throws IOException {
		InputStream in = name.startsWith("/") ? Loader.class.getResourceAsStream(name)
			: Connector.openInputStream(name);
		if (in == null)
			throw new IOException("no resource " + name);
		DataInputStream data = new DataInputStream(in);
		try {
			byte[] id = new byte[IDENTIFIER.length];
			if (data.read(id) != id.length || !java.util.Arrays.equals(id, IDENTIFIER))
				throw new IOException(name + " is not an M3G file");

			// Object index 0 is the null reference; the file's objects count from 1
			Vector objects = new Vector();
			objects.addElement(null);
			Vector worlds = new Vector();
			Vector cameraRefs = new Vector();
			int compression;
			while ((compression = data.read()) != -1) {
				int totalLength = readInt(data);
				readInt(data);
				if (compression != 0)
					throw new IOException(name + ": compressed sections are not supported");
				byte[] body = new byte[totalLength - 13];
				data.readFully(body);
				readInt(data); // checksum
				DataInputStream section = new DataInputStream(new ByteArrayInputStream(body));
				while (section.available() > 0) {
					int type = section.readUnsignedByte();
					byte[] object = new byte[readInt(section)];
					section.readFully(object);
					if (type == 22) {
						World world = new World();
						worlds.addElement(world);
						cameraRefs.addElement(new Integer(activeCameraIndex(object)));
						objects.addElement(world);
					} else
						objects.addElement(type == 5 ? new Camera() : null);
				}
			}

			Object3D[] roots = new Object3D[worlds.size()];
			for (int i = 0; i < roots.length; i++) {
				World world = (World) worlds.elementAt(i);
				int ref = ((Integer) cameraRefs.elementAt(i)).intValue();
				if (ref >= objects.size() || (ref != 0 && !(objects.elementAt(ref) instanceof Camera)))
					throw new IOException(name + ": active camera " + ref + " is not a Camera");
				world.activeCamera = (Camera) objects.elementAt(ref);
				roots[i] = world;
			}
			return roots;
		} finally {
			data.close();
		}
	}

	/**
	 * Reads past World's inherited Object3D, Transformable, Node and Group fields to its active
	 * camera reference.
	 */
	private static int activeCameraIndex(byte[] world) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(world));
		in.skipBytes(4); // user id
		in.skipBytes(4 * readInt(in)); // animation tracks
		for (int i = readInt(in); i > 0; i--) { // user parameters
			in.skipBytes(4);
			in.skipBytes(readInt(in));
		}
		if (in.readBoolean()) // component transform
			in.skipBytes(40);
		if (in.readBoolean()) // general transform
			in.skipBytes(64);
		in.skipBytes(7); // rendering and picking flags, alpha factor, scope
		if (in.readBoolean()) // alignment
			in.skipBytes(10);
		in.skipBytes(4 * readInt(in)); // children
		return readInt(in);
	}

	// M3G numbers are little-endian
	private static int readInt(DataInputStream in) throws IOException {
		int value = in.readInt();
		return (value >>> 24) | ((value >> 8) & 0xff00) | ((value << 8) & 0xff0000) | (value << 24);
	}
}
