/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTClassType extends SimpleNode
{
	public ASTClassType(int i)
	{
		super(i);
	}
	
	public ASTClassType(JccParser p, int i)
	{
		super(p,i);
	}
}
