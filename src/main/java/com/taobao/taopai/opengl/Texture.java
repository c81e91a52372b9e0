/*
 * Holds a GL texture name, its target and a sampler. close deletes the name with glDeleteTextures,
 * so the texture's GL context must be current on the calling thread.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.taopai.ref.AtomicRefCounted;

import java.io.Closeable;

public class Texture implements Closeable {

    /**
     * The shared listener that closes a Texture held by an AtomicRefCounted when it is released.
     */
    public static final AtomicRefCounted.ReleaseListener<Texture> RELEASER = TextureReleaser.INSTANCE;

    public int id;

    public int target;

    public Sampler sampler = Sampler.LINEAR_MIPMAP_REPEAT;

    @Override
    public final void close() {
        int[] identifiers = new int[1];
        identifiers[0] = id;
        GLES20.glDeleteTextures(1, identifiers, 0);
    }

}
