/*
 * Creates GL textures and vertex buffers. loadTexture and createArrayBuffer make GL calls on the
 * calling thread, which needs a current context. createFloatArrayBuffer defers its upload to the
 * command queue.
 */
package com.taobao.taopai.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.taobao.tixel.api.media.android.BitmapLoader;

import io.reactivex.Single;
import io.reactivex.internal.observers.BlockingMultiObserver;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final
class ResourceFactory
{
    private final DefaultCommandQueue commandQueue;

    private final BitmapLoader bitmapLoader;

    public final Texture loadTexture(String uri)
    {
        // block until the loader delivers the image
        final Single<?> task = bitmapLoader.load(uri);
        final BlockingMultiObserver<Object> observer = new BlockingMultiObserver<>();
        task.subscribe(observer);
        // Blocks the calling thread until the Single emits, and a load error is rethrown here.
        final Object bitmap = observer.blockingGet();
        final Bitmap pixels = bitmapLoader.toBitmap(bitmap);

        try {
            // Specify a two-dimensional texture image
            final int[] textures = new int[1];
            GLES20.glGenTextures(textures.length, textures, 0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Uploads level 0 in the bitmap's own format; the texture stays bound to GL_TEXTURE_2D
            // on the active unit, and no filter parameters are set.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, pixels, 0);

            final Texture texture = new Texture();
            texture.id = textures[0];
            return texture;
        }
        finally {
            // release the loaded image once the texture is created.
            bitmapLoader.release(bitmap);
        }
    }

    public ResourceFactory(DefaultCommandQueue commandQueue, BitmapLoader bitmapLoader)
    {
        this.commandQueue = commandQueue;
        this.bitmapLoader = bitmapLoader;
    }

    public final ArrayBuffer createArrayBuffer(Buffer data)
    {
        final ArrayBuffer arrayBuffer = new ArrayBuffer(commandQueue);

        final int[] dst = new int[1];
        GLES20.glGenBuffers(dst.length, dst, 0);
        arrayBuffer.id = dst[0];

        // remaining() is measured from the buffer's current position to its limit.
        final int size = data.remaining();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, arrayBuffer.id);
        // GL_STATIC_DRAW marks data that is written once and drawn many times.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, size, data, GLES20.GL_STATIC_DRAW);

        return arrayBuffer;
    }

    public final ArrayBuffer createFloatArrayBuffer(final float[] data)
    {
        final ArrayBuffer arrayBuffer = new ArrayBuffer(commandQueue);

        // The ArrayBuffer is returned at once, but its id is assigned only when the queued work
        // runs.
        commandQueue.post(new Runnable() {
            @Override
            public void run()
            {
                final int[] dst = new int[1];
                GLES20.glGenBuffers(dst.length, dst, 0);
                arrayBuffer.id = dst[0];

                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, arrayBuffer.id);

                final FloatBuffer buffer = FloatBuffer.wrap(data);
                // Four bytes per float, so 8 floats for a quad's 2D positions make 32 bytes.
                final int bufferSize = data.length * 4;

                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, bufferSize, buffer, GLES20.GL_STATIC_DRAW);
            }
        });

        return arrayBuffer;
    }
}
