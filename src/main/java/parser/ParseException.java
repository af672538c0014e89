package parser;

/**
 * A syntax error. The parser's form names the token it met, its line and column, and the tokens it
 * expected there.
 */
public class ParseException extends Exception {

	public ParseException()
	{
		super("syntax error");
	}

	public ParseException(String message)
	{
		super(message);
	}

	/**
	 * currentToken is the last token taken; the one that did not fit is its next.
	 */
	public ParseException(Token currentToken, int[][] expected, String[] tokenImage)
	{
		super(message(currentToken.next, expected, tokenImage));
	}

	private static String message(Token found, int[][] expected, String[] tokenImage)
	{
		StringBuffer text = new StringBuffer();
		text.append("Encountered ")
			.append(found.kind == 0 ? tokenImage[0] : "\"" + found.image + "\"")
			.append(" at line ").append(found.beginLine)
			.append(", column ").append(found.beginColumn).append('.');

		if (expected.length > 0)
			text.append(expected.length == 1 ? " Was expecting:" : " Was expecting one of:");

		for (int i = 0; i < expected.length; i++)
		{
			text.append(i == 0 ? " " : ", ");
			for (int j = 0; j < expected[i].length; j++)
				text.append(j == 0 ? "" : " ").append(tokenImage[expected[i][j]]);
		}

		return text.toString();
	}
}
