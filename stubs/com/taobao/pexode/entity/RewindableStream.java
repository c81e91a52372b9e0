// Stand-in for Pexode's RewindableStream: an input stream that a decoder can rewind to its start
// (it keeps what it has read).
package com.taobao.pexode.entity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RewindableStream extends BufferedInputStream {
    public RewindableStream(InputStream in) {
        super(in, 16384);
        mark(Integer.MAX_VALUE);
    }

    public void rewind() throws IOException {
        reset();
        mark(Integer.MAX_VALUE);
    }
}
