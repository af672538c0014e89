/*
 * Exposes the MIDP Graphics drawing API to an interpreted script language as the class
 * graphlib.Graphics. At compile time, initCompileTime fills htConst with anchor, stroke and font
 * constants and fills htMethods with one JccFunction per script method, each tagged with an iFUNC_
 * index. At run time the interpreter passes that index and the boxed arguments to callFunc, which
 * unboxes them and calls a wrapper that forwards to the shared graph context. The graph field must
 * be assigned before any drawing call, and jcc_Image.singleton and jcc_Object.singleton must exist
 * before initCompileTime and CanCastTo run.
 */
package library.lib_graphlib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.World;

import library.lib_corelib.jcc_Object;

import runtime.JccVoid;

/**
 * The instances carry no script-level state of their own: the field table stays empty, and every
 * drawing call works on the single graph context.
 */
public class jcc_Graphics extends JccObject {

// canvas graphics function indices

public static final int iFUNC_Construct = 0;
/**
 * Each index is the link between a registration in initCompileTime and a case in callFunc. The
 * values run from 0 to 30 without repeats, so a new script method needs a new distinct value, a
 * registration using it and a matching switch case.
 */
public static final int iFUNC_clipRect = 1;
public static final int iFUNC_copyArea = 2;
public static final int iFUNC_drawArc = 3;
public static final int iFUNC_drawChar = 4;
public static final int iFUNC_drawChars = 5;
public static final int iFUNC_drawImage = 6;
public static final int iFUNC_drawLine = 7;
public static final int iFUNC_drawRect = 8;
public static final int iFUNC_drawRGB = 9;
public static final int iFUNC_drawRoundRect = 10;
public static final int iFUNC_drawString = 11;
public static final int iFUNC_fillArc = 12;
public static final int iFUNC_fillRect = 13;
public static final int iFUNC_fillRoundRect = 14;
public static final int iFUNC_fillTriangle = 15;
public static final int iFUNC_getClipX = 16;
public static final int iFUNC_getClipY = 17;
public static final int iFUNC_getClipWidth = 18;
public static final int iFUNC_getClipHeight = 19;
public static final int iFUNC_getColor = 20;
public static final int iFUNC_setColor = 21;
public static final int iFUNC_setFont = 22;
public static final int iFUNC_stringWidth = 23;
public static final int iFUNC_stringHeight = 24;
public static final int iFUNC_translate = 25;
public static final int iFUNC_getTranslateX = 26;
public static final int iFUNC_getTranslateY = 27;
public static final int iFUNC_drawM3G = 28;
public static final int iFUNC_cls = 29;
public static final int iFUNC_fillPolygon = 30;

// Constructor
public static jcc_Graphics singleton = null;	// Just a single Graphics object is supported
/**
 * Every construction replaces singleton, so the instance built last is the one other code reaches
 * through it. nameHash is the String hash of the script class name, and type is the JccType that
 * initCompileTime reuses as the return type of ~init.
 */
public jcc_Graphics(){
	singleton = this;			// Assign reference to the Graphics single object
	jcc_name = "graphlib.Graphics";
	nameHash = jcc_name.hashCode();
	type = new JccType(this, 0);
}

//-------------------------------------------------------------------------
// parser's functions implementation
//-------------------------------------------------------------------------

// compile init: define constants and methods 
public void initCompileTime(){
	// init fields and constants
	htFields = new Hashtable();
	htMethods = new Hashtable();
	// The tables are created fresh here, so calling initCompileTime again discards everything
	// registered by an earlier call.
	htConst = new Hashtable();
	// define constants
	htConst.put("SOLID", new Integer(Graphics.SOLID));
	// Constants are boxed as Integer, the same form callFunc later unboxes, and they carry the
	// library's own values, so a script passing TOP|LEFT hands Graphics its own anchor bits
	// unchanged.
	htConst.put("DOTTED", new Integer(Graphics.DOTTED));
	htConst.put("HCENTER", new Integer(Graphics.HCENTER));
	htConst.put("VCENTER", new Integer(Graphics.VCENTER));
	htConst.put("LEFT", new Integer(Graphics.LEFT));
	htConst.put("RIGHT", new Integer(Graphics.RIGHT));
	htConst.put("TOP", new Integer(Graphics.TOP));
	htConst.put("BOTTOM", new Integer(Graphics.BOTTOM));
	// These feed setFont: face and size each take a single value, while MIDP style flags can be
	// OR-ed, e.g. STYLE_BOLD|STYLE_ITALIC.
	htConst.put("FACE_SYSTEM", new Integer(Font.FACE_SYSTEM));
	htConst.put("FACE_MONOSPACE", new Integer(Font.FACE_MONOSPACE));
	htConst.put("FACE_PROPORTIONAL", new Integer(Font.FACE_PROPORTIONAL));
	htConst.put("STYLE_PLAIN", new Integer(Font.STYLE_PLAIN));
	htConst.put("STYLE_BOLD", new Integer(Font.STYLE_BOLD));
	htConst.put("STYLE_ITALIC", new Integer(Font.STYLE_ITALIC));
	htConst.put("STYLE_UNDERLINED", new Integer(Font.STYLE_UNDERLINED));
	htConst.put("SIZE_SMALL", new Integer(Font.SIZE_SMALL));
	htConst.put("SIZE_MEDIUM", new Integer(Font.SIZE_MEDIUM));
	htConst.put("SIZE_LARGE", new Integer(Font.SIZE_LARGE));
	// define methods
	JccFunction fn;
	// ~init is the constructor entry: it returns this class's own type, takes no arguments and
	// dispatches to construct, which does nothing.
	fn = new JccFunction("~init", type, false);
	fn.iFunc = iFUNC_Construct;
	fn.args = new JccType[0];
	// Methods are keyed by getSpec() rather than by bare name, and getFunc looks them up by that
	// same spec string; two registrations with an equal spec would leave only the later one in the
	// Hashtable.
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("clipRect", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_clipRect;
	fn.args = new JccType[4];
		fn.args[0] = JccType.TYPE_INT;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("copyArea", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_copyArea;
	fn.args = new JccType[7];
		fn.args[0] = JccType.TYPE_INT;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
		fn.args[4] = JccType.TYPE_INT;	
		fn.args[5] = JccType.TYPE_INT;	
		fn.args[6] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("drawArc", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_drawArc;
	fn.args = new JccType[6];
		fn.args[0] = JccType.TYPE_INT;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
		fn.args[4] = JccType.TYPE_INT;	
		fn.args[5] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("drawChar", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_drawChar;
	fn.args = new JccType[4];
		fn.args[0] = JccType.TYPE_CHAR;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("drawChars", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_drawChars;
	fn.args = new JccType[6];
		fn.args[0] = JccType.TYPE_CHAR_A;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
		fn.args[4] = JccType.TYPE_INT;	
		fn.args[5] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("drawImage", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_drawImage;
	fn.args = new JccType[4];
		// The image parameter type is read from jcc_Image.singleton, so that object must already
		// be constructed, or a NullPointerException stops registration here.
		fn.args[0] = jcc_Image.singleton.type;
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("drawLine", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_drawLine;
	fn.args = new JccType[4];
		fn.args[0] = JccType.TYPE_INT;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("drawRect", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_drawRect;
	fn.args = new JccType[4];
		fn.args[0] = JccType.TYPE_INT;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("drawRGB", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_drawRGB;
	fn.args = new JccType[8];
		// The pixel array comes first, then seven ints, then a bool that callFunc turns into the
		// processAlpha flag.
		fn.args[0] = JccType.TYPE_INT_A;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
		fn.args[4] = JccType.TYPE_INT;	
		fn.args[5] = JccType.TYPE_INT;	
		fn.args[6] = JccType.TYPE_INT;	
		fn.args[7] = JccType.TYPE_BOOL;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("drawRoundRect", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_drawRoundRect;
	fn.args = new JccType[6];
		fn.args[0] = JccType.TYPE_INT;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
		fn.args[4] = JccType.TYPE_INT;	
		fn.args[5] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("drawString", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_drawString;
	fn.args = new JccType[4];
		fn.args[0] = JccType.TYPE_STRING;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("fillArc", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_fillArc;
	fn.args = new JccType[6];
		fn.args[0] = JccType.TYPE_INT;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
		fn.args[4] = JccType.TYPE_INT;	
		fn.args[5] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("fillRect", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_fillRect;
	fn.args = new JccType[4];
		fn.args[0] = JccType.TYPE_INT;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("fillRoundRect", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_fillRoundRect;
	fn.args = new JccType[6];
		fn.args[0] = JccType.TYPE_INT;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
		fn.args[4] = JccType.TYPE_INT;	
		fn.args[5] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("fillTriangle", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_fillTriangle;
	fn.args = new JccType[6];
		fn.args[0] = JccType.TYPE_INT;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
		fn.args[4] = JccType.TYPE_INT;	
		fn.args[5] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("getClipX", JccType.TYPE_INT, false);
	fn.iFunc = iFUNC_getClipX;
	fn.args = new JccType[0];
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("getClipY", JccType.TYPE_INT, false);
	fn.iFunc = iFUNC_getClipY;
	fn.args = new JccType[0];
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("getClipWidth", JccType.TYPE_INT, false);
	fn.iFunc = iFUNC_getClipWidth;
	fn.args = new JccType[0];
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("getClipHeight", JccType.TYPE_INT, false);
	fn.iFunc = iFUNC_getClipHeight;
	fn.args = new JccType[0];
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("getColor", JccType.TYPE_INT, false);
	fn.iFunc = iFUNC_getColor;
	fn.args = new JccType[0];
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("setColor", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_setColor;
	fn.args = new JccType[1];
		fn.args[0] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("setFont", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_setFont;
	fn.args = new JccType[3];
		// The three ints are face, style and size, in the order Font.getFont takes them.
		fn.args[0] = JccType.TYPE_INT;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("stringWidth", JccType.TYPE_INT, false);
	fn.iFunc = iFUNC_stringWidth;
	fn.args = new JccType[1];
		fn.args[0] = JccType.TYPE_STRING;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("stringHeight", JccType.TYPE_INT, false);
	fn.iFunc = iFUNC_stringHeight;
	// stringHeight takes no string, because the result is only the current font's line height.
	fn.args = new JccType[0];
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("translate", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_translate;
	fn.args = new JccType[2];
		fn.args[0] = JccType.TYPE_INT;	
		fn.args[1] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("getTranslateX", JccType.TYPE_INT, false);
	fn.iFunc = iFUNC_getTranslateX;
	fn.args = new JccType[0];
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("getTranslateY", JccType.TYPE_INT, false);
	fn.iFunc = iFUNC_getTranslateY;
	fn.args = new JccType[0];
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("drawM3G", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_drawM3G;
	fn.args = new JccType[5];
		// The string is the resource name handed to the M3G Loader; the four ints are the viewport
		// rectangle.
		fn.args[0] = JccType.TYPE_STRING;	
		fn.args[1] = JccType.TYPE_INT;	
		fn.args[2] = JccType.TYPE_INT;	
		fn.args[3] = JccType.TYPE_INT;	
		fn.args[4] = JccType.TYPE_INT;	
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("cls", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_cls;
	fn.args = new JccType[0];
	htMethods.put(fn.getSpec(), fn);
	fn = new JccFunction("fillPolygon", JccType.TYPE_VOID, false);
	fn.iFunc = iFUNC_fillPolygon;
	fn.args = new JccType[2];
		// The first array holds the x coordinates and the second the y coordinates of the
		// polygon's vertices.
		fn.args[0] = JccType.TYPE_INT_A;	
		fn.args[1] = JccType.TYPE_INT_A;	
	htMethods.put(fn.getSpec(), fn);

}

// only castable to the base Object class
public boolean CanCastTo(JccObject obj){
	// Compares name hashes only, so any target whose nameHash equals that of jcc_Object.singleton
	// passes and every other target is refused.
	if (obj.nameHash == jcc_Object.singleton.nameHash)
		return true;
	return false;
}

// method spec to function
public JccFunction getFunc(String fname){
	// fname must be a full spec as produced by getSpec at registration; an unregistered spec
	// yields null.
	return (JccFunction)(htMethods.get(fname));
}

//-------------------------------------------------------------------------
// interpretator's functions implementation
//-------------------------------------------------------------------------

public JccVar getFieldVar(String fname){
	// Nothing in this class adds entries to htFields, so after initCompileTime a lookup here finds
	// nothing and returns null.
	return (JccVar)htFields.get(fname);
}

public Object getConstField(String fname){
	// Returns the boxed Integer stored by initCompileTime, e.g. "HCENTER" gives
	// Integer(Graphics.HCENTER); an unknown name gives null.
	return (Object)(htConst.get(fname));
}

public void construct() {
	// nothing
}

public void setField(int idx, Object val){
	// nothing
}

/**
 * There are no script fields to index, so any idx gives null.
 */
public Object getField(int idx){
	return null;
}

// invoke function
public Object callFunc(int iFunc, Object[] args) throws IOException{
	// Arguments arrive boxed, in the order of the registered args array: ints and chars as
	// Integer, strings as String, arrays as Object[] of Integer, and the image as a jcc_Image.
	// Cases with a result return a new Integer, while all others, and any index without a case,
	// reach the final JccVoid.singleton. A wrongly boxed argument surfaces as ClassCastException.
	switch(iFunc) {
	case iFUNC_Construct:
		construct();
		break;
	case iFUNC_clipRect:
		clipRect(
			((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue()
		);
		break;
	case iFUNC_copyArea:
		copyArea(
			((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue(),
			((Integer)args[4]).intValue(),
			((Integer)args[5]).intValue(),
			((Integer)args[6]).intValue()
		);
		break;
	case iFUNC_drawArc:
		drawArc(
			((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue(),
			((Integer)args[4]).intValue(),
			((Integer)args[5]).intValue()
		);
		break;
	case iFUNC_drawChar:
		// The script char is an Integer code narrowed to char, keeping its low 16 bits just as
		// drawChars does below.
		drawChar(
			(char)((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue()
		);
		break;
	case iFUNC_drawChars:
		{
			// Script char arrays arrive as Object[] of Integer and are copied into a char[]. The
			// narrowing cast keeps only the low 16 bits, so 65601 becomes 65 ('A'). A null element
			// throws NullPointerException.
			Object[] items = (Object[])args[0];
			char[] chars = new char[items.length];
			for(int ii=0; ii < chars.length; ii++)
				chars[ii] = (char)((Integer)items[ii]).intValue();
			drawChars(
				chars,
				((Integer)args[1]).intValue(),
				((Integer)args[2]).intValue(),
				((Integer)args[3]).intValue(),
				((Integer)args[4]).intValue(),
				((Integer)args[5]).intValue()
			);
		}
		break;
	case iFUNC_drawImage:
		drawImage(
			(jcc_Image)args[0],
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue()
		);
		break;
	case iFUNC_drawLine:
		drawLine(
			((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue()
		);
		break;
	case iFUNC_drawRect:
		drawRect(
			((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue()
		);
		break;
	case iFUNC_drawRGB:
		{
			// Graphics.drawRGB needs a primitive int[], so each Integer is unboxed into a fresh
			// array; a null element throws NullPointerException.
			Object[] items = (Object[])args[0];
			int[] rgb = new int[items.length];
			for(int ii=0; ii < rgb.length; ii++)
				rgb[ii] = ((Integer)items[ii]).intValue();
			// The final argument is an int-style bool: 0 gives processAlpha false, and any other
			// value, e.g. 1 or -1, gives true.
			drawRGB(
				rgb,
				((Integer)args[1]).intValue(),
				((Integer)args[2]).intValue(),
				((Integer)args[3]).intValue(),
				((Integer)args[4]).intValue(),
				((Integer)args[5]).intValue(),
				((Integer)args[6]).intValue(),
				((Integer)args[7]).intValue()!=0
			);
		}
		break;
	case iFUNC_drawRoundRect:
		drawRoundRect(
			((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue(),
			((Integer)args[4]).intValue(),
			((Integer)args[5]).intValue()
		);
		break;
	case iFUNC_drawString:
		drawString(
			(String)args[0],
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue()
		);
		break;
	case iFUNC_fillArc:
		fillArc(
			((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue(),
			((Integer)args[4]).intValue(),
			((Integer)args[5]).intValue()
		);
		break;
	case iFUNC_fillRect:
		fillRect(
			((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue()
		);
		break;
	case iFUNC_fillRoundRect:
		fillRoundRect(
			((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue(),
			((Integer)args[4]).intValue(),
			((Integer)args[5]).intValue()
		);
		break;
	case iFUNC_fillTriangle:
		fillTriangle(
			((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue(),
			((Integer)args[4]).intValue(),
			((Integer)args[5]).intValue()
		);
		break;
	case iFUNC_getClipX:
		// Getter cases return their boxed result directly and never reach the break or the JccVoid
		// return.
		return new Integer(getClipX());
	case iFUNC_getClipY:
		return new Integer(getClipY());
	case iFUNC_getClipWidth:
		return new Integer(getClipWidth());
	case iFUNC_getClipHeight:
		return new Integer(getClipHeight());
	case iFUNC_getColor:
		return new Integer(getColor());
	case iFUNC_setColor:
		setColor(
			((Integer)args[0]).intValue()
		);
		break;
	case iFUNC_setFont:
		setFont(
			((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue()
		);
		break;
	case iFUNC_stringWidth:
		return new Integer(
			stringWidth(
				(String)args[0]
			)
		);
	case iFUNC_stringHeight:
		return new Integer(stringHeight());
	case iFUNC_translate:
		translate(
			((Integer)args[0]).intValue(),
			((Integer)args[1]).intValue()
		);
		break;
	case iFUNC_getTranslateX:
		// Reads the accumulated translation straight from graph; e.g. after translate(10,5) and
		// then translate(3,0), this returns 13.
		return new Integer(graph.getTranslateX());
	case iFUNC_getTranslateY:
		return new Integer(graph.getTranslateY());
	case iFUNC_drawM3G:
		drawM3G(
			(String)args[0],
			((Integer)args[1]).intValue(),
			((Integer)args[2]).intValue(),
			((Integer)args[3]).intValue(),
			((Integer)args[4]).intValue()
		);
		break;
	case iFUNC_cls:
		{
			// Saving and restoring the color lets cls paint white without changing the color the
			// script draws with next.
			int prevColor = graph.getColor();
			graph.setColor(0xffffff);
			// Fills a fixed square from (-1000,-1000) to (999,999) in translated coordinates, and
			// clipping limits the paint to the current clip. After translate(500,0), for example,
			// the square covers device x from -500 to 1499.
			graph.fillRect(-1000,-1000,2000,2000);
			graph.setColor(prevColor);
		}
		break;
	case iFUNC_fillPolygon:
		{
			// The x and y arrays are unboxed separately, each keeping its own length as passed by
			// the script.
			Object[] xItems = (Object[])args[0];
			int[] x = new int[xItems.length];
			for(int ii=0; ii < x.length; ii++)
				x[ii] = ((Integer)xItems[ii]).intValue();
			Object[] yItems = (Object[])args[1];
			int[] y = new int[yItems.length];
			for(int ii=0; ii < y.length; ii++)
				y[ii] = ((Integer)yItems[ii]).intValue();
			fillPolygon(x,y);
		}
		// force garbage collection
		System.gc();
		break;
	}
	return JccVoid.singleton;
}

//-------------------------------------------------------------------------
// real functions
//-------------------------------------------------------------------------

public Graphics graph;				// target graphics context

/**
 * Graphics.clipRect intersects the new rectangle with the current clip, so successive calls can
 * only shrink it, and this class registers no method that widens it again.
 */
public void clipRect(int x, int y, int width, int height) {
	graph.clipRect(x, y, width, height);
}

/**
 * The last argument is the anchor for the destination point (x1, y1), and the source rectangle is
 * x, y, w, h.
 */
public void copyArea(int x, int y, int w, int h, int x1, int y1, int anc) {
	graph.copyArea(x, y, w, h, x1, y1, anc);
}

public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	graph.drawArc(x, y, width, height, startAngle, arcAngle); 
}

public void drawChar(char character, int x, int y, int anchor) {
	graph.drawChar(character, x, y, anchor);
}

public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
	graph.drawChars(data, offset, length, x, y, anchor);
}

public void drawImage(jcc_Image img, int x, int y, int anchor) {
	// Draws the MIDP Image held in the wrapper's img field; a null wrapper throws
	// NullPointerException before any drawing.
	graph.drawImage(img.img, x, y, anchor);
}

public void drawLine(int x1, int y1, int x2, int y2) {
	graph.drawLine(x1, y1, x2, y2);
}

public void drawRect(int x, int y, int width, int height) {
	graph.drawRect(x, y, width, height);
}

public void drawRGB(int[] data,int a,int b,int x, int y,int h,int w,boolean c) {
	// Arguments are forwarded by position into Graphics.drawRGB as rgbData, offset, scanlength, x,
	// y, width, height and processAlpha, so the order of the script's values decides their
	// meaning, whatever the parameter names here say.
	graph.drawRGB(data, a, b, x, y, h, w, c);
}

public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	graph.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
}

public void drawString(String str, int x, int y, int anchor) {
	graph.drawString(str,x, y, anchor);
}

public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	graph.fillArc(x, y, width, height, startAngle, arcAngle);
}

public void fillRect(int x, int y, int width, int height) {
	graph.fillRect(x, y, width, height);
}

public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	graph.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
}

public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
	graph.fillTriangle(x1, y1, x2, y2, x3, y3);
}

public int getClipX() {
	return graph.getClipX();
}

public int getClipY() {
	return graph.getClipY();
}

public int getClipWidth() {
	return graph.getClipWidth();
}

public int getClipHeight() {
	return graph.getClipHeight();
}

public int getColor() {
	return graph.getColor();
}

public void setColor(int color) {
	graph.setColor(color);
}

public void setFont(int face, int style, int size) {
	// The values usually come from the FACE_, STYLE_ and SIZE_ constants; Font.getFont throws
	// IllegalArgumentException for values outside those sets.
	Font fontHandle = Font.getFont(face, style, size);
	graph.setFont(fontHandle);
}

public int stringWidth(String str) {
	// Measures with graph's current font, which is the one last chosen by setFont, or the
	// context's default if setFont was never called.
	return graph.getFont().stringWidth( str );
}

public int stringHeight() {
	// The result is the font's line height, so it does not depend on any particular text.
	return graph.getFont().getHeight();
}

public void translate(int x, int y) {
	graph.translate(x, y);
}

public void drawM3G(final String m3gname, int x, int y, int width, int height) throws IOException {
	// The file is loaded and parsed on every call, and only the first root object is kept and cast
	// to World. A file whose first object is not a World throws ClassCastException, and load
	// failures propagate as IOException through callFunc.
	World world = (World)Loader.load(m3gname)[0];
	// getInstance returns the shared renderer, which is bound to the canvas context only for the
	// duration of this call.
	Graphics3D g3d = Graphics3D.getInstance();
	// bindTarget and releaseTarget must stay paired around render, also when it fails; the
	// viewport can only be set while the target is bound.
	g3d.bindTarget( graph, true, 12 );
	try {
		// The rectangle chooses where on the bound canvas the scene appears, and x and y act as
		// its top-left corner.
		g3d.setViewport(x, y, width, height);
		g3d.render(world);
	} finally {
		g3d.releaseTarget();
	}
}

public void fillPolygon(int[] x, int[] y) {
	// Passes the current graph and both coordinate arrays to Polygon.fillPolygon, which does the
	// filling.
	Polygon.fillPolygon(graph, x, y);
}

}
