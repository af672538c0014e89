/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTFormalParamList extends SimpleNode
{
	public ASTFormalParamList(int i)
	{
		super(i);
	}
	
	public ASTFormalParamList(JccParser p, int i)
	{
		super(p,i);
	}
}
