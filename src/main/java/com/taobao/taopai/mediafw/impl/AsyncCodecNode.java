/*
 * Bridges a MediaCodec's asynchronous callbacks to the base CodecCallbackHandler, passing each
 * codec event unchanged to the matching post method of that base class. startWithInputSurface must
 * be called once the codec is configured: it registers the callback, creates an input surface when
 * the node uses a surface format, and then starts the codec.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public final class AsyncCodecNode extends CodecCallbackHandler
{

    public AsyncCodecNode(MediaCodec codec, MediaCodecNode node, Looper looper) {
        super(codec, node, looper);
    }

    public final Surface startWithInputSurface() {
        // From API 23 the callback can be bound to the base class's handler so events arrive on
        // its thread; older releases only have the one-argument form.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            codec.setCallback(callback, handler);
        } else {
            codec.setCallback(callback);
        }
        // MediaCodec only allows createInputSurface between configure and start, which is why it
        // comes before codec.start(); null is returned for non-surface formats.
        final Surface surface = this.node.isSurfaceFormat() ? codec.createInputSurface() : null;
        codec.start();
        return surface;
    }

    /**
     * Every override forwards its arguments without touching the codec or the buffer.
     */
    private MediaCodec.Callback callback = new MediaCodec.Callback() {

        @Override
        final public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            postError(e);
        }

        @Override
        final public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
            postInputAvailable(index);
        }

        @Override
        final public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
            postOutputBuffer(index, info);
        }

        @Override
        final public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
            postOutputFormat(format);
        }
    };
}
