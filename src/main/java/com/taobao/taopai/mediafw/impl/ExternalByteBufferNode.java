/*
 * Turns audio delivered by an external byte-buffer source into timestamped samples from the
 * SampleQueueNode pool. attachSink receives an ObjectSink whose put fills a buffer and returns a
 * byte count. Without a resampler, data goes straight into a free sample. With one, it is read
 * into an 8 KiB scratch buffer, converted, and spread over as many free samples as the resampler
 * can fill. Timestamps come from a running frame count divided by the sample rate. configureFormat
 * must run before data arrives; start registers this node with the source, and stop waits on the
 * source's future.
 */
package com.taobao.taopai.mediafw.impl;

import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.taobao.taopai.media.ff.ResampleContext;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ObjectConsumerPort;
import com.taobao.taopai.mediafw.ObjectSink;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class ExternalByteBufferNode extends SampleQueueNode<ByteBuffer>
    implements ObjectConsumerPort<ByteBuffer>
{
    private final ExternalByteBufferSource externalSource;

    /**
     * Holds at most 8192 bytes per call, both on the resampling path and when data is dropped.
     */
    private final ByteBuffer scratchBuffer = ByteBuffer.allocateDirect(8192);

    /**
     * Bytes per frame, set to 2 × channels by configureFormat.
     */
    private int frameSize;

    private int sampleRate;

    private ResampleContext resampler;

    /**
     * Running count of frames forwarded; every sample's pts is derived from it.
     */
    private long samplesWritten;

    @Override
    public final int attachSink(final ObjectSink<ByteBuffer> sink) {
        // Direct path, used when the rates match or resampler setup failed.
        if (null == this.resampler) {
            final MediaSample<ByteBuffer> sample = pollSample();
            if (null != sample) {
                int written = sink.put(sample.buffer);
                if (written > 0) {
                    ((Buffer) sample.buffer).limit(written);
                    // With stereo 16-bit audio (frameSize 4), writing 4096 bytes counts as 1024
                    // frames.
                    int delta = written / frameSize;

                    // pts uses the count before this sample is added; for example, 44100 frames
                    // already written at 44100 Hz gives 1,000,000 µs.
                    sample.pts = 1000000L * samplesWritten / sampleRate;
                    samplesWritten += delta;

                    forwardSample(sample);
                } else {
                    // When nothing was written, the sample goes back to the pool for the next
                    // call.
                    requeueSample(sample);
                }
                return written;
            }

            // no free sample: the data is read and dropped
            String.format("Node(%d, %s): dropping audio sample",
                ((DefaultNodeHolder) context).id, context.getTag());
            ((Buffer) scratchBuffer).clear();
            return sink.put(scratchBuffer);
        }

        ((Buffer) scratchBuffer).clear();
        // Reads up to 8192 bytes of input at the source rate.
        final int framesRead = sink.put(scratchBuffer);
        if (framesRead > 0) {
            final MediaSample<ByteBuffer> sample = pollSample();
            // With no free sample, the input just read is not converted and is lost; the byte
            // count is still returned.
            if (null == sample) {
                return framesRead;
            }

            sample.pts = samplesWritten * 1000000L / sampleRate;

            final ByteBuffer output = sample.buffer;
            // The output frame count comes from the sample's capacity, and the input frame count
            // from the bytes read.
            final int outputFrames = output.capacity() / frameSize;
            final int inputFrames = framesRead / frameSize;
            // convert returns the frames it placed in output. Frames that did not fit stay
            // buffered in the resampler and are drained by the loop below.
            final int framesWritten = resampler.convert(output, outputFrames, scratchBuffer, inputFrames);
            ((Buffer) output).limit(frameSize * framesWritten);

            String.format("sending sample pts=%d", samplesWritten);
            forwardSample(sample);

            // The count is advanced after forwarding, because this sample's pts was computed from
            // the earlier value.
            samplesWritten += framesWritten;

            for (;;) {
                final MediaSample<ByteBuffer> s = pollSample();
                if (null == s) {
                    break;
                }

                // Each further sample is filled to its full capacity, counted in frames.
                final int s_frames = s.buffer.capacity() / frameSize;

                // keep the sample for later if the resampler cannot fill it yet
                if (resampler.getBufferedFrameCount() < s_frames) {
                    requeueSample(s);
                    break;
                }

                s.pts = samplesWritten * 1000000L / sampleRate;
                // A null input with 0 frames makes convert drain only frames already buffered in
                // the resampler.
                final int resampledFrames = resampler.convert(s.buffer, s_frames, null, 0);
                ((Buffer) s.buffer).limit(frameSize * resampledFrames);
                forwardSample(s);
                samplesWritten += resampledFrames;
            }
        }
        return framesRead;
    }

    public final void configureFormat(final int channelCount, final int numChannels, final int frameRate)
    {
        // The first argument is stored as the sample rate used for pts, the second sets the frame
        // size, and the third is the rate the resampler converts to.
        this.sampleRate = channelCount;
        frameSize = 2 * numChannels;

        // A resampler is set up only when the two rates differ; equal rates leave the field as it
        // was.
        if (frameRate != channelCount) {
            ResampleContext resampler = null;

            // A layout of 0 leaves resampler null, so attachSink copies data without conversion.
            final long channelLayout = FullTraceUtils.getChannelLayout(numChannels);

            if (0 == channelLayout) {
                String.format("unsupported channel count: %d", numChannels);
            } else {
                ResampleContext candidate = new ResampleContext();
                // The same channel layout is used on both sides, so only the rate changes.
                int rv = candidate.configure(channelLayout, 1, channelCount, 1, channelLayout, frameRate);
                if (0 != rv) {
                    String.format("failed to create resampler: %d", rv);
                    // A resampler that failed to configure is closed and not kept.
                    candidate.close();
                } else {
                    resampler = candidate;
                }
            }

            this.resampler = resampler;
        }
    }

    public ExternalByteBufferNode(
        final NodeEventListener eventListener,
        @Nullable final ExternalByteBufferSource externalSource)
    {
        super(eventListener);

        this.externalSource = externalSource;
    }

    @Override
    public final int start() {
        // externalSource may be null, in which case start and stop do nothing.
        if (externalSource != null) {
            externalSource.setConsumer(this);
        }
        return 0;
    }

    @Override
    public final int stop()
        throws InterruptedException, ExecutionException
    {
        if (null != externalSource) {
            final Future<?> future = externalSource.getFuture();
            if (null != future) {
                // Blocks until the source's task ends; Future.get throws ExecutionException if the
                // task failed and InterruptedException if this thread is interrupted.
                future.get();
            }
        }
        return 0;
    }
}
