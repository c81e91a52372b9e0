/*
 * Writes encoded samples from several input tracks into one output container through a MediaMuxer
 * created from a MediaSource. Tracks are added with addTrack and linked with setSinkPortLink
 * before start. onStart registers each format with the muxer, records the muxer's track index and
 * pulls every track before starting the muxer. onRun interleaves by always pulling from the
 * unfinished track with the smallest last written dts; after markFinishing it instead drains every
 * unfinished track. Once all tracks have ended, the context is called with -1.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.MediaMuxer;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ObjectProducerPort;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SampleReceiver;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.tracking.MediaMuxerListener;
import com.taobao.tixel.android.media.MediaSource;
import com.taobao.tixel.android.media.MediaSources;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final
class MuxerNode
    extends HandlerNode
{
    private final MediaMuxer muxer;

    /**
     * Set by markFinishing; it switches onRun from interleaved pulling to draining.
     */
    private boolean flushing;

    private MediaMuxerListener tracker;
    /**
     * Compared with the muxer's track index, not with the index addTrack returns.
     */
    private int progressTrack = -1;

    public final
    int addTrack(MediaFormat format)
    {
        // Returns the position in the port list, which is the input port index; the muxer's own
        // track index is assigned later, in onStart.
        final int index = tracks.size();
        final TrackInputPort trackPort = new TrackInputPort();
        trackPort.format = format;
        tracks.add(trackPort);
        return index;
    }

    public final
    void setTracker(MediaMuxerListener tracker)
    {
        this.tracker = tracker;
    }

    public final
    void setProgressTrack(int track)
    {
        this.progressTrack = track;
    }

    private final
    class TrackInputPort
        implements SimplePullPort, SampleReceiver<MediaSample<ByteBuffer>>
    {
        int trackIndex;

        boolean eos;

        /**
         * Starts at Long.MIN_VALUE so that a track that has written nothing is chosen first by
         * onRun.
         */
        long lastDts = Long.MIN_VALUE;

        MediaFormat format;

        ObjectProducerPort<MediaSample<ByteBuffer>> source;

        @Override
        public final
        void pull()
        {
            postDelayed(trackIndex);
        }

        @Override
        public final
        int receive(MediaSample<ByteBuffer> sample)
        {
            writeSample(MuxerNode.this, this, sample);
            // Always reports success; write errors go to context.onFailure inside writeSample.
            return 0;
        }
    }

    private final ArrayList<TrackInputPort> tracks = new ArrayList<>();

    public
    MuxerNode(NodeEventListener listener, Looper looper, MediaSource source)
        throws IOException
    {
        super(looper, listener);
        this.muxer = MediaSources.createMuxer(source);
    }

    @Override
    public final
    void close()
    {
        muxer.close();
    }

    @Override
    protected
    void onRun(int arg1)
    {
        if (!flushing) {
            do {
                // E.g. audio at dts 40000 and video at 33000: video is pulled next; on a tie the
                // earlier track in list order wins, because the comparison is strict.
                long minLastDts = Long.MAX_VALUE;
                TrackInputPort leadTrack = null;

                // pull from the track that lags behind the most
                for (TrackInputPort track : tracks) {
                    if (track.eos) {
                        continue;
                    }

                    if (track.lastDts < minLastDts) {
                        leadTrack = track;
                        minLastDts = track.lastDts;
                    }
                }

                // No unfinished track remains.
                if (null == leadTrack) {
                    finishIfDone();
                    break;
                } else {
                    final int rv = leadTrack.source.attachConsumer(leadTrack);
                    // A negative result means the source has nothing now, so the loop ends until
                    // another pull arrives.
                    if (rv < 0) {
                        break;
                    }
                }
            } while (true);
        } else {
            int attachResult = 0;

            for (TrackInputPort track : tracks) {
                if (track.eos) {
                    continue;
                }

                // Drains each unfinished source until it refuses, counting the delivered samples.
                while (track.source.attachConsumer(track) >= 0) {
                    ++attachResult;
                }
            }

            // Nothing was delivered this round, so check whether every track has ended.
            if (attachResult == 0) {
                finishIfDone();
            }
        }
    }

    private
    void finishIfDone()
    {
        for (TrackInputPort track : tracks) {
            if (!track.eos) {
                return;
            }
        }

        // Passes -1 once every track is finished.
        context.setThreadPriority(-1);
    }

    @Override
    protected
    void onCallArg(int arg1)
    {
        // arg1 is the input port index; marking it ended and running again lets the remaining
        // tracks continue or finish.
        tracks.get(arg1).eos = true;
        postDelayed(arg1);
    }

    @Override
    protected
    void onStop()
        throws IOException
    {
        muxer.stop();

        if (null != tracker) {
            tracker.onStop();
        }
    }

    @Override
    protected
    void onStart()
        throws IOException
    {
        if (null != tracker) {
            tracker.onStart();
        }

        for (TrackInputPort track : tracks) {
            // Muxer track indices must be assigned before muxer.start().
            final int trackIndex = muxer.addTrack(track.format);
            final String mime = track.format.getString(MediaFormat.KEY_MIME);
            track.trackIndex = trackIndex;
            String.format("Node(%d, %s), addTrack: %d mime=%s", ((DefaultNodeHolder)context).id, this.context.getTag(), trackIndex, mime);
            // Requests the first sample; the write itself happens later through receive().
            track.pull();
        }

        muxer.start();
    }

    @Override
    public
    final ConsumerPort getInputPort(int index)
    {
        return tracks.get(index);
    }

    @Override
    public
    final void setSinkPortLink(int localIndex, ProducerPort port)
    {
        final TrackInputPort trackPort = tracks.get(localIndex);
        trackPort.source = (ObjectProducerPort<MediaSample<ByteBuffer>>)port;
    }

    public
    void markFinishing()
    {
        this.flushing = true;
    }

    private static
    void writeSample(MuxerNode holder, TrackInputPort track, MediaSample<ByteBuffer> sample)
    {
        if (null != holder.tracker) {
            holder.tracker.onWriteMediaSimple(track.format);
        }

        final int trackIndex = track.trackIndex;
        final ByteBuffer buffer = sample.buffer;
        // The bytes between position and limit are written.
        final int offset = buffer.position();
        final int size = buffer.remaining();
        final int flags = sample.flags;
        final long pts = sample.pts;
        final long dts = sample.dts;
        // lastDts is updated before the write, so a failed write still moves the track forward in
        // the interleaving.
        track.lastDts = dts;

        String.format("Node(%d, %s): writeSampleData+ %d pts=%d dts=%d size=%d", ((DefaultNodeHolder)holder.context).id, holder.context.getTag(), trackIndex, pts, dts, size);

        try {
            holder.muxer.writeSampleData(trackIndex, buffer, offset, size, pts, dts, flags);
        } catch (Throwable e) {
            String.format("Node(%d, %s): failed to write sample", ((DefaultNodeHolder)holder.context).id, holder.context.getTag());
            holder.context.onFailure(1025, e);
        }

        String.format("Node(%d, %s): writeSampleData-", ((DefaultNodeHolder)holder.context).id, holder.context.getTag());

        if (holder.progressTrack == trackIndex) {
            // Converts microseconds to seconds, e.g. dts 2,500,000 reports 2.5.
            holder.context.onProgress(dts / 1e6f);
        }
    }
}
