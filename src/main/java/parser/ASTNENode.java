/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTNENode extends SimpleNode
{
	public ASTNENode(int i)
	{
		super(i);
	}
	
	public ASTNENode(JccParser p, int i)
	{
		super(p,i);
	}
}
