/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTDivNode extends SimpleNode
{
	public ASTDivNode(int i)
	{
		super(i);
	}
	
	public ASTDivNode(JccParser p, int i)
	{
		super(p,i);
	}
}
