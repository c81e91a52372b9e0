/*
 * Plays the first audio track of a media file through a DefaultMediaPipeline that the player
 * drives as a small state machine. Bit 1 of flags holds the realized target and bit 2 the playing
 * target. advanceState starts the pipeline, stops it, or resets it to match those bits. The
 * pipeline calls back through PipelineHandler: execute runs preparePipeline, which adds any
 * missing nodes by id (0 demuxer, 1 packet queue, 2 decoder, 3 audio queue, 4 player sink).
 * Progress from node 4 updates the position. Pipeline callbacks use the constructing thread's
 * looper, while the nodes run on handlerThread's looper.
 */
package com.taobao.taopai.media.android;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.NodeStep;
import com.taobao.taopai.mediafw.PipelineHandle;
import com.taobao.taopai.mediafw.PipelineListener;
import com.taobao.taopai.mediafw.StepContext;
import com.taobao.taopai.mediafw.impl.AudioTrackSinkNode;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.EncodedOutputQueue;
import com.taobao.taopai.mediafw.impl.ExtractorNode;
import com.taobao.taopai.mediafw.impl.SampleSinkNode;
import com.taobao.taopai.mediafw.impl.SampleSourceCodecNode;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.tixel.android.media.MediaFormats;
import com.taobao.tixel.android.media.MediaSource;
import com.taobao.tixel.api.function.Supplier;

import java.io.Closeable;
import java.io.IOException;

