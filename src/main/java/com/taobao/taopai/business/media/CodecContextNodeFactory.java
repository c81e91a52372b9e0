/*
 * Node factory that builds a CropVideoEncoderNode on the stored looper with the stored codec
 * context and the caller's listener. The context is held as Object and cast only at creation, so a
 * wrong type fails then.
 */
package com.taobao.taopai.business.media;

import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.impl.CropVideoEncoderNode;

final class CodecContextNodeFactory implements NodeFactory {
    private final Looper looper;
    private final Object codecContext;

    CodecContextNodeFactory(Looper looper, Object codecContext) {
        this.looper = looper;
        this.codecContext = codecContext;
    }

    @Override
    public final MediaNode createNode(NodeEventListener listener) {
        return new CropVideoEncoderNode(looper, (MediaCodecContext)codecContext, listener);
    }
}
