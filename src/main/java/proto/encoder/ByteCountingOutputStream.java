/*
 * Counts the bytes written and discards them, so an encoder can be run once just to learn its
 * output size.
 */
package proto.encoder;

import java.io.OutputStream;

/** An {@link OutputStream} which simply counts incoming writes. */
public final class ByteCountingOutputStream extends OutputStream {
  public long byteCount = 0;

  public ByteCountingOutputStream() {}

  @Override
  public void write(int oneByte) {
    byteCount++;
  }

  @Override
  public void write(byte[] bytes) {
    byteCount += bytes.length;
  }

  @Override
  public void write(byte[] bytes, int off, int len) {
    // The off + len < 0 test catches int overflow, where a large len wraps the sum negative and
    // would pass the other checks.
    if (off < 0 || off > bytes.length || len < 0 || off + len > bytes.length || off + len < 0) {
      throw new IndexOutOfBoundsException();
    }
    byteCount += len;
  }
}
