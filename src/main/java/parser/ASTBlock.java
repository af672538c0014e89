/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTBlock extends SimpleNode
{
	public ASTBlock(int i)
	{
		super(i);
	}
	
	public ASTBlock(JccParser p, int i)
	{
		super(p,i);
	}
}
