/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTParamList extends SimpleNode
{
	public ASTParamList(int i)
	{
		super(i);
	}
	
	public ASTParamList(JccParser p, int i)
	{
		super(p,i);
	}
}
