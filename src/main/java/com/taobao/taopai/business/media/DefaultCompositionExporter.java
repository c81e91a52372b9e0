/*
 * Exports a project's composition to one media file by building a DefaultMediaPipeline graph. The
 * video track is demuxed, decoded into a texture queue, drawn by a StageRenderNode into an encoder
 * input, encoded and muxed. The video's own audio and an optional separate audio track are
 * decoded, mixed through a filter graph when both are present, encoded and muxed beside it. A
 * worker HandlerThread runs the pipeline and the start, stop and close messages, and a second
 * thread can host the video encoder. Pipeline callbacks become messages on eventHandler, which
 * keeps the duration and failure state and calls the user callbacks. Output path, shard mask and
 * callbacks must be set before start(); buildPipeline only adds nodes whose ids are still absent,
 * so it can be called again to finish the graph once formats that were null become known.
 */
package com.taobao.taopai.business.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.taobao.taopai.business.project.ProjectOptions;
import com.taobao.taopai.media.DefaultEncoderFactory;
import com.taobao.taopai.media.EncoderConfig;
import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.media.ff.lavfi.AVFilterGraphBuilder;
import com.taobao.taopai.media.ff.lavfi.AudioBufferSink;
import com.taobao.taopai.media.ff.lavfi.AudioBufferSource;
import com.taobao.taopai.media.ff.lavfi.AudioMix;
import com.taobao.taopai.media.ff.lavfi.AudioOutputFormat;
import com.taobao.taopai.media.ff.lavfi.AudioVolume;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.PipelineHandle;
import com.taobao.taopai.mediafw.PipelineListener;
import com.taobao.taopai.mediafw.StepContext;
import com.taobao.taopai.mediafw.impl.TimestampFixingCodecNode;
import com.taobao.taopai.mediafw.impl.CropVideoEncoderNode;
import com.taobao.taopai.mediafw.impl.DecoderTextureQueue;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.EncodedOutputQueue;
import com.taobao.taopai.mediafw.impl.ExtractorNode;
import com.taobao.taopai.mediafw.impl.FFVideoEncoder;
import com.taobao.taopai.mediafw.impl.FilterGraphNode;
import com.taobao.taopai.mediafw.impl.MediaCodecNode;
import com.taobao.taopai.mediafw.impl.MuxerNode;
import com.taobao.taopai.mediafw.impl.CountingTimeEditor;
import com.taobao.taopai.mediafw.impl.SampleExchangeNode;
import com.taobao.taopai.mediafw.impl.SampleSinkNode;
import com.taobao.taopai.mediafw.impl.SampleSourceCodecNode;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.taopai.mediafw.impl.SurfaceToImage;
import com.taobao.taopai.mediafw.impl.TimeEditor2;
import com.taobao.taopai.mediafw.plugin.StageRenderNode;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.RenderDevice;
import com.taobao.taopai.tracking.ExportTrackerListener;
import com.taobao.tixel.android.media.MediaFormats;
import com.taobao.tixel.android.media.MediaSource;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.OnEventCallback;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.stage.ExternalRenderer;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectTrackLookup;

import java.io.File;
import java.io.IOException;

