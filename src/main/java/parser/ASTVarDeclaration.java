/*
 * A SimpleNode subtype adding no members; the node id is all the constructors store.
 */
package parser;

public class ASTVarDeclaration extends SimpleNode
{
	public ASTVarDeclaration(int i)
	{
		super(i);
	}
	
	public ASTVarDeclaration(JccParser p, int i)
	{
		super(p,i);
	}
}
