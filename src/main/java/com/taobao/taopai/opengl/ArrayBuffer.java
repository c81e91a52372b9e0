/*
 * Owns one GL buffer object name and deletes it on close. Without a command queue the deletion
 * happens on the closing thread; otherwise it is posted to the queue. Zeroing the id before
 * deleting makes repeated deletes do nothing.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import java.io.Closeable;

public class ArrayBuffer implements Closeable {

    private final DefaultCommandQueue commandQueue;

    /**
     * Set by callers; 0 means no buffer is held.
     */
    public int id;

    public ArrayBuffer(DefaultCommandQueue commandQueue) {
        this.commandQueue = commandQueue;
    }

    @Override
    public final void close() {
        if (null == commandQueue) {
            if (0 != id) {
                int[] identifiers = new int[1];
                identifiers[0] = this.id;
                this.id = 0;

                GLES20.glDeleteBuffers(1, identifiers, 0);
            }
        } else {
            // deleteBuffer then runs on the queue's handler thread instead of the caller's thread.
            commandQueue.post(this::deleteBuffer);
        }
    }

    final void deleteBuffer() {
        if (0 != id) {
            int[] identifiers = new int[1];
            identifiers[0] = this.id;
            this.id = 0;

            GLES20.glDeleteBuffers(1, identifiers, 0);
        }
    }

}
