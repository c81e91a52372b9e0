// Stand-in for Phenix's StreamResultHandler: follows the reading of an image stream chunk by
// chunk (a: may this chunk be taken, c: it was taken) and keeps the bytes read at the end.
package com.taobao.phenix.loader;

import com.taobao.phenix.entity.EncodedData;

public class StreamResultHandler {
    public final Object consumer;
    public final int contentLength;
    private int readLength;
    private EncodedData data;

    public StreamResultHandler(Object consumer, int contentLength, int startOffset) {
        this.consumer = consumer;
        this.contentLength = contentLength;
        this.readLength = Math.max(0, startOffset);
    }

    /** True when a chunk of n bytes fits (always, when the length is not known). */
    public boolean a(int n) {
        return n >= 0 && (contentLength <= 0 || readLength + n <= contentLength);
    }

    /** Counts a chunk of n bytes as read; true to go on reading. */
    public boolean c(int n) {
        readLength += n;
        return true;
    }

    public int getReadLength() {
        return readLength;
    }

    public void setupData(byte[] bytes) {
        data = new EncodedData(bytes, Math.min(readLength, bytes != null ? bytes.length : 0));
    }

    public EncodedData getEncodeData() {
        return data;
    }
}
