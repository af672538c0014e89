/*
 * Exposes a script-level Thread class whose instances run another program on a separate Java
 * thread. initCompileTime registers the constants and methods the compiler may resolve. At run
 * time callFunc maps each iFunc index to a call on the wrapped java.lang.Thread. The init entry
 * must run before start, join, stop or the priority calls, because only construct creates the
 * thread.
 */
package library.lib_stdlib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.util.Hashtable;

import runtime.JccVoid;

public class jcc_Thread extends JccObject {

	/**
	 * Each constructor call overwrites this, so it always refers to the most recently created
	 * instance.
	 */
	public static jcc_Thread singleton;
	
	/**
	 * Stays null until construct runs. After that it holds a Thread that has not been started.
	 */
	public Thread thread;
	
	public jcc_Thread() {
		singleton = this;
		jcc_name = "corelib.Thread";
		nameHash = jcc_name.hashCode();
		type = new JccType(this, 0);
	}

	/**
	 * Registers eight methods. The priority constants mirror Thread's own range of 1 to 10.
	 */
	public void initCompileTime() {
		htFields = new Hashtable<>();
		htMethods = new Hashtable<>();
		htConst = new Hashtable<>();
		//int变量
		htConst.put("MAX_PRIORITY", new Integer(10)); 
		htConst.put("MIN_PRIORITY", new Integer(1)); 
		htConst.put("NORM_PRIORITY", new Integer(5)); 	
		
		JccType args[] = null;
		JccFunction func = null;
		
		//构造函数
		func = new JccFunction("~init", type, false);
		func.iFunc = FUNC_init;
		args = new JccType[1];
		args[0] = JccType.TYPE_STRING;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		//start
		func = new JccFunction("start", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_start;
		args = new JccType[0];
		func.args = args;
		htMethods.put(func.getSpec(), func);
		//join
		func = new JccFunction("join", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_join;
		args = new JccType[0];
		func.args = args;
		htMethods.put(func.getSpec(), func);
		//yield
		func = new JccFunction("yield", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_yield;
		args = new JccType[0];
		func.args = args;
		htMethods.put(func.getSpec(), func);
		//sleep
		func = new JccFunction("sleep", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_sleep;
		args = new JccType[1];
		args[0] = JccType.TYPE_INT;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		//stop
		func = new JccFunction("stop", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_stop;
		args = new JccType[0];
		func.args = args;
		htMethods.put(func.getSpec(), func);
		//setPriority
		func = new JccFunction("setPriority", JccType.TYPE_VOID, false);
		func.iFunc = FUNC_setPriority;
		args = new JccType[1];
		args[0] = JccType.TYPE_INT;
		func.args = args;
		htMethods.put(func.getSpec(), func);
		//getPriority
		func = new JccFunction("getPriority", JccType.TYPE_INT, false);
		func.iFunc = FUNC_getPriority;
		args = new JccType[0];
		func.args = args;
		htMethods.put(func.getSpec(), func);
	}

	/**
	 * Accepts a cast to any object type without checking.
	 */
	public boolean CanCastTo(JccObject obj) {
		return true;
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
	 * start, join, stop and the priority calls use thread, which is set only by FUNC_init; calling
	 * them first throws NullPointerException.
	 */
	public Object callFunc(int iFunc, Object args[]) throws InterruptedException {
		switch(iFunc) {
		case FUNC_init:
			construct((String)args[0]);
			return JccVoid.singleton;
		// Thread.start may be called only once; starting the same thread a second time throws
		// IllegalThreadStateException.
		case FUNC_start:
			thread.start();
			return JccVoid.singleton;
		case FUNC_join:
			// Blocks the calling script until the started program's run method returns.
			thread.join();
			return JccVoid.singleton;
		case FUNC_yield:
			// Yield and sleep act on the current thread, not on the wrapped one, so they work even
			// before init.
			Thread.yield();
			return JccVoid.singleton;
		case FUNC_sleep:
			sleep(((Integer)args[0]).intValue());
			return JccVoid.singleton;
		case FUNC_stop:
			// Interrupt only sets the thread's interrupt flag; it does not force the running
			// program to end.
			thread.interrupt();
			return JccVoid.singleton;
		case FUNC_setPriority:
			// Thread.setPriority throws IllegalArgumentException outside 1..10, the range given by
			// MIN_PRIORITY and MAX_PRIORITY.
			thread.setPriority(((Integer)args[0]).intValue());
			return JccVoid.singleton;
		case FUNC_getPriority:
			return new Integer(thread.getPriority());
		default: break;
		}
		return JccVoid.singleton;
	}
	
	public final static int FUNC_init					= 0;
	public final static int FUNC_start					= 1;
	public final static int FUNC_join					= 2;
	public final static int FUNC_yield					= 3;
	public final static int FUNC_sleep					= 4;
	public final static int FUNC_stop					= 5;
	public final static int FUNC_setPriority			= 6;
	public final static int FUNC_getPriority			= 7;
	
	/**
	 * Because the method is synchronized, two sleep calls on the same instance run one after the
	 * other, and each holds the monitor while it sleeps.
	 */
	public synchronized void sleep(int millis) throws InterruptedException {
		Thread.sleep(millis);
	}
	
	/**
	 * MyThread's constructor parses and disassembles the bytecode on the calling thread. Only run,
	 * after start, executes the named program on the new thread.
	 */
	public void construct(String className) {
		MyThread mythread = new MyThread(className);
		thread = new Thread(mythread);
	}
}
