/*
 * Static GL helpers: natively implemented texture upload and pixel readback, plus getInteger,
 * which wraps glGetIntegerv.
 */
package com.taobao.taopai.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import java.nio.Buffer;

public class OpenGL {

    /**
     * Both overloads pass an explicit byte size along with the pixel data, taken from either a
     * Buffer or a byte array.
     */
    public static native void glTexImage2D (
        int target,
        int level,
        int internalformat,
        int width,
        int height,
        int border,
        int format,
        int type,
        Buffer pixels,
        int byteSize
    );

    public static native void glTexImage2D (
        int target,
        int level,
        int internalformat,
        int width,
        int height,
        int border,
        int format,
        int type,
        byte[] pixelBuffer,
        int byteSize
    );

    public static native int glReadPixels(
        int x,
        int y,
        @NonNull Bitmap bitmap
    );

    /**
     * The result is written into params[0] and returned, so params needs at least one element and
     * its first slot is overwritten.
     */
    public static int getInteger(int key, int[] params) {
        GLES20.glGetIntegerv(key, params, 0);

        return params[0];
    }

}
