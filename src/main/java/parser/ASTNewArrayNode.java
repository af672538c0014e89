/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTNewArrayNode extends SimpleNode
{
	public ASTNewArrayNode(int i)
	{
		super(i);
	}
	
	public ASTNewArrayNode(JccParser p, int i)
	{
		super(p,i);
	}
}
