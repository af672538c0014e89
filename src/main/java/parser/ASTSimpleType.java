/*
 * A parse-tree node adding nothing to SimpleNode; both constructors only store the node id.
 */
package parser;

public class ASTSimpleType extends SimpleNode
{
	public ASTSimpleType(int i)
	{
		super(i);
	}
	
	public ASTSimpleType(JccParser p, int i)
	{
		super(p,i);
	}
}
