/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTBitwiseAndNode extends SimpleNode
{
	public ASTBitwiseAndNode(int i)
	{
		super(i);
	}
	
	public ASTBitwiseAndNode(JccParser p, int i)
	{
		super(p,i);
	}
}
