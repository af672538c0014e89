/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTArrayInitializer extends SimpleNode
{
	public ASTArrayInitializer(int i)
	{
		super(i);
	}
	
	public ASTArrayInitializer(JccParser p, int i)
	{
		super(p,i);
	}
}
