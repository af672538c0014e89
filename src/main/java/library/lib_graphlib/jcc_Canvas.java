/*
 * Exposes a MyCanvas to a script runtime as the type graphlib.Canvas. initCompileTime registers
 * constants and method specs, each tagged with an iFunc index, and at run time callFunc switches
 * on that index to reach the Java methods. The ~init method must run first, because nearly every
 * other method dereferences the canvas it creates. getGraphics hands out one shared jcc_Graphics
 * wrapper, pointed at the canvas's current Graphics on each call.
 */
package library.lib_graphlib;

import App.Main;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

import library.lib_corelib.jcc_Object;

import runtime.JccVoid;

public class jcc_Canvas extends JccObject
{
    public jcc_Canvas()
    {
        // Each construction overwrites singleton, so it refers to the most recently created
        // instance.
        singleton = this;
        
        jcc_name  = "graphlib.Canvas";
        // CanCastTo compares types by this hash, not by the name string.
        nameHash = jcc_name.hashCode();
        type = new JccType(this, 0);
    }
    
    public static jcc_Canvas singleton;
    
    /**
     * Null until construct runs.
     */
    private MyCanvas canvas;
    
    /**
     * These indices are stored in each JccFunction.iFunc and switched on in callFunc, so the two
     * lists must stay in step.
     */
    private static final int f_init           = 0;
    private static final int f_getGraphics    = 1;
    private static final int f_repaint        = 2;
    private static final int f_show           = 3;
    private static final int f_getWidth       = 4;
    private static final int f_getHeight      = 5;
    private static final int f_fullscreen     = 6;
    private static final int f_getKeyStates   = 7;
    private static final int f_keyPressed     = 8;
    private static final int f_keyReleased    = 9;
    
    public void initCompileTime()
    {
        htFields = new Hashtable();
        htMethods= new Hashtable();
        htConst  = new Hashtable();

        // These are game action codes, while the *_PRESSED values below are bit masks to test
        // against getKeyStates.
        htConst.put("UP",         new Integer(Canvas.UP));
        htConst.put("DOWN",       new Integer(Canvas.DOWN));
        htConst.put("LEFT",       new Integer(Canvas.LEFT));
        htConst.put("RIGHT",      new Integer(Canvas.RIGHT));
        htConst.put("FIRE",       new Integer(Canvas.FIRE));
        
        htConst.put("UP_PRESSED",   new Integer(GameCanvas.UP_PRESSED));
        htConst.put("DOWN_PRESSED", new Integer(GameCanvas.DOWN_PRESSED));
        htConst.put("LEFT_PRESSED", new Integer(GameCanvas.LEFT_PRESSED));
        htConst.put("RIGHT_PRESSED",new Integer(GameCanvas.RIGHT_PRESSED));
        htConst.put("FIRE_PRESSED", new Integer(GameCanvas.FIRE_PRESSED));
        
        htConst.put("GAME_A_PRESSED", new Integer(GameCanvas.GAME_A_PRESSED));
        htConst.put("GAME_B_PRESSED", new Integer(GameCanvas.GAME_B_PRESSED));
        htConst.put("GAME_C_PRESSED", new Integer(GameCanvas.GAME_C_PRESSED));
        htConst.put("GAME_D_PRESSED", new Integer(GameCanvas.GAME_D_PRESSED));
        
        JccFunction func;
        
        // The ~init entry maps to construct, which creates the canvas.
        func = new JccFunction("~init", type, false);
        func.iFunc = f_init;
        func.args  = new JccType[0];
        htMethods.put(func.getSpec(), func);

        // Reads jcc_Graphics.singleton, so a jcc_Graphics must already exist when this runs.
        func = new JccFunction("getGraphics", jcc_Graphics.singleton.type, false);
        func.iFunc = f_getGraphics;
        func.args  = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("repaint", JccType.TYPE_VOID, false);
        func.iFunc = f_repaint;
        func.args  = new JccType[0];
        htMethods.put(func.getSpec(), func);
        
        func = new JccFunction("show", JccType.TYPE_VOID, false);
        func.iFunc = f_show;
        func.args  = new JccType[0];
        htMethods.put(func.getSpec(), func);
        
        func = new JccFunction("getWidth", JccType.TYPE_INT, false);
        func.iFunc = f_getWidth;
        func.args  = new JccType[0];
        htMethods.put(func.getSpec(), func);
        
        func = new JccFunction("getHeight", JccType.TYPE_INT, false);
        func.iFunc = f_getHeight;
        func.args  = new JccType[0];
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("fullscreen", JccType.TYPE_VOID, false);
        func.iFunc = f_fullscreen;
        // The one bool argument reaches callFunc as an Integer.
        func.args  = new JccType[1];
        func.args[0] = JccType.TYPE_BOOL;
        htMethods.put(func.getSpec(), func);

        func = new JccFunction("getKeyStates", JccType.TYPE_INT, false);
        func.iFunc = f_getKeyStates;
        func.args  = new JccType[0];
        htMethods.put(func.getSpec(), func);
        
        // Returns the last key code, or 0 if a release came after the last press.
        func = new JccFunction("keyPressed", JccType.TYPE_INT, false);
        func.iFunc = f_keyPressed;
        func.args  = new JccType[0];
        htMethods.put(func.getSpec(), func);
        
        func = new JccFunction("keyReleased", JccType.TYPE_INT, false);
        func.iFunc = f_keyReleased;
        func.args  = new JccType[0];
        htMethods.put(func.getSpec(), func);
    }
    
