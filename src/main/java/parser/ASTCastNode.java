/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTCastNode extends SimpleNode
{
	public ASTCastNode(int i)
	{
		super(i);
	}
	
	public ASTCastNode(JccParser p, int i)
	{
		super(p,i);
	}
}
