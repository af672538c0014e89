/*
 * Gives scripts file access through ten numbered functions over a FileSystem instance. init(true)
 * builds the compile-time tables, storing each function at the array index equal to its id and
 * under its spec. init(false) sets up run-time state: the descriptor counter and the map from
 * descriptor to open FilePtr. callFunction unpacks the script's arguments by id into typed
 * methods, which catch their own failures and report them as negative numbers, empty strings,
 * empty arrays or null. fopen hands out the descriptors that fclose, fread, fwrite, fputs and
 * fgets look up in openFiles.
 */
package library;

import common.JccFunction;
import common.JccObject;
import common.JccType;

import java.util.Hashtable;

import library.fs.FilePtr;
import library.fs.FileSystem;
import library.lib_iolib.jcc_InputStream;
import library.lib_iolib.jcc_OutputStream;

import runtime.JccVoid;

public class filelib extends BaseLibrary {
    /**
     * Indexed by function id; getFuncName and callFunction's switch both rely on each entry
     * sitting at its own iFunc.
     */
    private JccFunction functions[];
    private Hashtable functionsBySpec;
    /**
     * Maps Integer descriptors from fopen to their FilePtr; it exists only after init(false).
     */
    private Hashtable openFiles;
    /**
     * Starts at 1, so a result of 1 or more from fopen is distinct from its error codes -1, -2 and
     * -3.
     */
    private int nextFileId;
    private FileSystem fileSystem;

    public String getName() {
        return "filelib";
    }

    public String[] requires() {
        return new String[]{"iolib"};
    }

    public String getFuncName(int id) {
        // Needs init(true) first; an id outside 0 to 9 falls outside the array.
        return new String(functions[id].name);
    }

    public JccObject getObject(String name) {
        return null;
    }

    public JccObject createObject(int objectId) {
        return null;
    }

    public void init(boolean init) {
        // The true branch builds only signatures and the false branch only run-time state, so the
        // two calls set disjoint fields.
        if (init) {
            JccFunction currentFunction;

            new Hashtable();
            // One slot per function id 0 to 9; adding a function means growing this size.
            functions = new JccFunction[10];
            functionsBySpec = new Hashtable();

            currentFunction = new JccFunction("fopen", JccType.TYPE_INT, false);
            currentFunction.iFunc = 0;
            currentFunction.args = new JccType[2];
            currentFunction.args[0] = JccType.TYPE_STRING;
            currentFunction.args[1] = JccType.TYPE_STRING;
            functions[currentFunction.iFunc] = currentFunction;
            // getFunction looks functions up by this spec, so two functions with the same spec
            // would overwrite each other here.
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);

            currentFunction = new JccFunction("fclose", JccType.TYPE_INT, false);
            currentFunction.iFunc = 1;
            currentFunction.args = new JccType[1];
            currentFunction.args[0] = JccType.TYPE_INT;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);

