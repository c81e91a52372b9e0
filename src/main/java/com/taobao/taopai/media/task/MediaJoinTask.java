/*
 * Transcodes one media clip into an output file and exposes the work as an RxJava Single. Callers
 * set the context, command queue, asset manager and optional import tracker, add exactly one clip
 * with addClip, then call join; these setters must run before subscribing because runJoin reads
 * the fields then. Subscribing runs JoinSource, which calls runJoin to configure and start a
 * MediaTranscoder2 session whose JoinCallback completes the Single. JoinBeginConsumer,
 * JoinEndConsumer and the error lambda report begin, success and failure to the import tracker.
 */
package com.taobao.taopai.media.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.taobao.taopai.media.DefaultEncoderFactory;
import com.taobao.taopai.media.EncoderConfig;
import com.taobao.taopai.media.MediaTranscoder2;
import com.taobao.taopai.opengl.RenderDevice;
import com.taobao.taopai.tracking.ImportTrackerListener;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.SingleEmitter;

public final class MediaJoinTask extends com.huawei.secure.android.common.ssl.util.c_2 {
    private Context context;

    private final ArrayList<MediaClipCreateInfo> clips;
    /**
     * Passed unchanged to every MediaTranscoder2 this task creates.
     */
    private final int flags;

    /**
     * Encoder factory from the constructor, handed to each transcoder session.
     */
    private EncoderConfig runtime;

    private AssetManager assetManager;
    private ImportTrackerListener importTracker;
    private RenderDevice commandQueue;

    /**
     * Each subscription to the returned Single starts a new transcode session. Any clip count
     * other than one throws immediately, before a Single is built.
     */
    public final Single<MediaJoinCreateInfo> join(OnProgressCallback<Object> callback) {
        if (1 == clips.size()) {
            MediaJoinCreateInfo info = new MediaJoinCreateInfo();
            info.clipList = this.clips.toArray(new MediaClipCreateInfo[0]);
            // The join output is the clip's own output path, the same path runJoin hands to
            // setOutputFile.
            info.outputPath = info.clipList[0].outputPath;
            return Single.create(new JoinSource(this, info, callback))
                    .doOnSubscribe(new JoinBeginConsumer(this, info))
                    .doOnSuccess(new JoinEndConsumer(this, info))
                    .doOnError(error -> {
                        // Failure is reported with the error and the intended output path; success
                        // is reported separately by JoinEndConsumer with a null error.
                        if (null != importTracker) {
                            importTracker.onImportEnd(error, info.outputPath);
                        }
                    });
        } else {
            throw new UnsupportedOperationException("unexpected clip count");
        }
    }

    public MediaJoinTask(DefaultEncoderFactory runtime, int flags) {
        this.clips = new ArrayList<>();
        this.runtime = runtime;
        this.flags = flags;
    }

    public final void addClip(MediaClipCreateInfo input) {
        clips.add(input);
    }

    final void runJoin(
            OnProgressCallback callback,
            MediaJoinCreateInfo info,
            SingleEmitter<MediaJoinCreateInfo> emitter
    ) {
        final JoinCallback listener = new JoinCallback(emitter, info);
        // new Handler() binds to the Looper of the subscribing thread, so subscribing on a thread
        // without a Looper throws here.
        final MediaTranscoder2 session = new MediaTranscoder2(commandQueue, assetManager, new Handler(), runtime, flags);

        // The muxer tracker is attached only when an import tracker was set.
        if (null != importTracker) {
            session.setTracker(importTracker.getMediaMuxerTracker());
        }

        session.setListener(listener);
        session.setProgressCallback(callback);

        MediaClipCreateInfo pickInfo = info.clipList[0];

        session.setInputSource(context, pickInfo.uri);
        session.setOutputFile(pickInfo.outputPath);
        long startTime = pickInfo.startTimeMs;
        // A time range is applied only when the start is non-negative and before the end; for
        // example 1000 ms to 5000 ms becomes 1,000,000 to 5,000,000 microseconds, while a start of
        // -1 or an end of 0 transcodes the whole input.
        if (0 <= startTime && startTime < pickInfo.endTimeMs) {
            session.setTimeRange(TimeUnit.MILLISECONDS.toMicros(startTime), TimeUnit.MILLISECONDS.toMicros(pickInfo.endTimeMs));
        }

        {
            int outputWidth = pickInfo.outWidth;
            int outputHeight = pickInfo.outHeight;
            // fall back to the destination size when no output size is set
            if (0 == outputWidth || 0 == outputHeight) {
                outputWidth = pickInfo.destWidth;
                outputHeight = pickInfo.destHeight;
            }
            // If either output dimension is zero both are replaced, so outWidth 0 with outHeight
            // 480 and a destination of 720x1280 gives 720x1280.
            session.setOutputSize(outputWidth, outputHeight);
        }

        {
            int cropX = pickInfo.x;
            int cropY = pickInfo.y;
            // The crop rectangle is given as left, top, right, bottom; x 10, y 20 with a
            // destination of 720x1280 gives 10, 20, 730, 1300.
            session.setCropRect(
                    cropX,
                    cropY,
                    cropX + pickInfo.destWidth,
                    cropY + pickInfo.destHeight
            );
        }
        // The canceller is installed before start, so disposing the Single while the session runs
        // calls drain on it.
        emitter.setCancellable(PipelineCanceller.create(session));
        session.start();
    }

    final void notifyImportBegin(MediaJoinCreateInfo info) {
        if (null != importTracker) {
            // Both notifications do nothing without an import tracker; the begin event uses the
            // first clip's uri as text.
            importTracker.onImportBegin(String.valueOf(info.clipList[0].uri));
        }
    }

    final void notifyImportEnd(MediaJoinCreateInfo info) {
        if (null != importTracker) {
            importTracker.onImportEnd(null, info.outputPath);
        }
    }

    public final MediaJoinTask setContext(Context context) {
        this.context = context;
        return this;
    }

    public final void setCommandQueue(RenderDevice commandQueue) {
        this.commandQueue = commandQueue;
    }

    public final void setAssetManager(AssetManager assets) {
        assetManager = assets;
    }

    public final void setImportTracker(ImportTrackerListener importTracker) {
        this.importTracker = importTracker;
    }
}
