/*
 * A SimpleNode subclass adding no state; both constructors pass arguments up.
 */
package parser;

public class ASTCompilationUnit extends SimpleNode
{
	public ASTCompilationUnit(int i)
	{
		super(i);
	}
	
	public ASTCompilationUnit(JccParser p, int i)
	{
		super(p,i);
	}
}
