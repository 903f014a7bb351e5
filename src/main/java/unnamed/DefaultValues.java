package unnamed;

public final class DefaultValues extends BaseValue {
    public static final int DEFAULT_VALUE;

    static {
        // The default is always 0.
        DEFAULT_VALUE = 0;
    }
}
