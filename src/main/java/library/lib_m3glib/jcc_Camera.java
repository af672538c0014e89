/*
 * Wraps an M3G Camera as the m3glib/Camera type: initCompileTime registers ~init, translate and
 * rotate under iFunc 0 to 2, and callFunc dispatches on the same numbers to the wrapped Camera.
 * The camera field is filled in by jcc_World when it hands out its active camera; ~init alone
 * leaves it null.
 */
package library.lib_m3glib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.util.Hashtable;

import javax.microedition.m3g.Camera;

import runtime.JccVoid;

public class jcc_Camera extends JccObject
{
	public static jcc_Camera singleton;
	/**
	 * Package-private so jcc_World, in the same package, can set it directly.
	 */
	Camera camera;

	public jcc_Camera()
	{
		singleton = this;
		jcc_name = "m3glib/Camera";
		nameHash = jcc_name.hashCode();
		type = new JccType(this, 0);
	}

	// COMPILETIME
	public void initCompileTime()
	{
		htFields = new Hashtable();
		htMethods = new Hashtable();

		JccFunction func;

		func = new JccFunction("~init", type, false);
		func.iFunc = 0;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("translate", JccType.TYPE_VOID, false);
		func.iFunc = 1;
		func.args = new JccType[3];
		func.args[0] = JccType.TYPE_FLOAT;
		func.args[1] = JccType.TYPE_FLOAT;
		func.args[2] = JccType.TYPE_FLOAT;
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("rotate", JccType.TYPE_VOID, false);
		func.iFunc = 2;
		func.args = new JccType[4];
		func.args[0] = JccType.TYPE_FLOAT;
		func.args[1] = JccType.TYPE_FLOAT;
		func.args[2] = JccType.TYPE_FLOAT;
		func.args[3] = JccType.TYPE_FLOAT;
		htMethods.put(func.getSpec(), func);
	}

	// COMPILETIME
	public boolean CanCastTo(JccObject what)
	{
		// Accepts a cast to any target type.
		return true;
	}

	// COMPILETIME
	public JccVar getFieldVar(String name)
	{
		return (JccVar)htFields.get(name);
	}

	// COMPILETIME
	public Object getConstField(String name)
	{
		return null;
	}

	// COMPILETIME
	public JccFunction getFunc(String name)
	{
		return (JccFunction)htMethods.get(name);
	}

	// RUNTIME
	public Object callFunc(int iFunc, Object ogtParams[])
	{
		switch(iFunc)
		{
			// ~init
			case 0:
				construct();
				return JccVoid.singleton;

			case 1:
				// The Float arguments are unboxed for the float parameters; a null camera throws
				// NullPointerException here.
				camera.translate((Float)ogtParams[0], (Float)ogtParams[1], (Float)ogtParams[2]);
				return JccVoid.singleton;

			case 2:
				// rotate maps to postRotate, which takes the angle first and then the axis x, y,
				// z.
				camera.postRotate((Float)ogtParams[0], (Float)ogtParams[1], (Float)ogtParams[2], (Float)ogtParams[3]);

		}
		return JccVoid.singleton;
	}

	// RUNTIME
	public void construct()
	{
	}

	// RUNTIME
	public Object getField(int iField)
	{
		return null;
	}

	// RUNTIME
	public void setField(int iField, Object objWhat)
	{
	}
}
