/*
 * Supplies default behaviour for a media node: id 0, no ports, link setters that throw
 * IndexOutOfBoundsException, null port lookups, and start, stop and close that do nothing and
 * report 0. Commands enter through dispatchCommand, which routes them through
 * handleCommandWithArgs to overridable hooks that default to -2. clearPort forwards to the
 * abstract dispatchSignal, so each subclass decides how a port-clear signal reaches its own
 * thread.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;

import java.util.concurrent.ExecutionException;

public abstract class BaseMediaNode implements MediaNode
{
    /**
     * Listener given at construction; subclasses report failures, state changes and command
     * completion through it.
     */
    protected final NodeEventListener context;

    public BaseMediaNode(final NodeEventListener nodeEventListener) {
        this.context = nodeEventListener;
    }

    @Override
    public int getNodeId() {
        return 0;
    }

    @Override
    public int getPortCount() {
        return 0;
    }

    @Override
    public void setSinkPortLink(final int i, final ProducerPort producerPort) {
        // With no ports every index is out of range, so linking throws instead of being ignored.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public void setSourcePortLink(final int i, final ConsumerPort consumerPort) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public ProducerPort getOutputPort(final int i) {
        return null;
    }

    @Override
    public ConsumerPort getInputPort(final int i) {
        return null;
    }

    @Override
    public void setPortBuffers(final int i, final int j) {
    }

    @Override
    public int dispatchCommand(final int i, final int j) {
        // Passes 0 as the third argument; StateMachineNode overrides this and calls
        // handleCommandWithArgs from its handler with the message's arg2 instead.
        return this.handleCommandWithArgs(i, j, 0);
    }

    /**
     * Chooses a hook by the first argument: 1 passes j and k on, 2 passes j alone, 3 reads j's
     * bits as a float (0x3F800000 becomes 1.0f); any other value yields -2, the same value each
     * default hook returns.
     */
    protected final int handleCommandWithArgs(final int i, final int j, final int k) {
        switch (i) {
            case 2: {
                return this.onUnsupportedQuery(j);
            }
            case 1: {
                return this.onCommandWithArgs(j, k);
            }
            case 3: {
                return this.handleFloatCommand(Float.intBitsToFloat(j));
            }
            default: {
                return -2;
            }
        }
    }

    protected int onCommandWithArgs(final int n, final int n2) {
        return -2;
    }

    protected int handleFloatCommand(final float n) {
        return -2;
    }

    protected int onUnsupportedQuery(final int n) {
        return -2;
    }

    @Override
    public final void clearPort(final int n) {
        this.dispatchSignal(n);
    }

    /**
     * StateMachineNode posts message type 3 here and MediaCodecNode posts message 4 to its codec
     * handler.
     */
    protected abstract void dispatchSignal(final int p0);

    @Override
    public int start() {
        return 0;
    }

    @Override
    public int stop() throws InterruptedException, ExecutionException {
        return 0;
    }

    @Override
    public void close() {
    }
}
