/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTArrayElement extends SimpleNode
{
	public ASTArrayElement(int i)
	{
		super(i);
	}
	
	public ASTArrayElement(JccParser p, int i)
	{
		super(p,i);
	}
}
