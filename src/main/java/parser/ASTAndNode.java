/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTAndNode extends SimpleNode
{
	public ASTAndNode(int i)
	{
		super(i);
	}
	
	public ASTAndNode(JccParser p, int i)
	{
		super(p,i);
	}
}
