/*
 * A Java handle to a native 2D drawing context created from an AssetManager. The constructor
 * stores the native pointer that drawImage and setOutputLayout pass along with their arguments.
 * close disposes that pointer once and then zeroes it.
 */
package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class Draw2DContext implements Closeable {

    private static final int BYTE_SIZE_RECT = 16;

    private static final int BYTE_SIZE_TEXTURE = 68;
    private static final int BYTE_SIZE_IMAGE = 284;
    private static final int BYTE_SIZE_PARAMETER_SET = 316;

    /**
     * Image format codes, with IMAGE_FORMAT_NONE as 0.
     */
    public static final int IMAGE_FORMAT_NONE = 0;
    public static final int IMAGE_FORMAT_RGBA = 1;
    public static final int IMAGE_FORMAT_YCbCr420SP_IN_RGBA = 2;

    private static final int PS_SRC_RECT = 0;
    private static final int PS_DST_RECT = 16;
    private static final int PS_IMAGE = 32;
    private static final int PS_IMAGE_WIDTH = 36;
    private static final int PS_IMAGE_HEIGHT = 40;
    private static final int PS_IMAGE_TARGET = 36;
    private static final int PS_IMAGE_TEXTURE_LIST = 44;

    /**
     * Becomes 0 after close; drawImage and setOutputLayout pass it without checking, so they must
     * not be called after close.
     */
    private long nPtr;

    public Draw2DContext(@NonNull AssetManager assetManager) {
        nPtr = nInitialize(assetManager);
    }

    /**
     * The buffer is handed to native code as is, together with the context pointer.
     */
    public final void drawImage(ByteBuffer buffer) {
        nDrawImage(nPtr, buffer);
    }

    /**
     * All three values go to native code unchanged.
     */
    public final void setOutputLayout(int width, int height, int something) {
        nSetOutputLayout(nPtr, width, height, something);
    }

    @Override
    public final void close() {
        // The guard and the zeroing make a second close do nothing.
        if (0 != nPtr) {
            nDispose(nPtr);
            nPtr = 0;
        }
    }


    private static native long nInitialize(
        AssetManager assetManager
    );

    private static native void nDrawImage(
        long ptr,
        ByteBuffer buffer
    );

    private static native void nSetOutputLayout(
        long ptr,
        int width,
        int height,
        int something
    );

    private static native void nDispose(
        long ptr
    );

}
