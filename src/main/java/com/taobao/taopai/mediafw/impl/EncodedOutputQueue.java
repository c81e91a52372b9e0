/*
 * Queue that sits between a producer that offers encoded samples and a consumer that takes them
 * one at a time through attachConsumer. offer scales timestamps, queues samples with a usable pts
 * and reports backpressure once 10 are held. After start it calls source.pull when the queue goes
 * from empty to non-empty. attachConsumer passes the oldest sample to a receiver and then gives
 * its id back to sink through seekToSample. dispatchSignal marks end of stream, so an empty queue
 * then reports end instead of "empty".
 */
package com.taobao.taopai.mediafw.impl;

import androidx.annotation.GuardedBy;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ObjectProducerPort;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SampleConsumerPort;
import com.taobao.taopai.mediafw.SampleReceiver;
import com.taobao.taopai.mediafw.SimplePullPort;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public final class EncodedOutputQueue extends BaseMediaNode
    implements SampleConsumerPort, ObjectProducerPort<MediaSample<ByteBuffer>>
{
    /**
     * Bit flags kept in state under this object's monitor: STARTED is set by start and EOS by
     * dispatchSignal.
     */
    private static final int STATE_STARTED = 0x1;
    private static final int STATE_EOS = 0x2;

    /**
     * Annotated as guarded by this object's monitor; offer and attachConsumer both reach it only
     * inside synchronized blocks.
     */
    @GuardedBy("this")
    final ArrayDeque<MediaSample> queue = new ArrayDeque();

    private IndexedSampleSourcePort sink;

    private SimplePullPort source;

    @GuardedBy("this")
    private int state;

    /**
     * offer multiplies pts and dts by this factor, and a factor of 1 skips the step. For example,
     * 0.5 turns 2,000,000 into 1,000,000.
     */
    private float timeScale = 1.f;

    @Override
    public boolean offer(Object object) {
        MediaSample sample = (MediaSample) object;
        if (1.f != timeScale) {
            sample.pts *= timeScale;
            sample.dts *= timeScale;
        }

        // The lower bound holds for any long, so only a pts of Long.MAX_VALUE counts as invalid.
        // Such a sample is not queued; its id goes straight back to sink.
        final boolean validTimestamp = Long.MIN_VALUE <= sample.pts && sample.pts < Long.MAX_VALUE;

        boolean more = false;
        boolean pull = false;

        if (validTimestamp) {
            synchronized (this) {
                // A pull is issued only when the queue goes from empty to non-empty after start,
                // so a refill triggers one pull rather than one per sample.
                pull = 0 < (state & STATE_STARTED) && queue.isEmpty();
                queue.addLast(sample);
                // false is returned once the queue holds 10 or more samples; for example, adding
                // the tenth sample makes the size 10 and returns false.
                more = queue.size() < 10;
            }
        } else {
            sink.seekToSample(sample.id, Long.MAX_VALUE);
        }

        if (pull) {
            // The call is made after leaving the synchronized block, so source.pull runs without
            // this monitor held.
            source.pull();
        }

        return more;
    }

    @Override
    public int start() {
        if (null == source) {
            String.format("Node(%d, %s): source port is not connected",
                ((DefaultNodeHolder) context).id, context.getTag());
            return -1;
        }

        synchronized(this) {
            state |= STATE_STARTED;
        }

        // This first pull starts the consumer on any samples that were queued before start.
        source.pull();

        return 0;
    }

    @Override
    public int stop() {
        return 0;
    }

    @Override
    public final int attachConsumer(SampleReceiver<MediaSample<ByteBuffer>> receiver) {
        MediaSample sample;
        synchronized(this) {
            sample = queue.pollFirst();
            // An empty queue before end of stream returns -11. Once EOS is set, an empty queue
            // falls through to the end-of-stream return below.
            if (null == sample && 0 == (state & STATE_EOS)) {
                String.format("Node(%d, %s): queue empty",
                    ((DefaultNodeHolder) context).id, context.getTag());
                return -11;
            }
        }

        if (null == sample) {
            // End of stream: the thread priority is reset to 0 and the end code is returned
            // instead of a sample.
            context.setThreadPriority(0);
            return -541478725;
        }

        sample.pts -= 0;
        sample.dts -= 0;

        try {
            // The finally block hands the sample's id back to sink even if receive throws.
            return receiver.receive(sample);
        } finally {
            sink.seekToSample(sample.id, Long.MAX_VALUE);
        }
    }

    @Override
    protected final void dispatchSignal(int token) {
        // End of stream from upstream: EOS is set, then a pull is issued so a consumer facing an
        // empty queue sees the end code.
        String.format("Node(%d, %s): SinkPortLink %d EOS",
            ((DefaultNodeHolder) context).id, context.getTag(), token);

        synchronized (this) {
            state |= STATE_EOS;
        }

        final SimplePullPort source = this.source;
        if (null != source) {
            source.pull();
        }
    }

    @Override
    public void setSinkPortLink(int portIndex, ProducerPort producerPort) {
        switch (portIndex) {
            case 0:
                sink = (IndexedSampleSourcePort) producerPort;
                break;
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void setSourcePortLink(int portIndex, ConsumerPort consumerPort) {
        switch (portIndex) {
            case 0:
                source = (SimplePullPort) consumerPort;
                break;
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public ConsumerPort getInputPort(int i) {
        return 0 == i ? this : null;
    }

    @Override
    public ProducerPort getOutputPort(int i) {
        // Any index returns this node as the output port.
        return this;
    }

    /**
     * Only samples offered after this call are scaled.
     */
    public void setTimeScale(float value) {
        timeScale = value;
    }

    public EncodedOutputQueue(NodeEventListener eventListener) {
        super(eventListener);
    }
}
