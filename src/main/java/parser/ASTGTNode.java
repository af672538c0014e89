/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTGTNode extends SimpleNode
{
	public ASTGTNode(int i)
	{
		super(i);
	}
	
	public ASTGTNode(JccParser p, int i)
	{
		super(p,i);
	}
}
