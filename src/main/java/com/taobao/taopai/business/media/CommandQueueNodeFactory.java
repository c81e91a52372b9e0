/*
 * Node factory that hands creation to the exporter's createPlugin, passing the caller's event
 * listener and the command queue fixed at construction, so every node built here shares that
 * queue.
 */
package com.taobao.taopai.business.media;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.opengl.DefaultCommandQueue;

final class CommandQueueNodeFactory implements NodeFactory {
    private final DefaultCompositionExporter exporter;
    private final DefaultCommandQueue commandQueue;

    CommandQueueNodeFactory(DefaultCompositionExporter exporter, DefaultCommandQueue commandQueue) {
        this.exporter = exporter;
        this.commandQueue = commandQueue;
    }

    @Override
    public final MediaNode createNode(NodeEventListener listener) {
        return this.exporter.createPlugin(listener, commandQueue);
    }
}
