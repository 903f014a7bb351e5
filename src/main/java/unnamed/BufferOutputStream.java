/*
 * Adapts an Okio Buffer to the OutputStream API so that stream-based writers append their bytes
 * straight into the caller's buffer. Flush and close do nothing, so the buffer stays usable after
 * the stream is closed.
 */
package unnamed;

import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;

public final class BufferOutputStream extends OutputStream {
    public final Buffer buffer;

    @Override
    public final void write(int b) {
        // writeByte keeps only the low 8 bits of b, which matches the OutputStream contract.
        this.buffer.writeByte(b);
    }

    @Override
    public final void write(byte[] data, int offset, int byteCount) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.buffer.write(data, offset, byteCount);
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void close() {
    }

    @Override
    public final String toString() {
        return this.buffer + ".outputStream()";
    }

    public BufferOutputStream(Buffer buffer) {
        super();
        this.buffer = buffer;
    }
}
