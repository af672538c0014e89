package common;

/**
 * A function of a script or a library, or a method of a library object. The compiler looks each one
 * up by its spec, the name with its argument types, so overloads stand side by side.
 */
public class JccFunction {

	public String name;

	public JccType type;

	public JccType[] args;

	// Index of the function in its script, library or object
	public int iFunc;

	// Index of the library it comes from; -1 for a function of the script itself
	public int iLib;

	// Header and bytecode of a script function
	public byte[] code;

	/**
	 * Every caller passes false as the last argument; it is not kept.
	 */
	public JccFunction(String name, JccType type, boolean unused)
	{
		this.name = name;
		this.type = type;
	}

	public String getSpec()
	{
		return getSpec(name, args);
	}

	/**
	 * For example print(string) gives "print(22)".
	 */
	public static String getSpec(String name, JccType[] args)
	{
		StringBuffer spec = new StringBuffer(name).append('(');

		for (int i = 0; i < args.length; i++)
		{
			if (i > 0)
				spec.append(',');
			spec.append(args[i]);
		}

		return spec.append(')').toString();
	}
}
