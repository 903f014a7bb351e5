package unnamed;

public final class Base64Tables {

    /**
     * The standard alphabet, where index 62 is '+' and index 63 is '/'.
     */
    public static final byte[] STANDARD_TABLE;

    static {
        Bytes base64;

        Bytes defaultBytes = Bytes.DEFAULT;

        // fromString is static; the null receiver is never dereferenced
        base64 = ((Bytes.Factory) null).fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
        // Only the standard table is kept; the URL-safe alphabet built below is discarded.
        STANDARD_TABLE = base64.table;

        ((Bytes.Factory) null).fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
