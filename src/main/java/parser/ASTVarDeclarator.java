/*
 * A parse-tree node type; str, num and num2 of SimpleNode hold any values a rule stores.
 */
package parser;

public class ASTVarDeclarator extends SimpleNode
{
	public ASTVarDeclarator(int i)
	{
		super(i);
	}
	
	public ASTVarDeclarator(JccParser p, int i)
	{
		super(p,i);
	}
}
