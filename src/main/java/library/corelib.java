/*
 * Registers four built-in object types by name, with ids 0 to 3, and builds fresh instances of
 * them from those ids; it exports no functions. init(true) fills the name tables that getObject
 * and getFunction read, so it must run before either of them. The id that init gives each type
 * must match the case that returns that type in createObject's switch.
 */
package library;

import common.JccFunction;
import common.JccObject;

import java.util.Hashtable;

import library.lib_corelib.jcc_Float;
import library.lib_corelib.jcc_Integer;
import library.lib_corelib.jcc_Object;
import library.lib_corelib.jcc_String;

import runtime.JccVoid;

public class corelib extends BaseLibrary {
    private Hashtable objectsByName;
    private Hashtable functionsByName;

    @Override
    public String getName() {
        return "corelib";
    }

    @Override
    public String[] requires() {
        return new String[]{};
    }

    @Override
    public String getFuncName(int id) {
        // No function ids exist here, so every id gives null.
        return null;
    }

    public void init(boolean init) {
        if (init) {
            objectsByName = new Hashtable();
            functionsByName = new Hashtable();

            JccObject currentObject;
            currentObject = new jcc_Object();
            // This id is the one createObject switches on to rebuild a String, Integer or Float of
            // the same kind.
            currentObject.iObject = 0;
            currentObject.initCompileTime();
            objectsByName.put("Object", currentObject);
            currentObject = new jcc_String();
            currentObject.iObject = 1;
            currentObject.initCompileTime();
            objectsByName.put("String", currentObject);
            currentObject = new jcc_Integer();
            currentObject.iObject = 2;
            currentObject.initCompileTime();
            objectsByName.put("Integer", currentObject);
            currentObject = new jcc_Float();
            currentObject.iObject = 3;
            currentObject.initCompileTime();
            objectsByName.put("Float", currentObject);
        }
    }

    public JccFunction getFunction(String spec) {
        return (JccFunction) (functionsByName.get(spec));
    }

    public JccObject getObject(String name) {
        return (JccObject) (objectsByName.get(name));
    }

    /**
     * With no functions defined, any call yields the void value.
     */
    public Object callFunction(int funcId, Object[] args) {
        return JccVoid.singleton;
    }

    public JccObject createObject(int objectId) {

        switch (objectId) {
            case 0:
                return new jcc_Object();
            case 1:
                return new jcc_String();
            case 2:
                return new jcc_Integer();
            case 3:
                return new jcc_Float();
        }

        // Ids outside 0 to 3 give null.
        return null;
    }
}
