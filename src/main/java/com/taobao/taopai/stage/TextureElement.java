/*
 * Element whose native node keeps a reference back to this object and posts it messages for time
 * changes, stage attach and stage detach. handleMessage dispatches these messages to protected
 * hooks that do nothing by default. The texture can come from a Bitmap, from a file path, or from
 * a GL texture id with a matrix, and each of these goes straight to native code.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.taobao.taopai.annotation.CalledByNative;

import java.io.File;

public class TextureElement extends Element implements Handler.Callback {

    private static final String TAG = "TextureElement";

    private static final int WHAT_TIME_CHANGED = 0;
    private static final int WHAT_ATTACH_STAGE = 1;
    private static final int WHAT_DETACH_STAGE = 2;

    /**
     * The time arrives as the raw bits of a float packed into arg1. Exceptions from the hooks are
     * swallowed, and true is always returned.
     */
    @Override
    @CalledByNative
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case WHAT_TIME_CHANGED:
                    onTimeChanged(Float.intBitsToFloat(msg.arg1));
                    break;

                case WHAT_ATTACH_STAGE:
                    onAttachStage();
                    break;

                case WHAT_DETACH_STAGE:
                    onDetachStage();
                    break;

            }
        } catch (Throwable ex) {
            // ignore
        }

        return true;
    }

    /**
     * Hands this object to native code, so it can post messages here; this runs during Element's
     * field initialization, before TextureElement's constructor body.
     */
    @Override
    long doInitialize() {
        return nInitialize(this);
    }

    protected void onAttachStage() {
    }

    protected void onDetachStage() {
    }

    protected void onTimeChanged(float time) {
    }

    /**
     * Clears the texture by passing a null bitmap.
     */
    public void resetTexture() {
        setBitmap(null);
    }

    public void setAlpha(float alpha) {
        nSetAlpha(nPtr, alpha);
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        nSetBitmap(nPtr, bitmap);
    }

    /**
     * Converts the file to its absolute path; null stays null.
     */
    public void setBitmapPath(@Nullable File bitmapPath) {
        setBitmapPath(null != bitmapPath ? bitmapPath.getAbsolutePath() : null);
    }

    public void setBitmapPath(@Nullable String bitmapPath) {
        nSetBitmapPath(nPtr, bitmapPath);
    }

    /**
     * Protected, so subclasses can report readiness to the native node.
     */
    protected void setReadyState() {
        nSetReadyState(nPtr);
    }

    /**
     * Defaults textureReady to false.
     */
    public void setTexture(int id, int target, float[] m) {
        setTexture(id, target, m, false);
    }

    public void setTexture(int id, int target, float[] m, boolean textureReady) {
        nSetTexture(nPtr, id, target, m, textureReady);
    }

    // initialize the element with the callback instance
    private static native long nInitialize(TextureElement callback);

    private static native void nSetAlpha(long sPtr, float alpha);

    private static native void nSetBitmap(long sPtr, Bitmap bitmap);

    private static native void nSetBitmapPath(long sPtr, String path);

    private static native void nSetReadyState(long sPtr);

    private static native void nSetTexture(long sPtr, int id, int target, float[] m, boolean textureReady);

}
