/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTCharNode extends SimpleNode
{
	public ASTCharNode(int i)
	{
		super(i);
	}
	
	public ASTCharNode(JccParser p, int i)
	{
		super(p,i);
	}
}
