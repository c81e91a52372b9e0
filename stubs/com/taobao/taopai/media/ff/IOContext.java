// Stand-in for the FFmpeg IO context (com.taobao.taopai.media.ff.IOContext): names the output file or holds the
// descriptor; no FFmpeg library here, so attach() hands out no native pointer (0).
package com.taobao.taopai.media.ff;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class IOContext {
    private final String path;
    private final ParcelFileDescriptor fd;
    private Object owner;

    public IOContext(String path) {
        this.path = path;
        this.fd = null;
    }

    public IOContext(ParcelFileDescriptor fd) {
        this.path = null;
        this.fd = fd;
    }

    public long attach(Object owner) {
        this.owner = owner;
        return 0;
    }

    public void close() {
        owner = null;
        if (fd != null) {
            try {
                fd.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
