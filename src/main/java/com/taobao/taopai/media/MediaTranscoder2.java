/*
 * Transcodes one input into one output file on a DefaultMediaPipeline. The first video track is
 * decoded into a texture queue and redrawn by a Draw2DNode, with crop and resize, into the
 * encoder's input surface. When the encoder is not a MediaCodecNode, a SurfaceToImage converter
 * sits in front of it. The encoded video is then muxed, while the first audio track is read by a
 * second extractor and muxed in its source format. buildPipeline adds each node only while its
 * numbered slot is empty. Public calls post message codes to the pipeline thread, and listener and
 * progress callbacks are posted to the caller's handler.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.PipelineHandle;
import com.taobao.taopai.mediafw.PipelineListener;
import com.taobao.taopai.mediafw.StepContext;
import com.taobao.taopai.mediafw.impl.BufferedSampleSourceNode;
import com.taobao.taopai.mediafw.impl.ByteBufferSourceNode;
import com.taobao.taopai.mediafw.impl.DecoderTextureQueue;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.Draw2DNode;
import com.taobao.taopai.mediafw.impl.EncodedOutputQueue;
import com.taobao.taopai.mediafw.impl.ExtractorNode;
import com.taobao.taopai.mediafw.impl.FFVideoEncoder;
import com.taobao.taopai.mediafw.impl.MediaCodecNode;
import com.taobao.taopai.mediafw.impl.MuxerNode;
import com.taobao.taopai.mediafw.impl.RangeTimeEditor;
import com.taobao.taopai.mediafw.impl.SampleSinkNode;
import com.taobao.taopai.mediafw.impl.SeekRange;
import com.taobao.taopai.mediafw.impl.SurfaceToImage;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.RenderDevice;
import com.taobao.taopai.tracking.MediaMuxerListener;
import com.taobao.tixel.android.media.MediaFormats;
import com.taobao.tixel.android.media.MediaSource;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.OnProgressCallback;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Serves as its own pipeline listener and as the callback of the pipeline thread's handler, so
 * control messages and pipeline events both arrive in this object.
 */
public final class MediaTranscoder2 implements Closeable, PipelineListener, Handler.Callback {
    /**
     * Both methods are called from runnables posted to callbackHandler, not from the pipeline
     * thread.
     */
    public interface TranscodeListener {
        void onComplete(MediaTranscoder2 transcoder);

        void onError(MediaTranscoder2 transcoder, MediaPipelineException cause);
    }

    private final HandlerThread pipelineThread;
    private final HandlerThread encoderThread;

    /**
     * Runs handleMessage on pipelineThread for the control codes 1 (start), 3 (stop nodes) and 4
     * (close).
     */
    private final Handler pipelineHandler;

    private final Handler callbackHandler;
    private final AssetManager assets;
    private final DefaultMediaPipeline pipeline;
    private final RenderDevice queueProvider;

    private TranscodeListener listener;
    private MediaSource inputSource;
    private MediaSource outputSink;

    /**
     * Long.MIN_VALUE marks that no time range was set. In that case the demuxers get no SeekRange,
     * the decoder output gets no RangeTimeEditor, and audio timestamps are not shifted.
     */
    private long startTime = Long.MIN_VALUE;
    private long endTime = Long.MAX_VALUE;

    private final EncoderConfig encoderConfig;
    private MediaMuxerListener tracker;
    private OnProgressCallback<? super MediaTranscoder2> progressCallback;

    /**
     * An empty rect means no crop. The encoder size then falls back to the source size, and a zero
     * right or bottom edge is read as the source's full width or height.
     */
    private final Rect cropRect = new Rect();

    private final int flags;

    /**
     * Zero keeps the cropped or source dimension; a non-zero width or height overrides its own
     * dimension independently of the other.
     */
    private int outputWidth;

    private int outputHeight;

