/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTModNode extends SimpleNode
{
	public ASTModNode(int i)
	{
		super(i);
	}
	
	public ASTModNode(JccParser p, int i)
	{
		super(p,i);
	}
}
