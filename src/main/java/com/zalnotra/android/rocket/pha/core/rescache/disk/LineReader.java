/*
 * Reads lines from a file stream through an 8192-byte buffer, where a line ends at a LF byte and a
 * CR just before it is dropped. The fields pos and end bound the unread bytes in the buffer.
 * readLine first scans those bytes; if no LF is found, it copies them into a growing byte stream
 * and keeps refilling until a LF appears. readLine and close both lock on the input stream, so
 * calls from several threads run one at a time. After close, readLine throws IOException.
 */
package com.zalnotra.android.rocket.pha.core.rescache.disk;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class LineReader implements Closeable {
    private final Charset charset;
    private byte[] buffer;
    private final InputStream in;
    private int end;
    private int pos;

    /**
     * Only US-ASCII, UTF-8 and ISO-8859-1 are accepted, because scanning for bytes 10 and 13 is
     * correct only when those bytes can never occur inside a multi-byte character.
     */
    public LineReader(FileInputStream in, Charset charset) {
        if (charset == null) {
            throw new NullPointerException("charset == null");
        } else if (charset.equals(StandardCharsets.US_ASCII) || charset.equals(StandardCharsets.UTF_8) || charset.equals(StandardCharsets.ISO_8859_1)) {
            this.in = in;
            this.charset = charset;
            this.buffer = new byte[8192];
        } else {
            throw new IllegalArgumentException("Unsupported encoding");
        }
    }

    @Override
    public void close() throws IOException {
        synchronized(this.in) {
            // A null buffer marks the reader as closed, so a second close does not close the
            // stream again.
            if(this.buffer != null) {
                this.buffer = null;
                this.in.close();
            }

        }
    }

    public String readLine() throws IOException {
        synchronized(this.in) {
            byte[] buf = this.buffer;
            if(this.buffer == null) {
                throw new IOException("LineReader is closed");
            } else {
                // The buffer is refilled only when it has no unread bytes left; end of stream at
                // this point throws EOFException rather than returning null.
                if(this.pos >= this.end) {
                    int e = this.in.read(buf, 0, buf.length);
                    if(e == -1) {
                        throw new EOFException();
                    }

                    this.pos = 0;
                    this.end = e;
                }

                for(int lineEnd = this.pos; lineEnd != this.end; ++lineEnd) {
                    if(buf[lineEnd] == 10) {
                        int len = lineEnd;
                        // The CR check stays within the current line, so an empty line starting at
                        // pos is never shortened. For example, buffer "ab\r\n" with pos 0 finds LF
                        // at 3 and returns "ab", then sets pos to 4.
                        if(lineEnd != this.pos && buf[lineEnd - 1] == 13) {
                            len = lineEnd - 1;
                        }

                        String line = new String(buf, this.pos, len - this.pos, this.charset);
                        this.pos = lineEnd + 1;
                        return line;
                    }
                }

                // No line break in the buffered bytes: collect across further reads
                ByteArrayOutputStream out = new ByteArrayOutputStream(this.end - this.pos + 80) {
                    @Override
                    public String toString() {
                        int length = this.count;
                        if(length > 0 && this.buf[this.count - 1] == 13) {
                            --length;
                        }

                        return new String(this.buf, 0, length, LineReader.this.charset);
                    }
                };

                while(true) {
                    out.write(buf, this.pos, this.end - this.pos);
                    // end is -1 while a refill is pending, so isEndOfStream reports true if this
                    // read hits end of stream.
                    this.end = -1;
                    int count = this.in.read(buf, 0, buf.length);
                    // End of stream in the middle of a line throws, and the partial bytes
                    // collected in out are discarded.
                    if(count == -1) {
                        throw new EOFException();
                    }

                    this.pos = 0;
                    this.end = count;

                    for(int i = 0; i != this.end; ++i) {
                        if(buf[i] == 10) {
                            // When the LF is the first byte of the new chunk, nothing more needs
                            // to be appended.
                            if(i != this.pos) {
                                out.write(buf, this.pos, i - this.pos);
                            }

                            this.pos = i + 1;
                            return out.toString();
                        }
                    }
                }
            }
        }
    }

    public boolean isEndOfStream() {
        return this.end == -1;
    }
}
