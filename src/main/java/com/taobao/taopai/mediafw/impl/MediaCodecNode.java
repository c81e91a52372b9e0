/*
 * Wraps an Android MediaCodec as a media node fed either by byte buffers or by an input Surface.
 * Work runs on an AsyncCodecNode built on the given Looper: onInputBufferAvailable asks the linked
 * BufferProducerPort to fill a codec buffer, the producer hands it back through offer to be
 * queued, and onSample queues an empty end-of-stream buffer. start, stop, getPortCount and
 * dispatchSignal only send numbered messages to that handler (6, 7, 9, 4); outcomes return to the
 * listener through onCommand, onStateChanged and onFailure. Subclasses handle output in
 * onOutputBufferReceived and release buffers with the helpers here.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.BufferProducerPort;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SampleSinkPort;

import java.nio.ByteBuffer;

public abstract class MediaCodecNode extends BaseMediaNode implements SampleSinkPort {
    protected final MediaCodec codec;
    private AsyncCodecNode codecHandler;
    private final MediaFormat inputFormat;
    private final boolean surfaceInput;
    private MediaFormat outputFormat;
    private Surface inputSurface;
    private BufferProducerPort<ByteBuffer> sinkPort;
    /**
     * Bit 0x1 means end of input requested, 0x2 means handled; set by the codec handler's message
     * 4.
     */
    protected int eosFlags;

    public MediaCodecNode(NodeEventListener context, Looper looper, MediaCodecContext contextCodec, boolean surfaceInput) {
        super(context);
        this.eosFlags = 0;
        this.codec = contextCodec.getMediaCodec();
        this.inputFormat = contextCodec.getMediaFormat();
        this.surfaceInput = surfaceInput;
        // The helper takes the same codec and this node, and the posted work below runs on its
        // looper.
        this.codecHandler = new AsyncCodecNode(codec, this, looper);
    }

    @Override
    public ConsumerPort getInputPort(final int i) {
        // Surface-format codecs take frames from the input Surface, so they expose no buffer input
        // port; otherwise only index 0 is valid.
        if (0 == i && !isSurfaceFormat()) {
            return this;
        }
        return null;
    }

    @Override
    public final int getPortCount() {
        // stops the codec on the handler thread
        codecHandler.handler.sendEmptyMessage(9);
        return 1;
    }

    protected abstract void onOutputBufferReceived(final int i, final MediaCodec.BufferInfo bufferInfo);

    @Override
    public final void close() {
        codec.release();
    }

    protected final void releaseOutputBuffer(final int i) {
        try {
            // false returns the buffer without rendering it to an output surface.
            codec.releaseOutputBuffer(i, false);
        } catch (final Exception ex) {
            context.onFailure(770, ex);
        }
    }

    protected final void releaseOutputBufferAt(final int index, final long renderTimestampNs) {
        try {
            // This overload renders the buffer to the codec's output surface at the given
            // timestamp in nanoseconds.
            this.codecHandler.codec.releaseOutputBuffer(index, renderTimestampNs);
        } catch (final Throwable t) {
            String.format("Node(%d, %s): guardedReleaseOutputBuffer", ((DefaultNodeHolder) this.context).id, this.context.getTag());
            this.context.onFailure(770, t);
        }
    }

    @Nullable
    protected final ByteBuffer getOutputBuffer(final int index) {
        try {
            // Returns null both when the codec has no buffer and after a failure reported as 772,
            // so callers must check for null.
            return this.codecHandler.codec.getOutputBuffer(index);
        } catch (final Throwable t) {
            String.format("Node(%d, %s): getOutputBuffer %d", ((DefaultNodeHolder) this.context).id, this.context.getTag(), index);
            this.context.onFailure(772, t);
            return null;
        }
    }

    protected final boolean isSurfaceFormat() {
        // True only when the input format holds a color-format equal to COLOR_FormatSurface; a
        // missing key means buffer input.
        return this.inputFormat.containsKey("color-format") && MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface == this.inputFormat.getInteger("color-format");
    }

    protected final boolean isSurfaceInput() {
        return this.surfaceInput;
    }

    public final MediaFormat getInputFormat() {
        return this.inputFormat;
    }

    public final Surface getInputSurface() {
        return this.inputSurface;
    }

    public MediaFormat getOutputFormat() {
        // Each read of the output format also notifies the listener's onFinish.
        this.context.onFinish();
        return this.outputFormat;
    }

    @Override
    public final void onSample(final MediaSample mediaSample) {
        final int id = mediaSample.id;
        String.format("Node(%d, %s): queueInputBuffer index=%d EOS", ((DefaultNodeHolder) this.context).id, this.context.getTag(), id);
        // Queues the sample's buffer index empty, with size 0, flagged as end of stream.
        this.queueInputBuffer(id, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    final void onOutputFormatChanged(final MediaFormat mediaFormat) {
        // transformOutputFormat lets subclasses adjust the format before it is stored; the
        // listener is then told through onStop.
        this.outputFormat = this.transformOutputFormat(mediaFormat);
        this.context.onStop();
    }

    final void setInputSurface(final Surface inputSurface) {
        // The surface is stored first, then the listener's onStop is notified.
        this.inputSurface = inputSurface;
        this.context.onStop();
    }

    protected MediaFormat transformOutputFormat(final MediaFormat result) {
        return result;
    }

    private void queueInputBuffer(final int index, final int offset, final int size, final long presentationTimeUs, final int flags) {
        try {
            // Exceptions from the codec are caught here and not passed to onFailure.
            this.codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
        } catch (final Throwable t) {
            String.format("Node(%d, %s): queueInputBuffer index=%d offset=%d size=%d pts=%d flags=%d", ((DefaultNodeHolder) this.context).id, this.context.getTag(), index, offset, size, presentationTimeUs, flags);
        }
    }

    @Override
    protected final void dispatchSignal(final int n) {
        // The signal argument is ignored; message 4 marks end of input and signals the codec once
        // for surface input.
        this.codecHandler.handler.sendEmptyMessage(4);
    }

    public final void onInputBufferAvailable(final int index) {
        String.format("Node(%d, %s): onInputBufferAvailable: %d", ((DefaultNodeHolder) this.context).id, this.context.getTag(), index);
        ByteBuffer inputBuffer;
        try {
            // On failure, 773 is reported and the buffer is skipped, so no fill request goes out
            // for this index.
            inputBuffer = this.codecHandler.codec.getInputBuffer(index);
        } catch (final Throwable t) {
            String.format("Node(%d, %s): getInputBuffer %d", ((DefaultNodeHolder) this.context).id, this.context.getTag(), index);
            this.context.onFailure(773, t);
            inputBuffer = null;
        }
        if (inputBuffer != null) {
            // clear resets position and limit so the producer writes from 0 up to capacity.
            inputBuffer.clear();
            // Needs a linked producer; for buffer input start refuses to run while sinkPort is
            // null, through validateSinkPort.
            this.sinkPort.fillBuffer(index, inputBuffer);
        }
    }

    @Override
    public void setSinkPortLink(final int port, final ProducerPort producerPort) {
        if (0 != port) {
            return;
        }
        // Surface input needs no producer, so the link is ignored then; for buffer input the port
        // must be a BufferProducerPort of ByteBuffers or the cast throws ClassCastException.
        if (!this.isSurfaceFormat()) {
            this.sinkPort = (BufferProducerPort<ByteBuffer>)producerPort;
        }
    }

    public final void createInputSurface() {
        int error = 0;
        try {
            // startWithInputSurface may return null, in which case no surface is published but the
            // command still completes with 0.
            Surface surface = this.codecHandler.startWithInputSurface();
            if (surface != null) {
                this.context.post(() -> this.setInputSurface(surface));
            }
        } catch (Throwable t) {
            error = -1;
            context.onFailure(768, t);
        }
        // Command 0 is reported in both outcomes: 0 on success, -1 after a failure.
        context.onCommand(0, error);
    }

    public final void prepareCodec() {
        context.onCommand(1, 0);
    }

    @Override
    public final void setPortBuffers(int port, int running) {
        switch (port) {
            case 2:
                this.context.onStateChanged(State.LOADED);
                break;
            case 1:
                this.context.onStateChanged(State.IDLE);
                break;
            case 0:
                State state = running == 0 ? State.EXECUTING : State.IDLE;
                this.context.onStateChanged(state);
                break;
        }
    }

    protected int validateSinkPort() {
        // Returns -1 when buffer input has no producer linked, which start passes straight back.
        if (!isSurfaceFormat() && null == this.sinkPort) {
            String.format("Node(%d, %s) sink port not connected", ((DefaultNodeHolder) this.context).id, this.context.getTag());
            return -1;
        }
        return 0;
    }

    @Override
    public final int start() {
        final int validateSinkPort = this.validateSinkPort();
        if (validateSinkPort < 0) {
            return validateSinkPort;
        }
        // Message 6 creates the input surface on the handler thread; start returns 1 before that
        // runs, and the real result arrives later as onCommand(0, ...).
        this.codecHandler.handler.sendEmptyMessage(6);
        return 1;
    }

    @Override
    public final int stop() {
        // Message 7 runs prepareCodec on the handler thread, which reports onCommand(1, 0).
        this.codecHandler.handler.sendEmptyMessage(7);
        return 1;
    }

    @Override
    public final boolean offer(final Object o) {
        // The buffer's position and remaining bytes become the queued offset and size, so position
        // 16 with 100 bytes remaining queues offset 16, size 100; the sample id is the codec's
        // input buffer index.
        final MediaSample mediaSample = (MediaSample) o;
        final ByteBuffer byteBuffer = (ByteBuffer) mediaSample.buffer;
        final int id = mediaSample.id;
        final int position = byteBuffer.position();
        final int remaining = byteBuffer.remaining();
        final long pts = mediaSample.pts;
        final int flags = mediaSample.flags;
        String.format("Node(%d, %s): queueInputBuffer index=%d %d +%d pts=%d flags=%d", ((DefaultNodeHolder) this.context).id, this.context.getTag(), id, position, remaining, pts, flags);
        this.queueInputBuffer(id, position, remaining, pts, flags);
        // Reports acceptance even when queueing fails, because queueInputBuffer catches the
        // exception.
        return true;
    }
}
