/*
 * Encoder node that copies any nonzero crop-left, crop-right, crop-top and crop-bottom values from
 * its input format onto the encoded output format, so consumers of the encoded stream see the same
 * crop window as the source. When the input is surface-based, input port 0 is a shared NullSink
 * instead of the inherited buffer port. Linking a producer to sink port 0 is accepted but stored
 * nowhere, and any other sink index throws.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.FrameConsumerPort;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.tixel.android.media.MediaFormats;

public final
class CropVideoEncoderNode
    extends BufferedSampleSourceNode
{
    /**
     * One instance is handed out for every surface-mode request of input port 0.
     */
    private FrameConsumerPort nullSink = new NullSink();

    public
    CropVideoEncoderNode(Looper looper, MediaCodecContext codecContext, NodeEventListener listener)
    {
        super(looper, codecContext, listener);
    }

    @Override
    protected
    MediaFormat transformOutputFormat(MediaFormat encodedFormat)
    {
        // Missing crop keys read as 0, and zero values are never written, so an uncropped input
        // leaves the encoded format without crop keys; e.g. crop-left 8 with the others absent
        // adds only crop-left=8.
        final MediaFormat inputFormat = getInputFormat();
        final int cl = MediaFormats.getIntegerOrDefault(inputFormat, "crop-left", 0);
        final int cr = MediaFormats.getIntegerOrDefault(inputFormat, "crop-right", 0);
        final int ct = MediaFormats.getIntegerOrDefault(inputFormat, "crop-top", 0);
        final int cb = MediaFormats.getIntegerOrDefault(inputFormat, "crop-bottom", 0);
        if (0 != cl)
            encodedFormat.setInteger("crop-left", cl);
        if (0 != ct)
            encodedFormat.setInteger("crop-top", ct);
        if (0 != cr)
            encodedFormat.setInteger("crop-right", cr);
        if (0 != cb)
            encodedFormat.setInteger("crop-bottom", cb);
        return encodedFormat;
    }

    @Override
    public
    ConsumerPort getInputPort(int index)
    {
        if (0 == index && isSurfaceFormat()) {
            return nullSink;
        } else {
            return super.getInputPort(index);
        }
    }

    @Override
    public
    void setSinkPortLink(int localIndex, ProducerPort port)
    {
        if (0 == localIndex) {
            // null sink
        } else {
            throw new IndexOutOfBoundsException();
        }
    }
}
