package parser;

/**
 * Base of every parse tree node: its children, the first and last token it spans, and the values a
 * rule stores in it (str, the text of an identifier or literal; num and num2, counts and kinds).
 */
public class SimpleNode implements Node {

	protected Node[] children;

	protected int id;

	public String str;

	public int num;

	public int num2;

	private Token firstToken;

	private Token lastToken;

	public SimpleNode(int i)
	{
		id = i;
	}

	public SimpleNode(JccParser p, int i)
	{
		this(i);
	}

	/**
	 * Children arrive last first, so the array grows to hold index i at once.
	 */
	public void jjtAddChild(Node n, int i)
	{
		if (children == null)
			children = new Node[i + 1];
		else if (i >= children.length)
		{
			Node[] grown = new Node[i + 1];
			System.arraycopy(children, 0, grown, 0, children.length);
			children = grown;
		}
		children[i] = n;
	}

	public Node jjtGetChild(int i)
	{
		return children[i];
	}

	public int jjtGetNumChildren()
	{
		return children == null ? 0 : children.length;
	}

	public Token jjtGetFirstToken()
	{
		return firstToken;
	}

	public void jjtSetFirstToken(Token t)
	{
		firstToken = t;
	}

	public void jjtSetLastToken(Token t)
	{
		lastToken = t;
	}
}
