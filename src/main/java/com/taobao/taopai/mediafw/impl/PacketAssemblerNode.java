/*
 * Repacks PCM samples of any size into fixed-size codec input buffers. Input samples come through
 * offer, which posts them to onCommand. Empty codec buffers come through fillBuffer, which runs
 * onMessage directly on the handler thread or posts message 7 from any other thread. Each arrival
 * runs drainQueues, which copies input bytes into the head output buffer, offers full outputs to
 * source and gives fully used inputs back to sink by id. onCallArg marks an upstream end that
 * flushEos turns into an end-of-stream output once the queues allow.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.mediafw.BufferProducerPort;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SampleConsumerPort;
import com.taobao.taopai.util.ThreadChecks;
import com.taobao.tixel.android.media.MediaFormats;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/*
 * Fill MediaCodec input packets with individual PCM frames.
 *
 * General Structure:
 *   Input Queue:  ArrayDeque<MediaSample<ByteBuffer>>
 *   Output Queue: ArrayDeque<MediaSample<ByteBuffer>>
 *
 * Receive individual samples into input queue.
 * Transmit output samples after they are filled.
 * Any output sample flushed out by EOS will have MediaCodec.BUFFER_FLAG_END_OF_STREAM
 * regardless how its content is composed.
 */
public final class PacketAssemblerNode extends HandlerNode
        implements SampleConsumerPort, BufferProducerPort<ByteBuffer> {
    /**
     * Upstream port: each input sample is handed back by id through seekToSample once all of its
     * bytes are copied.
     */
    private IndexedSampleSourcePort sink;
    /**
     * Downstream consumer that receives filled output samples through offer.
     */
    private SampleConsumerPort<MediaSample<ByteBuffer>> source;

    // number of bytes per block (frame)
    private int frameSize;

    // number of frames of the current input sample already sent
    private int carryOver;

    // stream ends
    private static final int EOS_PENDING = 0x1;
    /**
     * Set once an end-of-stream output has been offered or the flag has been placed on the last
     * queued input; after that, flushEos does nothing.
     */
    private static final int EOS_DONE = 0x2;

    /**
     * Bit set of EOS_PENDING and EOS_DONE.
     */
    private int eosFlags;

    // sample rate
    private int sampleRate;

    // incoming samples
    private ArrayDeque<MediaSample<ByteBuffer>> pendingInput;
    // output buffers
    private ArrayDeque<MediaSample<ByteBuffer>> pendingOutput;

    /**
     * Loops while both queues are non-empty; each pass finishes the head input, the head output,
     * or both, so every pass removes at least one entry.
     */
    private void drainQueues() {
        while (!pendingInput.isEmpty() && !pendingOutput.isEmpty()) {
            MediaSample<ByteBuffer> in = pendingInput.peekFirst();
            MediaSample<ByteBuffer> out = pendingOutput.peekFirst();

            // Timestamps are set only when an output buffer is still empty: the input's time plus
            // the duration of frames already taken from it. For example, carryOver 1024 at 48000
            // Hz adds 1024 × 1,000,000 / 48000 = 21333 µs.
            if (0 == out.buffer.position()) {
                out.pts = in.pts + carryOver * 1000000L / sampleRate;
                out.dts = in.dts + carryOver * 1000000L / sampleRate;
            }

            // Flags are copied from the current input, so an EOS flag on the input reaches the
            // output.
            out.flags = in.flags;

            int inRemain = in.buffer.remaining();
            int outRemain = out.buffer.remaining();

            boolean discardInput;

            // The whole input fits and leaves room, so the output stays open for more input unless
            // it carries EOS.
            if (inRemain < outRemain) {
                out.buffer.put(in.buffer);

                String.format(
                    "Node(%d, %s): partial packet size=%d flags=%d pts=%d ",
                    ((DefaultNodeHolder) context).id, context.getTag(), inRemain, out.flags, out.pts);

                // a partial packet is only sent at end of stream
                if (0 == (out.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
                    // The output stays at the head of the queue with its position advanced, so the
                    // next input appends after these bytes; null means it is not offered now.
                    out = null;
                } else {
                    ((Buffer) out.buffer).flip();
                    // flip sets the limit to the bytes written and the position to 0, so the
                    // partial packet is sent as it is.
                    pendingOutput.removeFirst();
                }

                // The input is fully copied, so carryOver starts again at 0 for the next input.
                pendingInput.removeFirst();
                carryOver = 0;
            } else {
                // copy enough input
                discardInput = inRemain == outRemain;

                // clamp to available space
                int inLim = in.buffer.limit();
                ((Buffer) in.buffer).limit(in.buffer.position() + outRemain);
                // The clamp makes put copy exactly outRemain bytes. For example, with 4096 bytes
                // of room and 6000 of input, 4096 are copied and 1904 remain for the next output.
                out.buffer.put(in.buffer);

                // restore the input limit
                ((Buffer) in.buffer).limit(inLim);

                ((Buffer) out.buffer).rewind();

                String.format("Node(%d, %s): send packet size=%d flags=%d pts=%d ",
                    ((DefaultNodeHolder) context).id, context.getTag(), outRemain, out.flags, out.pts);
                // The output is full, so it leaves the queue and is offered below.
                pendingOutput.removeFirst();

                if (!discardInput) {
                    // retain the buffer to write more input
                    carryOver += outRemain / frameSize;
                    // EOS goes only on the packet holding the last data of the input.
                    out.flags &= ~MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                    in = null;
                } else {
                    // On an exact fit the input is used up as well, so both are finished in this
                    // pass.
                    pendingInput.removeFirst();
                    carryOver = 0;
                }
            }

            // relinquish ownership of buffers
            if (null != in) {
                String.format("Node(%d, %s): releasing one in sample",
                    ((DefaultNodeHolder) context).id, context.getTag());
                // in is non-null here only when all of its bytes were copied, so its id goes back
                // upstream.
                sink.seekToSample(in.id, Long.MAX_VALUE);
            }
            if (null != out) {
                String.format("Node(%d, %s): releasing one out sample",
                    ((DefaultNodeHolder) context).id, context.getTag());
                // An output carrying EOS sets EOS_DONE, so flushEos does not add a second end
                // marker.
                if ((MediaCodec.BUFFER_FLAG_END_OF_STREAM & out.flags) != 0) {
                    eosFlags |= EOS_DONE;
                }
                source.offer(out);
            }
        }

        // Runs after every drain so a pending end of stream goes out as soon as the queues allow.
        flushEos();
    }

    @Override
    protected final void onCommand(Object object) {
        @SuppressWarnings("unchecked")
        MediaSample<ByteBuffer> sample = (MediaSample<ByteBuffer>) object;

        // The sample is queued as it is; its buffer is read in place and returned to sink only
        // after it is fully copied.
        pendingInput.addLast(sample);

        String.format("Node(%d, %s): doInput in=%d",
            ((DefaultNodeHolder) context).id, context.getTag(), pendingInput.size());

        drainQueues();
    }

    @Override
    protected final void onMessage(int id, Object object) {
        // Wraps the codec buffer with index id in a new sample; clear makes its whole capacity
        // writable from position 0.
        MediaSample<ByteBuffer> sample = new MediaSample<>();
        sample.id = id;
        ByteBuffer byteBuffer = (ByteBuffer) object;
        sample.buffer = byteBuffer;
        ((Buffer) sample.buffer).clear();

        pendingOutput.addLast(sample);

        String.format("Node(%d, %s): doOutput out=%d",
            ((DefaultNodeHolder) context).id, context.getTag(), pendingOutput.size());

        drainQueues();
    }

    @Override
    protected final int onBeforeStart() {
        // Both links must exist, because drainQueues and flushEos call sink and source without
        // null checks.
        if (null == source) {
            String.format("Node(%d, %s): source port not connected",
                ((DefaultNodeHolder) context).id, context.getTag());
            return -1;
        }
        if (null == sink) {
            String.format("Node(%d, %s): sink port not connected",
                ((DefaultNodeHolder) context).id, context.getTag());
            return -1;
        }
        return 0;
    }

    @Override
    public boolean offer(Object object) {
        @SuppressWarnings("unchecked")
        MediaSample<ByteBuffer> sample = (MediaSample<ByteBuffer>) object;
        // This never refuses a sample and always returns true; the sample is posted to onCommand.
        postCommand(sample);
        return true;
    }

    @Override
    public void fillBuffer(int id, ByteBuffer buffer) {
        // On the handler thread the buffer is handled at once, with any error reported through
        // context.onFailure. From any other thread, message 7 is posted with id as arg1 and the
        // buffer as obj.
        if (ThreadChecks.isOnHandlerThread(handler)) {
            try {
                onMessage(id, buffer);
            } catch (Throwable error) {
                context.onFailure(263, error);
            }
        } else {
            handler.obtainMessage(7, id, 0, buffer).sendToTarget();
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
                source = (SampleConsumerPort) consumerPort;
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
        return 0 == i ? this : null;
    }

    public void configureFormat(MediaFormat format) {
        // Must run before data arrives, since sampleRate and frameSize feed the timestamp and
        // carryOver arithmetic.
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int encoding = MediaFormats.getPcmEncoding(format);
        int numChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        switch (encoding) {
            case AudioFormat.ENCODING_PCM_16BIT:
                encoding = 2;
                break;
            case AudioFormat.ENCODING_PCM_8BIT:
                encoding = 1;
                break;
            case AudioFormat.ENCODING_PCM_FLOAT:
                encoding = 4;
                break;
            default:
                encoding = 0;
                break;
        }
        // Bytes per sample times channels; for example, 16-bit stereo gives 2 × 2 = 4. Any other
        // encoding gives a frame size of 0.
        frameSize = encoding * numChannels;
    }

    public PacketAssemblerNode(Looper looper, NodeEventListener eventListener) {
        super(looper, eventListener);

        pendingInput = new ArrayDeque<>();
        pendingOutput = new ArrayDeque<>();
    }

    private void flushEos() {
        // no upstream EOS
        if (0 == (eosFlags & EOS_PENDING)) {
            return;
        }
        // has output EOS
        if (0 != (eosFlags & EOS_DONE)) {
            return;
        }

        MediaSample<ByteBuffer> outbound;

        // If input is still queued, EOS rides on the last input and goes out with its data through
        // drainQueues. Otherwise the head output buffer is sent with the EOS flag and only the
        // partial data it already holds, if any.
        if (!pendingInput.isEmpty()) {
            MediaSample<ByteBuffer> tail = pendingInput.getLast();
            tail.flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
            outbound = null;
        } else if (!pendingOutput.isEmpty()) {
            // flip limits the buffer to whatever partial data it holds, which may be none.
            outbound = pendingOutput.removeFirst();
            ((Buffer) outbound.buffer).flip();
            // The flags are replaced outright, so the end marker is the only flag on this packet.
            outbound.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        } else {
            return;
        }

        // This is set in both branches, so a later flushEos call returns early.
        eosFlags |= EOS_DONE;

        if (null != outbound) {
            source.offer(outbound);
        }
    }

    @Override
    protected void onCallArg(int portIndex) {
        // portIndex is not used; any call marks upstream end and tries to flush it at once.
        eosFlags |= EOS_PENDING;
        flushEos();
    }

}
