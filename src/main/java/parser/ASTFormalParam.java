/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTFormalParam extends SimpleNode
{
	public ASTFormalParam(int i)
	{
		super(i);
	}
	
	public ASTFormalParam(JccParser p, int i)
	{
		super(p,i);
	}
}
