/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTMemberCallNode extends SimpleNode
{
	public ASTMemberCallNode(int i)
	{
		super(i);
	}
	
	public ASTMemberCallNode(JccParser p, int i)
	{
		super(p,i);
	}
}
