/*
 * Lets the pipeline ask a MediaTranscoder2 for its video-scaler node: createNode passes the
 * caller's listener and the command queue captured at construction, and the transcoder builds the
 * node.
 */
package com.taobao.taopai.media;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.opengl.DefaultCommandQueue;

final class CommandQueueNodeFactory implements NodeFactory
{
    private final MediaTranscoder2 target;
    private final DefaultCommandQueue commandQueue;

    CommandQueueNodeFactory(MediaTranscoder2 target, DefaultCommandQueue commandQueue)
    {
        this.target = target;
        this.commandQueue = commandQueue;
    }

    @Override
    public final MediaNode createNode(NodeEventListener eventListener)
    {
        return target.createVideoScaler(eventListener, commandQueue);
    }

}
