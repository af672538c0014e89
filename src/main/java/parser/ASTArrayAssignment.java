/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTArrayAssignment extends SimpleNode
{
	public ASTArrayAssignment(int i)
	{
		super(i);
	}
	
	public ASTArrayAssignment(JccParser p, int i)
	{
		super(p,i);
	}
}
