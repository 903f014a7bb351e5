/*
 * Builds the 64-character standard Base64 alphabet once, when the class loads, and exposes it as a
 * byte array of its UTF-8 encoding.
 */
package unnamed;

import okio.ByteString;

public final class Base64Tables {

    public static final byte[] STANDARD_TABLE;

    static {
        ByteString base64;

        // fromString is static; the null receiver is never dereferenced
        base64 = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
        STANDARD_TABLE = base64.toByteArray();

        ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
