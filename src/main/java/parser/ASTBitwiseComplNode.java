/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTBitwiseComplNode extends SimpleNode
{
	public ASTBitwiseComplNode(int i)
	{
		super(i);
	}
	
	public ASTBitwiseComplNode(JccParser p, int i)
	{
		super(p,i);
	}
}
