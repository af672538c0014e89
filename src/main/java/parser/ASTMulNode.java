/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTMulNode extends SimpleNode
{
	public ASTMulNode(int i)
	{
		super(i);
	}
	
	public ASTMulNode(JccParser p, int i)
	{
		super(p,i);
	}
}
