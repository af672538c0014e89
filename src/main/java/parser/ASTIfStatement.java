/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTIfStatement extends SimpleNode
{
	public ASTIfStatement(int i)
	{
		super(i);
	}
	
	public ASTIfStatement(JccParser p, int i)
	{
		super(p,i);
	}
}
