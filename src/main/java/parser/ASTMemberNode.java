/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTMemberNode extends SimpleNode
{
	public ASTMemberNode(int i)
	{
		super(i);
	}
	
	public ASTMemberNode(JccParser p, int i)
	{
		super(p,i);
	}
}
