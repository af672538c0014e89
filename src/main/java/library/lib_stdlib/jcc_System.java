/*
 * Describes a script-visible System class to the compiler and carries out its calls at run time.
 * initCompileTime fills the constant table and registers two callable methods. Each registered
 * JccFunction carries an iFunc index, and callFunc uses that index to choose the Java method to
 * run. The returned types, JccVoid or boxed Integer and String, are what the caller gets back.
 */
package library.lib_stdlib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.util.Hashtable;

import runtime.JccVoid;

public class jcc_System extends JccObject {

	public jcc_System() {
		jcc_name = "stdlib.System";
		nameHash = jcc_name.hashCode();
		type = new JccType(this, 0);
	}

	/**
	 * Creates fresh field, method and constant tables on each call, so calling it again discards
	 * anything registered earlier. The field table stays empty, so getFieldVar returns null for
	 * every name.
	 */
	public void initCompileTime() {
		htFields = new Hashtable<>();
		htMethods = new Hashtable<>();
		htConst = new Hashtable<>();
		//int变量
		htConst.put("AM", new Integer(0)); 
		htConst.put("AM_PM", new Integer(9)); 
		htConst.put("APRIL", new Integer(3)); 
		htConst.put("AUGUST", new Integer(7)); 
		htConst.put("DATE", new Integer(5)); 
		htConst.put("DAY_OF_MONTH", new Integer(5)); 
		htConst.put("DAY_OF_WEEK", new Integer(7)); 
		htConst.put("DECEMBER", new Integer(11)); 
		htConst.put("FEBRUARY", new Integer(1)); 
		htConst.put("FRIDAY", new Integer(6)); 
		htConst.put("HOUR", new Integer(10)); 
		htConst.put("HOUR_OF_DAY", new Integer(11)); 
		htConst.put("JANUARY", new Integer(0)); 
		htConst.put("JULY", new Integer(6)); 
		htConst.put("JUNE", new Integer(5)); 
		htConst.put("MARCH", new Integer(2)); 
		htConst.put("MAY", new Integer(4)); 
		htConst.put("MILLISECOND", new Integer(14)); 
		htConst.put("MINUTE", new Integer(12)); 
		htConst.put("MONDAY", new Integer(2)); 
		htConst.put("MONTH", new Integer(2)); 
		htConst.put("NOVEMBER", new Integer(10)); 
		htConst.put("OCTOBER", new Integer(9)); 
		htConst.put("PM", new Integer(1)); 
		htConst.put("SATURDAY", new Integer(7)); 
		htConst.put("SECOND", new Integer(13)); 
		htConst.put("SEPTEMBER", new Integer(8)); 
		htConst.put("SUNDAY", new Integer(1)); 
		htConst.put("THURSDAY", new Integer(5)); 
		htConst.put("TUESDAY", new Integer(3)); 
		htConst.put("WEDNESDAY", new Integer(4)); 
		htConst.put("YEAR", new Integer(1)); 
		
		// Each method entry gets its return type, argument types and dispatch index, and is then
		// stored under getSpec.
		JccType args[] = null;
		JccFunction func = null;
		
		//构造函数
		func = new JccFunction("~init", type, false);
		// The FUNC_ index stored here must match a case in callFunc, or the call falls through to
		// the default and returns JccVoid.
		func.iFunc = FUNC_init;
		args = new JccType[1];
		args[0] = JccType.TYPE_STRING;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		//itos
		func = new JccFunction("itos", JccType.TYPE_STRING, false);
		func.iFunc = FUNC_itos;
		args = new JccType[2];
		args[0] = JccType.TYPE_INT;
		args[1] = JccType.TYPE_INT;
		func.args = args;
		htMethods.put(func.getSpec(), func);
	}

	/**
	 * No cast to any other object type is allowed for this class.
	 */
	public boolean CanCastTo(JccObject obj) {
		return false;
	}

	public JccVar getFieldVar(String name) {
		return (JccVar)htFields.get(name);
	}
	
	public Object getConstField(String name) {
		return htConst.get(name);
	}

	public JccFunction getFunc(String spec) {
		return (JccFunction)htMethods.get(spec);
	}
	
	/**
	 * No fields exist, so writes by index are ignored and reads by index return null.
	 */
	public void setField(int index, Object val) {
		switch(index) {
			default: break;
		}
	}
	
	public Object getField(int index) {
		switch(index) {
			default: return null;
		}
	}
	
	/**
	 * Arguments arrive as an Object array in the order declared in initCompileTime. Int arguments
	 * must be boxed Integers, otherwise the casts throw ClassCastException. An unknown index
	 * returns JccVoid.
	 */
	public Object callFunc(int iFunc, Object args[]) {
		switch(iFunc) {
		case FUNC_init:
			construct((String)args[0]);
			return JccVoid.singleton;
		case FUNC_itos:
			return itos(((Integer)args[0]).intValue(), ((Integer)args[1]).intValue());
		default: break;
		}
		return JccVoid.singleton;
	}
	
	public final static int FUNC_init					= 0;
	public final static int FUNC_itos					= 1;
	
	public void construct(String initBy) {
		new String(initBy);
	}
	
	/**
	 * Uses Integer.toString with the given radix. For example, itos(255, 16) gives "ff" and
	 * itos(-5, 2) gives "-101". A radix outside 2..36 falls back to base 10.
	 */
	public String itos(int i, int radix) {
		return Integer.toString(i, radix);
	}
}
