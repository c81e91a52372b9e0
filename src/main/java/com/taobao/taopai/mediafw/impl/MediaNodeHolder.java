/*
 * Adapts a MediaNode to the DefaultNodeHolder lifecycle by forwarding each holder callback to one
 * call on the node obtained from get(). Realize, unrealize, start, stop and process return the
 * node's integer result unchanged. Port events and end of stream go to the node's port methods,
 * and stop passes -1 to clearPort. onFlush closes the node.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.MediaNode;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

final
class MediaNodeHolder<N extends MediaNode>
    extends DefaultNodeHolder<N>
{
    public
    MediaNodeHolder(DefaultMediaPipeline context, int id, String tag)
    {
        super(context, id, tag);
    }

    @Override
    protected final
    int doRealize()
    {
        return this.get().getNodeId();
    }

    @Override
    protected final
    int doUnrealize()
    {
        return this.get().getPortCount();
    }

    @Override
    protected final
    int doStart()
    {
        return this.get().start();
    }

    @Override
    protected final
    int doStop()
        throws InterruptedException, ExecutionException
    {
        return this.get().stop();
    }

    @Override
    final
    void onEvent(int localPort, int what)
    {
        this.get().setPortBuffers(localPort, what);
    }

    @Override
    final
    void onEos(int portIndex)
    {
        this.get().clearPort(portIndex);
    }

    @Override
    final
    void onStop2()
    {
        this.get().clearPort(-1);
    }

    @Override
    final
    int onProcess(int what, int portIndex)
    {
        return this.get().dispatchCommand(what, portIndex);
    }

    @Override
    final
    void onFlush()
    {
        try {
            this.get().close();
        } catch (IOException e) {
            // A close failure is swallowed, so it does not propagate out of the flush.
            String.format("Node(%d, %s) close", this.id, this.name, e);
        }
    }
}
