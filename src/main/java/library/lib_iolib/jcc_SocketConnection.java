/*
 * Exposes a javax.microedition.io SocketConnection to the interpreted language as the type
 * iolib/SocketConnection. At compile time initCompileTime fills htMethods with ten signatures,
 * each tagged with an iFunc index. At run time callFunc switches on that same index and forwards
 * to the wrapper methods, which call straight through to sc. Primitive results are boxed into
 * Integer, void calls return JccVoid.singleton, and the stream methods hand back new
 * jcc_InputStream or jcc_OutputStream wrappers around the socket's data streams.
 */
package library.lib_iolib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.SocketConnection;

import library.lib_corelib.jcc_Object;

import runtime.JccVoid;

public class jcc_SocketConnection extends JccObject
{
	/**
	 * Static handle that other library classes read to get this type's JccType; each construction
	 * overwrites it with the newest instance.
	 */
	public static jcc_SocketConnection singleton;
	/**
	 * Not set by construct, so it must be assigned before any of the accessor methods run, or they
	 * throw NullPointerException.
	 */
	public SocketConnection sc;

	public jcc_SocketConnection()
	{
		singleton = this;
		jcc_name = "iolib/SocketConnection";
		nameHash = jcc_name.hashCode();
		type = new JccType(this, 0);
	}

	// COMPILETIME
	public Object getConstField(String s)
	{
		return null;
	}

	public void initCompileTime()
	{
		htFields = new Hashtable();
		htMethods = new Hashtable();

		JccFunction func;

		// The iFunc values set here must match the case labels in callFunc, since the interpreter
		// dispatches by that number alone.
		func = new JccFunction("~init", type, false);
		func.iFunc = 0;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("getAddress", JccType.TYPE_STRING, false);
		func.iFunc = 1;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("getLocalAddress", JccType.TYPE_STRING, false);
		func.iFunc = 2;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("getLocalPort", JccType.TYPE_INT, false);
		func.iFunc = 3;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("getPort", JccType.TYPE_INT, false);
		func.iFunc = 4;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("getSocketOption", JccType.TYPE_INT, false);
		func.iFunc = 5;
		func.args = new JccType[1];
		func.args[0] = JccType.TYPE_INT;
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("setSocketOption", JccType.TYPE_VOID, false);
		func.iFunc = 6;
		func.args = new JccType[2];
		func.args[0] = JccType.TYPE_INT;
		func.args[1] = JccType.TYPE_INT;
		htMethods.put(func.getSpec(), func);

		// Reads jcc_InputStream.singleton and jcc_OutputStream.singleton, so those classes must
		// already be constructed when this runs.
		func = new JccFunction("openInputStream", jcc_InputStream.singleton.type, false);
		func.iFunc = 7;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("openOutputStream", jcc_OutputStream.singleton.type, false);
		func.iFunc = 8;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("close", JccType.TYPE_VOID, false);
		func.iFunc = 9;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);
	}

	// COMPILETIME
	public boolean CanCastTo(JccObject what)
	{
		// Casting succeeds only to the core Object type, compared by name hash; every other target
		// is refused.
		if(what.nameHash == jcc_Object.singleton.nameHash)
			return true;

		return false;
	}

	// COMPILETIME
	public JccVar getFieldVar(String name)
	{
		return (JccVar)htFields.get(name);
	}

	// COMPILETIME
	public JccFunction getFunc(String name)
	{
		return (JccFunction)htMethods.get(name);
	}

	// RUNTIME
	public void construct()
	{
	}

	// RUNTIME
	public Object callFunc(int iFunc, Object ogtParams[]) throws IOException
	{
		// Parameters arrive as boxed objects in declaration order; an index with no case falls
		// through to JccVoid.singleton.
		switch(iFunc)
		{
			// ~init
			case 0:
				construct();
				return JccVoid.singleton;

			// getAddress
			case 1:
				return getAddress();

			// getLocalAddress
			case 2:
				return getLocalAddress();

			// getLocalPort
			case 3:
				return new Integer(getLocalPort());

			// getPort
			case 4:
				return new Integer(getPort());

			// getSocketOption
			case 5:
				return new Integer(getSocketOption(((Integer)ogtParams[0]).intValue()));

			// setSocketOption
			case 6:
				// The Integer arguments are unboxed to int for setSocketOption.
				setSocketOption((Integer)ogtParams[0], (Integer)ogtParams[1]);
				return JccVoid.singleton;

			// openInputStream
			case 7:
				return openInputStream();

			// openOutputStream
			case 8:
				return openOutputStream();

			// close
			case 9:
				close();
				return JccVoid.singleton;
		}
		return JccVoid.singleton;
	}

	// RUNTIME
	public Object getField(int iField)
	{
		return null;
	}

	// RUNTIME
	public void setField(int iField, Object og)
	{
	}

	// INTERPRETER
	public String getAddress() throws IOException
	{
		return sc.getAddress();
	}

	// INTERPRETER
	public String getLocalAddress() throws IOException
	{
		return sc.getLocalAddress();
	}

	// INTERPRETER
	public int getPort() throws IOException
	{
		return sc.getPort();
	}

	// INTERPRETER
	public int getLocalPort() throws IOException
	{
		return sc.getLocalPort();
	}

	// INTERPRETER
	public int getSocketOption(int iOpt) throws IOException
	{
		// The int is narrowed to byte, so only its low eight bits reach the connection, e.g. 257
		// becomes 1 and 200 becomes -56.
		return sc.getSocketOption((byte)iOpt);
	}

	// INTERPRETER
	public void setSocketOption(int iOpt, int iValue) throws IOException
	{
		sc.setSocketOption((byte)iOpt, iValue);
	}

	// INTERPRETER
	public jcc_InputStream openInputStream() throws IOException
	{
		// Each call builds a new wrapper around a fresh data input stream taken from sc; the
		// output side below works the same way.
		jcc_InputStream stream = new jcc_InputStream();
		stream.is = sc.openDataInputStream();
		return stream;
	}

	// INTERPRETER
	public jcc_OutputStream openOutputStream() throws IOException
	{
		jcc_OutputStream stream = new jcc_OutputStream();
		stream.os = sc.openDataOutputStream();
		return stream;
	}

	// INTERPRETER
	public void close() throws IOException
	{
		sc.close();
	}
}
