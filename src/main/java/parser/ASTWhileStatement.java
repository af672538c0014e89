/*
 * A bare parse-tree node over SimpleNode; each constructor passes only the id upward.
 */
package parser;

public class ASTWhileStatement extends SimpleNode
{
	public ASTWhileStatement(int i)
	{
		super(i);
	}
	
	public ASTWhileStatement(JccParser p, int i)
	{
		super(p,i);
	}
}
