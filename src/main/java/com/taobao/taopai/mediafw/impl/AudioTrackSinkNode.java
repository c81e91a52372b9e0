/*
 * Plays PCM samples through an Android AudioTrack in streaming mode. onPause builds the track from
 * the MediaFormat given to setFormat, and onStart then either starts pulling or leaves the track
 * paused, depending on playMode. pull and onUnsupportedQuery post a command that onCommand turns
 * into a loop asking the linked producer to hand samples to receive. receive writes each sample
 * with a blocking write and reports its time as progress. onUnsupportedQuery switches between
 * playing and paused at run time, and onUnload releases the track.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ObjectProducerPort;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SampleReceiver;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.tixel.android.media.MediaFormats;

import java.nio.ByteBuffer;

public final class AudioTrackSinkNode extends HandlerNode
    implements SimplePullPort, SampleReceiver<MediaSample<ByteBuffer>>
{
    /**
     * Gates the pull loop in onCommand; it is set from playMode in onStart and changed later only
     * by onUnsupportedQuery.
     */
    private boolean playing;
    private ObjectProducerPort<MediaSample<ByteBuffer>> source;
    private MediaFormat format;
    private AudioTrack audioTrack;

    /**
     * Read only in onStart: 1 starts playback, and any other value, including the default 0,
     * starts paused.
     */
    private int playMode = 0;

    /**
     * Start needs both a format and a linked producer; it returns -1 if either is missing and 0
     * when both are set.
     */
    @Override
    protected final int onBeforeStart() {
        if (null == format) {
            String.format("Node(%d, %s): missing audio format",
                ((DefaultNodeHolder) context).id, context.getTag());
            return -1;
        }
        if (null == source) {
            return -1;
        }
        return 0;
    }

    @Override
    protected final void onStart() {
        // audioTrack must already exist here, because it is built in onPause. The track is started
        // and then paused right away unless playMode is 1; in the playing case onCommand runs
        // directly so pulling begins without waiting for a pull.
        audioTrack.play();

        playing = playMode == 1;
        if (playing) {
            onCommand(null);
        } else {
            audioTrack.pause();
        }
    }

    @Override
    protected final void onStop() {
        // This only stops the track; the track is released in onUnload.
        audioTrack.stop();
    }

    @Override
    protected final void onPause() {
        // format must have been set with setFormat before this runs, since the rate, mask and
        // encoding all come from it.
        final int sampleRate = MediaFormats.getSampleRate(format);
        int channelMask = MediaFormats.getIntegerOrDefault(format, MediaFormat.KEY_CHANNEL_MASK, 0);
        final int encoding = MediaFormats.getPcmEncoding(format);

        // derive the channel mask from the channel count if none is given
        if (0 == channelMask) {
            // Channel counts above 8 leave the mask at 0.
            switch (MediaFormats.getChannelCount(format)) {
                // Count 3 gives stereo plus front center, 5 gives quad plus front center and 7
                // gives 5.1 plus back center.
                case 1:
                    channelMask = AudioFormat.CHANNEL_OUT_MONO;
                    break;
                case 2:
                    channelMask = AudioFormat.CHANNEL_OUT_STEREO;
                    break;
                case 3:
                    channelMask = AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
                    break;
                case 4:
                    channelMask = AudioFormat.CHANNEL_OUT_QUAD;
                    break;
                case 5:
                    channelMask = AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
                    break;
                case 6:
                    channelMask = AudioFormat.CHANNEL_OUT_5POINT1;
                    break;
                case 7:
                    channelMask = AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_BACK_CENTER;
                    break;
                case 8:
                    channelMask = AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
                    break;
            }
        }

        // The track buffer is sized to the platform minimum for these parameters; for unsupported
        // parameters getMinBufferSize returns a negative error code, which is passed on unchanged.
        final int minBufSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding);

        audioTrack = new AudioTrack(
            AudioManager.STREAM_MUSIC,
            sampleRate,
            channelMask,
            encoding,
            minBufSize,
            AudioTrack.MODE_STREAM);
    }

    @Override
    protected final int handleFloatCommand(float speed) {
        if (null != audioTrack) {
            // The new rate is the format's rate times speed, truncated to an int; for example,
            // 44100 × 1.5 gives 66150. A non-zero result from setPlaybackRate is only formatted,
            // and the method returns 0 in every case, including when no track exists yet.
            final int rate = (int) (MediaFormats.getSampleRate(format) * speed);
            final int rv = audioTrack.setPlaybackRate(rate);
            if (0 != rv) {
                String.format("Node(%d, %s): setPlaybackRate: rate=%.3f rv=%d",
                    ((DefaultNodeHolder) context).id, context.getTag(), speed, rv);
            }
        }
        return 0;
    }

    @Override
    protected final void onUnload() {
        // The field is cleared after release, so a second unload does nothing.
        if (null != audioTrack) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    @Override
    protected final void onCommand(Object object)
    {
        // With no track, or while paused, the command is dropped; on resume, onUnsupportedQuery
        // posts a new one.
        if (null == audioTrack) {
            return;
        }
        if (!playing) {
            return;
        }

        // Keeps offering this node to the producer while it returns a positive count, which is the
        // byte count receive returns. A zero or negative result, such as no sample being ready,
        // ends the loop until the next pull.
        while (source.attachConsumer(this) > 0) {
        }
    }

    @Override
    public void pull() {
        // The drain loop is not run in the caller; it is deferred to onCommand through a posted
        // command.
        postCommand(null);
    }

    @Override
    public int receive(MediaSample<ByteBuffer> sample)
    {
        // pts is in microseconds; for example, 1,500,000 gives 1.5 seconds.
        final float time = sample.pts / 1e6f; // in seconds
        context.onProgress(time);

        final ByteBuffer frame = sample.buffer;
        // WRITE_BLOCKING waits until all remaining bytes are written or an error occurs. The byte
        // count or negative error is returned to the producer, which ends the loop in onCommand
        // when the value is not positive.
        final int written = audioTrack.write(frame, frame.remaining(), AudioTrack.WRITE_BLOCKING);
        return written;
    }

    @Override
    public void setSinkPortLink(int portIndex, ProducerPort producerPort) {
        switch (portIndex) {
            case 0:
                // Only port 0 exists; any other index throws.
                source = (ObjectProducerPort<MediaSample<ByteBuffer>>) producerPort;
                break;
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public ConsumerPort getInputPort(int i) {
        // The single input port is this node at index 0; other indices give null.
        return 0 == i ? this : null;
    }

    @Override
    protected int onUnsupportedQuery(int playMode) {
        // The parameter shadows the playMode field, and that field is left unchanged. 0 pauses, 1
        // plays, and any other value returns -4 without touching the state.
        switch (playMode) {
            case 0:
                playing = false;
                break;
            case 1:
                playing = true;
                break;
            default:
                return -4;
        }
        if (null != audioTrack) {
            if (playing) {
                // Resuming posts a command to restart the pull loop, which stopped while playing
                // was false.
                audioTrack.play();
                // rewake the reader
                postCommand(null);
            } else {
                audioTrack.pause();
            }
        }
        return 0;
    }

    /**
     * Only onStart reads this, so a change after start does not affect the current playback.
     */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * Must be set before start; onPause and handleFloatCommand both read the sample rate from it.
     */
    public void setFormat(MediaFormat format) {
        this.format = format;
    }

    public AudioTrackSinkNode(Looper looper, NodeEventListener eventListener) {
        super(looper, eventListener);
    }
}
