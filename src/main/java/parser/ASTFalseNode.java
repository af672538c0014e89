/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTFalseNode extends SimpleNode
{
	public ASTFalseNode(int i)
	{
		super(i);
	}
	
	public ASTFalseNode(JccParser p, int i)
	{
		super(p,i);
	}
}
