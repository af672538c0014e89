/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTLTNode extends SimpleNode
{
	public ASTLTNode(int i)
	{
		super(i);
	}
	
	public ASTLTNode(JccParser p, int i)
	{
		super(p,i);
	}
}
