/*
 * Exposes a growable list to scripts by wrapping a java.util.Vector. initCompileTime registers
 * twenty methods with their argument and return types. callFunc unboxes the script arguments,
 * forwards them to the matching wrapper method and boxes the result. Results come back as JccVoid,
 * the element itself, or an Integer, with booleans sent back as 1 or 0. The init call must come
 * first, because elements is null until construct creates it.
 */
package library.lib_stdlib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.util.Hashtable;
import java.util.Vector;

import library.lib_corelib.jcc_Object;

import runtime.JccVoid;

/**
 * 仿java.util.Vector.java编写
 */
public class jcc_Vector extends JccObject {

	/**
	 * Sets the name used by CanCastTo-style hash checks and a type for this object; the dimension
	 * argument here is 0.
	 */
	public jcc_Vector() {
		jcc_name = "stdlib.Vector";
		nameHash = jcc_name.hashCode();
		type = new JccType(this, 0);
	}

	/**
	 * Element arguments and elementAt's return type use jcc_Object's type, so jcc_Object.singleton
	 * must already exist when this runs.
	 */
	public void initCompileTime() {
		htFields = new Hashtable<>();
		htMethods = new Hashtable<>();
		htConst = new Hashtable<>();
	
		JccType args[] = null;
		JccFunction func = null;
		
		//构造函数
		func = new JccFunction("~init", type, false);
		func.iFunc = FUNC_init;
		args = new JccType[0];
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//addElement
		func = new JccFunction("addElement", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_addElement;
		args = new JccType[1];
		args[0] = jcc_Object.singleton.type;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//capacity
		func = new JccFunction("capacity", JccType.TYPE_INT, false);
		func.iFunc = FUNC_capacity;
		args = new JccType[0];
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//contains
		func = new JccFunction("contains", JccType.TYPE_BOOL, false);
		func.iFunc = FUNC_contains;
		args = new JccType[1];
		args[0] = jcc_Object.singleton.type;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//copyInto
		func = new JccFunction("copyInto", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_copyInto;
		args = new JccType[1];
		// The dimension of 1 makes copyInto take an array of objects rather than a single object.
		args[0] = new JccType(jcc_Object.singleton.type, 1);
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//elementAt
		func = new JccFunction("elementAt", jcc_Object.singleton.type, false);
		func.iFunc = FUNC_elementAt;
		args = new JccType[1];
		args[0] = JccType.TYPE_INT;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//ensureCapacity
		func = new JccFunction("ensureCapacity", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_ensureCapacity;
		args = new JccType[1];
		args[0] = JccType.TYPE_INT;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//indexOf
		func = new JccFunction("indexOf", JccType.TYPE_INT, false);
		// Both indexOf entries are stored under their getSpec keys; if the two keys were equal,
		// the second put would replace the first. The same holds for lastIndexOf.
		func.iFunc = FUNC_indexOf_0;
		args = new JccType[1];
		args[0] = jcc_Object.singleton.type;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//indexOf
		func = new JccFunction("indexOf", JccType.TYPE_INT, false);
		func.iFunc = FUNC_indexOf_1;
		args = new JccType[2];
		args[0] = jcc_Object.singleton.type;
		args[1] = JccType.TYPE_INT;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//insertElementAt
		func = new JccFunction("insertElementAt", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_insertElementAt;
		args = new JccType[2];
		args[0] = jcc_Object.singleton.type;
		args[1] = JccType.TYPE_INT;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//isEmpty
		func = new JccFunction("isEmpty", JccType.TYPE_BOOL, false);
		func.iFunc = FUNC_isEmpty;
		args = new JccType[0];
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//lastIndexOf
		func = new JccFunction("lastIndexOf", JccType.TYPE_INT, false);
		func.iFunc = FUNC_lastIndexOf_0;
		args = new JccType[1];
		args[0] = jcc_Object.singleton.type;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//lastIndexOf
		func = new JccFunction("lastIndexOf", JccType.TYPE_INT, false);
		func.iFunc = FUNC_lastIndexOf_1;
		args = new JccType[2];
		args[0] = jcc_Object.singleton.type;
		args[1] = JccType.TYPE_INT;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//removeAllElements
		func = new JccFunction("removeAllElements", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_removeAllElements;
		args = new JccType[0];
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//removeElement
		func = new JccFunction("removeElement", JccType.TYPE_BOOL, false);
		func.iFunc = FUNC_removeElement;
		args = new JccType[1];
		args[0] = jcc_Object.singleton.type;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//removeElementAt
		func = new JccFunction("removeElementAt", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_removeElementAt;
		args = new JccType[1];
		args[0] = JccType.TYPE_INT;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//setElementAt
		func = new JccFunction("setElementAt", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_setElementAt;
		args = new JccType[2];
		args[0] = jcc_Object.singleton.type;
		args[1] = JccType.TYPE_INT;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//setSize
		func = new JccFunction("setSize", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_setSize;
		args = new JccType[1];
		args[0] = JccType.TYPE_INT;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//size
		func = new JccFunction("size", JccType.TYPE_INT, false);
		func.iFunc = FUNC_size;
		args = new JccType[0];
		func.args = args;
		htMethods.put(func.getSpec(), func);
		
		//trimToSize
		func = new JccFunction("trimToSize", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_trimToSize;
		args = new JccType[0];
		func.args = args;
		htMethods.put(func.getSpec(), func);
	}

	/**
	 * Only jcc_Object is accepted as a cast target. The check compares nameHash values, so any
	 * object whose name has the same hash also passes.
	 */
	public boolean CanCastTo(JccObject obj) {
		if(obj.nameHash == jcc_Object.singleton.nameHash) {
			return true;
		}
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
	 * Integer arguments must be boxed Integers or the casts throw ClassCastException. Every case
	 * except FUNC_init throws NullPointerException if construct has not run. Boolean results go
	 * out as 1 or 0, so removeElement on a missing element returns an Integer with value 0.
	 */
	public Object callFunc(int iFunc, Object args[]) {
		switch(iFunc) {
		case FUNC_init:
			construct();
			return JccVoid.singleton;
		case FUNC_addElement:
			addElement(args[0]);
			return JccVoid.singleton;
		case FUNC_capacity:
			return new Integer(capacity());
		case FUNC_contains:
			return new Integer(contains(args[0])?1:0);
		case FUNC_copyInto:
			// The argument must be a real Object array. Vector.copyInto throws
			// IndexOutOfBoundsException if the array is shorter than size().
			copyInto((Object[])args[0]);
			return JccVoid.singleton;
		case FUNC_elementAt:
			// Returns the stored element without boxing, so a slot filled by setSize comes back as
			// null.
			return elementAt(((Integer)args[0]).intValue());
		case FUNC_ensureCapacity:
			ensureCapacity(((Integer)args[0]).intValue());
			return JccVoid.singleton;
		case FUNC_indexOf_0:
			return new Integer(indexOf(args[0]));
		case FUNC_indexOf_1:
			// Searches forward starting at the given index. For example, with elements [a, b, a],
			// indexOf(a, 1) returns 2, and a missing element returns -1.
			return new Integer(indexOf(args[0], ((Integer)args[1]).intValue()));
		case FUNC_insertElementAt:
			insertElementAt(args[0], ((Integer)args[1]).intValue());
			return JccVoid.singleton;
		case FUNC_isEmpty:
			return new Integer(isEmpty()?1:0);
		case FUNC_lastIndexOf_0:
			return new Integer(lastIndexOf(args[0]));
		case FUNC_lastIndexOf_1:
			// Searches backward from the given index. With [a, b, a], lastIndexOf(a, 1) returns 0.
			// An index at or past size() throws IndexOutOfBoundsException.
			return new Integer(lastIndexOf(args[0], ((Integer)args[1]).intValue()));
		case FUNC_removeAllElements:
			removeAllElements();
			return JccVoid.singleton;
		case FUNC_removeElement:
			return new Integer(removeElement(args[0]) ? 1 : 0);
		case FUNC_removeElementAt:
			removeElementAt(((Integer)args[0]).intValue());
			return JccVoid.singleton;
		case FUNC_setElementAt:
			// The element comes first and the index second, the same order Vector.setElementAt
			// uses.
			setElementAt(args[0], ((Integer)args[1]).intValue());
			return JccVoid.singleton;
		case FUNC_setSize:
			setSize(((Integer)args[0]).intValue());
			return JccVoid.singleton;
		case FUNC_size:
			return new Integer(size());
		case FUNC_trimToSize:
			trimToSize();
			return JccVoid.singleton;
		default: break;
		}
		return JccVoid.singleton;
	}
	
	public final static int FUNC_init				= 0;
	public final static int FUNC_addElement			= 1;
	public final static int FUNC_capacity			= 2;
	public final static int FUNC_contains			= 3;
	public final static int FUNC_copyInto			= 4;
	public final static int FUNC_elementAt			= 5;
	public final static int FUNC_ensureCapacity		= 6;
	public final static int FUNC_indexOf_0			= 7;
	public final static int FUNC_indexOf_1			= 8;
	public final static int FUNC_insertElementAt	= 9;
	public final static int FUNC_isEmpty			= 10;
	public final static int FUNC_lastIndexOf_0		= 11;
	public final static int FUNC_lastIndexOf_1		= 12;
	public final static int FUNC_removeAllElements	= 13;
	public final static int FUNC_removeElement		= 14;
	public final static int FUNC_removeElementAt	= 15;
	public final static int FUNC_setElementAt		= 16;
	public final static int FUNC_setSize			= 17;
	public final static int FUNC_size				= 18;
	public final static int FUNC_trimToSize			= 19;
	
	/**
	 * Holds the list for one script instance. Each construct call replaces it with an empty
	 * Vector.
	 */
	private Vector elements;
	
	public void construct() {
		elements = new Vector();
	}
	
	public void addElement(Object obj) {
		elements.addElement(obj);
	}

	/**
	 * Capacity is Vector's internal array length, not the element count; a new Vector starts at
	 * 10.
	 */
	public int capacity() {
		return elements.capacity();
	}

	public boolean contains(Object obj) {
		// Vector compares elements with equals, so this finds equal objects, not only the same
		// instance.
		return elements.contains(obj);
	}

	public void copyInto(Object[] ar) {
		elements.copyInto(ar);
	}

	public Object elementAt(int index) {
		// Throws ArrayIndexOutOfBoundsException when index is negative or at least size().
		return elements.elementAt(index);
	}

	public void ensureCapacity(int minCapcity) {
		elements.ensureCapacity(minCapcity);
	}

	public int indexOf(Object elem) {
		return elements.indexOf(elem);
	}

	public int indexOf(Object elem, int index) {
		return elements.indexOf(elem, index);
	}

	public void insertElementAt(Object obj, int index) {
		// Later elements shift up by one. An index equal to size() appends, and a larger index
		// throws ArrayIndexOutOfBoundsException.
		elements.insertElementAt(obj, index);
	}

	public boolean isEmpty() {
		return elements.isEmpty();
	}

	public int lastIndexOf(Object elem) {
		return elements.lastIndexOf(elem);
	}

	public int lastIndexOf(Object elem, int index) {
		return elements.lastIndexOf(elem, index);
	}

	/**
	 * Sets the size to 0 but keeps the current capacity.
	 */
	public void removeAllElements() {
		elements.removeAllElements();
	}

	public boolean removeElement(Object obj) {
		// Removes only the first equal element and reports whether one was found.
		return elements.removeElement(obj);
	}

	public void removeElementAt(int index) {
		// Later elements shift down by one, so with [a, b, c], removeElementAt(0) leaves [b, c].
		elements.removeElementAt(index);
	}

	public void setElementAt(Object obj, int index) {
		elements.setElementAt(obj, index);
	}

	public void setSize(int newSize) {
		// Growing pads with nulls and shrinking drops the tail. For example, size 3 then
		// setSize(5) adds two nulls, while setSize(1) keeps only the first element. A negative
		// size throws ArrayIndexOutOfBoundsException.
		elements.setSize(newSize);
	}

	public int size() {
		return elements.size();
	}

	public void trimToSize() {
		// Shrinks the capacity to the current size. For example, 4 elements with capacity 10 leave
		// capacity 4.
		elements.trimToSize();
	}
}
