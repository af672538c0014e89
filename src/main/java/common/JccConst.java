package common;

/**
 * Constants shared by the compiler; it names none of its own yet.
 */
public interface JccConst {
}
