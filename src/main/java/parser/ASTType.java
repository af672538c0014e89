/*
 * A plain parse-tree node; SimpleNode ignores the parser passed in and keeps only the id.
 */
package parser;

public class ASTType extends SimpleNode
{
	public ASTType(int i)
	{
		super(i);
	}
	
	public ASTType(JccParser p, int i)
	{
		super(p,i);
	}
}
