/*
 * Every public call goes through the one instance from GetInstance, whose constructor settles once
 * whether JSR-75 is used. Open, List and Size each branch on that flag. Open hands back a FilePtr,
 * or a FilePtrSiemens1 on the Siemens path, and the caller must Close it.
 */
package library.fs;

import com.siemens.mp.io.File;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * The phone's file system: JSR-75 FileConnection where the platform has it, which it announces
 * with the microedition.io.file.FileConnection.version property, and the Siemens file API where it
 * has not. Paths are JSR-75 file:// URLs, or Siemens file names.
 */
public class FileSystem
{
    /**
     * Created on the first GetInstance call and kept for the life of the app.
     */
    private static FileSystem instance;

    private boolean jsr75;

    private FileSystem()
    {
        // Any non-null value selects JSR-75, whatever version it names.
        jsr75 = System.getProperty("microedition.io.file.FileConnection.version") != null;
    }

    /**
     * Synchronized so that two threads making the first call together still share one instance.
     */
    public static synchronized FileSystem GetInstance()
    {
        if (instance == null)
            instance = new FileSystem();
        return instance;
    }

    /**
     * Mode 1 reads the file from its start; mode 2 writes it anew, creating it when absent.
     */
    public FilePtr Open(String path, int mode) throws IOException
    {
        if (!jsr75)
        {
            // Only reading checks first that the file exists; mode 2 goes straight on to open the
            // path.
            if (mode == 1 && !File.exists(path))
                throw new IOException(path + " does not exist");
            FilePtrSiemens1 file = new FilePtrSiemens1(this);
            file.file = new File();
            file.handle = file.file.open(path);
            // Empties the file so that writing starts from nothing, as on the JSR-75 path.
            if (mode == 2)
                file.file.truncate(file.handle, 0);
            return file;
        }

        // Any mode other than 1 needs READ_WRITE, which create and truncate require.
        FileConnection connection = (FileConnection) Connector.open(path, mode == 1 ? Connector.READ : Connector.READ_WRITE);
        try
        {
            // Mode 2 ends up with an empty file whether or not it existed; mode 1 touches neither.
            if (mode == 2 && !connection.exists())
                connection.create();
            else if (mode == 2)
                connection.truncate(0);
            return new FilePtr(connection, mode);
        }
        catch (IOException e)
        {
            // Until the FilePtr exists nothing else would close the connection; after that,
            // FilePtr.Close does.
            connection.close();
            throw e;
        }
    }

    public String[] List(String dir) throws IOException
    {
        if (!jsr75)
            return File.list(dir);

        FileConnection connection = (FileConnection) Connector.open(dir, Connector.READ);
        try
        {
            Vector names = new Vector();
            for (Enumeration e = connection.list(); e.hasMoreElements();)
                names.addElement(e.nextElement());
            String[] list = new String[names.size()];
            names.copyInto(list);
            return list;
        }
        finally
        {
            connection.close();
        }
    }

    public int Size(String name) throws IOException
    {
        if (!jsr75)
        {
            if (!File.exists(name))
                throw new IOException(name + " does not exist");
            File file = new File();
            int handle = file.open(name);
            try
            {
                // The handle is closed in finally, so it is released even when length throws.
                return file.length(handle);
            }
            finally
            {
                file.close(handle);
            }
        }

        FileConnection connection = (FileConnection) Connector.open(name, Connector.READ);
        try
        {
            return (int) connection.fileSize();
        }
        finally
        {
            connection.close();
        }
    }
}
