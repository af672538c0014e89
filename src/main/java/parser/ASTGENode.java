/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTGENode extends SimpleNode
{
	public ASTGENode(int i)
	{
		super(i);
	}
	
	public ASTGENode(JccParser p, int i)
	{
		super(p,i);
	}
}
