/*
 * Exposes five I/O object types and four script-callable functions that open socket, HTTP and
 * server-socket connections or read a bundled resource. init(true) fills the shared tables:
 * objects by type name, functions by spec, and functions by index. The iObject and iFunc numbers
 * given there must match the case numbers in createObject and callFunction. callFunction unpacks
 * the boxed arguments and hands them to the public open methods. Those methods return null when
 * opening fails.
 */
package library;

import common.JccFunction;
import common.JccObject;
import common.JccType;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.ServerSocketConnection;
import javax.microedition.io.SocketConnection;

import library.lib_iolib.jcc_HttpConnection;
import library.lib_iolib.jcc_InputStream;
import library.lib_iolib.jcc_OutputStream;
import library.lib_iolib.jcc_ServerSocketConnection;
import library.lib_iolib.jcc_SocketConnection;

import runtime.JccVoid;

public class iolib extends BaseLibrary {
  /**
   * Indexed by iFunc (0..3); getFuncName reads from it, so each slot must hold the function whose
   * iFunc equals that slot.
   */
  private JccFunction functions[];
  
  /**
   * Keyed by each function's getSpec(); getFunction resolves a call site's spec to its JccFunction
   * here.
   */
  private Hashtable functionsBySpec;
  /**
   * Maps a script-visible type name such as "InputStream" to the prototype object registered in
   * init.
   */
  private Hashtable objectsByName;
  
  public JccObject getObject(String name) {
    // Unknown names give null; the table exists only after init(true).
    return (JccObject)objectsByName.get(name);
  }
  
  @Override
  public String getName() {
    return "iolib";
  }

  @Override
  public String[] requires() {
    return new String[] { };
  }

  @Override
  public String getFuncName(int index) {
    // An index outside 0..3 throws ArrayIndexOutOfBoundsException.
    return new String(functions[index].name);
  }

  @Override
  public void init(boolean local) {
    // With local false nothing is built and the tables stay null.
    if (local) {
      functionsBySpec = new Hashtable();
      objectsByName = new Hashtable();
      
      JccObject obj = new jcc_InputStream();
      JccObject obj_OutputStream = new jcc_OutputStream();
      JccObject obj_SocketConnection = new jcc_SocketConnection();
      JccObject obj_HttpConnection = new jcc_HttpConnection();
      JccObject obj_ServerSocketConnection = new jcc_ServerSocketConnection();
      
      // The iObject numbers 0..4 must agree with createObject's cases: "SocketConnection" gets 2
      // here, and createObject(2) builds a jcc_SocketConnection.
      obj.iObject = 0;
      obj.initCompileTime();
      objectsByName.put("InputStream", obj);

      obj_OutputStream.iObject = 1;
      obj_OutputStream.initCompileTime();
      objectsByName.put("OutputStream", obj_OutputStream);
      
      obj_SocketConnection.iObject = 2;
      obj_SocketConnection.initCompileTime();
      objectsByName.put("SocketConnection", obj_SocketConnection);
      
      obj_HttpConnection.iObject = 3;
      obj_HttpConnection.initCompileTime();
      objectsByName.put("HttpConnection", obj_HttpConnection);
      
      obj_ServerSocketConnection.iObject = 4;
      obj_ServerSocketConnection.initCompileTime();
      objectsByName.put("ServerSocketConnection", obj_ServerSocketConnection);
      
      // Four slots, one per function. Each function's iFunc is both its slot and its case number
      // in callFunction.
      functions = new JccFunction[4];
      
      // Objects are registered above before these functions, whose return types are read from each
      // class's singleton field.
      JccFunction f = new JccFunction("openSocketConnection", jcc_SocketConnection.singleton.type, false);
      f.iFunc = 0;
      f.args = new JccType[] { JccType.TYPE_STRING };
      functions[0] = f;
      functionsBySpec.put(f.getSpec(), f);
      
      f = new JccFunction("openHttpConnection", jcc_HttpConnection.singleton.type, false);
      f.iFunc = 1;
      f.args = new JccType[] { JccType.TYPE_STRING };
      functions[1] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("getResourceAsStream", jcc_InputStream.singleton.type, false);
      f.iFunc = 2;
      f.args = new JccType[] { JccType.TYPE_STRING };
      functions[2] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("openServerSocketConnection", jcc_ServerSocketConnection.singleton.type, false);
      f.iFunc = 3;
      f.args = new JccType[] { JccType.TYPE_STRING };
      functions[3] = f;
      functionsBySpec.put(f.getSpec(), f);
    }
  }