/**
 * 导出器
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public
class DefaultCompositionExporter extends CompositionExporter
    implements PipelineListener,
    Handler.Callback {

    /**
     * Commands handled through workerHandler, so the pipeline is started, stopped and closed on
     * the worker thread in the order they were sent.
     */
    private static final int MSG_START_STREAM = 1;
    private static final int MSG_STOP_STREAM = 2;
    private static final int MSG_CLOSE = 3;

    /**
     * Event codes posted to eventHandler from the pipeline callbacks; a float value travels in
     * arg1 as its raw int bits.
     */
    private static final int MSG_STREAM_PROGRESS = 17;
    private static final int MSG_STREAM_DURATION = 18;
    private static final int MSG_STREAM_ERROR = 19;
    private static final int MSG_STREAM_COMPLETION = 16;

    /**
     * Receives the begin and end of the export and supplies the muxer's tracker; onExportEnd is
     * called from the completion message.
     */
    private final ExportTrackerListener tracker;

    /**
     * Source of GL command queues; queue 0 is shared by the decoder texture queue and the render
     * node.
     */
    private final RenderDevice commandQueues;

    private final TixelDocument document;

    private final DefaultProject project;
    private final Context context;

    private final ExternalRenderer renderer;
    /**
     * Holds the encoder factory; buildPipeline and addAudioEncoder cast it back to
     * DefaultEncoderFactory to create encoders.
     */
    private final EncoderConfig codecFactory;

    /**
     * Output file or Uri; it must be set before start, since the muxer writes to it and the
     * completion message calls toString on it.
     */
    private MediaSource outputTarget;

    /**
     * Resolved in start() and read by buildPipeline; the video track supplies the source path,
     * mute flag and volume, and the audio track may stay null.
     */
    private VideoTrack videoTrack;
    private AudioTrack audioTrack;

    /**
     * Bit 0 set puts the video encoder on encoderThread instead of the worker thread.
     */
    private final int exportFlags;
    private final HandlerThread encoderThread;
    private final HandlerThread workerThread;
    private final DefaultMediaPipeline pipeline;

    /**
     * Posts to the worker thread; eventHandler instead uses the Looper of the thread that
     * constructs the exporter, so that thread must have one.
     */
    private final Handler workerHandler;
    private final Handler eventHandler = new Handler(this);

    /**
     * Export length in seconds, kept at 1 or more; it stays 1 until the first duration message.
     */
    private float duration = 1;


    /**
     * Passed to the audio track lookup and to every StageRenderNode; -1 unless setShardMask is
     * called before start.
     */
    private int shardMask = -1;

    private OnProgressCallback<CompositionExporter> progressCallback;
    private OnEventCallback<CompositionExporter, String> completionCallback;
    private OnEventCallback<CompositionExporter, Throwable> errorCallback;
    /**
     * Set by an error message or reportError; when non-null at completion, the completion callback
     * is skipped and a nonzero status goes to the tracker.
     */
    private Throwable failure;
    /**
     * Kept after the muxer is created so onPipelineProgress can recognise muxer progress by
     * reference identity.
     */
    private Supplier<MuxerNode> muxerNode;
    /**
     * Taken from the document; sizes the raw encoder format and the render node and is reported
     * with the begin event.
     */
    private int width;
    private int height;

    public
    DefaultCompositionExporter(Context context,
                               RenderDevice commandQueues,
                               DefaultProject project,
                               ProjectOptions options,
                               ExportTrackerListener tracker,
                               DefaultEncoderFactory codecFactory,
                               int exportFlags) {
        this.tracker = tracker;
        this.commandQueues = commandQueues;
        this.document = project.getDocument();
        this.project = project;
        this.renderer = null;
        this.context = context;
        this.width = document.getWidth();
        this.height = document.getHeight();
        project.getVideoEncodeQuality();
        this.codecFactory = codecFactory;
        this.exportFlags = exportFlags;

        // Both threads start right away and end only through MSG_CLOSE; the pipeline runs on the
        // worker looper, so pipeline work and the start, stop and close messages share one thread
        // and keep their order.
        this.workerThread = new HandlerThread("Compz");
        workerThread.start();
        this.workerHandler = new Handler(workerThread.getLooper(), this);
        this.encoderThread = new HandlerThread("Compz/Encoder");
        encoderThread.start();

        this.pipeline = new DefaultMediaPipeline(workerThread.getLooper());
        this.pipeline.setListener(this);
        // Both the listener and the node step refer back to this exporter.
        this.pipeline.setNodeStep(new CompositionExportCallback(this));
    }

    /**
     * Creates a filter-graph source describing one decoded stream by its sample rate and channel
     * count, with the channel layout derived from the count, and registers it with the builder;
     * the caller still has to link it to other filters.
     */
    private static
    AudioBufferSource createAudioSource(AVFilterGraphBuilder graphBuilder, MediaFormat format) {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        final int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        final long channelLayout = FullTraceUtils.getChannelLayout(channelCount);

        final AudioBufferSource audioBufferSource = new AudioBufferSource();
        audioBufferSource.sampleRate = sampleRate;
        // AV_SAMPLE_FMT_S16
        audioBufferSource.isampleFormat = 1;
        audioBufferSource.ichannelLayout = channelLayout;
        audioBufferSource.channelCount = channelCount;

        // Add the filter to the graph.
        graphBuilder.addFilter(audioBufferSource);
        return audioBufferSource;
    }

    /**
     * Builds the render node with the shard mask current at call time, so a later setShardMask
     * does not reach nodes already built.
     */
    final
    StageRenderNode createPlugin(NodeEventListener listener, DefaultCommandQueue queue) {
        return new StageRenderNode(listener, queue, context, project, tracker, renderer, shardMask);
    }

    /**
     * Seconds from the last duration message, never below 1.
     */
    @Override
    public
    float getDuration() {
        return duration;
    }

    /**
     * @return true if the message is handled
     */
    @Override
    public final
    boolean handleMessage(Message msg) {
        // Serves both handlers: the start, stop and close codes arrive on the worker thread, the
        // stream codes on eventHandler's thread.
        final int what = msg.what;
        switch (what) {
            case MSG_CLOSE:
                pipeline.close();

                // Once both threads quit, this exporter cannot run another export.
                workerThread.quitSafely();
                encoderThread.quitSafely();
                break;
            case MSG_START_STREAM:
                pipeline.start();
                break;
            case MSG_STOP_STREAM:
                pipeline.stop();
                break;
            case MSG_STREAM_COMPLETION: {
                // Example: with no error the tracker gets status 0 and the output path; after an
                // error it gets -5 together with the stored failure.
                final int status = (null == failure) ? 0 : -5;
                tracker.onExportEnd(outputTarget.toString(), status, failure);
                if (failure == null) {
                    OnEventCallback<CompositionExporter, String> callback = completionCallback;
                    if (null != callback) {
                        callback.onEvent(this, outputTarget.toString());
                    }
                }
                // Close is posted back to the worker thread so pipeline.close runs on the
                // pipeline's own looper, after the user callback has returned.
                workerHandler.sendEmptyMessage(MSG_CLOSE);
            }
            break;
            case MSG_STREAM_PROGRESS: {
                final int trackIndex = msg.arg2;
                // Unpacks the float packed by onPipelineProgress; arg2 is 0 for muxer progress and
                // 1 for any other node.
                final float progress = Float.intBitsToFloat(msg.arg1);
                String.format("exporter progress: %.2f/%.2f", progress, duration);

                OnProgressCallback<CompositionExporter> callback = progressCallback;
                if (null != callback) {
                    callback.onProgress(this, trackIndex, progress);
                }
            }
            break;
            case MSG_STREAM_DURATION:
                // Example: a 0.4 s video stores 1.0, while a 12.5 s video stores 12.5.
                duration = Math.max(Float.intBitsToFloat(msg.arg1), 1.0f);
                break;
            case MSG_STREAM_ERROR:
                // Stored so the later completion message reports it to the tracker and withholds
                // the completion callback.
                failure = (MediaPipelineException) msg.obj;
                OnEventCallback<CompositionExporter, Throwable> callback = errorCallback;
                if (null != callback) {
                    callback.onEvent(this, failure);
                }
                break;
        }
        // Returning false lets Handler.handleMessage run too, which does nothing for these plain
        // Handlers.
        return false;
    }

    /**
     * Reports a failure to the error callback.
     *
     * @param throwable 异常
     */
    final
    void reportError(Throwable throwable) {
        // Same effect as an error message but runs on the caller's thread; start posts it to
        // eventHandler so it arrives where the other events do.
        failure = throwable;
        OnEventCallback<CompositionExporter, Throwable> callback = errorCallback;
        if (null != callback) {
            callback.onEvent(this, failure);
        }
    }

    /**
     * Resolves the tracks and starts the pipeline on the worker thread.
     */
    @Override
    public final
    void start() {
        // The begin event is reported even if resolving the video track then fails.
        tracker.onExportBegin(width, height);

        this.audioTrack = ProjectTrackLookup.findAudioTrack(project, shardMask);
        try {
            // Blocks the caller until the snapshot is ready; on failure the error is delivered and
            // the pipeline is never started, so no completion or end event follows.
            this.videoTrack = project.getSnapshotVideoTrack().blockingGet();
        } catch (Throwable e) {
            eventHandler.post(() -> reportError(e));
            return;
        }

        workerHandler.sendEmptyMessage(MSG_START_STREAM);
    }

    final
    void buildPipeline(StepContext step) throws IOException {
        // The step is the pipeline itself; each node is looked up by a fixed numeric id first and
        // created only when missing.
        final DefaultMediaPipeline p = (DefaultMediaPipeline) step;

        Supplier<ExtractorNode> videoDemux = p.getNode(40);
        final Looper demuxerLooper = workerThread.getLooper();
        // Example: flags 3 give a concurrent encoder looper, while flags 2 keep the encoder on the
        // worker looper.
        final boolean concurrent = (exportFlags & 1) > 0;
        final Looper encoderLooper = concurrent ? encoderThread.getLooper() : demuxerLooper;

        if (null == videoDemux) {
            // Opened right after creation so its track formats and output ports exist for the scan
            // below.
            videoDemux = p.addNode(40, "VideoDemuxer", it -> new ExtractorNode(demuxerLooper, it));
            videoDemux.get().open(new MediaSource(videoTrack.getPath()));
        }

        // pick the first video and the first audio stream of the video track
        ExtractorNode videoDemuxer = videoDemux.get();
        MediaFormat videoFormat = null;
        int videoIndex = -1;
        MediaFormat audioFormat = null;
        int audioIndex = -1;
        // Ports are probed from 0 until one is null; only the first video and first audio streams
        // are kept, and the others are left unconnected.
        for (int i = 0; videoDemuxer.getOutputPort(i) != null; i++) {
            MediaFormat format = videoDemuxer.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                if (null == videoFormat) {
                    videoIndex = i;
                    videoFormat = format;
                } else {
                    String.format("video stream ignored: index=%d %s", i, mime);
                }
            } else if (mime.startsWith("audio/")) {
                if (null == audioFormat) {
                    audioIndex = i;
                    audioFormat = format;
                } else {
                    String.format("audio stream ignored: index=%d %s", i, mime);
                }
            }
        }

        // 0 when the format carries no duration; it is also the length given to the audio track's
        // time editors.
        long videoDurationUs = MediaFormats.getDurationUs(videoFormat, 0L);

        StreamOutput videoStream;
        // An empty StreamOutput means the file has no video, while null means the video chain is
        // not ready yet; the muxer is built only when neither output is null.
        if (videoIndex < 0) {
            videoStream = new StreamOutput();
        } else {
            Supplier<SampleSinkNode> videoIn = p.getNode(41);
            Supplier<? extends MediaNode> videoDecode = p.getNode(42);
            Supplier<DecoderTextureQueue> videoDecodeOutput = p.getNode(3);
            Supplier<StageRenderNode> videoDraw = p.getNode(1);
            Supplier<? extends MediaNode> videoEncode = p.getNode(5);
            Supplier<EncodedOutputQueue> videoEncoderOutput = p.getNode(6);

            if (null == videoIn) {
                videoIn = p.addNode(41, "VideoIn", SampleSinkNode::new);
                p.connect(videoDemux, videoIndex, videoIn, 0);
            }

            if (null == videoDecodeOutput) {
                videoDecodeOutput = p.addNode(3, "VideoDOut",
                    it -> new DecoderTextureQueue(it, commandQueues.getQueue(0)));
            }

            // Without a decoder surface nothing further in the video chain is built, and the
            // stream stays null.
            Surface decoderSurface = videoDecodeOutput.get().getInputSurface();
            if (null != decoderSurface) {
                if (null == videoDecode) {
                    final MediaCodec codec = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
                    // Configured with the texture queue's surface as output, so decoded frames go
                    // to that surface rather than to output buffers.
                    codec.configure(videoFormat, decoderSurface, null, 0);
                    MediaCodecContext dcontext = new MediaCodecContext(codec, videoFormat);
                    videoDecode = p.addNode(42, "VideoD", new CodecNodeFactoryTrue(demuxerLooper, dcontext));
                    p.connect(videoIn, 0, videoDecode, 0);
                    p.connect(videoDecode, 0, videoDecodeOutput, 0);
                }

                if (null == videoEncode) {
                    // Raw input description given to the encoder factory: document size, surface
                    // color input, full color range and a colorspace hint under an ff- key.
                    MediaFormat rawFormat = MediaFormat.createVideoFormat("video/raw", width, height);
                    rawFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                    rawFormat.setInteger("color-range", MediaFormat.COLOR_RANGE_FULL);
                    rawFormat.setString("ff-colorspace", "bt470bg");
                    Object encoderContext = ((DefaultEncoderFactory) codecFactory).createEncoder(rawFormat);
                    NodeFactory encoderFactory;
                    String encoderName;
                    // A MediaCodecContext gets a MediaCodec-backed node and anything else gets the
                    // FF encoder node; the node name records which one was chosen.
                    if (encoderContext instanceof MediaCodecContext) {
                        encoderFactory = new CodecContextNodeFactory(encoderLooper, encoderContext);
                        encoderName = "VideoE/MC";
                    } else {
                        encoderFactory = new FFVideoEncoderFactory(encoderLooper, encoderContext);
                        encoderName = "VideoE/FF";
                    }
                    videoEncode = p.addNode(5, encoderName, encoderFactory);
                }

                if (null == videoEncoderOutput) {
                    videoEncoderOutput = p.addNode(6, "VideoEOut", EncodedOutputQueue::new);
                    p.connect(videoEncode, 0, videoEncoderOutput, 0);
                }

                Surface encoderSurface;
                MediaFormat aroutputFormat;
                MediaFormat encoderInputFormat;
                Supplier<SurfaceToImage> image;
                // A CropVideoEncoderNode exposes its own input surface; any other encoder is
                // treated as FFVideoEncoder and fed through a SurfaceToImage node.
                if (videoEncode.get() instanceof CropVideoEncoderNode) {
                    MediaCodecNode mediaCodecNode = (CropVideoEncoderNode) videoEncode.get();
                    encoderSurface = mediaCodecNode.getInputSurface();
                    aroutputFormat = mediaCodecNode.getOutputFormat();
                    encoderInputFormat = mediaCodecNode.getInputFormat();
                    image = null;
                } else {
                    // software encoder: the rendered surface is read back into images
                    FFVideoEncoder ffVideoEncoder = (FFVideoEncoder) videoEncode.get();
                    aroutputFormat = ffVideoEncoder.getOutputFormat();
                    encoderInputFormat = ffVideoEncoder.getInputFormat();
                    image = p.getNode(7);
                    if (null == image) {
                        image = p.addNode(7, "VideoE/In", SurfaceToImage::new);
                        // Configured from the encoder's input format before it is linked, so the
                        // images it produces match what the encoder expects.
                        image.get().configure(1, encoderInputFormat);
                        p.connect(image, 0, videoEncode, 0);
                    }
                    encoderSurface = image.get().getInputSurface();
                }

                if (null != encoderSurface) {
                    if (null == videoDraw) {
                        DefaultCommandQueue queue = commandQueues.getQueue(0);
                        Supplier<StageRenderNode> draw = p.addNode(1, "VideoComp", new CommandQueueNodeFactory(this, queue));
                        // -1 when the encoder input format has no ff-pixel-format entry.
                        int pixelFormat = MediaFormats.getIntegerOrDefault(encoderInputFormat, "ff-pixel-format", -1);
                        StageRenderNode stageRenderer = draw.get();
                        stageRenderer.setVideoSize(width, height);
                        stageRenderer.setSurface(encoderSurface);
                        stageRenderer.setCanvasPixelFormat(pixelFormat);
                        // Rendered frames go to the image node on the software path, otherwise
                        // straight into the encoder.
                        p.connect(videoDecodeOutput, 0, draw, 0);
                        if (null != image) {
                            p.connect(draw, 0, image, 0);
                        } else {
                            p.connect(draw, 0, videoEncode, 0);
                        }
                    }

                    // A null output format keeps the stream null, which defers the muxer until the
                    // encoder reports its format.
                    if (null != aroutputFormat) {
                        videoStream = new StreamOutput();
                        videoStream.format = aroutputFormat;
                        videoStream.node = videoEncoderOutput;
                    } else {
                        videoStream = null;
                    }
                } else {
                    videoStream = null;
                }
            } else {
                videoStream = null;
            }
        }

        // audio of the video track
        Supplier<SampleSourceCodecNode> audioDecode0 = p.getNode(12);
        float volumea;
        // Skipped when the file has no audio stream or the video track is muted; volumea then
        // stays 1 and only matters for mixing.
        if (audioIndex >= 0 && !videoTrack.isMute()) {
            Supplier<ExtractorNode> audioDemux = p.getNode(10);
            Supplier<SampleSinkNode> audioIn0 = p.getNode(11);
            if (null == audioDemux) {
                audioDemux = p.addNode(10, "AudioDemuxer0", it -> new ExtractorNode(demuxerLooper, it));
                // A second demuxer on the same file reads the audio stream apart from the video
                // demuxer.
                audioDemux.get().open(new MediaSource(videoTrack.getPath()));
            }
            if (null == audioIn0) {
                audioIn0 = p.addNode(11, "AudioIn0", SampleSinkNode::new);
                p.connect(audioDemux, audioIndex, audioIn0, 0);
            }

            if (null == audioDecode0) {
                final MediaCodec codec = MediaCodec.createDecoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
                // No output surface, so audio is decoded into buffers.
                codec.configure(audioFormat, null, null, 0);
                MediaCodecContext acontext = new MediaCodecContext(codec, audioFormat);
                audioDecode0 = p.addNode(12, "AudioD0", new CodecNodeFactory(demuxerLooper, acontext));
                p.connect(audioIn0, 0, audioDecode0, 0);
            }
            volumea = videoTrack.getVolume();
        } else {
            volumea = 1.0f;
        }

        // audio of the music track
        Supplier<SampleSourceCodecNode> audioDecode1 = p.getNode(22);
        float volumeb;
        // Skipped when there is no audio track or it is muted, leaving volumeb at 1.
        if (null != audioTrack && !audioTrack.isMute()) {
            Supplier<ExtractorNode> audioDemux1 = p.getNode(20);
            Supplier<SampleSinkNode> audioIn1 = p.getNode(21);
            String path = audioTrack.getPath();

            if (null == audioDemux1) {
                audioDemux1 = p.addNode(20, "AudioDemuxer1", it -> new ExtractorNode(demuxerLooper, it));
                audioDemux1.get().open(new MediaSource(path));
                SeekingTimeEditor timeEditor;
                TimeEdit timeEdit = audioTrack.getTimeEdit();
                // Range edit: seconds become microseconds, e.g. start 2.5 and end 10.0 give
                // 2,500,000 to 10,000,000 µs, non-looping, with the video duration as length; an
                // empty or reversed range installs no editor. Editors are set only when the
                // demuxer is first created.
                if (timeEdit instanceof TimeRangeTimeEdit) {
                    TimeRangeTimeEdit rangeTimeEdit = (TimeRangeTimeEdit) timeEdit;
                    if (rangeTimeEdit.getRangeStart() < rangeTimeEdit.getRangeEnd()) {
                        long startTimeUs = (long) (rangeTimeEdit.getRangeStart() * 1000000f);
                        float endTimeUs = rangeTimeEdit.getRangeEnd() * 1000000f;
                        TimeEditor2.TimeEditorBuilder builder = new TimeEditor2.TimeEditorBuilder();
                        builder.setLength(videoDurationUs);
                        builder.setLooping(false);
                        builder.setRange(startTimeUs, (long) endTimeUs);
                        timeEditor = builder.build();
                        audioDemux1.get().setTimeEditor2(timeEditor);
                    }
                } else {
                    // Without a range, counting starts at the track's start time, e.g. 1.5 s
                    // becomes 1,500,000 µs, bounded by the video duration.
                    long beginTimeUs = (long) (audioTrack.getStartTime() * 1000000f);
                    timeEditor = new CountingTimeEditor(beginTimeUs, videoDurationUs);
                    audioDemux1.get().setTimeEditor2(timeEditor);
                }
            }

            int audioIndex1 = -1;
            MediaFormat audioFormat1 = null;
            // Same scan as for the video file, but for audio only; a file with no audio stream
            // leaves audioIn1 and audioDecode1 null, so only the video's own audio is used.
            for (int i = 0; ; i++) {
                ExtractorNode audioDemuxer1 = audioDemux1.get();
                if (audioDemuxer1.getOutputPort(i) == null) {
                    break;
                }
                MediaFormat format = audioDemuxer1.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    if (null == audioFormat1) {
                        audioIndex1 = i;
                        audioFormat1 = format;
                    } else {
                        String.format("audio stream ignored: index=%d %s", i, mime);
                    }
                }
            }

            if (null == audioIn1 && audioIndex1 >= 0) {
                audioIn1 = p.addNode(21, "AudioIn1", SampleSinkNode::new);
                p.connect(audioDemux1, audioIndex1, audioIn1, 0);
            }

            // audioFormat1 is found again by the scan above on every call, so it is available
            // whenever the decoder still has to be created.
            if (null == audioDecode1 && null != audioIn1) {
                final MediaCodec codec = MediaCodec.createDecoderByType(audioFormat1.getString(MediaFormat.KEY_MIME));
                codec.configure(audioFormat1, null, null, 0);
                MediaCodecContext context = new MediaCodecContext(codec, audioFormat1);
                audioDecode1 = p.addNode(22, "AudioD1", new CodecNodeFactoryAlt(demuxerLooper, context));
                p.connect(audioIn1, 0, audioDecode1, 0);
            }
            volumeb = this.audioTrack.getVolume();
        } else {
            volumeb = 1.0f;
        }

        StreamOutput audioStream;

        // No decoder means no audio at all: an empty StreamOutput, the same as the missing-video
        // case.
        if (null == audioDecode0 && null == audioDecode1) {
            audioStream = new StreamOutput();
        } else {
            Supplier<TimestampFixingCodecNode> audioEncoder;
            if (null != audioDecode0 && null != audioDecode1) {
                // two audio sources: mix them before encoding
                Supplier<EncodedOutputQueue> audioDecodeOutput0 = p.getNode(31);
                // Each decoder output is queued so the mixer can pull from both inputs.
                if (null == audioDecodeOutput0) {
                    audioDecodeOutput0 = p.addNode(31, "AudioDOut0", EncodedOutputQueue::new);
                    p.connect(audioDecode0, 0, audioDecodeOutput0, 0);
                }

                Supplier<EncodedOutputQueue> audioDecodeOutput1 = p.getNode(32);
                if (null == audioDecodeOutput1) {
                    audioDecodeOutput1 = p.addNode(32, "AudioDOut1", EncodedOutputQueue::new);
                    p.connect(audioDecode1, 0, audioDecodeOutput1, 0);
                }

                // Until both decoders report an output format, no encoder is made and audioStream
                // stays null.
                MediaFormat audioFormat0 = audioDecode0.get().getOutputFormat();
                if (null != audioFormat0) {
                    MediaFormat audioFormat1 = audioDecode1.get().getOutputFormat();
                    if (null != audioFormat1) {
                        Supplier<SampleSinkNode> audioMixInput = p.getNode(34);
                        if (null == audioMixInput) {
                            audioMixInput = p.addNode(34, "AudioEIn", SampleSinkNode::new);
                        }

                        // Rate and channel count are passed as 0 here; the mixer's output is then
                        // shaped to whatever input format the encoder reports.
                        audioEncoder = addAudioEncoder(p, demuxerLooper, audioMixInput, 0, 0);
                        MediaFormat outputFormatD = audioEncoder.get().getInputFormat();

                        Supplier<FilterGraphNode> audioFilter = p.getNode(33);
                        if (null == audioFilter) {
                            AVFilterGraphBuilder graphBuilder = new AVFilterGraphBuilder();

                            AudioBufferSource asSource0 = createAudioSource(graphBuilder, audioFormat0);
                            AudioBufferSource asSource1 = createAudioSource(graphBuilder, audioFormat1);

                            AudioMix amix = new AudioMix();
                            // The mix ends when the shorter of the two inputs ends.
                            amix.duration = "shortest";
                            graphBuilder.addFilter(amix);

                            int sampleRate = outputFormatD.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                            final int channel_count = outputFormatD.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                            final long channelLayout = FullTraceUtils.getChannelLayout(channel_count);

                            AudioOutputFormat format = new AudioOutputFormat();
                            // A zero rate or zero layout leaves that property unconstrained in the
                            // output format filter.
                            if (0 != sampleRate) {
                                format.sampleRateList = new int[]{sampleRate};
                            }
                            // AV_SAMPLE_FMT_S16
                            format.isampleFormatList = new int[]{1};

                            if (0 != channelLayout) {
                                format.ichannelLayoutList = new long[]{channelLayout};
                            }

                            graphBuilder.addFilter(format);

                            AudioBufferSink sink = new AudioBufferSink();
                            graphBuilder.addFilter(sink);

                            // Only the quieter source is scaled, and the louder passes at unity.
                            // Example: volumea 0.5 and volumeb 1.0 scale the video's audio by 0.5;
                            // volumea 1.0 and volumeb 0.25 swap the sources so the audio track is
                            // scaled by 0.25.
                            if (volumea != volumeb) {
                                // the quieter source is scaled relative to the louder one
                                AudioBufferSource asSource2;
                                float ratio;
                                if (volumea > volumeb) {
                                    ratio = volumeb / volumea;
                                    asSource2 = asSource1;
                                    asSource1 = asSource0;
                                    asSource0 = asSource2;
                                } else {
                                    ratio = volumea / volumeb;
                                }

                                AudioVolume audioVolume = new AudioVolume();
                                audioVolume.setVolume(ratio);

                                graphBuilder.addFilter(audioVolume);
                                AVFilterGraphBuilder.connect(asSource0, audioVolume);
                                AVFilterGraphBuilder.connect(audioVolume, amix);
                            } else {
                                // Equal volumes, e.g. both 0.5, are mixed with no volume filter.
                                AVFilterGraphBuilder.connect(asSource0, amix);
                            }

                            // asSource1 now holds the louder or equal source, linked to the mixer
                            // after the other one.
                            AVFilterGraphBuilder.connect(asSource1, amix);
                            AVFilterGraphBuilder.connect(amix, format);

                            AVFilterGraphBuilder.connect(format, sink);

                            // The builder's text form of the graph is what the mixer node is
                            // created from.
                            final String audioPath = graphBuilder.getString();

                            audioFilter = p.addNode(33, "AudioMixer", new PathNodeFactory(demuxerLooper, audioPath));
                            // Configured with the encoder's input format and given its ports
                            // before the two decoder queues are linked to inputs 0 and 1.
                            audioFilter.get().configure(outputFormatD);
                            audioFilter.get().createPorts();

                            p.connect(audioDecodeOutput0, 0, audioFilter, 0);
                            p.connect(audioDecodeOutput1, 0, audioFilter, 1);
                            p.connect(audioFilter, 0, audioMixInput, 0);
                        }
                    } else {
                        audioEncoder = null;
                    }
                } else {
                    audioEncoder = null;
                }
            } else {
                // Single source: whichever decoder exists continues as audioDecode0.
                if (null == audioDecode0) {
                    audioDecode0 = audioDecode1;
                }

                Supplier<SampleExchangeNode> audioExchange = p.getNode(30);
                if (null == audioExchange) {
                    audioExchange = p.addNode(30, "AudioExchange", it -> new SampleExchangeNode(demuxerLooper, it));
                    p.connect(audioDecode0, 0, audioExchange, 0);
                }

                MediaFormat afmt = audioDecode0.get().getOutputFormat();
                if (null != afmt) {
                    // Configured only while nothing is linked downstream, so a later call does not
                    // reconfigure the exchange once the encoder is attached.
                    if (!p.hasOutputLink(audioExchange)) {
                        audioExchange.get().configure(afmt);
                    }

                    // The encoder takes the decoded rate and channel count unchanged, e.g. 44100
                    // Hz stereo input gives a 44100 Hz, 2-channel raw format.
                    audioEncoder = addAudioEncoder(p, demuxerLooper, audioExchange,
                        afmt.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                        afmt.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                    );
                } else {
                    audioEncoder = null;
                }
            }

            if (null != audioEncoder) {
                Supplier<EncodedOutputQueue> encodedOutput = p.getNode(36);
                if (null == encodedOutput) {
                    encodedOutput = p.addNode(36, "AudioEOut", EncodedOutputQueue::new);
                    p.connect(audioEncoder, 0, encodedOutput, 0);
                }

                // A null output format keeps audioStream null and defers the muxer, as with video.
                MediaFormat model = audioEncoder.get().getOutputFormat();
                if (null != model) {
                    audioStream = new StreamOutput();
                    audioStream.format = model;
                    audioStream.node = encodedOutput;
                } else {
                    audioStream = null;
                }
            } else {
                audioStream = null;
            }
        }

        if (videoStream != null && audioStream != null) {
            // The muxer is created once; later calls skip adding tracks but still send the
            // duration.
            if ((muxerNode = p.getNode(0)) == null) {
                Supplier<MuxerNode> mux = muxerNode = p.addNode(0, "Muxer", it -> {
                    // Runs on the worker looper and writes to outputTarget.
                    MuxerNode muxer = new MuxerNode(it, demuxerLooper, outputTarget);
                    muxer.setTracker(tracker.getMediaMuxerTracker());
                    return muxer;
                });

                // An empty video output adds no track, so the muxer then holds audio only and the
                // progress track stays unset.
                if (videoStream.format != null) {
                    int trackIndex0 = mux.get().addTrack(videoStream.format);

                    p.connect(videoStream.node, 0, muxerNode, trackIndex0);
                    // progress is reported from the video track
                    muxerNode.get().setProgressTrack(trackIndex0);
                }

                // An empty audio output likewise adds no track.
                if (audioStream.format != null) {
                    int trackIndex1 = muxerNode.get().addTrack(audioStream.format);

                    p.connect(audioStream.node, 0, muxerNode, trackIndex1);
                }
            }

            // Example: 12,500,000 µs gives 12.5 s, packed as int bits for the duration message.
            final float durationS = videoDurationUs / 1000000F;
            eventHandler.obtainMessage(MSG_STREAM_DURATION,
                Float.floatToIntBits(durationS), 0).sendToTarget();
        }
    }

    /**
     * Returns the single audio encoder node with id 35, creating it on first use from a raw format
     * with the given rate and channels and linking port 0 of input to it; later calls return the
     * existing node and ignore their arguments. The factory result is cast to MediaCodecContext,
     * so the audio path expects a MediaCodec-backed encoder.
     */
    private
    Supplier<TimestampFixingCodecNode> addAudioEncoder(StepContext step, Looper looper,
                                               Supplier<? extends MediaNode> input,
                                               int sampleRate, int channelCount) throws IOException {
        final DefaultMediaPipeline p = (DefaultMediaPipeline) step;
        Supplier<TimestampFixingCodecNode> audioEncoder = p.getNode(35);
        if (null == audioEncoder) {
            MediaFormat format = MediaFormat.createAudioFormat("audio/raw", sampleRate, channelCount);
            MediaCodecContext context = (MediaCodecContext) ((DefaultEncoderFactory) codecFactory).createEncoder(format);
            audioEncoder = p.addNode(35, "AudioE", it -> new TimestampFixingCodecNode(looper, context, it));
            p.connect(input, 0, audioEncoder, 0);
        }
        return audioEncoder;
    }

    @Override
    public final
    void onPipelineStart(PipelineHandle handle) {
        // When the pipeline is already complete at start, this sends the completion message that
        // reports the end and then posts close.
        if (((DefaultMediaPipeline) handle).isComplete()) {
            eventHandler.sendEmptyMessage(MSG_STREAM_COMPLETION);
        }
    }

    @Override
    public final
    void onPipelineProgress(PipelineHandle handle, Supplier<?> node, float progress) {
        Supplier<MuxerNode> muxer = this.muxerNode;
        // Muxer progress is sent as track 0; any other node is sent as track 1, and only while its
        // node state is 1; other states are dropped.
        int trackIndex = 1;
        if (node == muxer) {
            trackIndex = 0;
        } else if (1 != ((DefaultMediaPipeline) handle).getNodeState(node)) {
            return;
        }

        eventHandler.obtainMessage(MSG_STREAM_PROGRESS,
            Float.floatToIntBits(progress), trackIndex).sendToTarget();
    }

    @Override
    public final
    void onPipelineError(MediaPipelineException e) {
        // Moves the error to eventHandler's thread, with the exception carried in obj.
        eventHandler.obtainMessage(MSG_STREAM_ERROR, e).sendToTarget();
    }

    /**
     * A completion stops the pipeline directly on the calling thread rather than through
     * MSG_STOP_STREAM.
     */
    @Override
    public final
    void onPipelineComplete(PipelineHandle handle, Supplier node) {
        ((DefaultMediaPipeline) handle).stop();
    }

    @Override
    public
    void setOnCompletionCallback(OnEventCallback<CompositionExporter, String> callback) {
        this.completionCallback = callback;
    }

    @Override
    public
    void setOnProgressCallback(OnProgressCallback<CompositionExporter> callback) {
        this.progressCallback = callback;
    }

    @Override
    public
    void setOnErrorCallback(OnEventCallback<CompositionExporter, Throwable> callback) {
        this.errorCallback = callback;
    }

    /**
     * Must be called before start, as the muxer and the completion message read outputTarget.
     */
    @Override
    public
    void setOutputPath(@NonNull File path) {
        this.outputTarget = new MediaSource(path);
    }

    /**
     * Uri variant, resolved through the given context.
     */
    public
    void setOutputPath(@NonNull Context context, @NonNull Uri uri) {
        this.outputTarget = new MediaSource(context, uri);
    }

    /**
     * Takes effect only for an export not yet started, since start and render-node creation read
     * the mask.
     */
    @Override
    public
    void setShardMask(int mask) {
        shardMask = mask;
    }

    /**
     * An encoded stream ready for muxing: its format and the queue that feeds the muxer; an
     * instance with null fields stands for a stream the source does not have.
     */
    private static final class StreamOutput {
        MediaFormat format;
        Supplier<EncodedOutputQueue> node;
    }
}
