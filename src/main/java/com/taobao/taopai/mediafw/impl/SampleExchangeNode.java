/*
 * Copies decoded audio bytes into free encoder input buffers, one pair at a time, on the looper
 * given to the constructor. offer, fillBuffer and dispatchSignal may run on any thread: each adds
 * to a queue or sets the end flag under the object's lock, then posts exchange. exchange moves
 * data as far as both queues allow and stops as soon as either one is empty. A decoded sample
 * stays at the head until all its bytes are written, then goes back to the decoder. Once a sample
 * has been fully written and the end is known, one last encoder buffer, with nothing copied into
 * it, goes out through onSample and the node goes idle.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.mediafw.BufferProducerPort;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SampleConsumerPort;
import com.taobao.taopai.mediafw.SampleSinkPort;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * Missing node of the TaoPai media framework: passes decoded
 * PCM straight from a decoder (input port 0, offered samples given back through seekToSample) into
 * the input buffers of an encoder (output port 0, buffers handed over through fillBuffer). A decoded
 * buffer larger than the free encoder buffer is split, the later parts timed from the byte count
 * and the format given to configure (16-bit samples). End of stream, signalled or flagged on a
 * sample, goes to the encoder once every decoded byte is written.
 */
public final class SampleExchangeNode extends BaseMediaNode
    implements SampleConsumerPort<MediaSample<ByteBuffer>>, BufferProducerPort<ByteBuffer>
{
    private final Handler handler;

    /**
     * Decoded samples waiting to be copied, oldest first; guarded by this, as are freeBuffers, eos
     * and eosSent.
     */
    private final ArrayDeque<MediaSample<ByteBuffer>> decoded = new ArrayDeque<>();
    /**
     * Encoder input buffers handed over by fillBuffer and not yet filled, in arrival order.
     */
    private final ArrayDeque<MediaSample<ByteBuffer>> freeBuffers = new ArrayDeque<>();

    private IndexedSampleSourcePort decoderPort;
    private SampleSinkPort<ByteBuffer> encoderPort;

    /**
     * Zero when configure was not called or the format lacks rate or channel count; every part of
     * a split sample then keeps the sample's own pts.
     */
    private int bytesPerSecond;
    /** Bytes of the head decoded sample already written, for the timing of its later parts. */
    private int headConsumed;
    /**
     * Set by dispatchSignal or by a sample flagged end of stream; once the final buffer is sent,
     * eosSent stops all further exchange.
     */
    private boolean eos;
    private boolean eosSent;

    public SampleExchangeNode(Looper looper, NodeEventListener listener) {
        super(listener);
        this.handler = new Handler(looper);
    }

    /**
     * Example: 44100 Hz stereo gives 44100 * 2 * 2 = 176400 bytes per second; an absent key counts
     * as 0.
     */
    public void configure(MediaFormat format) {
        int sampleRate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 0;
        int channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 0;
        bytesPerSecond = sampleRate * channels * 2;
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
    public void setSinkPortLink(int index, ProducerPort port) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }
        // The cast throws ClassCastException unless the upstream port is an
        // IndexedSampleSourcePort, which exchange needs to hand buffers back through seekToSample.
        decoderPort = (IndexedSampleSourcePort) port;
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort port) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }
        encoderPort = (SampleSinkPort<ByteBuffer>) port;
    }

    @Override
    public int getNodeId() {
        // Reports -1 until both links are set, and 0 once they are.
        if (null == decoderPort || null == encoderPort) {
            String.format("Node(%d, %s): port not connected", ((DefaultNodeHolder) context).id, context.getTag());
            return -1;
        }
        return 0;
    }

    @Override
    public boolean offer(MediaSample<ByteBuffer> sample) {
        // Never refuses a sample: the queue is unbounded and the result is always true.
        synchronized (this) {
            decoded.add(sample);
        }
        scheduleExchange();
        return true;
    }

    @Override
    public void fillBuffer(int bufferId, ByteBuffer data) {
        MediaSample<ByteBuffer> sample = new MediaSample<>();
        sample.id = bufferId;
        sample.buffer = data;
        synchronized (this) {
            freeBuffers.add(sample);
        }
        scheduleExchange();
    }

    @Override
    protected void dispatchSignal(int port) {
        synchronized (this) {
            eos = true;
        }
        scheduleExchange();
    }

    private void scheduleExchange() {
        // Posting instead of calling keeps all copying on the handler's thread, so headConsumed
        // needs no lock. Several posts in a row do no harm, because exchange returns once nothing
        // can move.
        handler.post(this::exchange);
    }

    private void exchange() {
        while (true) {
            MediaSample<ByteBuffer> in;
            MediaSample<ByteBuffer> out;
            synchronized (this) {
                // After the final buffer has gone out nothing more is exchanged, even if samples
                // or buffers still arrive.
                if (eosSent) {
                    return;
                }
                // Both heads are only peeked here and removed after the copy, under the lock
                // again, so the copy itself runs without holding the lock.
                out = freeBuffers.peek();
                in = decoded.peek();
                if (null == out) {
                    return;
                }
                // With no decoded data the loop waits, unless end of stream is known; in that case
                // the free buffer is taken for the final send.
                if (null == in) {
                    if (!eos) {
                        return;
                    }
                    freeBuffers.poll();
                    eosSent = true;
                }
            }

            if (null == in) {
                context.setThreadPriority(0);
                encoderPort.onSample(out);
                return;
            }

            ByteBuffer src = in.buffer;
            ByteBuffer dst = out.buffer;
            // A null decoded buffer counts as empty. Example: 8192 bytes left against a 4096-byte
            // free buffer copies 4096 and keeps the sample at the head.
            int size = null == src ? 0 : Math.min(src.remaining(), dst.remaining());
            if (size > 0) {
                // The duplicate shares content but has its own limit, so the copy stops at size
                // without touching the decoder buffer's limit; the source position is moved on by
                // hand below.
                ByteBuffer part = src.duplicate();
                part.limit(part.position() + size);
                dst.put(part);
                src.position(src.position() + size);
            }
            dst.flip();

            boolean done = null == src || !src.hasRemaining();
            // The offset uses long arithmetic, because headConsumed * 1000000 would overflow an
            // int past 2147 bytes. Example at 176400 bytes per second: the second 4096-byte part
            // of a sample gets in.pts + 4096000000 / 176400 = in.pts + 23219 µs.
            out.pts = in.pts + (bytesPerSecond > 0 ? headConsumed * 1000000L / bytesPerSecond : 0);
            // Only the last part of a sample keeps its flags, with the end-of-stream bit cleared.
            // The end is sent later as a separate buffer.
            out.flags = done ? (in.flags & ~MediaCodec.BUFFER_FLAG_END_OF_STREAM) : 0;
            headConsumed += size;

            synchronized (this) {
                freeBuffers.poll();
                if (done) {
                    decoded.poll();
                    if (0 != (in.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
                        eos = true;
                    }
                }
            }
            // The sample is fully written, so the next one times its parts from its own pts, and
            // this buffer goes back to the decoder by id.
            if (done) {
                headConsumed = 0;
                decoderPort.seekToSample(in.id, Long.MAX_VALUE);
            }
            // An empty, finished sample produces no output: the unused encoder buffer goes back to
            // the front of freeBuffers and is cleared, undoing the flip above, ready for the next
            // sample.
            if (size > 0 || !done) {
                encoderPort.offer(out);
            } else {
                synchronized (this) {
                    freeBuffers.addFirst(out);
                }
                out.buffer.clear();
            }
        }
    }

    @Override
    public void close() {
        // Drops exchange runs already posted; queued samples and buffers stay in their queues.
        handler.removeCallbacksAndMessages(null);
    }
}
