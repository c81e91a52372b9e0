/*
 * Keeps a queue of MediaSample wrappers around the buffers delivered through fillBuffer and hands
 * them to a linked consumer port. Subclasses take samples with pollSample, pass them on with
 * forwardSample, and put rejected ones back with requeueSample. They learn of new data through
 * onSampleAvailable. state holds two flags: end of stream received, set by dispatchSignal, and end
 * of stream posted, set once by flushPendingSamples. state, pool and queue are only touched under
 * the object's lock.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Process;

import com.taobao.taopai.mediafw.BufferProducerPort;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SampleConsumerPort;
import com.taobao.taopai.mediafw.SampleSinkPort;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * The purpose of this node class is to bridge the gap between a buffer-oriented
 * predecessor and an object-oriented successor.
 */
public abstract class SampleQueueNode<T>
    extends BaseMediaNode
    implements BufferProducerPort<T>
{
    private static final int FLAG_EOS_RECEIVED = 1;
    /**
     * Set by flushPendingSamples the one time it goes through; later calls return early.
     */
    private static final int FLAG_EOS_POSTED = 2;

    private int state;
    /**
     * Recycled sample wrappers; fillBuffer takes one from here before allocating a new one.
     */
    private final ArrayDeque<MediaSample<T>> pool = new ArrayDeque<>();
    private final ArrayDeque<MediaSample<T>> queue = new ArrayDeque<>();
    private SampleConsumerPort<MediaSample<T>> sourcePort;

    /**
     * This does not respect port buffer availability, so as long as we keep producing
     * samples, any arbitrary number of data buffers may be supplied prior to start of
     * receiving buffers. You may want to call {@link #flushPendingSamples()} upon the
     * arrival of port buffers.
     */
    @Override
    public final void fillBuffer(int bufferId, ByteBuffer buffer) {
        boolean notify = false;
        synchronized (this) {
            MediaSample sample = pool.poll();
            if (null == sample) {
                sample = new MediaSample<>();
            }
            sample.buffer = buffer;
            sample.id = bufferId;

            // Before end of stream, only an empty-to-nonempty queue raises onSampleAvailable;
            // after it, each buffer issues context command 1 instead and onSampleAvailable is not
            // called.
            if (0 == (state & FLAG_EOS_RECEIVED)) {
                notify = queue.isEmpty();
            } else {
                context.onCommand(1, 0);
            }
            queue.add(sample);
        }

        // Called outside the lock, so the subclass hook does not run while the node is held.
        if (notify) {
            onSampleAvailable();
        }
    }

    @Override
    public final void setPortBuffers(int requestedPortType, int bufferCount) {
        switch (requestedPortType) {
            // Port type 1 triggers a flush of pending samples; other types are ignored.
            case 1: flushPendingSamples(); break;
        }
    }

    @Override
    public final ProducerPort getOutputPort(int index) {
        return index == 0 ? this : null;
    }

    @Override
    protected final void dispatchSignal(int signal) {
        String.format("Node(%d, %s): SinkPortLink EOS", ((DefaultNodeHolder) context).id, context.getTag());

        synchronized (this) {
            // The flag is set before flushing, so buffers filled afterwards take the end-of-stream
            // path in fillBuffer.
            state |= FLAG_EOS_RECEIVED;
        }
        flushPendingSamples();
    }

    protected final void forwardSample(MediaSample<T> sample) {
        sourcePort.offer(sample);
    }

    /**
     * Puts back at the head, so a sample rejected by the sink keeps its place ahead of samples
     * queued later.
     */
    protected final void requeueSample(MediaSample<T> sample) {
        synchronized (this) {
            queue.addFirst(sample);
        }
    }

    protected final MediaSample<T> pollSample() {
        synchronized (this) {
            return queue.poll();
        }
    }

    protected void onSampleAvailable() {
    }

    protected final void flushPendingSamples() {
        MediaSample<T> head = null;

        synchronized (this) {
            // Makes the flush one-shot: after FLAG_EOS_POSTED is set, every call returns here.
            if (0 != (state & FLAG_EOS_POSTED)) {
                String.format("Host(%d, %s): EOS already signaled", ((DefaultNodeHolder)context).id, context.getTag());
                return;
            }

            // Only a SampleSinkPort consumer needs a head sample; if the queue is empty the flag
            // stays clear and a later call can try again.
            if (sourcePort instanceof SampleSinkPort) {
                if (null == (head = queue.poll())) {
                    String.format("Host(%d, %s): sample not available of EOS", ((DefaultNodeHolder)context).id, context.getTag());
                    return;
                }
            }

            // For other consumer types the flag is set with no sample delivered.
            state |= FLAG_EOS_POSTED;
        }

        // The head sample is handed over outside the lock, after the priority reset.
        context.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        if (null != head) {
            ((SampleSinkPort)sourcePort).onSample(head);
        }
    }

    @Override
    public final void setSourcePortLink(int index, ConsumerPort port) {
        switch (index) {
            case 0: sourcePort = (SampleConsumerPort<MediaSample<T>>) port; break;
            default: throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public final int getNodeId() {
        // Only the consumer link is checked; the result is -1 until it is set.
        if (null == sourcePort) {
            String.format("Node(%d, %s) realize: source port not connected", ((DefaultNodeHolder)context).id, context.getTag());
            return -1;
        }
        return 0;
    }

    public SampleQueueNode(NodeEventListener listener) {
        super(listener);
    }
}
