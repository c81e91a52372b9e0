/*
 * Reuses one framebuffer object per texture size and attaches the given 2D texture as its color
 * target on each call. Entries live until close deletes them all. Every method issues GL calls, so
 * a context must be current.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import androidx.collection.LongSparseArray;

import java.io.Closeable;

public final
class FramebufferCache implements Closeable
{
    private final LongSparseArray<Framebuffer> framebuffers = new LongSparseArray<Framebuffer>();

    /**
     * @return the id of the framebuffer the texture is attached to
     */
    public final
    int attachTexture(int width, int height, int texture)
    {
        // Width fills bits 0-15, height bits 16-31 and the target bits 32 and up, so 1280x720
        // gives 1280 + 720*65536 plus the target term. Sizes of 65536 or more would overlap the
        // next field.
        final long key = ((long)width << 0) +
                ((long)height << 16) +
                ((long)GLES20.GL_TEXTURE_2D << 32);

        Framebuffer framebuffer = framebuffers.get(key, null);

        if (null == framebuffer)
        {
            final int[] dst = new int[1];
            GLES20.glGenFramebuffers(dst.length, dst, 0);

            framebuffer = new Framebuffer(dst[0]);
            framebuffer.width = width;
            framebuffer.height = height;

            framebuffers.put(key, framebuffer);
        }

        // The framebuffer stays bound on return, so later draws go to this texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.id);
        // bind the texture to the framebuffer object
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);

        return framebuffer.id;
    }

    public final
    void detachTextures()
    {
        for (int i = 0, to = framebuffers.size(); i < to; ++i)
        {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers.valueAt(i).id);
            // Texture 0 clears the color attachment; the last framebuffer stays bound after the
            // loop.
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        }
    }

    @Override
    public final void close()
    {
        final int[] scrap = new int[framebuffers.size()];

        for (int i = 0; i < scrap.length; ++i)
        {
            scrap[i] = framebuffers.valueAt(i).id;
        }

        GLES20.glDeleteFramebuffers(scrap.length, scrap, 0);

        framebuffers.clear();
    }
}
