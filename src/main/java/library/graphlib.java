/*
 * Gives scripts images through four object types (Image, Graphics, Canvas, Sprite) with ids 0 to 3
 * and four image-making functions built on the MIDP Image class. init(true) registers the objects,
 * runs each one's initCompileTime once all of them exist, and then builds the function table;
 * init(false) does nothing here. callFunction maps each function id to a Java method, and
 * createObject turns the ids that init assigns back into fresh instances.
 */
package library;

import common.JccFunction;
import common.JccObject;
import common.JccType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import library.lib_graphlib.jcc_Canvas;
import library.lib_graphlib.jcc_Graphics;
import library.lib_graphlib.jcc_Image;
import library.lib_graphlib.jcc_Sprite;
import library.lib_iolib.jcc_InputStream;

import runtime.JccVoid;

public class graphlib extends BaseLibrary {
    private JccFunction functions[];
    private Hashtable functionsBySpec;
    private Hashtable objectsByName;

    public String getName() {
        return "graphlib";
    }

    public String[] requires() {
        return new String[]{"filelib", "iolib"};
    }

    public String getFuncName(int id) {
        return new String(functions[id].name);
    }

    public JccObject getObject(String name) {
        // Gives null for names other than the four registered, and throws if init(true) has not
        // run, because the table is still null.
        return (JccObject) (objectsByName.get(name));
    }

    public JccObject createObject(int objectId) {
        switch (objectId) {
            case 0:
                return new jcc_Image();
            case 1:
                return new jcc_Graphics();
            case 2:
                return new jcc_Canvas();
            case 3:
                return new jcc_Sprite();
        }

        return null;
    }

    public void init(boolean init) {
        if (init) {
            functionsBySpec = new Hashtable();
            objectsByName = new Hashtable();

            JccObject currentObject;

            // The objects' signatures name each other's types through their singletons, so all
            // are built before any is initialised. Canvas makes a Graphics of its own, so it comes
            // before the Graphics registered here.
            currentObject = new jcc_Image();
            currentObject.iObject = 0;
            objectsByName.put("Image", currentObject);
            currentObject = new jcc_Canvas();
            currentObject.iObject = 2;
            objectsByName.put("Canvas", currentObject);
            currentObject = new jcc_Graphics();
            currentObject.iObject = 1;
            objectsByName.put("Graphics", currentObject);
            currentObject = new jcc_Sprite();
            currentObject.iObject = 3;
            objectsByName.put("Sprite", currentObject);
            // A Hashtable enumerates in no fixed insertion order, which is why every object is
            // already in the table before any initCompileTime runs.
            for (Enumeration e = objectsByName.elements(); e.hasMoreElements();)
                ((JccObject) e.nextElement()).initCompileTime();

            JccFunction currentFunction;

            functions = new JccFunction[4];

            currentFunction = new JccFunction("loadImageResource", jcc_Image.singleton.type, false);
            currentFunction.iFunc = 0;
            currentFunction.args = new JccType[1];
            currentFunction.args[0] = JccType.TYPE_STRING;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);

            // Three functions share the name createImage; their specs differ by argument types, so
            // each one is its own key in functionsBySpec.
            currentFunction = new JccFunction("createImage", jcc_Image.singleton.type, false);
            currentFunction.iFunc = 1;
            currentFunction.args = new JccType[2];
            currentFunction.args[0] = JccType.TYPE_INT;
            currentFunction.args[1] = JccType.TYPE_INT;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);

            currentFunction = new JccFunction("createImage", jcc_Image.singleton.type, false);
            currentFunction.iFunc = 2;
            currentFunction.args = new JccType[1];
            currentFunction.args[0] = JccType.TYPE_STRING;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);

            currentFunction = new JccFunction("createImage", jcc_Image.singleton.type, false);
            currentFunction.iFunc = 3;
            currentFunction.args = new JccType[1];
            currentFunction.args[0] = jcc_InputStream.singleton.type;
            functions[currentFunction.iFunc] = currentFunction;
            functionsBySpec.put(currentFunction.getSpec(), currentFunction);
        }
    }

    public JccFunction getFunction(String spec) {
        return (JccFunction) (functionsBySpec.get(spec));
    }

    /**
     * An IOException from the stream case reaches the VM, while loadImageResource catches its own
     * failures and returns null.
     */
    public Object callFunction(int iFunc, Object[] args) throws IOException {
        switch (iFunc) {
            case 0:
            // Id 2, createImage with a string, is served by loadImageResource, so both names load
            // the same resource for the same path.
            case 2:
                return loadImageResource((String) (args[0]));
            case 1:
                return createImage(((Integer) (args[0])).intValue(), ((Integer) (args[1])).intValue());
            case 3:
                return createImage(((jcc_InputStream) (args[0])).is);
        }

        return JccVoid.singleton;
    }

    public jcc_Image loadImageResource(String path) {
        try {
            jcc_Image image = new jcc_Image();
            // Image.createImage(String) loads a named resource from the application's jar; if it
            // is missing, an IOException is thrown and caught below, so the caller gets null.
            image.img = Image.createImage(path);
            return image;
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return null;
    }

    public jcc_Image createImage(int w, int h) {
        jcc_Image image = new jcc_Image();
        // Makes a blank mutable image; a width or height of zero or less throws
        // IllegalArgumentException, which is not caught here.
        image.img = Image.createImage(w, h);
        return image;
    }

    public jcc_Image createImage(InputStream stream) throws IOException {
        jcc_Image image = new jcc_Image();
        // Decodes image data from the stream; data that cannot be decoded throws IOException up
        // through callFunction.
        image.img = Image.createImage(stream);
        return image;
    }
}
