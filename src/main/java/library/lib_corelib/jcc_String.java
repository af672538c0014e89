/*
 * Describes the String class to the Jcc object model and holds its text in str. The constructor
 * registers this object as the static singleton. initCompileTime builds a method table keyed by
 * getSpec, and callFunc maps each JccFunction's iFunc to a java.lang.String operation or to the
 * mutating helpers below. concat and xorEncode replace str in place, while the other calls return
 * new values and leave it unchanged.
 */
package library.lib_corelib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.util.Hashtable;

import runtime.JccVoid;

public class jcc_String extends JccObject
{
	public static jcc_String singleton;
	
	/**
	 * Stays null until a constructor (iFunc 0 or 1) runs, and every other call reads it.
	 */
	public String str;
	
	public jcc_String()
	{
		singleton = this;
	
		jcc_name = "corelib.String";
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
		
		JccFunction function2 = new JccFunction( "~init", type, false);
		function2.iFunc = 1; 
		function2.args = new JccType[1];  
		function2.args[0] = JccType.TYPE_STRING; 
		htMethods.put( function2.getSpec(), function2 );
			
		JccFunction function3 = new JccFunction( "substring", JccType.TYPE_STRING, false);
		function3.iFunc = 2; 
		function3.args = new JccType[2];  
		function3.args[0] = JccType.TYPE_INT; 
		function3.args[1] = JccType.TYPE_INT;
		htMethods.put( function3.getSpec(), function3 );
		
		// Declared void because it changes this object's str rather than returning a new string.
		JccFunction function4 = new JccFunction( "concat", JccType.TYPE_VOID, false);
		function4.iFunc = 3; 
		function4.args = new JccType[1];  
		function4.args[0] = JccType.TYPE_STRING; 
		htMethods.put( function4.getSpec(), function4 );
		
		JccFunction function5 = new JccFunction( "indexOf", JccType.TYPE_INT, false);
		function5.iFunc = 4; 
		function5.args = new JccType[1];  
		function5.args[0] = JccType.TYPE_STRING; 
		htMethods.put( function5.getSpec(), function5 );
	
		JccFunction function6 = new JccFunction( "indexOf", JccType.TYPE_INT, false);
		function6.iFunc = 5; 
		function6.args = new JccType[2];  
		function6.args[0] = JccType.TYPE_STRING; 
		function6.args[1] = JccType.TYPE_INT;
		htMethods.put( function6.getSpec(), function6 );
		
		JccFunction function7 = new JccFunction( "length", JccType.TYPE_INT, false);
		function7.iFunc = 6; 
		function7.args = new JccType[0];  
		htMethods.put( function7.getSpec(), function7 );
		
		JccFunction function8 = new JccFunction( "stringValue", JccType.TYPE_STRING, false);
		function8.iFunc = 7; 
		function8.args = new JccType[0];  
		htMethods.put( function8.getSpec(), function8 );
		
		JccFunction function9 = new JccFunction( "equals", JccType.TYPE_BOOL, false);
		function9.iFunc = 8; 
		function9.args = new JccType[1];  
		function9.args[0] = type; 
		htMethods.put( function9.getSpec(), function9 );
		
		JccFunction function10 = new JccFunction( "trim", JccType.TYPE_STRING, false);
		function10.iFunc = 9; 
		function10.args = new JccType[0];  
		htMethods.put( function10.getSpec(), function10 );
		
		JccFunction function11 = new JccFunction( "hashCode", JccType.TYPE_INT, false);
		function11.iFunc = 10; 
		function11.args = new JccType[0];
		htMethods.put( function11.getSpec(), function11 );
		
		// Returns this class's type because callFunc hands back the same object after encoding it
		// in place.
		JccFunction function12 = new JccFunction( "xorEncode", type, false);
		function12.iFunc = 11; 
		function12.args = new JccType[1];  
		function12.args[0] = JccType.TYPE_STRING; 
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
			case 1:
				   construct( (String)pobjParams[0] ); 
				   return JccVoid.singleton;
			case 2:
				   // The end index is exclusive, so on "hello" with 1 and 3 this returns "el";
				   // out-of-range indices throw StringIndexOutOfBoundsException.
				   return str.substring( ((Integer) pobjParams[0]).intValue(), ((Integer)pobjParams[1]).intValue() );
			case 3:
				   concat((String)pobjParams[0]); 
				   return JccVoid.singleton;
			case 4:
				   return new Integer(str.indexOf( (String) pobjParams[0] )); 
			case 5:
				   // Starts the search at the given index and returns -1 when nothing is found, so
				   // "abab" searched for "ab" from 1 gives 2.
				   return new Integer(  str.indexOf( (String) pobjParams[0], ((Integer)pobjParams[1]).intValue()) ); 
			case 6:
				   return new Integer(str.length()); 
			case 7:
				   return new String(str); 
			case 8:
				   // The argument is registered with this class's type, so it arrives as a
				   // jcc_String whose str is compared, and the result 1 or 0 stands for the
				   // boolean.
				   boolean b = str.equals( ((jcc_String)pobjParams[0]).str );
				   return new Integer( b ? 1 : 0 );
			case 9:  
				   return str.trim();
			case 10:  
				   return new Integer(str.hashCode());	
			case 11:
				   xorEncode((String)pobjParams[0]);
				   // Returns the same object, now holding the encoded text, not a copy.
				   return this;
			default:
				return JccVoid.singleton;
		}
	}
	public void construct() 
	{
		str = ""; 
	}
    public void construct(String sNew) 
	{
		str = new String(sNew); 
	}
    public void concat(String sNew) 
	{
		// Builds a new String and reassigns str, so "ab" concat "cd" leaves str as "abcd".
		str=new StringBuffer().append(str).append(sNew).toString(); 
	}
    // XORs each character with the key, cycling through the key
    public void xorEncode(String code)
	{
		// The buffer starts as a copy of str and each char is overwritten at the same index, so
		// the length never changes. Applying the same key twice restores the text because XOR
		// undoes itself.
		StringBuffer encoded = new StringBuffer(str); int i;  int c = 0;
		for (i=0; i<str.length(); i++)
		{
			encoded.setCharAt(i,  (char) (str.charAt(i) ^ code.charAt(c)) );
			// c wraps to 0 at the key's end, so a 2-char key over 5 chars uses key indexes
			// 0,1,0,1,0. A nonempty str with an empty key throws on charAt(0).
			if (++c == code.length()) c=0;
		}
		str=encoded.toString();
	}	

	public void setField(int iVar, Object pobjValue)	
	{		
	}
	public Object getField(int iVar)	
	{
		return null;
	}
	
}//End of class
