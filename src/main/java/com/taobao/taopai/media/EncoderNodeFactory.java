/*
 * Wraps an already configured MediaCodecContext into a SampleSourceCodecNode run on the given
 * looper; every node this factory creates shares that one codec context, so a second node would
 * drive the same codec.
 */
package com.taobao.taopai.media;

import android.os.Looper;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.impl.SampleSourceCodecNode;

final class EncoderNodeFactory implements NodeFactory
{
    private final Looper looper;
    private final MediaCodecContext codecContext;

    EncoderNodeFactory(
            Looper looper,
            MediaCodecContext codecContext)
    {
        this.looper = looper;
        this.codecContext = codecContext;
    }

    @Override
    public final MediaNode createNode(NodeEventListener eventListener)
    {
        return new SampleSourceCodecNode(eventListener, looper, codecContext, true);
    }

}