            currentFunction = new JccFunction("fread", JccType.TYPE_INT, false);
            currentFunction.iFunc = 2;
            currentFunction.args = new JccType[4];
            currentFunction.args[0] = JccType.TYPE_INT;
            // The buffer argument; at run time it arrives as an Object[] of Integers, which
            // callFunction converts to and from bytes.
            currentFunction.args[1] = new JccType(23, 1);
            currentFunction.args[2] = JccType.TYPE_INT;
            currentFunction.args[3] = JccType.TYPE_INT;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);

            currentFunction = new JccFunction("fwrite", JccType.TYPE_INT, false);
            currentFunction.iFunc = 3;
            currentFunction.args = new JccType[4];
            currentFunction.args[0] = JccType.TYPE_INT;
            currentFunction.args[1] = new JccType(23, 1);
            currentFunction.args[2] = JccType.TYPE_INT;
            currentFunction.args[3] = JccType.TYPE_INT;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);

            currentFunction = new JccFunction("dirlist", new JccType(22, 1), false);
            currentFunction.iFunc = 4;
            currentFunction.args = new JccType[1];
            currentFunction.args[0] = JccType.TYPE_STRING;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);

            currentFunction = new JccFunction("filesize", JccType.TYPE_INT, false);
            currentFunction.iFunc = 5;
            currentFunction.args = new JccType[1];
            currentFunction.args[0] = JccType.TYPE_STRING;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);

            currentFunction = new JccFunction("fputs", JccType.TYPE_INT, false);
            currentFunction.iFunc = 6;
            currentFunction.args = new JccType[2];
            currentFunction.args[0] = JccType.TYPE_INT;
            currentFunction.args[1] = JccType.TYPE_STRING;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);

            currentFunction = new JccFunction("fgets", JccType.TYPE_STRING, false);
            currentFunction.iFunc = 7;
            currentFunction.args = new JccType[2];
            currentFunction.args[0] = JccType.TYPE_INT;
            currentFunction.args[1] = JccType.TYPE_INT;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);

            currentFunction = new JccFunction("fileOpenInputStream", jcc_InputStream.singleton.type, false);
            currentFunction.iFunc = 8;
            currentFunction.args = new JccType[1];
            currentFunction.args[0] = JccType.TYPE_STRING;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);

            currentFunction = new JccFunction("fileOpenOutputStream", jcc_OutputStream.singleton.type, false);
            currentFunction.iFunc = 9;
            currentFunction.args = new JccType[1];
            currentFunction.args[0] = JccType.TYPE_STRING;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);
        } else {
            nextFileId = 1;

            try {
                // If GetInstance throws, fileSystem and openFiles keep their earlier values (null
                // on a first run), so fopen returns -1 and the other calls end in their catch
                // blocks.
                fileSystem = FileSystem.GetInstance();
                openFiles = new Hashtable();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    @Override
    public JccFunction getFunction(String spec) {
        return (JccFunction) (functionsBySpec.get(spec));
    }

    @Override
    public Object callFunction(int iFunc, Object[] args) {
        // Each case casts args to the types init declared for that id; a different type throws
        // ClassCastException, which is not caught here.
        switch (iFunc) {
            case 0:
                return new Integer(fopen((String) (args[0]), (String) (args[1])));
            case 1:
                return new Integer(fclose(((Integer) (args[0])).intValue()));
            case 2: {
                Object values[] = (Object[]) (args[1]);
                // The byte buffer has the script array's length and every slot is copied back, so
                // slots Read leaves untouched return as 0, and because Java bytes are signed, a
                // byte of 200 comes back as -56.
                byte buffer[] = new byte[values.length];
                int size = fread((Integer) (args[0]), buffer, (Integer) (args[2]), (Integer) (args[3]));
                for (int i = 0; i < buffer.length; ++i)
                    values[i] = new Integer(buffer[i]);
                return new Integer(size);
            }
            case 3: {
                Object values[] = (Object[]) (args[1]);
                byte buffer[] = new byte[values.length];
                for (int i = 0; i < buffer.length; ++i)
                    buffer[i] = ((Integer) values[i]).byteValue();
                int size = fwrite((Integer) (args[0]), buffer, (Integer) (args[2]), (Integer) (args[3]));
                return new Integer(size);
            }
            case 4:
                return dirlist((String) (args[0]));
            case 5:
                return new Integer(filesize((String) (args[0])));
            case 6:
                return new Integer(fputs(((Integer) (args[0])).intValue(), (String) (args[1])));
            case 7:
                return fgets((Integer) (args[0]), (Integer) (args[1]));
            case 8:
                return fileOpenInputStream((String) (args[0]));
            case 9:
                return fileOpenOutputStream((String) (args[0]));
        }

        // Ids with no case fall through to the void value.
        return JccVoid.singleton;
    }

    public int fopen(String path, String mode) {
        if (fileSystem == null) return -1;
        int modeConstant;
        // Only "r" and "w" are accepted, mapped to the mode constants 1 and 2 that the stream
        // openers also pass; any other mode returns -2 before the file system is touched.
        if (mode.equals("r"))
            modeConstant = 1;
        else if (mode.equals("w"))
            modeConstant = 2;
        else
            return -2;

        try {
            FilePtr file = fileSystem.Open(path, modeConstant);
            // The current number is stored, then returned and incremented, so the first successful
            // open gives 1 and the next gives 2; failed opens use up no number.
            openFiles.put(new Integer(nextFileId), file);
            return nextFileId++;
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return -3;
    }

    /**
     * An unknown descriptor makes get return null, and the call then throws, so -1 is returned.
     * Closing removes the entry from openFiles.
     */
    public int fclose(int descriptor) {
        try {
            FilePtr file = (FilePtr) (openFiles.get(new Integer(descriptor)));
            file.Close();
            openFiles.remove(new Integer(descriptor));
            return 0;
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return -1;
    }

    public int fread(int descriptor, byte buffer[], int size, int position) {
        try {
            // As in fclose, an unknown descriptor ends in -1; otherwise the result is whatever
            // FilePtr.Read returns for this size and position.
            FilePtr file = (FilePtr) (openFiles.get(new Integer(descriptor)));
            return file.Read(buffer, size, position);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return -1;
    }

    public int fwrite(int descriptor, byte buffer[], int size, int position) {
        try {
            FilePtr file = (FilePtr) (openFiles.get(new Integer(descriptor)));
            file.Write(buffer, size, position);
            // On success the position argument is returned as given, so fwrite(fd, buf, 4, 16)
            // yields 16.
            return position;
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return -1;
    }

    public String[] dirlist(String dir) {
        try {
            // Any failure, including a missing FileSystem, gives an empty array rather than null.
            return fileSystem.List(dir);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return new String[0];
    }

    public int filesize(String name) {
        try {
            return fileSystem.Size(name);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return -1;
    }

    public int fputs(int descriptor, String data) {
        try {
            FilePtr file = (FilePtr) (openFiles.get(new Integer(descriptor)));
            // getBytes uses the platform default encoding, and the count returned is in bytes, so
            // "abc" gives 3.
            byte buffer[] = data.getBytes();
            file.Write(buffer, 0, buffer.length);
            return buffer.length;
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return -1;
    }

    /**
     * len picks the mode: a negative value reads one line and any other value reads a fixed block;
     * an unknown descriptor or a read error gives an empty string.
     */
    public String fgets(int descriptor, int len) {
        try {
            FilePtr file = (FilePtr) (openFiles.get(new Integer(descriptor)));

            // a negative length reads up to the end of the line
            if (len < 0) {
                String line = "";
                // A one-byte buffer, so each Read takes a single byte.
                byte buffer[] = new byte[]{0};
                // The end of the file ends the line too
                if (file.Read(buffer) < 1)
                    return line;
                char c = (char) buffer[0];
                while (true) {
                    // A carriage return also consumes the byte after it, so for "ab\r\ncd" the
                    // call returns "ab" and the next call starts at 'c'.
                    if (c == '\r') {
                        file.Read(buffer);
                        break;
                    } else if (c == '\n')
                        break;
                    line = line + c;
                    // End of file in mid-line returns what was gathered, so a final "xy" with no
                    // newline returns "xy".
                    if (file.Read(buffer) < 1)
                        break;
                    c = (char) buffer[0];
                }
                return line;
            }

            // The string is built from all len bytes, whatever Read filled, so unread slots decode
            // from zero bytes; a len of 0 gives an empty string.
            byte buffer[] = new byte[len];
            file.Read(buffer);
            return new String(buffer);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return "";
    }

    public jcc_InputStream fileOpenInputStream(String path) {
        try {
            // The FilePtr is never put in openFiles, so it gets no descriptor and only the
            // returned stream reaches it.
            FilePtr file = fileSystem.Open(path, 1);
            jcc_InputStream stream = new jcc_InputStream();
            stream.is = file.GetDataInputStream();
            return stream;
        } catch (Exception exc) {
            // Any failure, including a missing FileSystem, gives null instead of a stream.
            return null;
        }
    }

    public jcc_OutputStream fileOpenOutputStream(String path) {
        try {
            FilePtr file = fileSystem.Open(path, 2);
            jcc_OutputStream stream = new jcc_OutputStream();
            stream.os = file.GetDataOutputStream();
            return stream;
        } catch (Exception exc) {
            return null;
        }
    }
}