public class AudioPlayer
    extends MediaPlayer2
    implements Closeable
{
    private final DefaultMediaPipeline pipeline;

    /**
     * Supplies the looper that the demuxer, decoder and sink nodes run on; close quits it after
     * closing the pipeline.
     */
    private final HandlerThread handlerThread;

    /**
     * Read only when the demuxer node is first created, so it must be set before the pipeline is
     * prepared to take effect.
     */
    private SeekingTimeEditor timeEditor;

    @Override
    public void setTargetRealized(boolean targetRealized)
    {
        // Bit 1 is the realized target that advanceState compares the current state against.
        if (targetRealized) {
            this.flags |= 1;
        }
        else {
            this.flags &= ~1;
        }

        advanceState();
    }

    /**
     * 1 means the pipeline is reset and not started, 2 means started, and 3 means stopping until
     * the pipeline reports it has stopped.
     */
    private int state = 1;

    /**
     * Bit 1 is the realized target and bit 2 the playing target; the other bits are unused here.
     */
    private int flags;

    private String sourcePath;

    @Override
    public void setTargetPlaying(boolean targetPlaying)
    {
        if (targetPlaying) {
            this.flags |= 2;
        }
        else {
            this.flags &= ~2;
        }

        // Sends the play target (1 or 0) to node 4 as message 2. If the sink does not exist yet,
        // preparePipeline reads bit 2 when it creates it.
        pipeline.processNode(4, 2, (flags & 2) > 0 ? 1 : 0);
    }

    public final boolean isTargetPlaying()
    {
        return (this.flags & 2) != 0;
    }

    private int currentPosition;

    public int getCurrentPosition()
    {
        return currentPosition;
    }

    private int duration;

    @Override
    public int getDuration()
    {
        return duration;
    }

    @Override
    public final boolean isPlaying()
    {
        return false;
    }

    private float playbackRate = 1f;

    public float getPlaybackRate()
    {
        return playbackRate;
    }

    public void setPlaybackRate(float playbackRate)
    {
        this.playbackRate = playbackRate;

        // processNode takes int arguments, so the rate travels as its raw float bits; for example
        // 1.5f goes as 0x3FC00000.
        pipeline.processNode(4, 3, Float.floatToIntBits(playbackRate));
    }

    public final void setPipelinePosition(int seconds)
    {
        // Sends the value unchanged to node 0, the demuxer, as message 1.
        pipeline.processNode(0, 1, seconds);
    }

    /**
     * Repeats until a pass leaves state unchanged, so one call can chain transitions. For example,
     * from state 3 with a stopped pipeline and bit 1 set, it resets to 1, then starts and moves to
     * 2, then stops in 2.
     */
    private void advanceState()
    {
        for (;;) {
            int target = state;

            switch (state)
            {
                case 1:
                    if ((flags & 1) > 0) {
                        pipeline.start();
                        target = 2;
                    }
                    break;

                case 2:
                    // Clearing the realized bit while started moves to stopping; otherwise start
                    // is called again and the state stays 2.
                    if ((flags & 1) == 0) {
                        target = 3;
                    }
                    else {
                        pipeline.start();
                    }
                    break;

                case 3:
                    // Reset happens only after the pipeline reports stopped. Until then stop is
                    // requested and the state stays 3, and onPipelineStart calls back in here when
                    // the stop completes.
                    if (pipeline.isStopped()) {
                        pipeline.reset();
                        target = 1;
                    }
                    else {
                        pipeline.stop();
                    }
                    break;
            }

            if (target == state) {
                break;
            }

            state = target;
        }
    }

    static void updatePosition(AudioPlayer player, float position)
    {
        // The progress value is taken as seconds and truncated to milliseconds; for example 2.5f
        // becomes 2500.
        int ms = (int)(position * 1000);
        player.currentPosition = ms;

        player.dispatchProgress(ms);
    }

    public void setTimeEditor(SeekingTimeEditor timeEditor)
    {
        this.timeEditor = timeEditor;
    }

    public void setSourcePath(String sourcePath)
    {
        this.sourcePath = sourcePath;

        // A started pipeline is forced into stopping so the new source is picked up after a reset.
        // The second call lets a pipeline that stopped during the first call be reset and
        // restarted at once.
        if (state == 2) {
            state = 3;
        }
        advanceState();
        advanceState();
    }

    /**
     * Runs as the pipeline's node step and does nothing without a source path. Nodes already
     * present by id are reused, so repeated calls only add what is missing. The sink is added only
     * once the decoder reports its output format, so earlier calls stop after the audio queue.
     */
    static void preparePipeline(AudioPlayer player, StepContext context) throws IOException
    {
        if (player.sourcePath != null) {
            final Looper looper = player.handlerThread.getLooper();

            Supplier audioDemuxNode = null;
            int audioTrackId = 0;
            Supplier packetQueueNode = null;
            MediaFormat audioTrackFormat = null;
            Supplier audioQueueFeeder = null;
            Supplier audioQueueNode = null;
            Supplier audioSinkNode = null;

            // The step context must be the DefaultMediaPipeline itself, because nodes are looked
            // up and added on it directly.
            final DefaultMediaPipeline dp = (DefaultMediaPipeline)context;
            audioDemuxNode = dp.getNode(0);
            audioQueueFeeder = dp.getNode(2);
            audioQueueNode = dp.getNode(3);
            audioSinkNode = dp.getNode(4);

            if (audioDemuxNode == null) {
                audioDemuxNode = dp.addNode(0, "Demuxer", (l) -> {
                    return new ExtractorNode(looper, l);
                });
                ((ExtractorNode)audioDemuxNode.get()).open(new MediaSource(player.sourcePath));
                ((ExtractorNode)audioDemuxNode.get()).setTimeEditor2(player.timeEditor);
            }

            if (audioQueueFeeder == null) {
                // find the first audio track in media source
                for (int i = 0; null != (audioTrackFormat = ((ExtractorNode)audioDemuxNode.get()).getTrackFormat(i)); i++) {
                    String mime = null;
                    if (audioTrackFormat.containsKey(MediaFormat.KEY_MIME)) {
                        try {
                            mime = audioTrackFormat.getString(MediaFormat.KEY_MIME);
                        }
                        catch (Throwable err) {
                            // ignored
                        }
                    }
                    if (mime != null && mime.startsWith("audio/")) {
                        audioTrackId = i;
                        break;
                    }

                    audioTrackFormat = null;
                }

                // With no audio track only the demuxer exists, and duration stays unchanged.
                if (audioTrackFormat == null)
                    return;

                // Microseconds to milliseconds, with 0 when absent; for example 5,000,000 becomes
                // 5000.
                player.duration = (int)(MediaFormats.getDurationUs(audioTrackFormat, 0) / 1000L);

                packetQueueNode = dp.addNode(1, "PacketQueue", SampleSinkNode::new);
                // The demuxer's output port number is the chosen track index.
                dp.connect(audioDemuxNode, audioTrackId, packetQueueNode, 0);

                MediaCodec codec = MediaCodec.createDecoderByType(audioTrackFormat.getString(MediaFormat.KEY_MIME));
                // Configured as a decoder with no output surface, no crypto and flags 0.
                codec.configure(audioTrackFormat, null, null, 0);

                MediaCodecContext codecContext = new MediaCodecContext(codec, audioTrackFormat);

                audioQueueFeeder = dp.addNode(2, "Decoder", new DecoderNodeFactory(looper, codecContext));

                dp.connect(packetQueueNode, 0, audioQueueFeeder, 0);
            }

            if (audioQueueNode == null) {
                audioQueueNode = dp.addNode(3, "AudioQueue", EncodedOutputQueue::new);
                dp.connect(audioQueueFeeder, 0, audioQueueNode, 0);
            }

            // Null until the decoder has produced its output format, and the sink needs that
            // format.
            MediaFormat format = ((SampleSourceCodecNode)audioQueueFeeder.get()).getOutputFormat();

            if (format != null) {
                if (audioSinkNode == null) {
                    audioSinkNode = dp.addNode(4, "Player", (l) -> {
                        return new AudioTrackSinkNode(looper, l);
                    });
                    dp.connect(audioQueueNode, 0, audioSinkNode, 0);
                    ((AudioTrackSinkNode)audioSinkNode.get()).setFormat(format);

                    // The sink starts in the play mode of the current target, covering
                    // setTargetPlaying calls made before it existed.
                    int play = (player.flags & 2) > 0 ? 1 : 0;
                    ((AudioTrackSinkNode)audioSinkNode.get()).setPlayMode(play);
                }

                // Dispatched on every step where the decoder format is known, not only when the
                // sink is first built.
                player.dispatchStateChanged(0, 1);
            }
        }
    }

    public AudioPlayer()
    {
        // Pipeline callbacks, and therefore advanceState and position updates, run on the
        // constructing thread's looper.
        final Looper looper = Looper.myLooper();

        pipeline = new DefaultMediaPipeline(looper);
        final PipelineHandler pl = new PipelineHandler();
        pipeline.setListener(pl);
        pipeline.setNodeStep(pl);

        handlerThread = new HandlerThread("AudioPlayer");
        handlerThread.start();
    }

    @Override
    public final void close()
    {
        // The pipeline is closed before the node thread is asked to quit.
        pipeline.close();
        handlerThread.quitSafely();
    }

    private final class PipelineHandler
        implements PipelineListener, NodeStep
    {
        @Override
        public final void onPipelineStart(PipelineHandle pipeline)
        {
            // When the pipeline reports it has stopped, this resumes a pending stop-then-reset in
            // advanceState.
            if (((DefaultMediaPipeline)pipeline).isStopped()) {
                AudioPlayer.this.advanceState();
            }
        }

        @Override
        public final void onPipelineProgress(PipelineHandle pipeline, Supplier<?> receiver, float progress)
        {
            int id = ((DefaultMediaPipeline)pipeline).getNodeId(receiver);
            // Only the player sink's progress moves the reported position.
            if (id == 4) {
                updatePosition(AudioPlayer.this, progress);
            }
        }

        @Override
        public final void onPipelineComplete(PipelineHandle pipeline, Supplier receiver)
        {
        }

        @Override
        public final void onPipelineError(MediaPipelineException error)
        {

        }

        @Override
        public final int execute(PipelineHandle pipeline, StepContext context) throws IOException
        {
            // Always returns 0 after preparing; failures surface as IOException.
            AudioPlayer.preparePipeline(AudioPlayer.this, context);

            return 0;
        }
    }
}
