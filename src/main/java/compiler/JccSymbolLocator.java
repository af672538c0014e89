/*
 * Resolves names for the compiler: imported libraries, program functions, library objects and
 * local variables. Libraries and program functions each get an index in the order they are
 * recorded. getLibs and getFuncs return arrays ordered by those indices, and lookups stamp the
 * index onto the returned symbol. Local variables live in a stack of VarList scopes, pushed and
 * popped per block, and locals collects each variable declared since enterFunction.
 */
package compiler;

import common.JccFunction;
import common.JccObject;
import common.JccVar;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import library.BaseLibrary;

public class JccSymbolLocator
{

	/**
	 * Maps a function's getSpec() string to {Integer index, JccFunction}.
	 */
	private Hashtable functions;

	/**
	 * Maps a library name to {Integer index, BaseLibrary}.
	 */
	private Hashtable libraries;

	private int libraryCount = 0, functionCount = 0;

	private Vector scopes;

	/**
	 * Holds every variable declared in the current function, across all its blocks. exitFunction
	 * leaves it in place.
	 */
	Vector locals;

	public JccSymbolLocator()
	{
		functions = new Hashtable();
		libraries = new Hashtable();
		scopes = new Vector();
	}

	// Import the specified library in this scope.
	public void importLib(String libName) throws JccException
	{
		// Already imported
		if (libraries.containsKey(libName))
			return;

		try
		{
			// Required libraries are imported before this one is recorded, so they get smaller
			// indices. Any failure, including one from a nested import, is wrapped in a
			// JccException that names this library.
			Class<?> lib = Class.forName("library." + libName);
			BaseLibrary baseLib = (BaseLibrary) lib.newInstance();

			String[] req = baseLib.requires();
			for (int i = 0; i < req.length; i++)
			{
				importLib(req[i]);
			}

			baseLib.init(true);
			Object[] entry = new Object[2];
			entry[0] = new Integer(libraryCount++);
			entry[1] = baseLib;

			libraries.put(libName, entry);

		}
		catch (Exception ex)
		{
			throw new JccException("Can't load '" + libName + "': "
					+ ex.toString());
		}
	}

	public boolean addFunc(JccFunction f)
	{
		// If the spec is already present, the new entry replaces the earlier one and false is
		// returned.
		Object[] entry = new Object[2];
		entry[0] = new Integer(functionCount++);
		entry[1] = f;

		// Function already defined
		if (functions.put(f.getSpec(), entry) != null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	// Returns a JccFunction instance of the function with the specified jcc_name
	public JccFunction getFunc(String jcc_name)
	{
		Object[] entry = null;
		// Program functions are checked first and get iLib -1. Otherwise the libraries are
		// searched in Hashtable order, so when two libraries offer the same name, which one wins
		// does not follow import order.
		if ((entry = (Object[]) functions.get(jcc_name)) == null){
			Enumeration e = libraries.elements();
			BaseLibrary b;
			JccFunction func;
			Object[] lib;
			while ( e.hasMoreElements() ) {
			  lib = (Object[])e.nextElement();
			  b=(BaseLibrary)lib[1];
			  if ( (func = b.getFunction(jcc_name)) != null )
			  {
			      func.iLib = ( (Integer) lib[0] ).intValue();
				  return func;
			  }  
			}
			return null;
		}
		JccFunction f = (JccFunction) entry[1];
		f.iLib = -1;
		f.iFunc = ( (Integer) entry[0] ).intValue();
		return f;
	}

	public JccFunction[] getFuncs()
	{
		JccFunction[] funcs = new JccFunction[functions.size()];
		Enumeration e = functions.elements();
		Object[] o;
		while (e.hasMoreElements())
		{
			o = (Object[]) e.nextElement();
			JccFunction f = ((JccFunction) o[1]);
			// Placing each function by its index gives definition order, matching the iFunc values
			// emitted in calls.
			funcs[(((Integer) o[0]).intValue())] = f;
		}

		return funcs;
	}

	public JccObject getObject(String objname)
	{
		Enumeration e = libraries.elements();
		BaseLibrary b;
		JccObject object;
		Object[] lib;
		while (e.hasMoreElements())
		{
			lib = (Object[]) e.nextElement();
			b = (BaseLibrary) lib[1];
			if ((object = b.getObject(objname)) != null)
			{
				object.iLib = ((Integer) lib[0]).intValue();
				return object;
			}
		}
		return null;
	}

	public String[] getLibs()
	{
		String names[] = new String[libraries.size()];

		BaseLibrary b;
		Object[] o;

		Enumeration e = libraries.elements();
		while (e.hasMoreElements())
		{
			o = (Object[]) e.nextElement();
			b = (BaseLibrary) o[1];

			// Names are placed by library index, so a name's position equals the library byte that
			// JccCodeBuilder.call writes.
			names[((Integer) o[0]).intValue()] = b.getName();
		}
		return names;
	}

	public void enterFunction()
	{
		locals = new Vector();
	}

	public void exitFunction()
	{
		scopes.removeAllElements();
	}

	public void enterBlock()
	{
		scopes.addElement(new VarList());
	}

	public void exitBlock()
	{
		// Must pair with an earlier enterBlock.
		scopes.removeElementAt(scopes.size()-1);
	}

	public boolean addVar(JccVar var)
	{
		VarList x;
		// A name already declared in any enclosing scope is rejected, so shadowing is not allowed.
		// At least one block must be open, and enterFunction must have run first.
		for (int i = scopes.size() - 1; i >= 0; i--)
		{
			x = (VarList) scopes.elementAt(i);
			if (x.getVar(var.name) != null)
				return false;
		}
		((VarList) scopes.elementAt(scopes.size() - 1)).addVar(var);
		locals.addElement(var);
		return true;
	}

	public JccVar getVar(String name)
	{
		VarList x;
		JccVar var = null;
		// Searches the innermost scope first.
		for (int i = scopes.size() - 1; i >= 0; i--)
		{
			x = (VarList) scopes.elementAt(i);
			if ((var = x.getVar(name)) != null)
				return var;
		}
		return null;
	}
}
