/*
 * A SimpleNode subtype with no own state; JJTJccParserState attaches its children on close.
 */
package parser;

public class ASTTrueNode extends SimpleNode
{
	public ASTTrueNode(int i)
	{
		super(i);
	}
	
	public ASTTrueNode(JccParser p, int i)
	{
		super(p,i);
	}
}
