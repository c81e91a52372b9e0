/*
 * Owns one external OES texture and a SurfaceTexture that draws into it. Frame-available events
 * are routed to the command queue's thread. There, an inherited state value decides what happens:
 * 0 means drained, 1 means a frame is latched, and 2 means a frame is waiting. The frame is
 * latched with updateTexImage right away, or later in onFrameConsumed. Latching refreshes the
 * inherited transform matrix with the display rotation, records the timestamp, and, on the event
 * path, calls the extension's drainFrame.
 */
package com.taobao.taopai.stage;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.util.ThreadChecks;

/**
 * A thin wrapper of the native SurfaceTexture
 */
public class SurfaceTextureImageHost extends DeviceImageHost implements SurfaceTexture.OnFrameAvailableListener {

    private final DefaultCommandQueue commandQueue;
    private final SurfaceTextureExtension extension;
    /**
     * acquireTexture gives out retained references to this; release drops this object's own
     * reference.
     */
    private AtomicRefCounted<Texture> textureRef;
    private SurfaceTexture surfaceTexture;

    private int displayRotation;
    private long timestamp;

    public SurfaceTextureImageHost(DefaultCommandQueue commandQueue, SurfaceTextureExtension extension) {
        this.commandQueue = commandQueue;
        this.extension = extension;

        // glGenTextures needs a GL context that is current on this thread.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        Texture texture = new Texture();
        texture.id = textures[0];
        texture.target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

        this.textureRef = new AtomicRefCounted<>(texture, Texture.RELEASER);

        this.surfaceTexture = new SurfaceTexture(this.textureRef.get().id);

        // On API 23 and later, callbacks arrive through the command queue's handler; before that
        // they may arrive on another thread, which onFrameAvailable reroutes.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            Handler handler = commandQueue.getHandler();
            this.surfaceTexture.setOnFrameAvailableListener(this, handler);
        } else {
            this.surfaceTexture.setOnFrameAvailableListener(this);
        }
    }

    /**
     * Does nothing after release. A failure is swallowed, so the timestamp keeps its previous
     * value.
     */
    private void updateTexture() {
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (null == surfaceTexture) {
            return;
        }

        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);

            int rotation = this.displayRotation;
            if (0 != rotation) {
                // Normalizes the rotation into [0, 360); for example, -90 becomes 270 and 450
                // becomes 90. Values that are not multiples of 90 are ignored.
                rotation = rotation % 360;
                if (0 > rotation) {
                    rotation += 360;
                }
                if (90 == rotation || 180 == rotation || 270 == rotation) {
                    // Turns texture coordinates about the center (0.5, 0.5) before the
                    // SurfaceTexture's own transform is applied.
                    Matrix.translateM(transformMatrix, 0, 0.5f, 0.5f, 0f);
                    Matrix.rotateM(transformMatrix, 0, rotation, 0f, 0f, 1f);
                    Matrix.translateM(transformMatrix, 0, -0.5f, -0.5f, 0f);
                }
            }

            // SurfaceTexture timestamps are in nanoseconds; SurfaceTextureExtension later divides
            // them by 1E9.
            timestamp = surfaceTexture.getTimestamp();
        } catch (Throwable ex) {
        }
    }

    // state: 0 drained, 1 has frame, 2 frame dropped
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Off the queue thread, the event is posted to onFrameAvailableGl, so the state is only
        // changed on the queue thread.
        if (ThreadChecks.isOnHandlerThread(commandQueue.getHandler())) {
            if (null != this.surfaceTexture) {
                switch (state) {
                    case 0:
                        updateTexture();
                        state = 1;
                        extension.drainFrame();
                        break;
                    // A frame that arrives while one is latched only marks a frame as waiting;
                    // further arrivals in state 2 change nothing, and updateTexImage later latches
                    // the newest one.
                    case 1:
                        state = 2;
                        break;
                }
            }
        } else {
            commandQueue.post(this::onFrameAvailableGl);
        }
    }

    /**
     * The caller receives a retained reference that it must release itself.
     */
    @Override
    @PassRef
    public final AtomicRefCounted<Texture> acquireTexture() {
        AtomicRefCounted<Texture> result = textureRef;
        result.retain();
        return result;
    }

    /**
     * Makes the same transitions as the on-thread branch of onFrameAvailable.
     */
    final void onFrameAvailableGl() {
        if (null != this.surfaceTexture) {
            switch (state) {
                case 0:
                    updateTexture();
                    state = 1;
                    extension.drainFrame();
                    break;
                case 1:
                    state = 2;
                    break;
            }
        }
    }

    /**
     * From state 1 it returns to drained; from state 2 it latches the waiting frame and stays at 1
     * without calling drainFrame, and SurfaceTextureExtension.onStop schedules that frame itself.
     * State 0 is left unchanged.
     */
    public final void onFrameConsumed() {
        switch (state) {
            case 1:
                state = 0;
                break;
            case 2:
                updateTexture();
                state = 1;
                break;
        }
    }

    /**
     * Nulling both fields makes repeated calls harmless and turns later frame events into no-ops.
     */
    public final void release() {
        if (null != textureRef) {
            textureRef.release();
            textureRef = null;
        }

        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDisplayRotation(int displayRotation) {
        this.displayRotation = displayRotation;
    }

    @Override
    public void setImageSize(int width, int height) {
    }

}
