/*
 * Pairs an int key with an object; both are fixed at construction.
 */
package graphics;

/**
 * A value held under an int key.
 */
public final class IntKeyHolder {
    public final int key;
    public final Object value;

    public IntKeyHolder(int key, Object value) {
        this.key = key;
        this.value = value;
    }
}
