/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTAssignment extends SimpleNode
{
	public ASTAssignment(int i)
	{
		super(i);
	}
	
	public ASTAssignment(JccParser p, int i)
	{
		super(p,i);
	}
}
