/*
 * Describes the Float class to the Jcc object model and holds one instance value. The constructor
 * makes this object the static singleton and builds its type. initCompileTime then fills the
 * constant table and a method table keyed by getSpec, where each JccFunction's iFunc picks the
 * matching case in callFunc.
 */
package library.lib_corelib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.util.Hashtable;

import runtime.JccVoid;

public class jcc_Float extends JccObject
{
	public static jcc_Float singleton;

	// Field Values:
	private Float value;
	
	
	public jcc_Float()
	{
		singleton = this;
	
		jcc_name = "corelib.Float";
		nameHash=jcc_name.hashCode();
		
		type = new JccType(this, 0);  
	}	
    public void initCompileTime()
	{	
        // Define Fields:
		htFields = new Hashtable<>();
        
        // Define Methods:
		htMethods = new Hashtable<>();
		
		htConst = new Hashtable<>();
	
		htConst.put("NaN",new Float(Float.NaN) );
		htConst.put("MAX_VALUE",new Float(Float.MAX_VALUE) );
		htConst.put("MIN_VALUE",new Float(Float.MIN_VALUE) );
		htConst.put("POSITIVE_INFINITY",new Float(Float.POSITIVE_INFINITY) );
		htConst.put("NEGATIVE_INFINITY",new Float(Float.NEGATIVE_INFINITY) );
	
		JccFunction function1 = new JccFunction( "~init", type, false);
		// Both ~init entries share a name and differ only by argument list, so getSpec must tell
		// them apart or the second put would replace the first.
		function1.iFunc = 0; 
		function1.args = new JccType[0];  
		htMethods.put( function1.getSpec(), function1 );
		
		JccFunction function2 = new JccFunction( "~init", type, false);
		function2.iFunc = 1; 
		function2.args = new JccType[1];  
		function2.args[0] = JccType.TYPE_FLOAT; 
		htMethods.put( function2.getSpec(), function2 );
		
		
		JccFunction function3 = new JccFunction( "floatValue", JccType.TYPE_FLOAT, false);
		function3.iFunc = 2; 
		function3.args = new JccType[0];  
		htMethods.put( function3.getSpec(), function3 );

	}	
	public boolean CanCastTo(JccObject destObject)
	{
		return true;
	}  
    public JccVar getFieldVar(String name)
    {
        return (JccVar)  htFields.get(name);
    }
    public Object getConstField(String name)
    {		
        return  htConst.get(name);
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
			case 1:
				   // The argument arrives as a Float, matching the TYPE_FLOAT argument registered
				   // for iFunc 1.
				   value = new Float(((Float)pobjParams[0]).floatValue()); 
				   return JccVoid.singleton;
			case 2:
				   // value stays null until case 0 or 1 has run, so floatValue needs a constructor
				   // call first.
				   return new Float(value.floatValue()); 
			
			default:
				return JccVoid.singleton;
		}
	}
	public void construct() 
	{
		// A default-constructed Float holds NaN, not zero.
		value = new Float(Float.NaN);
	}
  
	public void setField(int iVar, Object pobjValue)	
	{		
	}
	public Object getField(int iVar)	
	{
		return null;
	}
	
}//End of class
