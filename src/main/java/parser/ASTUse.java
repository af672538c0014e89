/*
 * A parse-tree node with SimpleNode's fields alone; both constructors just set the id.
 */
package parser;

public class ASTUse extends SimpleNode
{
	public ASTUse(int i)
	{
		super(i);
	}
	
	public ASTUse(JccParser p, int i)
	{
		super(p,i);
	}
}
