/*
 * A write target that is both an okio Sink and a NIO WritableByteChannel. Its chained write
 * methods cover single bytes, byte arrays and ranges, ByteStrings, integers of several widths, a
 * little-endian long and UTF-8 text, and it also offers its Buffer and a flush.
 */
package unnamed;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface RequestSink extends Sink, WritableByteChannel {

    RequestSink writeByte(int i);

    Buffer getBuffer();

    RequestSink write(ByteString byteString);

    RequestSink writeBytesRange(byte[] source, int offset, int byteCount);

    RequestSink write(byte[] source);

    RequestSink writeInt(int i);

    RequestSink writeLong(long j);

    RequestSink writeShort(int s);

    RequestSink writeLongLe(long v);

    RequestSink writeUtf8(String string);

    @Override
    void flush() throws IOException;
}
