/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTEQNode extends SimpleNode
{
	public ASTEQNode(int i)
	{
		super(i);
	}
	
	public ASTEQNode(JccParser p, int i)
	{
		super(p,i);
	}
}
