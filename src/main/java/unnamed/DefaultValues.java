/*
 * Exposes one int constant, set to zero when the class loads.
 */
package unnamed;

public final class DefaultValues {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
