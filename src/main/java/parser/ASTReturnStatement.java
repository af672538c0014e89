/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTReturnStatement extends SimpleNode
{
	public ASTReturnStatement(int i)
	{
		super(i);
	}
	
	public ASTReturnStatement(JccParser p, int i)
	{
		super(p,i);
	}
}
