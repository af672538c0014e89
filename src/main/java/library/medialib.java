/*
 * Exposes a Player script type (iObject 0) and three functions: two createPlayer overloads and
 * playTone. init(true) builds the lookup tables, and callFunction unpacks the boxed arguments by
 * iFunc. The createPlayer methods wrap a platform player from Manager in a jcc_Player. Exceptions
 * from the media API are not caught and propagate to the caller of callFunction.
 */
package library;

import common.JccFunction;
import common.JccObject;
import common.JccType;

import java.util.Hashtable;

import javax.microedition.media.Manager;

import library.lib_iolib.jcc_InputStream;
import library.lib_medialib.jcc_Player;

import runtime.JccVoid;

public class medialib extends BaseLibrary {
  private JccFunction functions[];
  
  private Hashtable functionsBySpec;
  private Hashtable objectsByName;

  public JccObject getObject(String name) {
    return (JccObject)objectsByName.get(name);
  }
  
  @Override
  public JccObject createObject(int type) {
    JccObject obj = null;
    
    switch (type) {
      case 0:
        obj = new jcc_Player();
        break;
      default:
    }
    
    return obj;
  }

  @Override
  public String getName() {
    return "medialib";
  }

  @Override
  public String[] requires() {
    return new String[]{ "iolib" };
  }

  @Override
  public String getFuncName(int index) {
    return new String(functions[index].name);
  }

  @Override
  public void init(boolean local) {
    if (local) {
      functionsBySpec = new Hashtable();
      objectsByName = new Hashtable();
      
      JccObject obj_Player = new jcc_Player();
      obj_Player.iObject = 0;
      obj_Player.initCompileTime();
      objectsByName.put("Player", obj_Player);
      
      functions = new JccFunction[3];
      
      // Slots 0 and 1 share the name createPlayer and differ in their argument types and iFunc.
      JccFunction f = new JccFunction("createPlayer", jcc_Player.singleton.type, false);
      f.iFunc = 0;
      f.args = new JccType[] { JccType.TYPE_STRING };
      functions[0] = f;
      functionsBySpec.put(f.getSpec(), f);

      f = new JccFunction("createPlayer", jcc_Player.singleton.type, false);
      f.iFunc = 1;
      // Takes an iolib InputStream object followed by a content-type string.
      f.args = new JccType[] { jcc_InputStream.singleton.type, JccType.TYPE_STRING };
      functions[1] = f;
      functionsBySpec.put(f.getSpec(), f);
      
      f = new JccFunction("playTone", JccType.TYPE_VOID, false);
      f.iFunc = 2;
      f.args = new JccType[] { JccType.TYPE_INT, JccType.TYPE_INT, JccType.TYPE_INT };
      functions[2] = f;
      functionsBySpec.put(f.getSpec(), f);
    }
  }

  @Override
  public JccFunction getFunction(String spec) {
    return (JccFunction)functionsBySpec.get(spec);
  }

  @Override
  public Object callFunction(int function, Object[] args) throws Exception {
    switch (function) { 
    // f: createPlayer
    case 0: {
      String url = (String)args[0]; 
      return createPlayer(url);
    }
    // f: createPlayer
    case 1: {
      // A null stream object, as iolib's getResourceAsStream returns for a missing resource,
      // throws NullPointerException when createPlayer reads is.is.
      jcc_InputStream stream = (jcc_InputStream)args[0];
      String type = (String)args[1]; 
      
      return createPlayer(stream, type);
    }
    // f: playTone
    case 2: {
      Integer note = (Integer)args[0];
      Integer duration = (Integer)args[1]; 
      Integer volume = (Integer)args[2]; 
      
      // There is no return here, so control leaves the switch and the method returns JccVoid.
      // Manager.playTone throws MediaException for out-of-range values.
      Manager.playTone(note.intValue(), duration.intValue(), volume.intValue());
    }
}
    
    return JccVoid.singleton;
  }
  
  public jcc_Player createPlayer(jcc_InputStream is, String type) throws Exception {
    jcc_Player player = new jcc_Player();
    // Hands over the DataInputStream held by the script's InputStream object.
    player.player = Manager.createPlayer(is.is, type);
    
    return player;
  }
  
  public jcc_Player createPlayer(String url) throws Exception {
    jcc_Player player = new jcc_Player();
    player.player = Manager.createPlayer(url.startsWith("file://") ? url : "file://" + url);
    return player;
  }
}
