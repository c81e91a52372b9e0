/*
 * Wraps either a list of IntentHandler items or a 32 KB buffered input stream, chosen by the
 * constructor, in one untyped field.
 */
package com.zalnotra.msg.middleware;

import com.zalnotra.android.IntentHandler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class StreamBuffer {

    /**
     * Its runtime type is fixed by the constructor. addItem and getItems need the list form, while
     * read2 and close2 need the stream form; the other pairing throws ClassCastException.
     */
    private Object buffer;

    public StreamBuffer() {
        this.buffer = new ArrayList();
    }

    public StreamBuffer(InputStream inputStream) {
        this.buffer = new BufferedInputStream(inputStream, 32768);
    }

    public final synchronized void addItem(IntentHandler intentHandler) {
        ((List) this.buffer).add(intentHandler);
    }

    public final void close2() throws IOException {
        ((InputStream) this.buffer).close();
    }

    public final List getItems() {
        return (List) this.buffer;
    }

    public final int read2(byte[] bArr) throws IOException {
        return ((InputStream) this.buffer).read(bArr, 0, bArr.length);
    }
}
