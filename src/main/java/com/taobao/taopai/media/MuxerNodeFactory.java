/*
 * Creates the pipeline's muxer node, writing to the path held in the recorder create info. Each
 * createNode call opens a new MediaSource on that path and runs the node on the given looper.
 */
package com.taobao.taopai.media;

import android.os.Looper;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.impl.MuxerNode;
import com.taobao.tixel.android.media.MediaSource;
import com.taobao.tixel.api.media.RecorderCreateInfo;

import java.io.IOException;

final class MuxerNodeFactory implements NodeFactory {
    private final Looper looper;
    private final RecorderCreateInfo createInfo;

    MuxerNodeFactory(Looper looper, RecorderCreateInfo createInfo) {
        this.looper = looper;
        this.createInfo = createInfo;
    }

    @Override
    public MediaNode createNode(NodeEventListener listener) throws IOException {
        return new MuxerNode(listener, this.looper, new MediaSource(this.createInfo.path));
    }
}
