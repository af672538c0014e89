/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTNewObjectNode extends SimpleNode
{
	public ASTNewObjectNode(int i)
	{
		super(i);
	}
	
	public ASTNewObjectNode(JccParser p, int i)
	{
		super(p,i);
	}
}
