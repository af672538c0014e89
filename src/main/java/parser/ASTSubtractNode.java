/*
 * A parse-tree node type over SimpleNode; the constructors only pass the id up.
 */
package parser;

public class ASTSubtractNode extends SimpleNode
{
	public ASTSubtractNode(int i)
	{
		super(i);
	}
	
	public ASTSubtractNode(JccParser p, int i)
	{
		super(p,i);
	}
}
