/*
 * Builds CropVideoEncoderNode nodes on a given looper from a codec context held as Object;
 * createNode casts it to MediaCodecContext, so any other context type, such as an FFEncoderConfig,
 * fails with ClassCastException only when a node is created.
 */
package com.taobao.taopai.media;

import android.os.Looper;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.impl.CropVideoEncoderNode;

final class MediaCodecNodeFactory implements NodeFactory
{
    private final Looper looper;
    private final Object codecContext;

    MediaCodecNodeFactory(
            Looper looper,
            Object codecContext)
    {
        this.looper = looper;
        this.codecContext = codecContext;
    }

    @Override
    public final MediaNode createNode(NodeEventListener eventListener)
    {
        return new CropVideoEncoderNode(looper, (MediaCodecContext) codecContext, eventListener);
    }

}
