/*
 * Carries an HTTP response body as an open stream with its length, and closes that stream when
 * done.
 */
package com.zalnotra.android.lottie.network;

import java.io.IOException;
import java.io.InputStream;

public class LazResponseData {

    public final InputStream inputStream;
    /**
     * Comes from getContentLength(), which is -1 when the server sends no length.
     */
    public final int length;

    public final int type = 2;
    public final byte[] bytes = null;
    public final int offset = 0;

    public LazResponseData(InputStream inputStream, int length) {
        this.inputStream = inputStream;
        this.length = length;
    }

    /**
     * Ignores errors while closing, so calling it after a failed read still returns normally.
     */
    public final void close() {
        if (this.inputStream != null) {
            try {
                this.inputStream.close();
            } catch (IOException e) {
            }
        }
    }
}
