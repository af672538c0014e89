package library.fs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.file.FileConnection;

/**
 * One open file. This class works over the streams of a JSR-75 FileConnection, opened for reading
 * (mode 1) or writing (mode 2); FilePtrSiemens1 overrides every call for the Siemens file API.
 */
public class FilePtr
{
    private FileConnection connection;

    private DataInputStream in;

    private DataOutputStream out;

    public FilePtr(FileSystem fs)
    {
    }

    FilePtr(FileConnection connection, int mode) throws IOException
    {
        this.connection = connection;
        if (mode == 1)
            in = connection.openDataInputStream();
        else
            out = connection.openDataOutputStream();
    }

    public void Write(byte[] bytes, int offset, int length) throws IOException
    {
        out.write(bytes, offset, length);
    }

    public int Read(byte[] bytes, int offset, int length) throws IOException
    {
        return in.read(bytes, offset, length);
    }

    public int Read(byte[] bytes) throws IOException
    {
        return in.read(bytes);
    }

    public void Close() throws IOException
    {
        if (in != null)
            in.close();
        if (out != null)
            out.close();
        connection.close();
    }

    public DataInputStream GetDataInputStream()
    {
        return in;
    }

    public DataOutputStream GetDataOutputStream()
    {
        return out;
    }
}