    /**
     * Looks up every node by a fixed id (0 to 9, and 16) and creates only the ones still missing,
     * so these ids must stay unique and unchanged between runs.
     */
    final void buildPipeline(StepContext context) throws IOException {
        final DefaultMediaPipeline pipeline = (DefaultMediaPipeline) context;
        Supplier<ExtractorNode> demuxer = pipeline.getNode(0);
        Supplier<ExtractorNode> audioDemuxer = pipeline.getNode(1);
        Supplier<SampleSinkNode> videoDecInput = pipeline.getNode(2);
        Supplier<MediaCodecNode> videoDecoder = pipeline.getNode(3);
        Supplier<DecoderTextureQueue> videoDecOutput = pipeline.getNode(4);
        Supplier<Draw2DNode> videoScaler = pipeline.getNode(5);
        Supplier<MediaNode> videoEncoder = pipeline.getNode(6);
        Supplier<EncodedOutputQueue> videoEncOutput = pipeline.getNode(7);
        Supplier<MuxerNode> muxer = pipeline.getNode(8);
        Supplier<ByteBufferSourceNode> audioQueue = pipeline.getNode(16);

        Looper handler = this.pipelineHandler.getLooper();
        // bit 0 of flags: run the encoder on its own thread
        Looper encoderHandler = ((this.flags & 1) > 0) ? this.encoderThread.getLooper() : handler;

        if (demuxer == null) {
            demuxer = pipeline.addNode(0, "Demuxer",
                    (l) -> new ExtractorNode(handler, l));
            demuxer.get().open(this.inputSource);
            if (Long.MIN_VALUE != this.startTime) {
                demuxer.get().setTimeEditor2(new SeekRange(this.startTime, this.endTime));
            }
        }

        MediaFormat videoFormat = null;
        MediaFormat audioFormat = null;
        int videoTrackIndex = -1;
        int audioTrackIndex = -1;
        // Walks the tracks until the demuxer has no output port at index i. Only the first video
        // and the first audio track are kept; any further tracks of either kind are skipped.
        for (int i = 0; ; i++) {
            if (null == demuxer.get().getOutputPort(i)) {
                break;
            }
            MediaFormat format = demuxer.get().getTrackFormat(i);
            String mime = format.getString("mime");
            if (mime.startsWith("video/")) {
                if (videoFormat == null) {
                    videoFormat = format;
                    videoTrackIndex = i;
                } else {
                    String.format("video stream ignored: index=%d %s", (Object) i, mime);
                }
            } else if (mime.startsWith("audio/")) {
                if (audioFormat == null) {
                    audioFormat = format;
                    audioTrackIndex = i;
                } else {
                    String.format("audio stream ignored: index=%d %s", (Object) i, mime);
                }
            }
        }

        // audio track
        if (audioTrackIndex >= 0) {

            // The audio track is read through a second extractor opened on the same source, so it
            // is connected to the audio queue independently of the video demuxer.
            if (audioDemuxer == null) {
                // a demuxer used for audio track
                audioDemuxer = pipeline.addNode(1, "AudioDemuxer",
                        (l) -> new ExtractorNode(handler, l));
                audioDemuxer.get().open(this.inputSource);
                if (Long.MIN_VALUE != this.startTime) {
                    audioDemuxer.get().setTimeEditor2(new SeekRange(this.startTime, this.endTime));
                }
            }
            if (audioQueue == null) {
                audioQueue = pipeline.addNode(16, "AudioQueue",
                        ByteBufferSourceNode::new);
                // Sizes the queue's buffer to the track's max-input-size, or to 1,048,576 bytes
                // when the format lacks that key.
                int bufferSize = MediaFormats.getIntegerOrDefault(audioFormat, "max-input-size",
                        1024 * 1024);
                audioQueue.get().setBufferSize(bufferSize);
                // rebase the audio timestamps by the start of the time range
                audioQueue.get().setStartTime(Long.MIN_VALUE != this.startTime ? -this.startTime : 0);
                pipeline.connect(audioDemuxer, audioTrackIndex, audioQueue, 0);
            }
        }

        if (videoTrackIndex >= 0) {
            if (videoDecInput == null) {
                videoDecInput = pipeline.addNode(2, "VideoD_In",
                        SampleSinkNode::new);
                pipeline.connect(demuxer, videoTrackIndex, videoDecInput, 0);
            }
        }

        // decoder --> DecoderTextureQueue --> Draw2DNode --> surface --> encoder
        MediaFormat encFormat = null;
        Supplier<SurfaceToImage> converterNode = null;
        if (videoTrackIndex >= 0) {
            MediaCodec decoderCodec;

            // The decoder output node must exist first, because the decoder is configured with the
            // input surface this node provides.
            if (videoDecOutput == null) {
                DefaultCommandQueue commandQueue = this.queueProvider.getQueue(0);
                videoDecOutput = pipeline.addNode(4, "VideoD_Out",
                        new DecoderTextureQueueFactory(commandQueue));
                if (Long.MIN_VALUE != this.startTime) {
                    videoDecOutput.get().setTimeEditor(new RangeTimeEditor(this.startTime, this.endTime));
                }
            }

            Surface decoderOutput = videoDecOutput.get().getInputSurface();

            // Returning here leaves the rest of the graph unbuilt. Because every node is created
            // only when its slot is empty, running this method again continues from this point
            // without duplicating nodes.
            if (decoderOutput == null) {
                return;
            }

            // now we have a surface, create video decoder / encoder
            if (videoDecoder == null) {
                String mime = videoFormat.getString("mime");
                // Configuring the codec with a surface makes it render decoded frames into the
                // texture queue instead of returning them in buffers.
                decoderCodec = MediaCodec.createDecoderByType(mime);
                decoderCodec.configure(videoFormat, decoderOutput, null, 0);
                final MediaCodecNodeFactory factory = new MediaCodecNodeFactory(handler,
                        new MediaCodecContext(decoderCodec, videoFormat));
                videoDecoder = pipeline.addNode(3, "VideoD", factory);

                pipeline.connect(videoDecInput, 0, videoDecoder, 0);
                pipeline.connect(videoDecoder, 0, videoDecOutput, 0);
            }

            if (videoEncoder == null) {
                // For example, with no crop on a 1280x720 source, outputWidth 540 and outputHeight
                // 0, the raw format becomes 540x720. With a crop of (0, 0, 720, 720) and no output
                // size, it becomes 720x720.
                int width = this.cropRect.width();
                int height = this.cropRect.height();
                if (0 == width || 0 == height) {
                    width = MediaFormats.getVideoWidth(videoFormat);
                    height = MediaFormats.getVideoHeight(videoFormat);
                }
                if (0 != this.outputWidth) {
                    width = this.outputWidth;
                }
                if (0 != this.outputHeight) {
                    height = this.outputHeight;
                }
                MediaFormat rawFormat = MediaFormat.createVideoFormat("video/raw", width, height);
                rawFormat.setString("ff-colorspace", "bt470bg");
                // The returned object selects the node type: a MediaCodecContext gets a
                // MediaCodecNode factory and anything else an FFVideoEncoder factory. Both run on
                // the looper that flag bit 0 selects.
                final Object vencFactory = ((DefaultEncoderFactory) this.encoderConfig).createEncoder(rawFormat);
                if (vencFactory instanceof MediaCodecContext) {
                    videoEncoder = pipeline.addNode(6, "VideoE",
                            new MediaCodecNodeFactory(encoderHandler, vencFactory));
                } else {
                    videoEncoder = pipeline.addNode(6, "VideoE",
                            new FFVideoEncoderNodeFactory(encoderHandler, vencFactory));
                }
            }

            // encoder will create encFormat;
            final MediaFormat inputEncFormat;
            final MediaFormat outputEncFormat;
            Surface encoderSurface = null;

            // A MediaCodec encoder supplies its own input surface. The software encoder does not,
            // so node 9 (SurfaceToImage) provides the surface and passes converted images on to
            // the encoder.
            if (videoEncoder.get() instanceof BufferedSampleSourceNode) {
                MediaCodecNode node = (MediaCodecNode) videoEncoder.get();
                inputEncFormat = node.getInputFormat();
                outputEncFormat = node.getOutputFormat();
                encoderSurface = node.getInputSurface();
            } else {
                FFVideoEncoder node = (FFVideoEncoder) videoEncoder.get();
                inputEncFormat = node.getInputFormat();
                outputEncFormat = node.getOutputFormat();
                // create a converter.
                converterNode = pipeline.getNode(9);
                if (converterNode == null) {
                    converterNode = pipeline.addNode(9, "VideoE/In", SurfaceToImage::new);
                    pipeline.connect(converterNode, 0, videoEncoder, 0);
                    converterNode.get().configure(2, inputEncFormat);
                }
                encoderSurface = converterNode.get().getInputSurface();
            }
            // The muxer's video track is created from this encoder output format.
            encFormat = outputEncFormat;

            if (videoEncOutput == null) {
                videoEncOutput = pipeline.addNode(7, "VideoE_Out",
                        EncodedOutputQueue::new);
                pipeline.connect(videoEncoder, 0, videoEncOutput, 0);
            }

            // Without an encoder input surface the scaler cannot target anything. Returning leaves
            // the scaler and the muxer to a later run.
            if (encoderSurface == null) {
                return;
            }

            if (videoScaler == null) {
                DefaultCommandQueue commandQueue = this.queueProvider.getQueue(0);
                videoScaler = pipeline.addNode(5, "VideoScaler",
                        new CommandQueueNodeFactory(this, commandQueue));
                videoScaler.get().setOutputSurface(encoderSurface);

                // the rotation is read but not applied to the scaler
                final int rotationDegrees = MediaFormats.getIntegerOrDefault(videoFormat,
                        "rotation-degrees", 0);

                final int videoWidth = inputEncFormat.getInteger("width");
                final int videoHeight = inputEncFormat.getInteger("height");
                final int left = MediaFormats.getIntegerOrDefault(inputEncFormat, "crop-left", 0);
                final int top = MediaFormats.getIntegerOrDefault(inputEncFormat, "crop-top", 0);
                // Crop defaults span the whole encoder frame, so the output rectangle is the full
                // frame unless the encoder reports padding. The right and bottom edges are inclusive.
                final int right = MediaFormats.getIntegerOrDefault(inputEncFormat, "crop-right", videoWidth - 1);
                final int bottom = MediaFormats.getIntegerOrDefault(inputEncFormat, "crop-bottom", videoHeight - 1);
                final int sourceWidth = MediaFormats.getVideoWidth(videoFormat);
                final int sourceHeight = MediaFormats.getVideoHeight(videoFormat);


                // The source rectangle is given as edges. For example, a crop of (100, 0, 0, 0) on
                // a 1920x1080 source becomes left 100, top 0, right 1920, bottom 1080.
                videoScaler.get().setSourceGeometry(
                        sourceWidth, sourceHeight,
                        this.cropRect.left,
                        this.cropRect.top,
                        (0 != this.cropRect.right ? this.cropRect.right : sourceWidth),
                        (0 != this.cropRect.bottom ? this.cropRect.bottom : sourceHeight)
                );
                // With a 1280x720 encoder frame and no crop keys, the defaults give right 1279 and
                // bottom 719, so the output rectangle is 0, 0, 1280, 720.
                videoScaler.get().setOutputGeometry(videoWidth, videoHeight,
                        left, top, right - left + 1, bottom - top + 1);
                // -1 is passed when the encoder input format has no ff-pixel-format key.
                videoScaler.get().setOutputPixelFormat(
                        MediaFormats.getIntegerOrDefault(inputEncFormat, "ff-pixel-format", -1));

                // now connect the decoder with the scaler
                pipeline.connect(videoDecOutput, 0, videoScaler, 0);
                if (null != converterNode) {
                    pipeline.connect(videoScaler, 0, converterNode, 0);
                } else {
                    // feed the scaler output to the encoder directly
                    pipeline.connect(videoScaler, 0, videoEncoder, 0);
                }
            }
        }
        // this is the position we finally know what encoded stream will be. (or null if there's no video)
        // create output audio and video output

        if ((null == videoFormat || null != encFormat)
                && muxer == null) {
            // The muxer is created once the encoded video format is known, or immediately when the
            // input has no video. Each early return above skips this step.
            muxer = pipeline.addNode(8, "Muxer",
                    (l) -> {
                        final MuxerNode result = new MuxerNode(l, handler, this.outputSink);
                        result.setTracker(this.tracker);
                        return result;
                    });
            // Muxer input ports equal the track indices returned by addTrack. Progress follows the
            // video track, or the audio track when there is no video.
            int videoTrack = 0;
            int progressTrack = -1;
            if (null != encFormat) {
                videoTrack = muxer.get().addTrack(encFormat);
                progressTrack = videoTrack;
                pipeline.connect(videoEncOutput, 0, muxer, videoTrack);
            }
            if (null != audioFormat) {
                int audioTrack = muxer.get().addTrack(audioFormat);
                if (progressTrack < 0) {
                    progressTrack = audioTrack;
                }
                pipeline.connect(audioQueue, 0, muxer, audioTrack);
            }
            muxer.get().setProgressTrack(progressTrack);
        }
    }

