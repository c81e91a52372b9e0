/*
 * Codec node that keeps each output presentation time at least one frame after the previous one,
 * raising any time that falls closer. The frame duration is computed from the codec's output
 * sample rate in onCodecConfigDiscarded, using a fixed 1024 samples per frame.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.NodeEventListener;

public final class TimestampFixingCodecNode extends BufferedSampleSourceNode
{
    /**
     * Fixed at 1024; nothing in this node changes it.
     */
    private int samplesPerFrame = 1024;

    /**
     * Long.MIN_VALUE plus a frame duration stays below any real timestamp, so the first output is
     * never changed.
     */
    private long lastPts = Long.MIN_VALUE;

    /**
     * Stays 0 until onCodecConfigDiscarded runs; until then timestamps are only kept from going
     * backwards.
     */
    private long frameDurationUs;

    @Override
    protected final void onSampleOutput(final MediaCodec.BufferInfo info)
    {
        // keep timestamps at least one frame apart
        if (lastPts + frameDurationUs > info.presentationTimeUs) {
            String.format("Node(%d, %s): fixing timestamp %d",
                ((DefaultNodeHolder) context).id, context.getTag(), info.presentationTimeUs);
            // For example, at 44100 Hz a frame lasts 1024 × 1,000,000 / 44100 = 23219 µs, so with
            // lastPts 100,000 an output at 110,000 becomes 123,219.
            info.presentationTimeUs = lastPts + frameDurationUs;
        }
        lastPts = info.presentationTimeUs;
    }

    @Override
    protected final void onCodecConfigDiscarded() {
        MediaFormat outputFormat = null;
        try {
            outputFormat = codec.getOutputFormat();
        } catch (Throwable error) {
            String.format(
                "Node(%d, %s): getOutputFormat",
                ((DefaultNodeHolder) context).id, context.getTag());
            // If the output format cannot be read, the error is reported and frameDurationUs keeps
            // its previous value.
            context.onFailure(774, error);
            return;
        }

        final int sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        frameDurationUs = samplesPerFrame * 1000000L / sampleRate;
    }

    public TimestampFixingCodecNode(Looper looper, MediaCodecContext codecContext, NodeEventListener eventListener) {
        super(looper, codecContext, eventListener);
    }
}
