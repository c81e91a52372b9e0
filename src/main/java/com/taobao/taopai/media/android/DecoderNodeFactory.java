/*
 * Creates the decoder node for AudioPlayer's pipeline: a SampleSourceCodecNode on the given
 * looper, wrapping the MediaCodecContext captured at construction.
 */
package com.taobao.taopai.media.android;

import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.impl.SampleSourceCodecNode;

final class DecoderNodeFactory implements NodeFactory
{
    private final Looper looper;

    private final MediaCodecContext codecContext;

    @Override
    public final MediaNode createNode(NodeEventListener dispatcher)
    {
        // Every call hands the same codec context to the new node, so all nodes from one factory
        // share a single configured codec.
        return new SampleSourceCodecNode(dispatcher, looper, codecContext, false);
    }

    DecoderNodeFactory(Looper looper, MediaCodecContext codecContext)
    {
        this.looper = looper;
        this.codecContext = codecContext;
    }
}
