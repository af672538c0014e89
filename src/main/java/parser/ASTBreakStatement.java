/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTBreakStatement extends SimpleNode
{
	public ASTBreakStatement(int i)
	{
		super(i);
	}
	
	public ASTBreakStatement(JccParser p, int i)
	{
		super(p,i);
	}
}
