/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTFunctionBody extends SimpleNode
{
	public ASTFunctionBody(int i)
	{
		super(i);
	}
	
	public ASTFunctionBody(JccParser p, int i)
	{
		super(p,i);
	}
}
