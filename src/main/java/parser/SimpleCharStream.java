package parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * The characters of the source with their lines and columns, both counted from the values the
 * parser passes, usually 1. It reads the whole source when it is given one; a read error leaves
 * the text read so far.
 */
public class SimpleCharStream {

	private StringBuffer text;

	private int pos;

	private int line;

	private int column;

	public SimpleCharStream(InputStream stream, String encoding, int startLine, int startColumn)
		throws UnsupportedEncodingException
	{
		ReInit(stream, encoding, startLine, startColumn);
	}

	public SimpleCharStream(Reader stream, int startLine, int startColumn)
	{
		ReInit(stream, startLine, startColumn);
	}

	public void ReInit(InputStream stream, String encoding, int startLine, int startColumn)
		throws UnsupportedEncodingException
	{
		ReInit(encoding == null ? new InputStreamReader(stream) : new InputStreamReader(stream, encoding),
			startLine, startColumn);
	}

	public void ReInit(Reader stream, int startLine, int startColumn)
	{
		text = new StringBuffer();
		pos = 0;
		line = startLine;
		column = startColumn;
		try
		{
			int c;
			while ((c = stream.read()) != -1)
				text.append((char) c);
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * The character ahead characters after the next one, or -1 past the end.
	 */
	public int peek(int ahead)
	{
		return pos + ahead < text.length() ? text.charAt(pos + ahead) : -1;
	}

	/**
	 * Takes the next character, or -1 at the end.
	 */
	public int readChar()
	{
		if (pos >= text.length())
			return -1;

		char c = text.charAt(pos++);
		if (c == '\n')
		{
			line++;
			column = 1;
		}
		else
			column++;
		return c;
	}

	/**
	 * Line of the next character.
	 */
	public int getLine()
	{
		return line;
	}

	/**
	 * Column of the next character.
	 */
	public int getColumn()
	{
		return column;
	}
}
