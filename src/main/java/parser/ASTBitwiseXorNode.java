/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTBitwiseXorNode extends SimpleNode
{
	public ASTBitwiseXorNode(int i)
	{
		super(i);
	}
	
	public ASTBitwiseXorNode(JccParser p, int i)
	{
		super(p,i);
	}
}
