package common;

/**
 * Type of a script value. Kind 1 is a simple type, whose simple field holds the token kind of its
 * keyword (19 to 26); kind 3 is a library object, named by obj. An array is kind 3 as well, so that
 * it compares with null by reference; its element type, one level down, is in arrayItems, and
 * simple keeps the innermost element's keyword.
 */
public class JccType {

	public int kind;

	public int simple;

	public JccObject obj;

	public JccType arrayItems;

	public static final JccType TYPE_VOID = new JccType(19, 0);
	public static final JccType TYPE_INT = new JccType(20, 0);
	public static final JccType TYPE_BOOL = new JccType(21, 0);
	public static final JccType TYPE_STRING = new JccType(22, 0);
	public static final JccType TYPE_BYTE = new JccType(23, 0);
	public static final JccType TYPE_CHAR = new JccType(24, 0);
	public static final JccType TYPE_SHORT = new JccType(25, 0);
	public static final JccType TYPE_FLOAT = new JccType(26, 0);

	public static final JccType TYPE_BYTE_A = new JccType(23, 1);
	public static final JccType TYPE_INT_A = new JccType(20, 1);
	public static final JccType TYPE_CHAR_A = new JccType(24, 1);
	public static final JccType TYPE_STRING_A = new JccType(22, 1);

	public JccType(int simple, int depth)
	{
		this.kind = 1;
		this.simple = simple;
		nest(depth);
	}

	public JccType(JccObject obj, int depth)
	{
		this.kind = 3;
		this.obj = obj;
		nest(depth);
	}

	/**
	 * An array of depth levels over items; depth 0 gives a copy of items.
	 */
	public JccType(JccType items, int depth)
	{
		kind = items.kind;
		simple = items.simple;
		obj = items.obj;
		arrayItems = items.arrayItems;
		nest(depth);
	}

	private void nest(int depth)
	{
		if (depth > 0)
		{
			arrayItems = new JccType(this, depth - 1);
			kind = 3;
			obj = null;
		}
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof JccType))
			return false;

		JccType t = (JccType) o;

		return kind == t.kind && simple == t.simple
			&& (obj == null ? t.obj == null : obj.equals(t.obj))
			&& (arrayItems == null ? t.arrayItems == null : arrayItems.equals(t.arrayItems));
	}

	public int hashCode()
	{
		return kind * 31 + simple + (obj == null ? 0 : obj.hashCode()) + (arrayItems == null ? 0 : 7 * arrayItems.hashCode());
	}

	/**
	 * The keyword number, or the object's name, followed by [] for each array level.
	 */
	public String toString()
	{
		if (arrayItems != null)
			return arrayItems.toString() + "[]";

		return kind == 3 ? obj.jcc_name : String.valueOf(simple);
	}
}
