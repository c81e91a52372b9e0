/*
 * Fills newly allocated direct ByteBuffer samples from an upstream sink and hands them, in order,
 * to a downstream receiver. attachSink pulls one sample through the given ObjectSink, shifts its
 * pts and dts by startTime, and queues it. attachConsumer polls that queue and passes each sample
 * on. The queue and the state flag are shared between the two paths under the object's lock. When
 * the queue is empty the consumer side signals sinkPort for more data, and once dispatchSignal has
 * marked end of stream an empty queue yields the end-of-stream code instead.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Process;

import androidx.annotation.GuardedBy;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ObjectConsumerPort;
import com.taobao.taopai.mediafw.ObjectProducerPort;
import com.taobao.taopai.mediafw.ObjectSink;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SampleReceiver;
import com.taobao.taopai.mediafw.SignalProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public final class ByteBufferSourceNode
    extends BaseMediaNode
    implements ObjectConsumerPort<MediaSample<ByteBuffer>>,
               ObjectProducerPort<MediaSample<ByteBuffer>>
{
    /**
     * Set in state by dispatchSignal; once set, attachConsumer reports end of stream as soon as
     * the queue runs dry.
     */
    private static final int FLAG_EOS_RECEIVED = 1;

    /**
     * Upper bound on queued samples; attachSink refuses to fill a new one while the queue holds
     * this many.
     */
    private static final int MAX_POOL_SIZE = 10;

    private SignalProducerPort sinkPort;
    private SimplePullPort sourcePort;
    private int bufferSize;
    private long startTime;

    @GuardedBy("this")
    private int state;
    @GuardedBy("this")
    private final ArrayDeque<MediaSample<ByteBuffer>> queue = new ArrayDeque<>();

    @Override
    public int attachSink(ObjectSink<MediaSample<ByteBuffer>> sink) {
        synchronized (this) {
            // Back-pressure check: with 10 samples waiting, no buffer is allocated and -11 is
            // returned, so the caller has to retry after the consumer drains one.
            if (queue.size() >= MAX_POOL_SIZE) {
                String.format("Node(%d, %s): sample queue is full", ((DefaultNodeHolder)context).id, context.getTag());
                return -11;
            }
        }
        final MediaSample<ByteBuffer> backetSample = new MediaSample<>();
        // Each call allocates a new direct buffer of bufferSize bytes; start() rejects a zero
        // size, so setBufferSize must be called before starting.
        backetSample.buffer = ByteBuffer.allocateDirect(bufferSize);
        // A negative status leaves the sample unqueued; it is dropped and the status is returned
        // unchanged.
        int status = sink.put(backetSample);

        if (0 <= status) {
            // Rebases timestamps: with startTime 1000 and a filled pts of 40, the queued sample
            // carries pts 1040.
            backetSample.pts += startTime;
            backetSample.dts += startTime;

            boolean notify;

            synchronized (this) {
                // Only the empty-to-nonempty transition issues command 1, so the consumer is woken
                // once per batch rather than once per sample.
                notify = queue.isEmpty();
                queue.add(backetSample);
            }

            // The command is issued outside the lock, so the context callback does not run while
            // this node is held.
            if (notify) {
                context.onCommand(1, 0);
            }
        }

        return status;
    }

    @Override
    public void setPortBuffers(int requestedPortType, int bufferCount) {
        // Only port type 1 is acted on, by starting a pull on the linked source port; other types
        // are ignored.
        switch (requestedPortType) {
            case 1:
                if (null != sourcePort) {
                    sourcePort.pull();
                }
                break;
        }
    }

    @Override
    public int getNodeId() {
        // Returns -1 until both setSourcePortLink and setSinkPortLink have stored their ports.
        if (null == sourcePort || null == sinkPort) {
            String.format("Node(%d, %s): realize: port not connected", ((DefaultNodeHolder)context).id, context.getTag());
            return -1;
        }
        return 0;
    }

    @Override
    public int stop() {
        return 0;
    }

    @Override
    public int start() {
        if (0 == bufferSize) {
            throw new IllegalStateException("buffer size not set: " + bufferSize);
        }
        return 0;
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort port) {
        switch (index) {
            case 0: sourcePort = (SimplePullPort) port; break;
            default: throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort port) {
        switch (index) {
            case 0: sinkPort = (SignalProducerPort) port; break;
            default: throw new IndexOutOfBoundsException();
        }
    }

    @Override
    protected void dispatchSignal(int signal) {
        boolean notify;
        synchronized (this) {
            // End of stream is recorded even while samples are still queued; those are drained
            // first, and attachConsumer returns the end-of-stream code afterwards.
            state |= FLAG_EOS_RECEIVED;
            notify = queue.isEmpty();
        }
        // With nothing left to drain, the consumer is pulled once more so it receives the
        // end-of-stream result instead of waiting.
        if (notify) {
            context.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            sourcePort.pull();
        }
    }

    @Override
    public ConsumerPort getInputPort(int index) {
        return 0 == index ? this : null;
    }

    @Override
    public ProducerPort getOutputPort(int index) {
        return 0 == index ? this : null;
    }

    @Override
    public int attachConsumer(SampleReceiver<MediaSample<ByteBuffer>> sink) {
        final MediaSample<ByteBuffer> bufferSample;
        synchronized (this) {
            // Polling and the end-of-stream check share one lock, so a sample queued concurrently
            // cannot be skipped in favour of the end-of-stream answer.
            bufferSample = queue.poll();
            if (null == bufferSample && 0 != (state & FLAG_EOS_RECEIVED)) {
                context.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                // end of stream
                return -541478725;
            }
        }
        // Queue empty but stream not ended: asks the producer side for more data through
        // sinkPort.signal and returns -11 so the consumer tries again.
        if (null == bufferSample) {
            sinkPort.signal();
            return -11;
        }
        return sink.receive(bufferSample);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public ByteBufferSourceNode(NodeEventListener listener) {
        super(listener);
    }
}