    /**
     * Starts both threads at once, even when flag bit 0 leaves the encoder on the pipeline looper.
     * The pipeline and pipelineHandler share pipelineThread's looper.
     */
    public MediaTranscoder2(RenderDevice queueProvider, AssetManager am, Handler callbackHandler, EncoderConfig encoderConfig, int flags) {
        this.queueProvider = queueProvider;
        this.callbackHandler = callbackHandler;
        this.assets = am;
        this.pipelineThread = new HandlerThread("MediaTX");
        this.pipelineThread.start();
        Looper pipelineLooper = this.pipelineThread.getLooper();
        this.pipelineHandler = new Handler(pipelineLooper, this);

        this.encoderThread = new HandlerThread("MediaTX/Encoder");
        this.encoderThread.start();

        this.pipeline = new DefaultMediaPipeline(pipelineLooper);
        this.pipeline.setListener(this);
        this.pipeline.setNodeStep(new TargetSink(this));

        this.encoderConfig = encoderConfig;
        this.flags = flags;
    }

    /**
     * Arguments follow Rect.set: x1 and y1 are the left and top edges, and x2 and y2 are the right
     * and bottom edges, not a width and height.
     */
    public final void setCropRect(int x1, int y1, int x2, int y2) {
        this.cropRect.set(x1, y1, x2, y2);
    }

