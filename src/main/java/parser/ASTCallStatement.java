/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTCallStatement extends SimpleNode
{
	public ASTCallStatement(int i)
	{
		super(i);
	}
	
	public ASTCallStatement(JccParser p, int i)
	{
		super(p,i);
	}
}
