/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTLENode extends SimpleNode
{
	public ASTLENode(int i)
	{
		super(i);
	}
	
	public ASTLENode(JccParser p, int i)
	{
		super(p,i);
	}
}
