/*
 * Holds one block's variables keyed by name. addVar returns false when the name was already
 * present, after replacing it, and getVars orders the variables by iNum.
 */
package compiler;

import common.JccVar;

import java.util.Enumeration;
import java.util.Hashtable;

class VarList {
	private Hashtable vars;

	public VarList()
	{
		vars = new Hashtable();
	}

	public boolean addVar(JccVar var)
	{
		if (vars.put(var.name, var) == null)
			return true;

		return false;
	}

	public JccVar getVar(String name)
	{
		return (JccVar) vars.get(name);
	}

	public JccVar[] getVars()
	{
		JccVar[] list = new JccVar[vars.size()];
		Enumeration e = vars.elements();
		JccVar v;
		while (e.hasMoreElements())
		{
			v = (JccVar) e.nextElement();
			list[v.iNum] = v;
		}
		return list;
	}
}
