/*
 * Exposes a MIDP media Player to scripts as medialib.Player. initCompileTime registers the five
 * Player state constants in htConst and eight method signatures with iFunc indexes. callFunc
 * switches on those indexes and forwards to the wrapped player, boxing the getState result into an
 * Integer and returning JccVoid.singleton for everything else.
 */
package library.lib_medialib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.util.Hashtable;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import library.lib_corelib.jcc_Object;

import runtime.JccVoid;

/**
 * Wraps a MIDP media Player; player must be assigned before use.
 */
public class jcc_Player extends JccObject
{
	/**
	 * Static handle to the latest constructed instance, overwritten by each new jcc_Player.
	 */
	public static jcc_Player singleton;
	public Player player;

	public jcc_Player()
	{
		singleton = this;
		jcc_name = "medialib.Player";
		nameHash = jcc_name.hashCode();
		type = new JccType(this, 0);
	}

	// COMPILETIME
	public Object getConstField(String name)
	{
		// Works only after initCompileTime has created htConst; an unknown name gives null.
		return htConst.get(name);
	}

	// COMPILETIME
	public void initCompileTime()
	{
		htFields = new Hashtable();
		htMethods = new Hashtable();
		htConst = new Hashtable();

		// These map script-visible names to the platform's own state values, so getState results
		// can be compared against them directly.
		htConst.put("UNREALIZED", new Integer(Player.UNREALIZED));
		htConst.put("REALIZED", new Integer(Player.REALIZED));
		htConst.put("PREFETCHED", new Integer(Player.PREFETCHED));
		htConst.put("STARTED", new Integer(Player.STARTED));
		htConst.put("CLOSED", new Integer(Player.CLOSED));

		JccFunction func;

		func = new JccFunction("~init", type, false);
		func.iFunc = 0;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("start", JccType.TYPE_VOID, false);
		func.iFunc = 1;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("stop", JccType.TYPE_VOID, false);
		func.iFunc = 2;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		// close takes index 4 and the rest follow from there, matching the case labels in
		// callFunc; the two lists must stay in step.
		func = new JccFunction("close", JccType.TYPE_VOID, false);
		func.iFunc = 4;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("realize", JccType.TYPE_VOID, false);
		func.iFunc = 5;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("prefetch", JccType.TYPE_VOID, false);
		func.iFunc = 6;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("getState", JccType.TYPE_INT, false);
		func.iFunc = 7;
		func.args = new JccType[0];
		htMethods.put(func.getSpec(), func);

		func = new JccFunction("setLoopCount", JccType.TYPE_VOID, false);
		func.iFunc = 8;
		func.args = new JccType[1];
		func.args[0] = JccType.TYPE_INT;
		htMethods.put(func.getSpec(), func);
	}

	// COMPILETIME
	public boolean CanCastTo(JccObject what)
	{
		// Casting is allowed only to the core Object type, matched by name hash.
		if(what.nameHash == jcc_Object.singleton.nameHash)
			return true;

		return false;
	}

	// COMPILETIME
	public JccVar getFieldVar(String name)
	{
		return (JccVar)htFields.get(name);
	}

	// COMPILETIME
	public JccFunction getFunc(String name)
	{
		return (JccFunction)htMethods.get(name);
	}

	// RUNTIME
	public void construct()
	{
	}

	// RUNTIME
	public Object callFunc(int iFunc, Object[] args) throws MediaException
	{
		// An index with no case, such as 3, returns JccVoid.singleton without touching the player.
		switch(iFunc)
		{
			// ~init
			case 0:
				construct();
				return JccVoid.singleton;
			// start
			case 1:
				// The lifecycle calls do nothing while player is null, but getState and
				// setLoopCount below do no such check and throw in that case.
				if(player != null)
					player.start();
				return JccVoid.singleton;
			// stop
			case 2:
				if(player != null)
					player.stop();
				return JccVoid.singleton;
			// close
			case 4:
				if(player != null)
					player.close();
				return JccVoid.singleton;
			// realize
			case 5:
				if(player != null)
					player.realize();
				return JccVoid.singleton;
			// prefetch
			case 6:
				if(player != null)
					player.prefetch();
				return JccVoid.singleton;
			// getState
			case 7:
				return new Integer(player.getState());
			// setLoopCount
			case 8:
				// The Integer argument is unboxed to int for setLoopCount.
				player.setLoopCount((Integer)args[0]);
				return JccVoid.singleton;
		}
		return JccVoid.singleton;
	}

	// RUNTIME
	public Object getField(int iField)
	{
		return null;
	}

	// RUNTIME
	public void setField(int iField, Object value)
	{
	}
}
