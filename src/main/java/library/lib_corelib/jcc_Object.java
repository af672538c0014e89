/*
 * Describes the root Object class to the Jcc object model. It has no fields, constants or state.
 * initCompileTime registers only the no-argument ~init, and callFunc returns JccVoid.singleton for
 * every index, calling the empty construct for index 0.
 */
package library.lib_corelib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.util.Hashtable;

import runtime.JccVoid;

public class jcc_Object extends JccObject
{
	public static jcc_Object singleton;

	// No Field Values:
	
	public jcc_Object()
	{
		singleton = this;
	
		jcc_name = "corelib.Object";
		nameHash=jcc_name.hashCode();
		
		type = new JccType(this, 0); 
	}	
	public void initCompileTime()
	{	
        // Define Fields:
		htFields = new Hashtable<>();
        
        // Define Methods:
		htMethods = new Hashtable<>();
	
		JccFunction function1 = new JccFunction( "~init", type, false);
		function1.iFunc = 0; 
		function1.args = new JccType[0];  
		htMethods.put( function1.getSpec(), function1 );

	}	
	public boolean CanCastTo(JccObject destObject)
	{
		return true;
	}  
    public JccVar getFieldVar(String name)
    {
        // htFields is left empty by initCompileTime, so any name yields null once that has run.
        return (JccVar)  htFields.get(name);
    }
    /**
     * No constant table is built here, so every constant lookup returns null.
     */
    public Object getConstField(String name)
	{ 
		return null;
	}
	public JccFunction getFunc(String name)
	{
		return (JccFunction) (htMethods.get(name));
	}
	public Object callFunc(int iFunc, Object[] pobjParams)
	{
		switch(iFunc)
		{
			case 0:				
				  construct(); 												
				  return JccVoid.singleton;                                           
			default:
				return JccVoid.singleton;
		}
	}
	public void construct() 
	{
		// No Construction Required
	}
		  
	public void setField(int iVar, Object pobjValue)	
	{		
	}
	public Object getField(int iVar)	
	{
		return null;
	}
	
}//End of class
