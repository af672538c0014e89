package parser;

import java.util.Hashtable;

/**
 * The lexer: turns the characters of a SimpleCharStream into tokens of the kinds in
 * JccParserConstants. Whitespace and comments, the preprocessor's //# lines among them, are
 * skipped. Literals keep their text as written, quotes and escapes included.
 */
public class JccParserTokenManager implements JccParserConstants {

	private static final int EOF = 0, IDENTIFIER = 27, UNKNOWN = 28, INTEGER_LITERAL = 30,
		FLOATING_POINT_LITERAL = 34, CHARACTER_LITERAL = 36, STRING_LITERAL = 37, FIRST_OPERATOR = 38;

	private static final Hashtable keywords = new Hashtable();

	static
	{
		for (int kind = 9; kind <= 26; kind++)
		{
			String image = tokenImage[kind];
			keywords.put(image.substring(1, image.length() - 1), new Integer(kind));
		}
	}

	private SimpleCharStream input;

	public JccParserTokenManager(SimpleCharStream stream)
	{
		input = stream;
	}

	public void ReInit(SimpleCharStream stream)
	{
		input = stream;
	}

	public Token getNextToken()
	{
		skipIgnored();

		Token t = new Token();
		t.beginLine = input.getLine();
		t.beginColumn = input.getColumn();

		StringBuffer image = new StringBuffer();
		int c = input.peek(0);

		if (c == -1)
			t.kind = EOF;
		else if (Character.isLetter((char) c) || c == '_')
		{
			while (isIdentifierPart(input.peek(0)))
				image.append((char) input.readChar());
			Integer keyword = (Integer) keywords.get(image.toString());
			t.kind = keyword != null ? keyword.intValue() : IDENTIFIER;
		}
		else if (isDigit(c))
			t.kind = readNumber(image);
		else if (c == '\'' || c == '"')
			t.kind = readQuoted(image, (char) c) ? (c == '"' ? STRING_LITERAL : CHARACTER_LITERAL) : UNKNOWN;
		else
			t.kind = readOperator(image);

		t.image = image.toString();
		t.endLine = input.getLine();
		t.endColumn = input.getColumn() - 1;
		return t;
	}

	private void skipIgnored()
	{
		while (true)
		{
			int c = input.peek(0);
			if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f')
				input.readChar();
			else if (c == '/' && input.peek(1) == '/')
			{
				while (input.peek(0) != '\n' && input.peek(0) != -1)
					input.readChar();
			}
			else if (c == '/' && input.peek(1) == '*')
			{
				input.readChar();
				input.readChar();
				while (input.peek(0) != -1 && !(input.peek(0) == '*' && input.peek(1) == '/'))
					input.readChar();
				input.readChar();
				input.readChar();
			}
			else
				return;
		}
	}

	/**
	 * Decimal or 0x hex integers; digits with a fraction or an exponent make a float.
	 */
	private int readNumber(StringBuffer image)
	{
		if (input.peek(0) == '0' && input.peek(1) == 'x')
		{
			image.append((char) input.readChar()).append((char) input.readChar());
			while (Character.digit((char) input.peek(0), 16) >= 0 && input.peek(0) != -1)
				image.append((char) input.readChar());
			return INTEGER_LITERAL;
		}

		int kind = INTEGER_LITERAL;
		readDigits(image);
		if (input.peek(0) == '.' && isDigit(input.peek(1)))
		{
			image.append((char) input.readChar());
			readDigits(image);
			kind = FLOATING_POINT_LITERAL;
		}
		int sign = input.peek(1) == '+' || input.peek(1) == '-' ? 1 : 0;
		if ((input.peek(0) == 'e' || input.peek(0) == 'E') && isDigit(input.peek(1 + sign)))
		{
			image.append((char) input.readChar());
			if (sign == 1)
				image.append((char) input.readChar());
			readDigits(image);
			kind = FLOATING_POINT_LITERAL;
		}
		return kind;
	}

	private void readDigits(StringBuffer image)
	{
		while (isDigit(input.peek(0)))
			image.append((char) input.readChar());
	}

	/**
	 * Reads a quoted literal up to its closing quote; a backslash takes the next character with
	 * it. Returns false when the line or the input ends first.
	 */
	private boolean readQuoted(StringBuffer image, char quote)
	{
		image.append((char) input.readChar());
		while (true)
		{
			int c = input.peek(0);
			if (c == -1 || c == '\n' || c == '\r')
				return false;
			image.append((char) input.readChar());
			if (c == quote)
				return true;
			if (c == '\\' && input.peek(0) != -1)
				image.append((char) input.readChar());
		}
	}

	/**
	 * The longest operator the input starts with; a character that starts none is UNKNOWN.
	 */
	private int readOperator(StringBuffer image)
	{
		int single = UNKNOWN;
		for (int kind = FIRST_OPERATOR; kind < tokenImage.length; kind++)
		{
			String op = tokenImage[kind].substring(1, tokenImage[kind].length() - 1);
			if (op.charAt(0) != input.peek(0))
				continue;
			if (op.length() == 2 && op.charAt(1) == input.peek(1))
			{
				image.append((char) input.readChar()).append((char) input.readChar());
				return kind;
			}
			if (op.length() == 1)
				single = kind;
		}
		image.append((char) input.readChar());
		return single;
	}

	private static boolean isDigit(int c)
	{
		return c >= '0' && c <= '9';
	}

	private static boolean isIdentifierPart(int c)
	{
		return c != -1 && (Character.isLetterOrDigit((char) c) || c == '_');
	}
}
