/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTShlNode extends SimpleNode
{
	public ASTShlNode(int i)
	{
		super(i);
	}
	
	public ASTShlNode(JccParser p, int i)
	{
		super(p,i);
	}
}
