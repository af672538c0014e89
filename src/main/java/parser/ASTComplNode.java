/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTComplNode extends SimpleNode
{
	public ASTComplNode(int i)
	{
		super(i);
	}
	
	public ASTComplNode(JccParser p, int i)
	{
		super(p,i);
	}
}
