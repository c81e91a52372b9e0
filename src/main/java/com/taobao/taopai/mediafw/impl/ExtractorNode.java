/*
 * Demultiplexes a media source with MediaExtractor and pushes each sample out through one output
 * port per track. open() must come first: it builds the tracks array from the source, after which
 * setSourcePortLink connects consumers. onBeforeStart refuses to start without an extractor, and
 * onStart selects only linked tracks, seeks to the edit start and runs onTick. onTick loops,
 * asking the optional SeekingTimeEditor what to do with each sample and handing kept ones to the
 * track's consumer, which calls back put() to copy the bytes. The loop stops when a consumer
 * declines or input ends.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ObjectConsumerPort;
import com.taobao.taopai.mediafw.ObjectSink;
import com.taobao.taopai.mediafw.SignalProducerPort;
import com.taobao.tixel.android.media.MediaFormats;
import com.taobao.tixel.android.media.MediaSource;
import com.taobao.tixel.android.media.MediaSources;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public final
class ExtractorNode
    extends HandlerNode
{
    /**
     * Created by open(); close() releases it and sets it to null, and open() releases any previous
     * one first.
     */
    private MediaExtractor extractor;

    /**
     * Indexed by extractor track number; an entry's consumer stays null until setSourcePortLink
     * links it, and unlinked tracks are unselected in onStart.
     */
    private TrackOutputPort tracks[];

    /**
     * Optional; when null, every sample passes through with its own timestamp.
     */
    private SeekingTimeEditor timeEditor;

    public
    ExtractorNode(Looper looper, NodeEventListener listener)
    {
        super(looper, listener);
    }

    @Override
    protected
    void onTick()
    {
        // Each pass handles one sample; the loop continues only while requestInput is true, so it
        // ends when a consumer refuses a sample, a track has no consumer, or input is finished.
        do {
            final long sampleTimestamp = extractor.getSampleTime();

            String.format("Node(%d, %s): sample timestamp=%d", ((DefaultNodeHolder)this.context).id, this.context.getTag(), sampleTimestamp);

            final boolean requestInput;

            // A negative sample time means the extractor has no more samples for the selected
            // tracks.
            if (sampleTimestamp < 0) {
                // Stop looping when the skip finished the stream; keep looping when it seeked back
                // for another pass.
                requestInput = !skipToEditStart();
            } else {
                final int sampleFlags = extractor.getSampleFlags();

                if (null != timeEditor) {
                    // Code 2 drops the sample, 1 seeks to the edited duration, 3 ends through
                    // skipToEditStart, and any other value delivers the sample with the editor's
                    // mapped time.
                    switch (this.timeEditor.mapFrameIndex(sampleFlags, sampleTimestamp)) {
                        case 2: {
                            // drop this sample
                            extractor.advance();
                            requestInput = true;
                            break;
                        }

                        case 1: {
                            final long startTimestamp = this.timeEditor.getEditedDuration();
                            // SEEK_TO_PREVIOUS_SYNC lands on a sync sample at or before the edited
                            // duration, so reading restarts on a key frame.
                            extractor.seekTo(startTimestamp, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            requestInput = true;
                            break;
                        }

                        case 3: {
                            skipToEditStart();
                            // The result of skipToEditStart is ignored here, so this case always
                            // ends the loop.
                            requestInput = false;
                            break;
                        }

                        default: {
                            // A negative attach result means the sample stayed unread, so the same
                            // sample is offered again on a later tick.
                            final int attachResult = deliverSample(sampleFlags, this.timeEditor.mapTime(sampleTimestamp));
                            requestInput = attachResult >= 0;
                            break;
                        }
                    }
                } else {
                    final int attachResult = deliverSample(sampleFlags, sampleTimestamp);
                    requestInput = attachResult >= 0;
                }
            }

            if (!requestInput) {
                break;
            }
        } while (true);
    }

    /**
     * Hands the current sample to its track's consumer and advances the extractor if it was taken.
     */
    private
    int deliverSample(final int sampleFlags, final long sampleTimestamp)
    {
        final int sampleTrackIndex = extractor.getSampleTrackIndex();
        final TrackOutputPort track = tracks[sampleTrackIndex];
        // The flags and time are parked on the port because the consumer pulls the data back
        // through put(), which stamps them onto the sample.
        track.flags = sampleFlags;
        track.sampleTime = sampleTimestamp;
        final int attachResult;
        if (null != track.consumer) {
            attachResult = track.consumer.attachSink(track);
        } else {
            // With no consumer the extractor is not advanced, so onTick stops instead of spinning
            // on this sample.
            attachResult = -1;
            String.format("sample track=%d ignored", sampleTrackIndex);
        }

        // Advance only after a successful take, so a refused sample is offered again later.
        if (attachResult >= 0) {
            extractor.advance();
        }
        return attachResult;
    }

    /**
     * Called at end of input: with a time editor whose findFrameIndex answers 1, it seeks back to
     * the edited duration and returns false so onTick keeps reading; otherwise it calls
     * context.setThreadPriority with each linked track's index and returns true.
     */
    private
    boolean skipToEditStart()
    {
        boolean completeSkip = true;

        if (null != timeEditor) {
            long beginningTimestamp = Long.MIN_VALUE;

            // Ends with the duration read from the last linked track in array order;
            // Long.MIN_VALUE is the fallback passed in, and it is also the value when no track is
            // linked.
            for (TrackOutputPort track : tracks) {
                if (null == track.consumer) {
                    continue;
                } else {
                    beginningTimestamp = MediaFormats.getDurationUs(track.format, Long.MIN_VALUE);
                }
            }

            switch (this.timeEditor.findFrameIndex(beginningTimestamp)) {
                default:
                    break;

                case 1: {
                    final long startTimestamp = this.timeEditor.getEditedDuration();
                    extractor.seekTo(startTimestamp, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    completeSkip = false;
                    break;
                }
            }
        }

        if (completeSkip) {
            for (TrackOutputPort track : tracks) {
                if (null == track.consumer) {
                    continue;
                } else {
                    context.setThreadPriority(track.trackIndex);
                }
            }
        }

        return completeSkip;
    }

    @Override
    public
    void close()
    {
        if (null != extractor) {
            extractor.release();
            extractor = null;
        }
    }

    @Override
    protected
    void onStop()
    { }

    @Override
    protected final
    int onBeforeStart()
    {
        // 0 lets start proceed; -1 is returned when open() was never called or close() has run.
        return null != extractor ? 0 : -1;
    }

    @Override
    protected final
    void onStart()
    {
        // Unselecting unlinked tracks keeps the extractor from returning samples that no consumer
        // will take.
        for (TrackOutputPort track : this.tracks) {
            if (null == track.consumer) {
                extractor.unselectTrack(track.trackIndex);
            } else {
                extractor.selectTrack(track.trackIndex);
                String.format("Node(%d, %s): selectTrack %d", ((DefaultNodeHolder)context).id, this.context.getTag(), track.trackIndex);
            }
        }

        // Reading begins at the edit start instead of at time zero.
        if (null != this.timeEditor) {
            final long startTimestamp = timeEditor.getEditedDuration();
            extractor.seekTo(startTimestamp, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }

        // Delivery starts at once instead of waiting for a consumer's signal.
        onTick();
    }

    @Override
    protected
    int onCommandWithArgs(int timeMs, int seekMode)
    {
        // The command argument is in milliseconds and the extractor takes microseconds, e.g. 1500
        // ms becomes 1,500,000 us; seekMode is passed through unchanged as a MediaExtractor seek
        // mode.
        final long seekTimeInMicros = TimeUnit.MILLISECONDS.toMicros(timeMs);
        extractor.seekTo(seekTimeInMicros, seekMode);

        return 0;
    }

    public
    void open(@NonNull MediaSource source)
        throws IOException
    {
        // Reopening releases the previous extractor, so only one is held at a time.
        if (null != extractor) {
            extractor.release();
            extractor = null;
        }

        final MediaExtractor extractor = new MediaExtractor();
        MediaSources.setExtractorSource(extractor, source);
        this.extractor = extractor;

        final int trackCount = this.extractor.getTrackCount();
        this.tracks = new TrackOutputPort[trackCount];
        for (int i = 0; i < trackCount; ++i) {
            this.tracks[i] = new TrackOutputPort(i);
            this.tracks[i].format = extractor.getTrackFormat(i);

            MediaFormat format = this.tracks[i].format;
            final String mime = format.getString(MediaFormat.KEY_MIME);

            // Below API 23 the video rotation is taken from MediaMetadataRetriever metadata and
            // written into the track format; the retriever is released in finally whether or not
            // parsing succeeds.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (!TextUtils.isEmpty(mime) && mime.startsWith("video/")) {
                    try {
                        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            MediaSources.setRetrieverSource(retriever, source);
                            final int degrees = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                            format.setInteger(MediaFormat.KEY_ROTATION, degrees);
                        } finally {
                            retriever.release();
                        }
                    } catch (Exception e) {
                        // rotation stays unset when it cannot be read
                    }
                }
            }
        }
    }

    public
    MediaFormat getTrackFormat(int index)
    {
        return this.tracks[index].format;
    }

    @Override
    public
    SignalProducerPort getOutputPort(int index)
    {
        // Returns null before open() or for an index past the last track.
        if (null == tracks || tracks.length <= index) {
            return null;
        } else {
            return tracks[index];
        }
    }

    @Override
    public
    void setSourcePortLink(int localIndex, ConsumerPort port)
    {
        // Requires open() to have built tracks; the cast assumes the consumer takes ByteBuffer
        // samples.
        this.tracks[localIndex].consumer = (ObjectConsumerPort<MediaSample<ByteBuffer>>)port;
    }

    public
    void setTimeEditor2(SeekingTimeEditor timeEditor)
    {
        this.timeEditor = timeEditor;
    }

    /**
     * Per-track output port; it carries the pending sample's flags and time set by deliverSample,
     * and put() copies the extractor's current sample into the consumer's buffer.
     */
    private
    final class TrackOutputPort
        implements SignalProducerPort, ObjectSink
    {
        final int trackIndex;

        MediaFormat format;

        int flags;

        long sampleTime;

        ObjectConsumerPort<MediaSample<ByteBuffer>> consumer;

        @Override
        public final
        void signal()
        {
            // The message code packs the track index into the high 16 bits with 8 in the low bits,
            // e.g. track 2 gives 131080.
            postOnce((trackIndex << 16) + 8);
        }

        @Override
        public final
        int put(Object object)
        {
            MediaSample<ByteBuffer> sample = (MediaSample<ByteBuffer>)object;
            ByteBuffer buffer = sample.buffer;

            // pts and dts both take the extractor time, because the extractor gives one timestamp
            // per sample.
            sample.pts = sample.dts = sampleTime;
            sample.flags = flags;

            final int position = buffer.position();
            // Reads at the buffer's current position, so bytes before it are kept; readSampleData
            // returns -1 when no sample is available, which leaves the limit untouched and returns
            // the negative length to the consumer.
            final int length = extractor.readSampleData(buffer, position);

            if (length > 0) {
                ((Buffer) sample.buffer).limit(position + length);
            }

            String.format("Node(%d, %s): readSample track=%d %d +%d pts=%d", ((DefaultNodeHolder)context).id, context.getTag(), trackIndex, position, length, sample.pts);
            return length;
        }

        TrackOutputPort(int index)
        {
            this.trackIndex = index;
        }
    }
}
