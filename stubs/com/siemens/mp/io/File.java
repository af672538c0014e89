/*
 * Stand-in for the Siemens phone API's File, doing the file work on the local disk: a name is a
 * path of this machine. A handle stands for one open file; the calls that take one report a
 * failed disk operation unchecked, as their callers expect none.
 */
package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

public class File {

	private static final Hashtable open = new Hashtable();

	private static int nextHandle = 1;

	/**
	 * Opens the file for reading and writing from its start, creating it when absent.
	 */
	public int open(String fileName) throws IOException {
		RandomAccessFile file = new RandomAccessFile(fileName, "rw");
		synchronized (open) {
			open.put(new Integer(nextHandle), file);
			return nextHandle++;
		}
	}

	public int read(int handle, byte[] buf, int offset, int numBytes) {
		try {
			return file(handle).read(buf, offset, numBytes);
		} catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public int write(int handle, byte[] buf, int offset, int numBytes) {
		try {
			file(handle).write(buf, offset, numBytes);
			return numBytes;
		} catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public int length(int handle) {
		try {
			return (int) file(handle).length();
		} catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public int truncate(int handle, int size) {
		try {
			file(handle).setLength(size);
			return size;
		} catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public int close(int handle) {
		try {
			file(handle).close();
			open.remove(new Integer(handle));
			return 0;
		} catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public static boolean exists(String fileName) {
		return new java.io.File(fileName).isFile();
	}

	/**
	 * The names in a folder, a folder's with a trailing /.
	 */
	public static String[] list(String dir) throws IOException {
		java.io.File[] files = new java.io.File(dir).listFiles();
		if (files == null)
			throw new IOException(dir + " is not a folder");
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++)
			names[i] = files[i].getName() + (files[i].isDirectory() ? "/" : "");
		return names;
	}

	private static RandomAccessFile file(int handle) throws IOException {
		RandomAccessFile file = (RandomAccessFile) open.get(new Integer(handle));
		if (file == null)
			throw new IOException("file handle " + handle + " is not open");
		return file;
	}
}
