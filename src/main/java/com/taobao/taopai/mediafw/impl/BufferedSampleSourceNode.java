/*
 * Turns MediaCodec output buffers into samples for a single linked consumer, rebasing timestamps
 * so the first output starts at zero. Codec config buffers are never forwarded and are released at
 * once. A forwarded sample keeps its codec buffer until seekToSample is called with that sample's
 * id, which releases the buffer index. Subclasses can watch forwarded samples and dropped config
 * data through two empty hooks. validateSinkPort fails until setSourcePortLink has linked the
 * consumer.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SampleConsumerPort;

import java.nio.ByteBuffer;

public abstract class BufferedSampleSourceNode extends MediaCodecNode implements IndexedSampleSourcePort {

    private SampleConsumerPort sourcePort;
    /**
     * Long.MAX_VALUE means no output has been seen yet; the first non-config buffer replaces it,
     * even when that buffer is empty.
     */
    private long basePresentationTimeUs = Long.MAX_VALUE;

    public BufferedSampleSourceNode(
        Looper looper,
        MediaCodecContext context,
        NodeEventListener listener
    ) {
        super(listener, looper, context, false);
    }

    @Override
    public final ProducerPort getOutputPort(int location) {
        // Only location 0 exists; every other location yields null rather than throwing.
        if (0 == location) {
            return this;
        }
        return null;
    }

    @Override
    protected final int validateSinkPort() {
        // -1 reports the missing consumer link; once linked, the base class check decides.
        if (null == this.sourcePort) {
            String.format("Node(%d, %s): source port not connected", ((DefaultNodeHolder) this.context).id, this.context.getTag());
            return -1;
        }

        return super.validateSinkPort();
    }

    @Override
    public final void setSourcePortLink(int location, ConsumerPort input) {
        // The consumer is cast to SampleConsumerPort, so any other port type throws
        // ClassCastException here.
        if (0 == location) {
            this.sourcePort = (SampleConsumerPort) input;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    protected final void onOutputBufferReceived(int bufIndex, MediaCodec.BufferInfo info) {
        // Config data is never offered downstream; the hook runs only when a buffer object could
        // be fetched, but the index is released either way.
        if (0 < (MediaCodec.BUFFER_FLAG_CODEC_CONFIG & info.flags)) {
            ByteBuffer outputBuffer = getOutputBuffer(bufIndex);
            if (null != outputBuffer) {
                onCodecConfigDiscarded();
            }
            releaseOutputBuffer(bufIndex);

            String.format("Node(%d, %s): skipping codec config size=%d", ((DefaultNodeHolder) context).id, context.getTag(), info.size);
            return;
        }

        {
            final long origin = basePresentationTimeUs;
            final long pts = info.presentationTimeUs;
            final long ts;
            // Example: a first pts of 5000000 stores the base and yields 0, and a later pts of
            // 5033333 yields 33333.
            if (Long.MAX_VALUE == origin) {
                basePresentationTimeUs = pts;
                ts = 0;
            } else {
                ts = pts - origin;
            }
            info.presentationTimeUs = ts;
        }

        String.format("Node(%d, %s): output buffer size=%d pts=%d flag=%d", ((DefaultNodeHolder) context).id, context.getTag(), info.size, info.presentationTimeUs, info.flags);

        if (0 < info.size) {
            ByteBuffer outputBuffer = getOutputBuffer(bufIndex);
            if (null != outputBuffer) {
                onSampleOutput(info);

                // The limit is set before the position so that an offset past the buffer's current
                // limit does not make position() throw; the window then spans offset to offset
                // plus size.
                outputBuffer.limit(info.offset + info.size);
                outputBuffer.position(info.offset);

                // The id is the codec buffer index, which seekToSample later releases; dts is set
                // equal to pts.
                final MediaSample sample = new MediaSample();
                sample.id = bufIndex;
                sample.buffer = outputBuffer;
                sample.flags = info.flags;
                sample.dts = sample.pts = info.presentationTimeUs;
                this.sourcePort.offer(sample);
            } else {
                releaseOutputBuffer(bufIndex);
            }
        } else {
            // Empty buffers, such as a bare end-of-stream marker, carry no data; only a
            // non-negative index names a codec buffer to return.
            if (0 <= bufIndex) {
              releaseOutputBuffer(bufIndex);
            }
        }

        // End of stream resets the thread priority to 0, checked after the buffer has been
        // handled.
        if (0 < (MediaCodec.BUFFER_FLAG_END_OF_STREAM & info.flags)) {
            context.setThreadPriority(0);
        }

        context.onProgress(-1);
    }

    /**
     * Called with the rebased timestamp just before the sample is offered.
     */
    protected void onSampleOutput(MediaCodec.BufferInfo info) {

    }

    /**
     * Called when a config buffer is dropped and a buffer object for it could be fetched.
     */
    protected void onCodecConfigDiscarded() {

    }

    @Override
    public final void seekToSample(int id, long timestamp) {
        String.format("Node(%d, %s): releaseSample id=%d", ((DefaultNodeHolder) context).id, context.getTag(), id);
        releaseOutputBuffer(id);
    }

}
