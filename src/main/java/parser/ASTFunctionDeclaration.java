/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTFunctionDeclaration extends SimpleNode
{
	public ASTFunctionDeclaration(int i)
	{
		super(i);
	}
	
	public ASTFunctionDeclaration(JccParser p, int i)
	{
		super(p,i);
	}
}
