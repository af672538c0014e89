/*
 * A bare SimpleNode subtype; either constructor records the given node id, nothing else.
 */
package parser;

public class ASTStringNode extends SimpleNode
{
	public ASTStringNode(int i)
	{
		super(i);
	}
	
	public ASTStringNode(JccParser p, int i)
	{
		super(p,i);
	}
}
