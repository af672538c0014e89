package parser;

import java.util.Vector;

/**
 * The stack of nodes the parser builds. Opening a scope marks the stack's height; closing it makes
 * the nodes pushed since the mark, or a given number of the topmost nodes, children of the closed
 * node, which then takes their place on the stack.
 */
public class JJTJccParserState {

	private Vector nodes = new Vector();

	// Heights saved by the scopes that enclose the current one
	private Vector marks = new Vector();

	// Height of the stack when the current scope opened
	private int mark;

	public void reset()
	{
		nodes.removeAllElements();
		marks.removeAllElements();
		mark = 0;
	}

	public Node popNode()
	{
		if (nodes.size() - 1 < mark)
			mark = popMark();
		Node n = (Node) nodes.lastElement();
		nodes.removeElementAt(nodes.size() - 1);
		return n;
	}

	public void openNodeScope(Node n)
	{
		marks.addElement(new Integer(mark));
		mark = nodes.size();
	}

	/**
	 * Drops the scope and every node pushed inside it.
	 */
	public void clearNodeScope(Node n)
	{
		while (nodes.size() > mark)
			popNode();
		mark = popMark();
	}

	/**
	 * Makes the num topmost nodes the children of n.
	 */
	public void closeNodeScope(Node n, int num)
	{
		mark = popMark();
		while (num-- > 0)
			n.jjtAddChild(popNode(), num);
		nodes.addElement(n);
	}

	/**
	 * When condition holds, makes every node pushed inside the scope a child of n; otherwise the
	 * scope closes and those nodes stay where they are.
	 */
	public void closeNodeScope(Node n, boolean condition)
	{
		if (condition)
			closeNodeScope(n, nodes.size() - mark);
		else
			mark = popMark();
	}

	private int popMark()
	{
		int m = ((Integer) marks.lastElement()).intValue();
		marks.removeElementAt(marks.size() - 1);
		return m;
	}
}
