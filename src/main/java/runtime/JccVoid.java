package runtime;

/**
 * What a library function or method returns when it has no value; the VM pushes nothing for it.
 */
public class JccVoid {

	public static final JccVoid singleton = new JccVoid();

	private JccVoid()
	{
	}
}
