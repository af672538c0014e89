/*
 * Loads an M3G scene from a URL and renders it onto a graphics object supplied by the script.
 * ~init calls construct, which loads the scene and records its active camera. render then draws
 * the whole scene each time it is called, and getActiveCamera wraps the recorded camera in a
 * jcc_Camera. Both rely on construct having run first, since scene and activeCamera start null.
 */
package library.lib_m3glib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.World;

import library.lib_graphlib.jcc_Graphics;

import runtime.JccVoid;

public class jcc_World extends JccObject
{
	private World scene;
	private Camera activeCamera;
	/**
	 * One shared Graphics3D instance, obtained when the object is created and reused for every
	 * render.
	 */
	private Graphics3D graphics3D = Graphics3D.getInstance();
	/**
	 * -1 marks a viewport value as unset; the four values only take effect together.
	 */
	private int viewportX = -1;
	private int viewportY = -1;
	private int viewportWidth = -1;
	private int viewportHeight = -1;

	public static jcc_World singleton;
	public jcc_World()
	{
		singleton = this;
		jcc_name = "m3glib/World";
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
		func.args = new JccType[1];
		func.args[0] = JccType.TYPE_STRING;
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("render", JccType.TYPE_VOID, false);
		func.iFunc = 1;
		func.args = new JccType[1];
		func.args[0] = jcc_Graphics.singleton.type;
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("getActiveCamera", jcc_Camera.singleton.type, false);
		func.iFunc = 2;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);
	}

	// COMPILETIME
	public boolean CanCastTo(JccObject what)
	{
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
	public Object callFunc(int iFunc, Object ogtParams[]) throws IOException
	{
		switch(iFunc)
		{
			// ~init
			case 0:
				construct((String)ogtParams[0]);
				return JccVoid.singleton;

			// render
			case 1:
				render(((jcc_Graphics)ogtParams[0]).graph);
				return JccVoid.singleton;

			// getActiveCamera
			case 2:
				// Each call makes a new wrapper, but all of them point at the same Camera, so
				// moving one moves the camera the scene renders with.
				jcc_Camera cam = new jcc_Camera();
				cam.camera = activeCamera;
				return cam;
		}
		return JccVoid.singleton;
	}

	// RUNTIME
	public void construct(String url) throws IOException
	{
		// Only the first object returned by the loader is used, and it must be a World, otherwise
		// the cast throws ClassCastException.
		scene = (World)Loader.load(url)[0];
		// The camera is captured once here; later changes to the scene's active camera are not
		// seen by getActiveCamera.
		activeCamera = scene.getActiveCamera();
	}

	// RUNTIME
	public void render(Graphics gr)
	{
		// bindTarget must be matched by releaseTarget below, also when render throws.
		graphics3D.bindTarget(gr, true, 8);

		try
		{
			// setViewport runs only when all four values differ from -1; if any is -1, the
			// viewport chosen by bindTarget is kept.
			if(viewportX != -1 &&
			   viewportY != -1 &&
			   viewportWidth != -1 &&
			   viewportHeight != -1)
			{
				graphics3D.setViewport(viewportX,
									   viewportY,
									   viewportWidth,
									   viewportHeight);
			}

			graphics3D.render(scene);
		}
		finally
		{
			graphics3D.releaseTarget();
		}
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
