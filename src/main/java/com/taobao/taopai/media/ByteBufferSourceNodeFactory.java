/*
 * Builds pipeline nodes that read from an external byte-buffer source: each createNode call wraps
 * the one source held here in a new ExternalByteBufferNode bound to the caller's event listener.
 */
package com.taobao.taopai.media;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.impl.ExternalByteBufferNode;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

final class ByteBufferSourceNodeFactory implements NodeFactory
{
    /**
     * Shared by every node this factory creates, so two createNode calls give two nodes over the
     * same source.
     */
    private final ExternalByteBufferSource source;


    ByteBufferSourceNodeFactory(ExternalByteBufferSource source)
    {
        this.source = source;
    }


    @Override
    public final MediaNode createNode(NodeEventListener eventListener)
    {
        return new ExternalByteBufferNode(eventListener, source);
    }

}
