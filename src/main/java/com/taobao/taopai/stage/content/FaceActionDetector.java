/*
 * Owns a native detector handle. The constructor creates it; close releases it once and sets it to
 * 0, so a second close does nothing.
 */
package com.taobao.taopai.stage.content;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class FaceActionDetector implements Closeable {
    /**
     * Native handle. A value of 0 means released.
     */
    private long nPtr;

    public FaceActionDetector() {
        this.nPtr = nInitialize();
    }

    @Override
    public final void close() {
        long ptr = this.nPtr;
        if (0 != ptr) {
            nClose(ptr);
            this.nPtr = 0;
        }
    }

    private static native int nClose(long ptr);

    private static native int nGetFaceState(long ptr, int index);

    private static native long nInitialize();

    private static native void nUpdate(long ptr, ByteBuffer byteBuffer, int count);
}
