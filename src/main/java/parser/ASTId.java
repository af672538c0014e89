/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTId extends SimpleNode
{
	public ASTId(int i)
	{
		super(i);
	}
	
	public ASTId(JccParser p, int i)
	{
		super(p,i);
	}
}
