/*
 * Node factory that builds an FFVideoEncoder on the stored looper for each request, with the
 * caller's listener. The config is held as Object and cast to FFEncoderConfig only at creation, so
 * a wrong type shows up then.
 */
package com.taobao.taopai.business.media;

import android.os.Looper;

import com.taobao.taopai.media.ff.FFEncoderConfig;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.impl.FFVideoEncoder;

final class FFVideoEncoderFactory implements NodeFactory {
    private final Looper looper;
    private final Object encoderConfig;

    FFVideoEncoderFactory(Looper looper, Object encoderConfig) {
        this.looper = looper;
        this.encoderConfig = encoderConfig;
    }

    @Override
    public final MediaNode createNode(NodeEventListener listener) {
        return new FFVideoEncoder(listener, looper, (FFEncoderConfig)encoderConfig);
    }
}
