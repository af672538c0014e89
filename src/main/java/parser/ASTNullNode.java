/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTNullNode extends SimpleNode
{
	public ASTNullNode(int i)
	{
		super(i);
	}
	
	public ASTNullNode(JccParser p, int i)
	{
		super(p,i);
	}
}
