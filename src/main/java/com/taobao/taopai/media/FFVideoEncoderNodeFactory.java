/*
 * Builds FFVideoEncoder nodes on a given looper from an encoder context held as Object; createNode
 * casts it to FFEncoderConfig, so a context of another type, such as a MediaCodecContext, fails
 * with ClassCastException only when a node is created.
 */
package com.taobao.taopai.media;

import android.os.Looper;

import com.taobao.taopai.media.ff.FFEncoderConfig;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.impl.FFVideoEncoder;

final class FFVideoEncoderNodeFactory implements NodeFactory
{
    private final Looper looper;
    private final Object context;

    FFVideoEncoderNodeFactory(
            Looper looper,
            Object context)
    {
        this.looper = looper;
        this.context = context;
    }

    @Override
    public final MediaNode createNode(NodeEventListener eventListener)
    {
        return new FFVideoEncoder(eventListener, looper, (FFEncoderConfig) context);
    }

}
