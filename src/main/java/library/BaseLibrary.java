/*
 * Defines what every native library provides: its name, the libraries it requires, a two-phase
 * init, lookup of functions by spec and objects by name, and calls and object creation by numeric
 * id.
 */
package library;

import common.JccFunction;
import common.JccObject;

public abstract class BaseLibrary {
    public abstract String getName();

    public abstract String[] requires();

    public abstract String getFuncName(int id);

    public abstract void init(boolean check);

    public abstract JccFunction getFunction(String spec);

    public abstract JccObject getObject(String name);

    /**
     * A failure is thrown on to the VM, which reports it.
     */
    public abstract Object callFunction(int funcId, Object[] args) throws Exception;

    public abstract JccObject createObject(int objectId);
}
