/*
 * Lets scripts query a server socket that Java code has placed in the ssc field, and accept
 * connections on it. initCompileTime registers five functions by spec and index, callFunc switches
 * on that index, and each method forwards to ssc. No script function sets ssc, since construct
 * does nothing. acceptAndOpen hands each incoming client back as a new jcc_SocketConnection
 * wrapper.
 */
package library.lib_iolib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.ServerSocketConnection;
import javax.microedition.io.SocketConnection;

import library.lib_corelib.jcc_Object;

import runtime.JccVoid;

public class jcc_ServerSocketConnection extends JccObject
{

    /**
     * Each constructor call reassigns this, so it refers to the last instance created.
     */
    public static jcc_ServerSocketConnection singleton;

    public jcc_ServerSocketConnection()
    {
        singleton = this;
        jcc_name = "iolib/ServerSocketConnection";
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

        func = new JccFunction("getLocalAddress", JccType.TYPE_STRING, false);
        func.iFunc = 1;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("getLocalPort", JccType.TYPE_INT, false);
        func.iFunc = 2;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("close", JccType.TYPE_VOID, false);
        func.iFunc = 3;
        func.args = new JccType[0];
        htMethods.put(func.getSpec(), func);

        // Reads jcc_SocketConnection.singleton, which must already be set when this runs, or this
        // line throws NullPointerException.
        func = new JccFunction("acceptAndOpen", jcc_SocketConnection.singleton.type, false);
        func.iFunc = 4;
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

    public ServerSocketConnection ssc;

    public void construct()
    {
    }

    // Dispatches a script call by the function index registered in initCompileTime
    public Object callFunc(int iFunc, Object[] arArgs) throws IOException
    {
        Object oResult;
        // Index 2 boxes the port as an Integer. Void cases and unknown indexes return JccVoid.
        switch(iFunc)
        {
            case 0: construct();
                    break;

            case 1: oResult = getLocalAddress();
                    return oResult;

            case 2: oResult = new Integer(getLocalPort());
                    return oResult;

            case 3: close();
                    break;

            case 4: oResult = acceptAndOpen();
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

public String getLocalAddress( ) throws IOException
{
	// Returns the local address of the server socket, as a string taken from the connection API.
	return ssc.getLocalAddress();
}

public int getLocalPort( ) throws IOException
{
	return ssc.getLocalPort();
}

public void close( ) throws IOException
{
	ssc.close();
}

public jcc_SocketConnection acceptAndOpen( ) throws IOException
{
	jcc_SocketConnection socketConnection = new jcc_SocketConnection();
	// acceptAndOpen blocks until a client connects. Its result is cast to SocketConnection, so any
	// other connection type throws ClassCastException.
	socketConnection.sc = (SocketConnection) ssc.acceptAndOpen();
	return socketConnection;
}


}
