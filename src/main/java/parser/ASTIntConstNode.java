/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTIntConstNode extends SimpleNode
{
	public ASTIntConstNode(int i)
	{
		super(i);
	}
	
	public ASTIntConstNode(JccParser p, int i)
	{
		super(p,i);
	}
}
