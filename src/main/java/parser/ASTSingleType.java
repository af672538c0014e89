/*
 * A parse-tree node with only SimpleNode's state; SimpleNode drops the parser argument and keeps
 * the id.
 */
package parser;

public class ASTSingleType extends SimpleNode
{
	public ASTSingleType(int i)
	{
		super(i);
	}
	
	public ASTSingleType(JccParser p, int i)
	{
		super(p,i);
	}
}
