/*
 * Describes the Integer class to the Jcc object model and holds one instance value. The
 * constructor registers this object as the static singleton. initCompileTime builds the MAX_VALUE
 * and MIN_VALUE constants and a method table keyed by getSpec, and at run time callFunc dispatches
 * on each JccFunction's iFunc. Results that are byte, short or boolean in the described type come
 * back boxed as Integer.
 */
package library.lib_corelib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.util.Hashtable;

import runtime.JccVoid;

public class jcc_Integer extends JccObject
{
	public static jcc_Integer singleton;

	// Field Values:
	private Integer value;
	
	
	public jcc_Integer()
	{
		singleton = this;
	
		jcc_name = "corelib.Integer";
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
	
		htConst.put("MAX_VALUE",new Integer(Integer.MAX_VALUE) );
		htConst.put("MIN_VALUE",new Integer(Integer.MIN_VALUE) );
	
		JccFunction function1 = new JccFunction( "~init", type, false);
		function1.iFunc = 0; 
		function1.args = new JccType[0];  
		htMethods.put( function1.getSpec(), function1 );
		
		JccFunction function2 = new JccFunction( "~init", type, false);
		function2.iFunc = 1; 
		function2.args = new JccType[1];  
		function2.args[0] = JccType.TYPE_INT; 
		htMethods.put( function2.getSpec(), function2 );
			
		// The iFunc values must match the case labels in callFunc; the variable names skip
		// function3, but the indices run without gaps from 0 to 10.
		JccFunction function4 = new JccFunction( "byteValue", JccType.TYPE_BYTE, false);
		function4.iFunc = 2; 
		function4.args = new JccType[0];  
		htMethods.put( function4.getSpec(), function4 );
		
		JccFunction function5 = new JccFunction( "equals", JccType.TYPE_BOOL, false);
		function5.iFunc = 3; 
		function5.args = new JccType[1];  
		// The argument type is this class's own type, so callFunc casts the parameter to
		// jcc_Integer and compares its value field.
		function5.args[0] = type; 
		htMethods.put( function5.getSpec(), function5 );
	
		JccFunction function6 = new JccFunction( "intValue", JccType.TYPE_INT, false);
		function6.iFunc = 4; 
		function6.args = new JccType[0];  
		htMethods.put( function6.getSpec(), function6 );
		
		JccFunction function7 = new JccFunction( "shortValue", JccType.TYPE_SHORT, false);
		function7.iFunc = 5; 
		function7.args = new JccType[0];  
		htMethods.put( function7.getSpec(), function7 );
		
		JccFunction function8 = new JccFunction( "toString", JccType.TYPE_STRING, false);
		function8.iFunc = 6; 
		function8.args = new JccType[0];  
		htMethods.put( function8.getSpec(), function8 );
		
		JccFunction function9 = new JccFunction( "toString", JccType.TYPE_STRING, false);
		function9.iFunc = 7; 
		function9.args = new JccType[1];  
		function9.args[0] = JccType.TYPE_INT; 
		htMethods.put( function9.getSpec(), function9 );
		
		JccFunction function10 = new JccFunction( "toHexString", JccType.TYPE_STRING, false);
		function10.iFunc = 8; 
		function10.args = new JccType[0];  
		htMethods.put( function10.getSpec(), function10 );
		
		JccFunction function11 = new JccFunction( "toOctString", JccType.TYPE_STRING, false);
		function11.iFunc = 9; 
		function11.args = new JccType[0];  
		htMethods.put( function11.getSpec(), function11 );
		
		JccFunction function12 = new JccFunction( "toBinString", JccType.TYPE_STRING, false);
		function12.iFunc = 10; 
		function12.args = new JccType[0];  
		htMethods.put( function12.getSpec(), function12 );	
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
		return htConst.get(name);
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
				   construct(((Integer)pobjParams[0]).intValue()); 
				   return JccVoid.singleton;
			case 2:
				   // byteValue keeps the low 8 bits, so 300 yields 44 and 200 yields -56, and the
				   // result is then widened back to an Integer.
				   return new Integer(value.byteValue());
			case 3:
				   // The boolean result is encoded as Integer 1 or 0, and Integer.equals compares
				   // numeric value, not identity.
				   if(value.equals( ((jcc_Integer)pobjParams[0]).value ) ) return new Integer(1);
				   return new Integer(0); 
			case 4:
				   return new Integer(value.intValue()); 
			case 5:
				   // Keeps the low 16 bits, so 70000 becomes 4464.
				   return new Integer(value.shortValue()); 
			case 6:
				   return value.toString(); 
			case 7:
				   // The radix comes from the argument, and Integer.toString falls back to base 10
				   // when it lies outside 2 to 36.
				   return Integer.toString(value.intValue(), ((Integer)pobjParams[0]).intValue()) ; 
			case 8:
				   // Output is signed, not two's complement, so 255 gives "ff" and -1 gives "-1".
				   return Integer.toString(value.intValue(), 16) ; 
			case 9:
				   return Integer.toString(value.intValue(), 8) ; 
			case 10:
				   // Sign handling matches the cases above, so 5 gives "101" and -8 gives "-1000".
				   return Integer.toString(value.intValue(), 2) ;						  
			default:
				return JccVoid.singleton;
		}
	}
	public void construct() 
	{
		value = new Integer(0);
	}
    public void construct(int i) 
	{
		value = new Integer(i);
	}
	public void setField(int iVar, Object pobjValue)	
	{		
	}
	public Object getField(int iVar)	
	{
		return null;
	}
	
}//End of class
