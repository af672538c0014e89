package parser;

/**
 * One token of the source: its kind (see JccParserConstants), its text and where it begins and
 * ends. The parser chains tokens it has read ahead through next.
 */
public class Token {

	public int kind;

	public int beginLine;

	public int beginColumn;

	public int endLine;

	public int endColumn;

	public String image;

	public Token next;

	public String toString()
	{
		return image;
	}
}
