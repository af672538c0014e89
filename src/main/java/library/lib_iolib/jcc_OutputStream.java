/*
 * Gives scripts a DataOutputStream for typed big-endian writes, either onto an HTTP connection or
 * into an in-memory buffer. jcc_HttpConnection.openOutputStream fills os from the connection. The
 * script ~init (index 0) runs construct, which points os at a fresh ByteArrayOutputStream that
 * toByteArray later copies out. callFunc unboxes script Integer arguments, narrowing each to the
 * width its write needs, and converts byte arrays to and from the script's arrays of Integer
 * objects.
 */
package library.lib_iolib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import library.lib_corelib.jcc_Object;

import runtime.JccVoid;

public class jcc_OutputStream extends JccObject
{

    /**
     * Reassigned by every constructor call, including the wrappers that jcc_HttpConnection creates
     * for each connection.
     */
    public static jcc_OutputStream singleton;

    public jcc_OutputStream()
    {
        singleton = this;
        jcc_name = "iolib/OutputStream";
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

        func = new JccFunction("writeByte", JccType.TYPE_VOID, false);
        func.iFunc = 1;
        func.args = new JccType[1];
        func.args[0] = JccType.TYPE_BYTE;
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("writeChar", JccType.TYPE_VOID, false);
        func.iFunc = 2;
        func.args = new JccType[1];
        func.args[0] = JccType.TYPE_CHAR;
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("writeShort", JccType.TYPE_VOID, false);
        func.iFunc = 3;
        func.args = new JccType[1];
        func.args[0] = JccType.TYPE_SHORT;
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("writeInt", JccType.TYPE_VOID, false);
        func.iFunc = 4;
        func.args = new JccType[1];
        func.args[0] = JccType.TYPE_INT;
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("writeUTF", JccType.TYPE_VOID, false);
        func.iFunc = 5;
        func.args = new JccType[1];
        func.args[0] = JccType.TYPE_STRING;
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("writeChars", JccType.TYPE_VOID, false);
        func.iFunc = 6;
        func.args = new JccType[1];
        func.args[0] = JccType.TYPE_STRING;
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("flush", JccType.TYPE_VOID, false);
        func.iFunc = 7;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("close", JccType.TYPE_VOID, false);
        func.iFunc = 8;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("toByteArray", JccType.TYPE_BYTE_A, false);
        func.iFunc = 9;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("write", JccType.TYPE_VOID, false);
        func.iFunc = 10;
        func.args = new JccType[1];
        func.args[0] = JccType.TYPE_BYTE_A;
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

    public DataOutputStream os;
    /**
     * Set only by construct. It stays null for wrappers made by openOutputStream, so toByteArray
     * works only after ~init.
     */
    private ByteArrayOutputStream buffer;

    // Writes into an in-memory buffer that toByteArray returns
    public void construct()
    {
        // Each ~init replaces the buffer and the stream, so bytes written before it can no longer
        // be reached through toByteArray.
        buffer = new ByteArrayOutputStream();
        os = new DataOutputStream(buffer);
    }

    // Dispatches a script call by the function index; script byte arrays are Integer arrays
    public Object callFunc(int iFunc, Object[] arArgs) throws IOException
    {
        Object oResult;
        switch(iFunc)
        {
            case 0: construct();
                    break;

            // byteValue keeps the low 8 bits, so 300 is written as the byte 44.
            case 1: writeByte(((Integer) arArgs[0]).byteValue());
                    break;

            // The cast keeps the low 16 bits, so 65601 is written as the char 65, which is the two
            // bytes 00 41.
            case 2: writeChar((char) ((Integer) arArgs[0]).intValue());
                    break;

            // shortValue keeps the low 16 bits, sign included, so 40000 becomes -25536.
            case 3: writeShort((short) ((Integer) arArgs[0]).shortValue());
                    break;

            // Auto-unboxing, so a null argument throws NullPointerException.
            case 4: writeInt((((Integer) arArgs[0])));
                    break;

            case 5: writeUTF((String) arArgs[0]);
                    break;

            case 6: writeChars((String) arArgs[0]);
                    break;

            case 7: flush();
                    break;

            case 8: close();
                    break;

            case 9:
                {
                    byte[] bytes;
                    // Copies the buffer out and boxes each byte as a signed Integer, so 0xC8 comes
                    // back as -56.
                    Integer[] values = new Integer[ (bytes = toByteArray()).length ];
                    for (int i = 0; i < values.length; i++)
                        values[i] = new Integer(bytes[i]);
                    return values;
                }

            case 10:
                {
                    byte[] bytes = new byte[ ((Object[])arArgs[0]).length ];
                    oResult = JccVoid.singleton;
                    // Every element is converted before anything is written, so a non-Integer
                    // element throws ClassCastException with nothing output.
                    for (int i = 0; i < bytes.length; i++)
                        bytes[i] = ((Integer) ((Object[])arArgs[0])[i]).byteValue();
                    // Writes the whole array in one call. For example, script [1, 2, 256] becomes
                    // the bytes 01 02 00.
                    os.write(bytes);
                    return oResult;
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

public void writeByte( byte value )
	throws IOException
{
    // write(int) writes only the low 8 bits of the value.
    os.write(value);
}

public void writeChar( char value )
	throws IOException
{
    // Writes two bytes, high byte first, so 'A' gives 00 41.
    os.writeChar(value);
}

public void writeShort( short value )
    throws IOException
{
    os.writeShort(value);
}

public void writeInt( int value )
	throws IOException
{
    // Writes four bytes, high byte first, so 258 gives 00 00 01 02.
    os.writeInt(value);
}

public void writeUTF( String value )
	throws IOException
{
    // Writes a two-byte length and then modified UTF-8, the layout jcc_InputStream.readUTF
    // expects. Encodings longer than 65535 bytes throw UTFDataFormatException.
    os.writeUTF(value);
}

public void writeChars( String value )
	throws IOException
{
    // Writes two bytes per char with no length prefix, so a reader must already know the count.
    // "hi" gives 00 68 00 69.
    os.writeChars(value);
}

public void flush( )
	throws IOException
{
    os.flush();
}

public void close( )
	throws IOException
{
    // DataOutputStream.close also closes the stream underneath, whether that is the connection's
    // stream or the buffer.
    os.close();
}

public byte[] toByteArray( )
{
    // Returns a copy of everything written so far. It needs construct to have run first.
    return buffer.toByteArray();
}


}
