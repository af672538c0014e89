package common;

/**
 * A local variable or parameter of a script function; iNum is its slot in the function's frame.
 */
public class JccVar {

	public String name;

	public JccType type;

	public int iNum;

	public JccVar(String name, JccType type)
	{
		this.name = name;
		this.type = type;
	}
}
