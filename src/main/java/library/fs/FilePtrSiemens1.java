/*
 * Adapts FilePtr to the Siemens File API by forwarding each Read, Write and Close to the file
 * object along with the stored integer handle, while the two stream getters return null.
 */
package library.fs;

import com.siemens.mp.io.File;

import java.io.DataInputStream;
import java.io.DataOutputStream;

class FilePtrSiemens1 extends FilePtr
{
    File file; //Reference to the Siemens File class

    /**
     * Passed to every File call here, yet nothing in this class assigns it or file, so both must
     * be set before any Read, Write or Close.
     */
    int handle;

    public FilePtrSiemens1(FileSystem fs)
    {
        super(fs);
    }

    public void Write(byte[] bytes, int offset, int length)
    {
        file.write(handle, bytes, offset, length);
    }

    public int Read(byte[] bytes, int offset, int length)
    {
        return file.read(handle, bytes, offset, length);
    }

    public int Read(byte[] bytes)
    {
        return file.read(handle, bytes, 0, bytes.length);
    }

    public void Close()
    {
        file.close(handle);
    }

    public DataInputStream GetDataInputStream()
    {
        return null;
    }

    public DataOutputStream GetDataOutputStream()
    {
        return null;
    }

}
