/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTFloatNode extends SimpleNode
{
	public ASTFloatNode(int i)
	{
		super(i);
	}
	
	public ASTFloatNode(JccParser p, int i)
	{
		super(p,i);
	}
}
