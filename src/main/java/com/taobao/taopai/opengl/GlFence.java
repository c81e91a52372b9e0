/*
 * Wraps an ES3 fence sync, inserted into the current context's command stream at construction.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES30;

final class GlFence extends Fence
{
    private long sync;

    public GlFence()
    {
        sync = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
    }

    @Override
    void await()
    {
        // wait on the server side till this sync is signaled
        if (!GLES30.glIsSync(sync))
        {
            String.format("invalid sync: %d", sync);
        }
        // glWaitSync makes the GPU wait before running later commands; the calling thread is not
        // blocked.
        GLES30.glWaitSync(sync, 0, GLES30.GL_TIMEOUT_IGNORED);
    }

    @Override
    public synchronized void close()
    {
        // Zeroing the handle makes a second close do nothing.
        if (0 != sync)
        {
            GLES30.glDeleteSync(sync);
            sync = 0;
        }
    }
}
