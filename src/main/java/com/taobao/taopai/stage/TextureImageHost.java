/*
 * Presents one externally owned OES texture as a device image, sharing a single ref-counted
 * Texture that updateTexture rewrites in place.
 */
package com.taobao.taopai.stage;

import android.opengl.GLES11Ext;

import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;

public final class TextureImageHost extends DeviceImageHost {
    private final AtomicRefCounted<Texture> textureRef;

    public TextureImageHost() {
        textureRef = new AtomicRefCounted<Texture>(
            new Texture(),
            new TextureReleaseListener(this)
        );
        // The host keeps a reference of its own, so the count is above zero before any caller
        // acquires.
        textureRef.retain();
        type = 1;
    }

    @Override
    public final AtomicRefCounted<Texture> acquireTexture() {
        AtomicRefCounted<Texture> ref = textureRef;
        // Each call adds a reference to the same shared object, which the caller must release.
        ref.retain();
        return ref;
    }

    public final void updateTexture(final int textureId, final float[] matrix) {
        final Texture texture = textureRef.get();
        texture.id = textureId;
        texture.sampler = null;
        texture.target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        // Copies transformMatrix.length values, so the incoming matrix must be at least that long.
        System.arraycopy(matrix, 0, transformMatrix, 0, transformMatrix.length);
    }

    @Override
    public final void setImageSize(int w, int h) {
    }
}