  @Override
  public JccObject createObject(int type) {
    JccObject obj = null;
    
    // Type numbers outside 0..4 reach the empty default, and the method returns null.
    switch (type) {
    case 0:
      obj = new jcc_InputStream();
      break;
    case 1:
      obj = new jcc_OutputStream();
      break;
    case 2:
      obj = new jcc_SocketConnection();
      break;
    case 3:
      obj = new jcc_HttpConnection();
      break;
    case 4:
      obj = new jcc_ServerSocketConnection();
      break;
    default:
    }
    
    return obj;
  }

  @Override
  public JccFunction getFunction(String spec) {
    // Returns null for a spec no function was registered under.
    return (JccFunction)functionsBySpec.get(spec);
  }

  @Override
  public Object callFunction(int function, Object[] args) {
    // function is the iFunc chosen at compile time. Each case expects args[0] to be a String, and
    // any other value throws ClassCastException.
    switch (function) { 
    // f: openSocketConnection
    case 0: {
      String url = (String)args[0]; 
      return openSocketConnection(url);
    }
    // f: openHttpConnection
    case 1: {
      String string = (String)args[0]; 
      return openHttpConnection(string);
    }
    // f: getResourceAsStream
    case 2: {
      String string = (String)args[0]; 
      return getResourceAsStream(string);
    }
    // f: openServerSocketConnection
    case 3: {
      String string = (String)args[0]; 
      return openServerSocketConnection(string);
    }
}
    
    // Reached only for function numbers outside 0..3.
    return JccVoid.singleton;
  }
  
  /**
   * Opens the URL; a connection of another kind than asked for is closed before the caller's cast
   * fails.
   */
  private static Connection open(String url, Class kind) throws IOException {
    // An IOException from Connector.open propagates to the public callers, which turn it into
    // null.
    Connection c = Connector.open(url);
    if (!kind.isInstance(c))
      c.close();
    return c;
  }
  
  public jcc_SocketConnection openSocketConnection(String url) {
    jcc_SocketConnection conn;
    
    try {
      conn = new jcc_SocketConnection();
      // If the URL opened some other kind of connection, open has closed it and this cast throws
      // ClassCastException, which the IOException catch does not handle.
      conn.sc = (SocketConnection)open(url, SocketConnection.class);

      return conn;
    }
    catch (IOException e) { }
    
    // Reached after an IOException, so the script receives null instead of a connection object.
    return null;
  }
  
  public jcc_HttpConnection openHttpConnection(String url) {
    jcc_HttpConnection conn;
    
    try {
      conn = new jcc_HttpConnection();
      conn.connection = (HttpConnection)open(url, HttpConnection.class);

      return conn;
    }
    catch (IOException e) { }
    
    return null;
  }
  
  public jcc_InputStream getResourceAsStream(String name) {
    jcc_InputStream is;
    
    try {
      is = new jcc_InputStream();
      // A missing resource comes back from getResourceAsStream as null, and so does this call.
      InputStream in = this.getClass().getResourceAsStream(name);
      if (in == null)
        return null;
      // The raw stream is wrapped in a DataInputStream and kept in the object's is field.
      is.is = new DataInputStream(in);
      
      return is;
    }
    catch (Exception e) { }
    
    return null;
  }

  public jcc_ServerSocketConnection openServerSocketConnection(String url) {
    jcc_ServerSocketConnection conn;
    
    try {
      conn = new jcc_ServerSocketConnection();
      conn.ssc = (ServerSocketConnection)open(url, ServerSocketConnection.class);

      return conn;
    }
    catch (IOException e) { }
    
    return null;
  }

}
