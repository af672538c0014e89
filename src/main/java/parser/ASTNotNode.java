/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTNotNode extends SimpleNode
{
	public ASTNotNode(int i)
	{
		super(i);
	}
	
	public ASTNotNode(JccParser p, int i)
	{
		super(p,i);
	}
}