    public boolean CanCastTo(JccObject objectType)
    {
        // Only the base object type is accepted.
        if(objectType.nameHash == jcc_Object.singleton.nameHash) return true;
    
        return false;
    }
    
    public JccVar      getFieldVar(String name)
    {
        // htFields stays empty, so this returns null for any name, and it throws if
        // initCompileTime has not run.
        return (JccVar)     htFields.get(name);
    }
    public Object      getConstField(String name)
    {
        return  htConst.get(name);
    }
    
    public JccFunction getFunc(String spec)
    {
        return (JccFunction)(htMethods.get(spec));
    }
    
    /**
     * Integer results are boxed because arguments and results travel as Objects. Unknown indices
     * fall through to the void result.
     */
    public Object callFunc(int iFunc, Object args[])
    {
        switch(iFunc)
        {
        case f_init:        construct();                            return JccVoid.singleton;
        case f_getGraphics: return getGraphics();
        case f_repaint:     repaint();                              return JccVoid.singleton;
        case f_show:        show();                                 return JccVoid.singleton;
        case f_getWidth:    return new Integer(getWidth());
        case f_getHeight:   return new Integer(getHeight());
        // Any non-zero value means true.
        case f_fullscreen:  fullscreen(((Integer)args[0]).intValue()  != 0); return JccVoid.singleton;
        case f_getKeyStates: return new Integer(getKeyStates());
        // Reads the fields that MyCanvas updates from its key callbacks.
        case f_keyPressed:  return new Integer(canvas.keyPress);
        case f_keyReleased: return new Integer(canvas.keyRelease);
        
        default:
            break;
        }
        
        return JccVoid.singleton;
    }
    
    /**
     * Each call replaces the canvas, which drops stored key codes and the old Graphics.
     */
    public void construct()
    {
        canvas = new MyCanvas();
    }
    
    /**
     * There are no fields, so writes are ignored and reads give null.
     */
    public void  setField(int iField, Object value)
    {
    }
    
    public Object getField(int    iField)
    {
        return null;
    }
    
    /**
     * The same wrapper is returned on every call, so references handed out earlier also see the
     * Graphics set by the latest call.
     */
    private jcc_Graphics jccGraphics = new jcc_Graphics();
    
    public jcc_Graphics getGraphics()
    {
        jccGraphics.graph = canvas.getCanvasGraphics();
        
        return jccGraphics;
    }
    
    /**
     * After the flush, a Graphics obtained earlier may be stale, so scripts should call
     * getGraphics again before drawing.
     */
    public void repaint()
    {
        canvas.repaintCanvas();
    }
    
    public void show()
    {
        // Key events reach MyCanvas only while it is the current displayable.
        Main.singleton.display.setCurrent(canvas);
    }
    
    public int getWidth()
    {
        return canvas.getWidth();
    }
    
    public int getHeight()
    {
        return canvas.getHeight();
    }
    
    public void fullscreen(boolean full)
    {
        canvas.setFullScreenMode(full);
    }
    
    public int getKeyStates()
    {
        // Returns a bit mask of game keys, tested against the *_PRESSED constants. GameCanvas
        // latches presses made since the previous call.
        return canvas.getKeyStates();
    }

    
}
