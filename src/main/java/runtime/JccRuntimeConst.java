package runtime;

/**
 * Constants shared by the code builder and the VM; they name none of their own yet.
 */
public interface JccRuntimeConst {
}
