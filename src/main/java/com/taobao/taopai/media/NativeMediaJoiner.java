/*
 * Joins media sources through a native handle. The constructor creates the handle from a task tag,
 * configure passes a destination string, append adds a source with its times, and finish completes
 * the job. Each operation throws IllegalStateException once close has zeroed the handle. A
 * negative native status becomes an IOException whose message is just that number.
 */
package com.taobao.taopai.media;

import java.io.Closeable;
import java.io.IOException;
import java.util.Objects;

public class NativeMediaJoiner implements Closeable {

    private long nPtr;

    private static native long nInitialize(String taskTag);

    private static native int nConfigure(long nPtr, String arg);

    private static native int nAppend(long nPtr, String srcUrl, long srcFormat, long beginTime, long duration);

    private static native void nClose(long nPtr);

    private static native int nFinish(long nPtr);

    @Override
    public final void close() {
        final long nPtr = this.nPtr;
        if (0 != nPtr) {
            nClose(nPtr);
            this.nPtr = 0;
        }
    }

    @Override
    protected final void finalize() {
        close();
    }

    /**
     * A null sourceUrl throws NullPointerException before any native call; srcFormat and both
     * times are passed on unchanged.
     */
    public final void append(long srcFormat, long sourceBeginTime, long sourceEndTime, String sourceUrl) throws IOException {
        final long nPtr = this.nPtr;
        if (0 == nPtr) {
            throw new IllegalStateException();
        }

        final int status = nAppend(nPtr, Objects.requireNonNull(sourceUrl), srcFormat, sourceBeginTime, sourceEndTime);
        if (status < 0) {
            throw new IOException(status + "");
        }
    }

    public final void configure(String dest) throws IOException {
        final long nPtr = this.nPtr;
        if (0 == nPtr) {
            throw new IllegalStateException();
        }

        final int status = nConfigure(nPtr, Objects.requireNonNull(dest));
        if (status < 0) {
            throw new IOException(status + "");
        }
    }

    public final void finish() throws IOException {
        final long nPtr = this.nPtr;
        if (0 == nPtr) {
            throw new IllegalStateException();
        }

        final int status = nFinish(nPtr);
        if (status < 0) {
            throw new IOException(status + "");
        }
    }

    /**
     * A null taskTag throws NullPointerException, and a zero handle from the native layer throws
     * an IOException with no message.
     */
    public NativeMediaJoiner(String taskTag) throws IOException {
        final long nPtr = nInitialize(Objects.requireNonNull(taskTag));

        if (0 != nPtr) {
            this.nPtr = nPtr;
        }
        else {
            throw new IOException();
        }
    }
}
