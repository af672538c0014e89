/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTMemberCall extends SimpleNode
{
	public ASTMemberCall(int i)
	{
		super(i);
	}
	
	public ASTMemberCall(JccParser p, int i)
	{
		super(p,i);
	}
}
