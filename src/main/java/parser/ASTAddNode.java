/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTAddNode extends SimpleNode
{
	public ASTAddNode(int i)
	{
		super(i);
	}
	
	public ASTAddNode(JccParser p, int i)
	{
		super(p,i);
	}
}
