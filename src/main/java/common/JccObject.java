package common;

import java.util.Hashtable;

public abstract class JccObject {
	/*
	 * A JccObject denotes an object supported by a library
	 */
	
	// Name of this object
	public String jcc_name;
	
	// Hash of the name as above
	public int nameHash;
	
	// Type of this object
	public JccType type;
	
	//Index of the library from which this object originates
	public int iLib;
	
	//Index of this object, used by the compiler
	public int iObject;
	
	//Hashtable of fields
	public Hashtable htFields;
	
	//Hashtable of methods
	public Hashtable htMethods;
	
	//Hashtable of constants
	public Hashtable htConst;

	public abstract void setField(int iIdx, Object oValue);
		/*
		 * Sets the value of the field with the specified index in this object. 
		 */
	
	public abstract Object getField(int iIdx);
		/*
		 * Returns the value of the field with the specified index in this object.
		 */
	
	public abstract Object callFunc(int iIdx, Object[] args) throws Exception;
		/*
		 * Executes the function with the specified index. args is an array
		 * of arguments for the function.
		 */


	public abstract boolean CanCastTo(JccObject oDest);
		// Returns true if this object can be automatically casted to oDest object
	
	public abstract JccFunction getFunc(String name);
		// Returns the function of the specified name which this object supports

	public abstract Object getConstField(String name);
		// Returns the value of the constant of the specified name which this object supports

	public abstract JccVar getFieldVar(String name);
		// Returns a JccVar instance of the specified field of this object

	public abstract void initCompileTime();
	   // Prepares this object for use during compilation.

	public boolean equals(Object o)
	{
				if (!(o instanceof JccObject))
					return false;

				JccObject other = (JccObject)o;
				
				if (other.nameHash == this.nameHash)
					return true;

				return false;
	}
	
	
	 /**
	  * Kept consistent with equals: equal nameHash always yields equal hashCode.
	  */
	 public int hashCode()
	{
	  return 291 + nameHash;
	}
}
