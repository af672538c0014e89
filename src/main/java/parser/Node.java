package parser;

/**
 * A node of the parse tree. JJTJccParserState adds the children as it closes a node; the compiler
 * walks them by index.
 */
public interface Node {

	public void jjtAddChild(Node n, int i);

	public Node jjtGetChild(int i);

	public int jjtGetNumChildren();
}
