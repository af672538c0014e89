/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTShrNode extends SimpleNode
{
	public ASTShrNode(int i)
	{
		super(i);
	}
	
	public ASTShrNode(JccParser p, int i)
	{
		super(p,i);
	}
}
