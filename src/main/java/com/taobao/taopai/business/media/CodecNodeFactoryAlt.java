/*
 * Node factory that, for each request, builds a SampleSourceCodecNode from the stored looper and
 * codec context with false as the last argument, the same construction as CodecNodeFactory.
 */
package com.taobao.taopai.business.media;

import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.impl.SampleSourceCodecNode;

final class CodecNodeFactoryAlt implements NodeFactory {
    private final Looper looper;
    private final MediaCodecContext codecContext;

    CodecNodeFactoryAlt(Looper looper, MediaCodecContext codecContext) {
        this.looper = looper;
        this.codecContext = codecContext;
    }

    @Override
    public final MediaNode createNode(NodeEventListener listener) {
        return new SampleSourceCodecNode(listener, looper, codecContext, false);
    }
}
