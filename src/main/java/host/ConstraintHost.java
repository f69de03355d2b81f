package host;

/**
 * Implemented by BaseConstraintView; no member of it is called.
 */
public interface ConstraintHost {
}
