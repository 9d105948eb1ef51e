package io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * A line reader.
 *
 * <p>This class provides a method {@link #readLine()} for reading lines of text terminated by
 * LF or CR LF. The terminator is not part of the returned line. An {@link EOFException} is thrown
 * when the end of the stream is reached before a LF.
 *
 * <p>Invoking the {@link #close()} method closes the underlying stream and destroys this object.
 */
public class LineReader implements Closeable {

    /** Value returned by {@link InputStream#read(byte[], int, int)} at the end of the stream. */
    private static final int EOF = -1;

    /** Charset used to decode the lines. */
    public final Charset charset;
    /** Stream to read from. */
    public final InputStream stream;
    /** Buffer containing bytes that have been read from the stream; null once closed. */
    public byte[] buffer;
    /** End of the valid bytes in the buffer. */
    public int end;
    /** Position of next byte in the buffer to be decoded. */
    public int pos;

    /**
     * Creates a line reader using the given charset to convert the bytes from the
     * underlying input stream.
     *
     * @param stream the input stream to read from.
     */
    public LineReader(final InputStream stream, final Charset charset) {
        super();
        if (charset == null) throw new NullPointerException();
        // Only Charsets.DEFAULT is accepted; any other charset is rejected at construction.
        if (!charset.equals(Charsets.DEFAULT))
            throw new IllegalArgumentException("Unsupported encoding");

        this.stream = stream;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    /**
     * Reads the next chunk of bytes from the underlying stream into the buffer,
     * throwing {@link EOFException} if the stream has ended.
     */
    public final void fillBuffer() throws IOException {
        // read may return fewer bytes than the buffer holds, and end marks how many are valid. A
        // blocking InputStream returns at least one byte or EOF.
        final int read = stream.read(buffer, 0, buffer.length);
        // check EOF
        if (read == EOF) throw new EOFException();
        pos = 0;
        end = read;
    }


    @Override
    public void close()
        throws IOException
    {
        // close and readLine lock the same stream, so buffer cannot become null in the middle of a
        // read.
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (stream) {
            // was the reader closed
            if (null == buffer) throw new IOException("LineReader is closed");

            // refill the buffer if all its bytes have been consumed
            if (pos >= end) fillBuffer();

            // now search for LF
            for (int i = pos; i != end; ++i) {
                if (buffer[i] != '\n') continue;
                // LF is at index i
                final int off = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
                final String line = new String(buffer, pos, off - pos, charset.name());
                pos = i + 1;
                return line;
            }
            // at this point we have searched the entire buffer with no LF found

            // buffer the remaining usable bytes
            final ByteArrayOutputStream out =
            new ByteArrayOutputStream(end - pos + 80){
                @Override
                public String toString(){
                    // This strips a CR that was copied in just before the LF, including one that
                    // ended an earlier chunk.
                    final int off = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, off, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            // keep reading chunks until a LF is found
            for (;;) {
                out.write(buffer, pos, end - pos);
                // If the stream ends, fillBuffer throws and the partial line in out is discarded.
                // Setting end first leaves pos >= end, so a later call refills instead of
                // rereading.
                end = EOF;
                fillBuffer();
                for (int i = pos; i != end; ++i) {
                    if (buffer[i] != '\n') continue;
                    // LF is at index i
                    if(i != pos) out.write(buffer, pos, i - pos);
                    pos = i + 1;
                    return out.toString();
                }
            }
        }
    }
}
