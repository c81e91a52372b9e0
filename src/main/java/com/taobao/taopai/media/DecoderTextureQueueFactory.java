/*
 * Creates DecoderTextureQueue nodes for the pipeline, each bound to the caller's event listener
 * and all sharing the single command queue given to the constructor.
 */
package com.taobao.taopai.media;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.impl.DecoderTextureQueue;
import com.taobao.taopai.opengl.DefaultCommandQueue;

final class DecoderTextureQueueFactory implements NodeFactory
{
    private final DefaultCommandQueue commandQueue;

    DecoderTextureQueueFactory(DefaultCommandQueue commandQueue)
    {
        this.commandQueue = commandQueue;
    }

    @Override
    public final MediaNode createNode(NodeEventListener eventListener)
    {
        return new DecoderTextureQueue(eventListener, commandQueue);
    }

}
