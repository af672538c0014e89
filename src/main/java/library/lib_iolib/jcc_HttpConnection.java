/*
 * Exposes a wrapped HTTP connection to scripts through a table of functions and a switch on an
 * index. initCompileTime registers each script-visible function, keyed by its spec and tagged with
 * an iFunc index. At run time callFunc receives that index and calls the Java method of the same
 * name, which forwards to the connection field. The two stream openers return new jcc_InputStream
 * and jcc_OutputStream wrappers over the connection's data streams, so script reads and writes on
 * a request go through those bindings.
 */
package library.lib_iolib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;

import library.lib_corelib.jcc_Object;

import runtime.JccVoid;

/**
 * Script binding for an HTTP connection. The wrapped connection is never set by any
 * script-callable method, so Java code must assign it before any call other than ~init.
 */
public class jcc_HttpConnection extends JccObject
{

    /**
     * Each constructor call reassigns this, so it refers to the last instance created.
     */
    public static jcc_HttpConnection singleton;

    public jcc_HttpConnection()
    {
        singleton = this;
        jcc_name = "iolib.HttpConnection";
        nameHash = jcc_name.hashCode();
        type = new JccType(this, 0);
    }

    public Object getConstField(String jccName)
    {
        // No constants are exposed, so every name gives null.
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

        // This reads the stream bindings' singletons, so jcc_InputStream and jcc_OutputStream must
        // each have been constructed before this runs, or this line throws NullPointerException.
        func = new JccFunction("openInputStream", jcc_InputStream.singleton.type, false);
        func.iFunc = 1;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("openOutputStream", jcc_OutputStream.singleton.type, false);
        func.iFunc = 2;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("close", JccType.TYPE_VOID, false);
        func.iFunc = 3;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("setRequestMethod", JccType.TYPE_VOID, false);
        func.iFunc = 4;
        func.args = new JccType[1];
        func.args[0] = JccType.TYPE_STRING;
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("setRequestProperty", JccType.TYPE_VOID, false);
        func.iFunc = 5;
        func.args = new JccType[2];
        func.args[0] = JccType.TYPE_STRING;
        func.args[1] = JccType.TYPE_STRING;
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("getRequestProperty", JccType.TYPE_STRING, false);
        func.iFunc = 6;
        func.args = new JccType[1];
        func.args[0] = JccType.TYPE_STRING;
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("getHeaderField", JccType.TYPE_STRING, false);
        func.iFunc = 7;
        func.args = new JccType[1];
        func.args[0] = JccType.TYPE_STRING;
        htMethods.put(func.getSpec(), func);


    }

    // CanCastTo(JccObject)
    public boolean CanCastTo(JccObject type)
    {
        boolean bResult = false;
	    // Only the root object type is accepted as a cast target. The test compares name hashes,
	    // not the type objects themselves.
	    if (type.nameHash == jcc_Object.singleton.nameHash)
            bResult = true;
        return bResult;
    }
	
	public JccVar getFieldVar(String name)
	{
		// No fields are registered, so this returns null for every name.
		return (JccVar)htFields.get(name);
	}

	public JccFunction getFunc(String sig)
	{
		// Looks up by the same spec string used as the key in initCompileTime. An unknown
		// signature gives null.
		return (JccFunction)htMethods.get(sig);
	}

    public HttpConnection connection;

    public void construct()
    {
    }

    // Dispatches a script call by the function index registered in initCompileTime
    public Object callFunc(int iFunc, Object[] arArgs) throws IOException
    {
        Object oResult;
        // Cases that produce a value return straight from the switch. Void cases break and reach
        // the JccVoid result below, as does any index outside 0 to 7.
        switch(iFunc)
        {
            case 0: construct();
                    break;

            case 1: oResult = openInputStream();
                    return oResult;

            case 2: oResult = openOutputStream();
                    return oResult;

            case 3: close();
                    break;

            // Arguments arrive in declared order, and a non-String element throws
            // ClassCastException here.
            case 4: setRequestMethod((String)arArgs[0]);
                    break;

            case 5: setRequestProperty((String)arArgs[0], (String)arArgs[1]);
                    break;

            case 6: oResult = getRequestProperty((String)arArgs[0]);
                    return oResult;

            case 7: oResult = getHeaderField((String)arArgs[0]);
                    return oResult;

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

public jcc_InputStream openInputStream() throws IOException
{
	// Creating the wrapper runs its constructor, which also makes it the new
	// jcc_InputStream.singleton.
	jcc_InputStream stream = new jcc_InputStream();
	
    // Fills the public is field that every read method of the wrapper uses.
    stream.is = connection.openDataInputStream();
	return stream;
}

public jcc_OutputStream openOutputStream() throws IOException
{
	jcc_OutputStream stream = new jcc_OutputStream();
	
	// Fills the os field that the wrapper writes through. construct is not called, so this wrapper
	// has no in-memory buffer and its toByteArray cannot be used.
	stream.os = connection.openDataOutputStream();
	return stream;
}

public void close() throws IOException
{
	connection.close();
}

public void setRequestMethod(String method) throws IOException
{
	connection.setRequestMethod(method);
}

public void setRequestProperty(String key, String value) throws IOException
{
	connection.setRequestProperty(key,value);
}

public String getRequestProperty(String key)
{
	return connection.getRequestProperty(key);
}

public String getHeaderField(String name) throws IOException
{
	return connection.getHeaderField(name);
}




}
