/*
 * Base for the image sources the compositor samples, giving each a texture matrix, an image type
 * and a frame state.
 */
package com.taobao.taopai.stage;

import android.opengl.Matrix;

import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;

/*
 * Missing class of the TaoPai compositor that names the project's types (Texture, AtomicRefCounted).
 * The source image the compositor draws from: a device texture handed out by reference, the matrix
 * that maps texture coordinates, and the kind of image held (type: 1 a plain texture, 2 a
 * camera/decoder SurfaceTexture; the compositor renders only these). Subclasses track a frame state
 * (0 drained, 1 has a frame, 2 a frame dropped).
 */
public abstract class DeviceImageHost {

    public int type = 2;

    protected int state;

    protected final float[] transformMatrix = new float[16];

    protected DeviceImageHost() {
        // Starts as identity, so a host that never sets the matrix maps texture coordinates
        // unchanged.
        Matrix.setIdentityM(transformMatrix, 0);
    }

    /** A new reference to the texture; the caller releases it. */
    public abstract AtomicRefCounted<Texture> acquireTexture();

    public abstract void setImageSize(int width, int height);

    /**
     * Returns the array itself, not a copy: callers see later changes, and their writes change the
     * host.
     */
    public float[] getMatrix() {
        return transformMatrix;
    }
}
