/*
 * Concrete SampleQueueNode that lets a downstream consumer pull queued samples. New data is
 * announced by signalling the linked sink port. attachSink fills each polled sample through the
 * caller's ObjectSink, then either forwards it or puts it back at the head of the queue.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ObjectConsumerPort;
import com.taobao.taopai.mediafw.ObjectSink;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SignalProducerPort;

public final class SampleSinkNode<T>
    extends SampleQueueNode<T>
    implements ObjectConsumerPort<MediaSample<T>>
{
    private SignalProducerPort sinkPort;

    @Override
    public ConsumerPort getInputPort(int index) {
        return index == 0 ? this : null;
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort port) {
        switch (index) {
            case 0: sinkPort = (SignalProducerPort) port; break;
            default: throw new IndexOutOfBoundsException();
        }
    }

    @Override
    protected void onSampleAvailable() {
        // Fires only when the queue goes from empty to non-empty before end of stream, as
        // fillBuffer decides.
        sinkPort.signal();
    }

    @Override
    public int attachSink(ObjectSink<MediaSample<T>> sink) {
        MediaSample<T> sample = pollSample();
        if (null == sample) {
            // nothing queued yet, try again later
            return -11;
        }

        int status = sink.put(sample);
        // On failure the sample goes back to the head so it is retried first; on success it is
        // offered to the source port, and the status is passed through either way.
        if (status < 0) {
            requeueSample(sample);
        } else {
            forwardSample(sample);
        }
        return status;
    }

    public SampleSinkNode(NodeEventListener listener) {
        super(listener);
    }
}
