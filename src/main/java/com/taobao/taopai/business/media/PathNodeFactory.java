/*
 * Node factory that builds a FilterGraphNode from the stored looper, the stored path string and
 * the caller's listener each time a node is requested.
 */
package com.taobao.taopai.business.media;

import android.os.Looper;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.impl.FilterGraphNode;

final class PathNodeFactory implements NodeFactory {
    private final Looper looper;
    private final String path;

    PathNodeFactory(Looper looper, String path) {
        this.looper = looper;
        this.path = path;
    }

    @Override
    public final MediaNode createNode(NodeEventListener listener) {
        return new FilterGraphNode(looper, listener, path);
    }
}
