/*
 * Holds a native transcoder handle and receives finish notices as Handler messages. On
 * WHAT_FINISH, handleMessage marks the job finished and calls the client's onFinish if a client is
 * set. close releases the handle at most once, and finalize calls it as a fallback.
 */
package com.taobao.taopai.media;

import android.os.Handler;
import android.os.Message;

import java.io.Closeable;

public class MediaTranscoder implements Closeable, Handler.Callback {

    private static final String TAG = "MediaTranscoder";

    private static final int WHAT_FINISH = 0;

    public interface Client {
        void onFinish();
    }

    private Client client;

    private long nPtr;

    private boolean finished;

    private static native void nClose(long nPtr);

    private native long nInitialize(long nPtr);

    private static native void nSetDestURL(long nPtr, String dest);

    private static native void nSetSourceURL(long nPtr, String source);

    private static native int nStart(long nPtr);

    private static native void nStop(long nPtr);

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

    @Override
    public final boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
            case WHAT_FINISH:
                this.finished = true;
                final Client client = this.client;
                if (null != client) {
                    client.onFinish();
                }
                break;

            default:
                break;
            }
        }
        catch (final Throwable e) {
            // errors from the client callback are ignored
        }

        return true;
    }
}
