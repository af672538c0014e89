/*
 * Registers two script object types, World (iObject 0) and Camera (iObject 1), and no free
 * functions. getFunction and getFuncName give null and callFunction gives JccVoid for any index.
 * requires names iolib and graphlib.
 */
package library;

import common.JccFunction;
import common.JccObject;

import java.util.Hashtable;

import library.lib_m3glib.jcc_Camera;
import library.lib_m3glib.jcc_World;

import runtime.JccVoid;

public class m3glib extends BaseLibrary {
  private Hashtable objectsByName;
  
  @Override
  public JccFunction getFunction(String spec) {
    return null;
  }

  @Override
  public JccObject getObject(String name) {
    // objectsByName is null until init(true) has run.
    return (JccObject)objectsByName.get(name);
  }

  @Override
  public void init(boolean local) {
    if (local) {
      JccObject world;
      JccObject camera;
      
      objectsByName = new Hashtable();
      
      world = new jcc_World();
      // World's compile-time setup is deferred until Camera is registered.
      world.iObject = 0;
      objectsByName.put("World", world);

      camera = new jcc_Camera();
      camera.iObject = 1;
      camera.initCompileTime();
      objectsByName.put("Camera", camera);
      // World's getActiveCamera returns Camera's type, so Camera is built first
      world.initCompileTime();
    }
  }

  @Override
  public String getName() {
    return "m3glib";
  }

  @Override
  public String[] requires() {
    return new String[]{ "iolib", "graphlib" };
  }

  @Override
  public String getFuncName(int index) {
    return null;
  }

  @Override
  public Object callFunction(int function, Object[] args) {
    return JccVoid.singleton;
  }

  @Override
  public JccObject createObject(int type) {
    JccObject obj = null;
    // Any type other than 0 or 1 yields null.
    switch (type) {
    case 0:
      obj = new jcc_World();
      break;
    case 1:
      obj = new jcc_Camera(); 
      break;
    }
    return obj;
  }
}
