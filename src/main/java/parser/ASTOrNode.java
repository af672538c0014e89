/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTOrNode extends SimpleNode
{
	public ASTOrNode(int i)
	{
		super(i);
	}
	
	public ASTOrNode(JccParser p, int i)
	{
		super(p,i);
	}
}