    public final void setListener(TranscodeListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before the pipeline builds its demuxers, since both of them open this source.
     */
    public final void setInputSource(Context context, Uri uri) {
        this.inputSource = new MediaSource(context, uri);
    }

    public final void setTracker(MediaMuxerListener tracker) {
        this.tracker = tracker;
    }

    public final void setProgressCallback(OnProgressCallback<? super MediaTranscoder2> callback) {
        this.progressCallback = callback;
    }

    public final void setOutputFile(File outputFile) {
        this.outputSink = new MediaSource(outputFile);
    }

    public final void setOutputSize(int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    /**
     * Both bounds are passed to SeekRange and RangeTimeEditor, and the audio queue is shifted by
     * -startTime. Leaving them unset keeps the sentinels, which disables trimming.
     */
    public final void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Only posts code 1; the pipeline itself starts later, on pipelineThread.
     */
    public final void start() {
        this.pipelineHandler.sendEmptyMessage(1);
    }

    @Override
    public final void close() {
        // Code 4 closes the pipeline and quits both threads on pipelineThread. The join waits at
        // most 1000 ms, and an interrupt only ends that wait.
        this.pipelineHandler.sendEmptyMessage(4);
        try {
            this.pipelineThread.join(1000);
        } catch (InterruptedException ie) {
        }
    }

    public final void drain() {
        // Posts code 3, which calls stopNodes on the pipeline thread.
        this.pipelineHandler.sendEmptyMessage(3);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.pipeline.start();
                break;
            case 2:
                this.pipeline.stop();
                break;
            case 3:
                this.pipeline.stopNodes();
                break;
            case 4:
                // The pipeline is closed before the threads that run its loopers are told to quit.
                // quitSafely still handles messages that are already due.
                this.pipeline.close();
                this.pipelineThread.quitSafely();
                this.encoderThread.quitSafely();
                break;
        }
        return false;
    }

    @Override
    public final void onPipelineStart(PipelineHandle handle) {
    }

    @Override
    public final void onPipelineComplete(PipelineHandle handle, Supplier lastNode) {
        ((DefaultMediaPipeline) handle).stop();
        // The pipeline is stopped in the thread that delivers this callback, and the completion is
        // then reported on callbackHandler.
        this.callbackHandler.post(() -> {
            if (null != this.listener) {
                this.listener.onComplete(this);
            }
        });
    }

    final void dispatchProgress(float value) {
        if (null != this.progressCallback) {
            // Divides the value by the range length scaled down by 1,000,000 and clamps the result
            // to [0, 1]. For example, a range of 2,000,000 to 12,000,000 gives 10, so a value of 5
            // reports 0.5.
            value /= ((float) (this.endTime - this.startTime) / 1000000);
            if (value < 0) {
                value = 0;
            } else if (value > 1) {
                value = 1;
            }
            this.progressCallback.onProgress(this, 0, value);
        }
    }

    @Override
    public final void onPipelineError(MediaPipelineException cause) {
        this.callbackHandler.post(() -> {
            if (null != this.listener) {
                this.listener.onError(this, cause);
            }
        });
    }

    @Override
    public final void onPipelineProgress(PipelineHandle handle, Supplier<?> node, final float value) {
        // only the muxer (node 8) reports progress
        if (8 != ((DefaultMediaPipeline) handle).getNodeId(node)) {
            return;
        }
        // Posting to callbackHandler makes dispatchProgress and progressCallback run on the
        // caller's thread.
        this.callbackHandler.post(() -> dispatchProgress(value));
    }

    /**
     * Builds the scaler node with the asset manager passed to the constructor.
     */
    final Draw2DNode createVideoScaler(NodeEventListener listener, DefaultCommandQueue commandQueue) {
        return new Draw2DNode(listener, commandQueue, this.assets);
    }
}
