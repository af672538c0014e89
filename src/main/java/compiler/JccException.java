package compiler;

/**
 * Raised for compile errors such as a library that fails to load.
 */
public class JccException extends Exception {
	
	/* Exception class for the JCC compiler */

	public JccException(String desc)
	{
		super(desc);
	}
}
