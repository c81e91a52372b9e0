/*
 * Encodes images taken from an upstream ImageProducerPort with an FFEncoderConfig and offers each
 * encoded packet downstream as a MediaSample backed by one buffer from a fixed pool of direct
 * buffers. A BitSet tracks which pool buffers are free: encodeFrames takes the lowest free index,
 * and a buffer that carries a sample stays out of the pool until downstream hands its index back
 * through seekToSample and onExecute releases it. pull and releaseBuffer schedule further encoding
 * with postOnce. onCallArg marks a half stop, after which encodeFrames drains the encoder's
 * delayed frames and then signals end of stream on port 0. onStart must run before encoding, since
 * it creates the packet and the buffers.
 */
package com.taobao.taopai.mediafw.impl;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.ff.FFEncoderConfig;
import com.taobao.taopai.media.ff.Packet;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.ImageProducerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SampleConsumerPort;
import com.taobao.taopai.mediafw.SimplePullPort;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;

public class FFVideoEncoder extends HandlerNode implements
        IndexedSampleSourcePort,
        SimplePullPort
{
    /**
     * A single Packet is reused for every encode call. It is created in onStart, so encoding
     * before onStart would find it null.
     */
    private Packet packet;

    private ImageProducerPort<Image> sinkPort;
    private SampleConsumerPort sourcePort;

    private MediaFormat inputFormat;
    private MediaFormat outputFormat;

    private final ByteBuffer[] imageBuffers;
    /**
     * A set bit means the buffer with that index is free; the bit is clear while the buffer is
     * being encoded into or is held downstream.
     */
    private final BitSet freeBuffers;

    private final FFEncoderConfig codecConfig;

    public FFVideoEncoder(NodeEventListener context, Looper looper, FFEncoderConfig config) {
        super(looper, context);
        codecConfig = config;

        // Pixel format 25 maps to YUV_420_888 and any other value gives colour format 0. The raw
        // value is also kept under "ff-pixel-format".
        final MediaFormat inputFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_RAW, config.getWidth(), config.getHeight());
        final int pixelFormat = config.getPixelFormat();
        final int colorFormat;
        switch (pixelFormat) {
        case 25:
            colorFormat = ImageFormat.YUV_420_888;
            break;
        default:
            colorFormat = 0;
            break;
        }
        inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        inputFormat.setInteger("ff-pixel-format", pixelFormat);
        this.inputFormat = inputFormat;

        final int codecID = config.getCodecID();
        String mimeType;
        // An unmapped codec id leaves mimeType null.
        switch (codecID) {
        case 28:
            mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
            break;
        case 174:
            mimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;
            break;
        case 86018:
            mimeType = MediaFormat.MIMETYPE_AUDIO_AAC;
            break;
        default:
            mimeType = null;
            break;
        }
        final MediaFormat outputFormat = MediaFormat.createVideoFormat(mimeType, config.getWidth(), config.getHeight());
        final ByteBuffer extraData = config.getExtraData();
        // Only codec id 28 gets codec-specific data: csd-0 is the encoder's extra data and csd-1
        // is an empty slice of it, with limit 0.
        switch (codecID) {
        case 28:
            outputFormat.setByteBuffer("csd-0", extraData);
            final ByteBuffer tmp = extraData.slice().limit(0);
            outputFormat.setByteBuffer("csd-1", tmp);
            break;
        }
        this.outputFormat = outputFormat;

        // The pool has 16 slots and stays empty, with no free bits, until onStart fills it.
        imageBuffers = new ByteBuffer[16]; // FIXME configurable
        freeBuffers = new BitSet(imageBuffers.length);
    }

    /**
     * Bit MESSAGE_HALF_STOP is set by onCallArg. Bit MESSAGE_ON_FLUSH is set once encodeDelayed
     * runs dry, so the drain and the end-of-stream signal happen only once.
     */
    private int pendingFlags = 0;

    @Override
    protected final void onRun(int arg) {
        final String tag = this.context.getTag();
        final int id = ((DefaultNodeHolder<?>) this.context).id;
        String.format("Node(%d, %s) sink port progress %d", id, tag, arg);

        this.encodeFrames();
    }

    /**
     * sample.id carries the pool index so that downstream can return the buffer through
     * seekToSample. The buffer is limited to the packet's size, starting at position 0.
     */
    private void emitSample(final Packet packet, final int index, final ByteBuffer buffer) {
        final MediaSample<ByteBuffer> sample = new MediaSample<>();
        sample.id = index;
        sample.pts = packet.getPresentationTimestamp();
        sample.dts = packet.getDecodeTimestamp();
        sample.buffer = buffer;

        // key frame
        if ((1 & packet.getFlagSet()) > 0) {
            sample.flags |= MediaCodec.BUFFER_FLAG_KEY_FRAME;
        }

        final int size = packet.getSize();

        sample.buffer.position(0);
        sample.buffer.limit(size);

        {
            final String tag = this.context.getTag();
            final int id = ((DefaultNodeHolder<?>) this.context).id;
            String.format("Node(%d, %s): encode video: sample size=%d pts=%d",
                    id, tag, size, sample.pts
            );
        }

        // emit the sample
        this.sourcePort.offer(sample);
    }

    /**
     * Each pass takes a free buffer, encodes one image into it and always closes the image. A
     * positive status emits a sample and keeps the buffer out of the pool, zero means the frame
     * was held back and the buffer is returned, and a negative status returns the buffer, reports
     * a failure and stops.
     */
    private void encodeFrames() {
        final String tag = this.context.getTag();
        final int id = ((DefaultNodeHolder<?>) this.context).id;

        boolean needMoreImages = true;

        for (;;) {
            final int index;
            if (freeBuffers.isEmpty()) {
                index = -1;
            } else {
                index = freeBuffers.nextSetBit(0);
                freeBuffers.clear(index);
            }
            // With no free buffer the loop stops; releaseBuffer reschedules encoding when a buffer
            // comes back to an empty pool.
            if (index < 0) {
                String.format("Node(%d, %s): no idle output buffer", id, tag);
                break;
            }

            String.format("Node(%d, %s): acquiring input image", id, tag);

            final Image image = this.sinkPort.acquireImage();
            // When no image is waiting, the buffer is returned. If this call already encoded
            // something, it posts again to check for more images; if not, the queue is drained and
            // only the delayed-frame step below may run.
            if (null == image) {
                this.releaseBuffer(index);

                if (needMoreImages) {
                    String.format("Node(%d, %s): drained image queue", id, tag);
                } else {
                    postOnce(0);
                }
                break;
            }

            final ByteBuffer buffer = this.imageBuffers[index];
            this.packet.setData(buffer);
            final int status;
            try {
                status = this.codecConfig.encodeImage(image, this.packet);
            } finally {
                image.close();
            }
            if (status > 0) {
                this.emitSample(this.packet, index, buffer);
            } else if (status < 0) {
                this.releaseBuffer(index);
                this.context.onFailure(1537, new IllegalStateException("encodeImage returned " + status));
                return;
            } else {
                // the encoder may hold frames back, so 0 can come back for valid input
                String.format("Node(%d, %s): frame is delayed", id, tag);
                this.releaseBuffer(index);
            }

            // Once any image has been consumed, this call skips the delayed-frame drain, which
            // only runs when the first acquire found no image.
            needMoreImages = false;
        }

        // pull all the delayed frames
        if (needMoreImages) {
            // The drain runs only after a half stop and before the flush is done. For example,
            // pendingFlags 1 drains and pendingFlags 3 skips.
            if ((MESSAGE_HALF_STOP & pendingFlags) > 0 && (MESSAGE_ON_FLUSH & pendingFlags) == 0) {
                String.format("Node(%d, %s): encode delayed +", id, tag);
                for (;;) {
                    final int index;
                    if (freeBuffers.isEmpty()) {
                        index = -1;
                    } else {
                        index = freeBuffers.nextSetBit(0);
                        freeBuffers.clear(index);
                    }
                    if (index < 0) {
                        break;
                    }

                    final ByteBuffer buffer = this.imageBuffers[index];
                    this.packet.setData(buffer);
                    final int status = this.codecConfig.encodeDelayed(packet);
                    // A status of zero or less means no delayed frames remain. The flush bit is
                    // set and setThreadPriority(0) reaches DefaultNodeHolder as an end of stream
                    // on port 0.
                    if (status <= 0) {
                        this.releaseBuffer(index);
                        pendingFlags |= MESSAGE_ON_FLUSH;
                        this.context.setThreadPriority(0);
                        break;
                    }

                    this.emitSample(this.packet, index, buffer);
                }
                String.format("Node(%d, %s): encode delayed -", id, tag);
            }
        }
    }

    @Override
    protected final int checkReady() {
        final String tag = this.context.getTag();
        final int id = ((DefaultNodeHolder<?>) this.context).id;

        if (null == this.sourcePort) {
            String.format("Node(%d, %s): source port not connected", id, tag);
            return -1;
        }
        if (null == this.sinkPort) {
            String.format("Node(%d, %s): sink port not connected", id, tag);
            return -1;
        }
        return 0;
    }

    @Override
    public final void pull() {
        final String tag = this.context.getTag();
        final int id = ((DefaultNodeHolder<?>) this.context).id;
        String.format("Node(%d, %s): onImageAvailable", id, tag);

        this.postOnce(0);
    }

    /**
     * The id is the pool index taken from sample.id, and pts is not used.
     */
    @Override
    public final void seekToSample(int id, long pts) {
        final String tag = this.context.getTag();
        final int node = ((DefaultNodeHolder<?>) this.context).id;
        String.format("Node(%d, %s): release output buffer %d", node, tag, id);

        this.postMessage(0, id);
    }

    /**
     * For example, with the pool empty, releasing index 3 sets bit 3 and posts so that the stalled
     * encoding resumes. With buffers already free, it only sets the bit, because work for the free
     * buffers is already pending or unnecessary.
     */
    private void releaseBuffer(int id) {
        // wake the encoder if it was waiting for a free buffer
        boolean needsWakeup = freeBuffers.isEmpty();
        freeBuffers.set(id);
        if (needsWakeup) {
            this.postOnce(0);
        }
    }

    private static final int MESSAGE_ON_FLUSH = 2;
    private static final int MESSAGE_HALF_STOP = 1;

    /**
     * Sets the half-stop bit before running encodeFrames, so the delayed-frame drain can run in
     * this same call. Anything thrown there is reported through onFailure.
     */
    @Override
    protected final void onCallArg(int arg) {
        pendingFlags |= MESSAGE_HALF_STOP;
        try {
            this.encodeFrames();
        } catch (Throwable ex) {
            this.context.onFailure(1537, ex);
        }
    }

    /**
     * arg is the pool index handed back by downstream.
     */
    @Override
    protected final void onExecute(int arg) {
        this.releaseBuffer(arg);
    }

    /**
     * Port 0 is both the input and the output; any other id yields null here, while the link
     * setters throw for it.
     */
    @Override
    public final ConsumerPort getInputPort(int id) {
        return 0 == id ? this : null;
    }

    @Override
    public final ProducerPort getOutputPort(int id) {
        return 0 == id ? this : null;
    }

    @Override
    public void setSinkPortLink(int id, ProducerPort upstreamPort) {
        if (0 != id) {
            throw new IndexOutOfBoundsException();
        }
        // Unchecked cast: the upstream port is assumed to produce Image objects.
        this.sinkPort = (ImageProducerPort<Image>) upstreamPort;
    }

    @Override
    public void setSourcePortLink(int id, ConsumerPort downstreamPort) {
        if (0 != id) {
            throw new IndexOutOfBoundsException();
        }
        this.sourcePort = (SampleConsumerPort) downstreamPort;
    }

    @Override
    public final void close() {
        this.codecConfig.close();
    }

    /**
     * Allocates every pool slot as a 1048576-byte direct buffer in native byte order and marks
     * each one free.
     */
    @Override
    protected final void onStart() {
        packet = new Packet();

        for (int i = 0; i < imageBuffers.length; ++i) {
            imageBuffers[i] = ByteBuffer.allocateDirect(1048576);
            imageBuffers[i].order(ByteOrder.nativeOrder());
            freeBuffers.set(i);
        }
    }

    /**
     * Both formats are built once in the constructor and returned as they are.
     */
    public MediaFormat getInputFormat() {
        return inputFormat;
    }

    public MediaFormat getOutputFormat() {
        return outputFormat;
    }
}
