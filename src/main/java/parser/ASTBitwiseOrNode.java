/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTBitwiseOrNode extends SimpleNode
{
	public ASTBitwiseOrNode(int i)
	{
		super(i);
	}
	
	public ASTBitwiseOrNode(JccParser p, int i)
	{
		super(p,i);
	}
}
