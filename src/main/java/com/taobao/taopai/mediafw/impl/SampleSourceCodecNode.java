/*
 * Hands MediaCodec output buffers to a single linked consumer as samples that keep the codec's own
 * timestamps. Without surface input, each sample exposes the valid byte window of the codec
 * buffer. With surface input, the sample carries no buffer, only timestamp, flags and index. The
 * consumer returns each index through seekToSample, which releases it either with no time or with
 * the given pts.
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

public final class SampleSourceCodecNode extends MediaCodecNode implements IndexedSampleSourcePort {

    /**
     * Set by setSourcePortLink; validateSinkPort returns -1 while it is null.
     */
    private SampleConsumerPort sourcePort;

    public SampleSourceCodecNode(
        NodeEventListener listener,
        Looper looper,
        MediaCodecContext context,
        boolean useInputSurface
    ) {
        super(listener, looper, context, useInputSurface);
    }

    @Override
    public final ProducerPort getOutputPort(int location) {
        if (0 == location) {
            return this;
        }
        return null;
    }

    @Override
    protected final int validateSinkPort() {
        if (null == this.sourcePort) {
            String.format("Node(%d, %s): source port is not connected", ((DefaultNodeHolder) this.context).id, this.context.getTag());
            return -1;
        }

        return super.validateSinkPort();
    }

    @Override
    public final void setSourcePortLink(int location, ConsumerPort input) {
        if (0 == location) {
            this.sourcePort = (SampleConsumerPort) input;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    protected final void onOutputBufferReceived(int bufIndex, MediaCodec.BufferInfo info) {
        // The labeled block lets a missing buffer skip the offer while still reaching the
        // end-of-stream check.
        offer: {
            if (0 < info.size) {
                final ByteBuffer outputBuffer;

                if (!isSurfaceInput()) {
                    outputBuffer = getOutputBuffer(bufIndex);
                    if (null == outputBuffer) {
                        // nothing to hand on, but the end of stream flag is still checked below
                        releaseOutputBuffer(bufIndex);
                        break offer;
                    }

                    // This narrows the view to the valid bytes; for example, offset 0 and size
                    // 1200 leave position 0 and limit 1200.
                    outputBuffer.position(info.offset);
                    outputBuffer.limit(info.offset + info.size);
                } else {
                    outputBuffer = null;
                }

                // The id is the codec buffer index that must be handed back through seekToSample
                // to release the buffer.
                final MediaSample sample = new MediaSample();
                sample.pts = info.presentationTimeUs;
                sample.flags = info.flags;
                sample.buffer = outputBuffer;
                sample.id = bufIndex;
                this.sourcePort.offer(sample);
            } else {
                releaseOutputBuffer(bufIndex);
            }
        }

        if (0 < (MediaCodec.BUFFER_FLAG_END_OF_STREAM & info.flags)) {
            context.setThreadPriority(0);
        }
    }

    @Override
    public final void seekToSample(int id, long pts) {
        String.format("Node(%d, %s): releaseSample %d", ((DefaultNodeHolder) context).id, context.getTag(), id);
        // Long.MAX_VALUE selects the plain release; any other pts is passed along with the index
        // to releaseOutputBufferAt.
        if (Long.MAX_VALUE == pts) {
            releaseOutputBuffer(id);
        } else {
            releaseOutputBufferAt(id, pts);
        }
    }

}
