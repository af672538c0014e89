/*
 * Gives scripts a DataInputStream with typed reads, fed either by an HTTP connection or by a
 * script byte array. The is field is the shared state. jcc_HttpConnection.openInputStream fills it
 * from the connection, and the ~init that takes a byte array (index 9) fills it over an in-memory
 * copy. Every read method, close and available use it, so one of those two must come first.
 * callFunc converts between Java byte arrays and the script's arrays of Integer objects, which
 * hold each byte as a signed value from -128 to 127.
 */
package library.lib_iolib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import library.lib_corelib.jcc_Object;

import runtime.JccVoid;

public class jcc_InputStream extends JccObject
{

    /**
     * Each constructor call reassigns this, including the wrappers that are made for each
     * connection, so it refers to the last instance created.
     */
    public static jcc_InputStream singleton;

    public jcc_InputStream()
    {
        singleton = this;
        jcc_name = "iolib.InputStream";
        nameHash = jcc_name.hashCode();
        type = new JccType(this, 0);
    }

    public Object getConstField(String jccName)
    {
        return null;
    }

    public void initCompileTime()
    {
        htFields = new Hashtable<>();
        htMethods = new Hashtable<>();

        JccFunction func;
        func = new JccFunction("~init", type, false);
        func.iFunc = 0;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("readByte", JccType.TYPE_INT, false);
        func.iFunc = 1;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("readChar", JccType.TYPE_INT, false);
        func.iFunc = 2;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("readShort", JccType.TYPE_INT, false);
        func.iFunc = 3;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("readInt", JccType.TYPE_INT, false);
        func.iFunc = 4;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("readUTF", JccType.TYPE_STRING, false);
        func.iFunc = 5;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        // Returns nothing; callFunc fills in the argument array instead.
        func = new JccFunction("readFully", JccType.TYPE_VOID, false);
        func.iFunc = 6;
        func.args = new JccType[1];
        func.args[0] = JccType.TYPE_BYTE_A;
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("close", JccType.TYPE_VOID, false);
        func.iFunc = 7;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("available", JccType.TYPE_INT, false);
        func.iFunc = 8;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        // A second constructor entry that takes a byte array. It is dispatched as index 9 and
        // builds the stream over those bytes.
        func = new JccFunction("~init", type, false);
        func.iFunc = 9;
        func.args = new JccType[1];
        func.args[0] = JccType.TYPE_BYTE_A;
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("read", JccType.TYPE_BYTE_A, false);
        func.iFunc = 10;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);


    }

    // CanCastTo(JccObject)
    public boolean CanCastTo(JccObject type)
    {
        boolean bResult = false;
	    if (type.nameHash == jcc_Object.singleton.nameHash)
            bResult = true;
        return bResult;
    }
	
	public JccVar getFieldVar(String name)
	{
		return (JccVar)htFields.get(name);
	}

	public JccFunction getFunc(String sig)
	{
		return (JccFunction)htMethods.get(sig);
	}

    public DataInputStream is;

    /**
     * The no-argument ~init leaves is unset. A stream made this way cannot be read until Java code
     * assigns is.
     */
    public void construct()
    {
    }

    // Dispatches a script call by the function index; script byte arrays are Integer arrays
    public Object callFunc(int iFunc, Object[] arArgs) throws IOException
    {
        Object oResult;
        switch(iFunc)
        {
            case 0: construct();
                    break;

            case 1: oResult = new Integer(readByte());
                    return oResult;

            case 2: oResult = new Integer(readChar());
                    return oResult;

            case 3: oResult = new Integer(readShort());
                    return oResult;

            case 4: oResult = new Integer(readInt());
                    return oResult;

            case 5: oResult = readUTF();
                    return oResult;

            case 6:
                {
                    // Sizes a Java buffer to match the script array. readFully blocks until the
                    // whole buffer is filled or throws EOFException; in that case the script array
                    // is left unchanged, because copying happens only afterwards.
                    byte[] bytes = new byte[ ((Object[])arArgs[0]).length ];
                    oResult = JccVoid.singleton;
                    is.readFully(bytes);
                    // Copies back into the caller's array in place, as signed values, so a byte
                    // 0xFF reaches the script as -1.
                    for (int i = 0; i < ((Object[])arArgs[0]).length; i++)
                        ((Object[])arArgs[0])[i] = new Integer(bytes[i]);
                    return oResult;
                }

            case 7: close();
                    break;

            case 8: oResult = new Integer(available());
                    return oResult;

            case 9:
                {
                    byte[] bytes = new byte[ ((Object[])arArgs[0]).length ];
                    oResult = JccVoid.singleton;
                    // byteValue keeps the low 8 bits, so a script element of 300 becomes 44 and -1
                    // stays -1. A non-Integer element throws ClassCastException.
                    for (int i = 0; i < bytes.length; i++)
                        bytes[i] = ((Integer) ((Object[])arArgs[0])[i]).byteValue();
                    // Swaps in a stream over the converted bytes, replacing any earlier value of
                    // is.
                    construct(bytes);
                    return oResult;
                }

            case 10:
                {
                    byte[] bytes;
                    // Boxes each byte as a signed Integer, so 0x80 becomes -128.
                    Integer[] values = new Integer[ (bytes = read()).length ];
                    for (int i = 0; i < values.length; i++)
                        values[i] = new Integer(bytes[i]);
                    return values;
                }

        }
        return JccVoid.singleton;
    }

    public void setField(int iField, Object oValue)
    {
    }

    public Object getField(int iField)
    {
        return null;
    }

public int readByte( )
	throws IOException
{
    // Unlike the other reads, this returns -1 at end of stream instead of throwing EOFException.
    // Otherwise it returns an unsigned value from 0 to 255.
    return is.read();
}

public int readChar( )
	throws IOException
{
    // Reads two bytes, high byte first, and returns the char as a value from 0 to 65535.
    return is.readChar();
}

public int readShort( )
    throws IOException
{
    // The short is sign-extended, so the bytes FF FE give -2.
    return is.readShort();
}

public int readInt( )
	throws IOException
{
    return is.readInt();
}

public String readUTF( )
	throws IOException
{
    // Expects a two-byte length followed by modified UTF-8, which is the layout
    // jcc_OutputStream.writeUTF produces.
    return is.readUTF();
}

public void readFully(byte[] bytes)
    throws IOException
{
    is.readFully(bytes);
}

public void close( )
	throws IOException
{
    is.close();
}

public int available( )
		throws IOException
{
    return is.available();
}


public void construct(byte[] bytes)
{
    // The stream reads the given array directly rather than a copy of it.
    ByteArrayInputStream bytesIn = new ByteArrayInputStream(bytes);
    is = new DataInputStream(bytesIn);
}

public byte[] read( )
	throws IOException
{
    // available() counts only the bytes readable without blocking, so on a network stream this can
    // be zero. For a byte-array stream it is all the remaining bytes.
    byte[] bytes = new byte[is.available()];
    // This is a single read call. If it delivers fewer bytes than the array holds, the unfilled
    // tail stays zero in the result.
    is.read(bytes);
    return bytes;
}


}
