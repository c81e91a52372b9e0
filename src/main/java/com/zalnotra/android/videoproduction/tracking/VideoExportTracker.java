/*
 * Collects statistics for one export and reports it as a mission named "export". onExportBegin
 * records the start time and starts the mission. While the output is muxed, onWriteMediaSimple
 * counts video samples and onVideoRenderFrameEnd counts rendered frames. onExportEnd reads the
 * output file's format, fills in a frame rate and finishes the mission as failed or successful.
 * The mission is started or finished only while the SessionRuntime singleton reports that it is
 * inactive.
 */
package com.zalnotra.android.videoproduction.tracking;

import android.media.MediaFormat;
import android.os.SystemClock;

import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.utils.MediaUtil;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.DefaultTixelMission;
import com.taobao.taopai.tracking.ExportTrackerListener;
import com.taobao.taopai.tracking.MediaMuxerListener;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.tixel.android.media.MediaFormats;

import java.util.HashMap;
import java.util.Map;

public class VideoExportTracker implements ExportTrackerListener, MediaMuxerListener {

    private static final String TAG = VideoExportTracker.class.getSimpleName();

    private static final String EXPORT = "export";

    private final VideoParams params;
    private TixelMission mTixelMission;

    public VideoExportTracker(VideoParams params, SessionClient sessionClient) {
        this.params = params;
        mTixelMission = sessionClient.getBootstrap().createMissionTracker(sessionClient);
    }

    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    private long mTotalFrameCount;

    @Override
    public MediaMuxerListener getMediaMuxerTracker() {
        return this;
    }

    @Override
    public void onStart() {
        // Only the muxed video-sample count is reset here.
        mTotalFrameCount = 0L;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onWriteMediaSimple(MediaFormat mediaFormat) {
        String mime = mediaFormat.getString("mime");
        // Each sample whose MIME type starts with video/ counts as one frame, and audio samples
        // are skipped.
        if (mime.startsWith("video/")) {
            mTotalFrameCount++;
        }
    }

    @Override
    public void onExportBegin(int videoTransformMatrix, int bitrate) {
        startTime = now();
        if(!SessionRuntime.getInstance().isActive()) {
            mTixelMission.start(EXPORT);
        }
    }

    @Override
    public void onExportEnd(String path, int exportErrorCode, Throwable exportError) {
        MediaFormat mediaFormat = null;

        try {
            // If the output cannot be probed, an empty MediaFormat is used instead, so the
            // frame-rate steps below still run.
            mediaFormat = MediaUtil.getMediaFileInfo(path);
        } catch (Throwable t) {
            mediaFormat = new MediaFormat();
        }
        if (null != mediaFormat) {
            float frameRate = -1.f;
            if (mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                try {
                    frameRate = mediaFormat.getFloat(MediaFormat.KEY_FRAME_RATE);
                } catch (Throwable t) {
                    // KEY_FRAME_RATE may be integer
                }
            }
            // The negated test also catches NaN. The integer form of the key is tried next, and a
            // missing or negative value becomes 0.
            if (!(frameRate >= 0)) {
                int fr = MediaFormats.getIntegerOrDefault(mediaFormat, MediaFormat.KEY_FRAME_RATE, -1);
                if (fr >= 0) {
                    frameRate = fr;
                } else {
                    frameRate = 0;
                }
            }
            // With no usable rate, the rate is derived from rendered frames over duration: 300
            // frames in 10,000,000 us gives 300 * 1,000,000 / 10,000,000 = 30 fps, which is
            // written back into the format.
            if (0 >= frameRate) {
                long durationUs = MediaFormats.getDurationUs(mediaFormat, 0);
                // A zero duration would divide by zero, so in that case the rate stays 0.
                if (durationUs > 0) {
                    frameRate = videoRenderFrameCount * 1000000.f / durationUs;
                    mediaFormat.setFloat(MediaFormat.KEY_FRAME_RATE, frameRate);
                }
            }
        }

        long endTime = now();

        // A non-null exportError marks failure whatever exportErrorCode holds, and its code and
        // message go into the mission error.
        if (null != exportError) {
            TixelMission.Error error = new TixelMission.Error(exportErrorCode, exportError.getMessage());
            if (!SessionRuntime.getInstance().isActive()) {
                ((DefaultTixelMission) mTixelMission).finish(EXPORT, false, error, null);
            }
        } else {
            // On success the muxed video-sample count is stored in the format under a custom key.
            mediaFormat.setLong("tp-frame-count", mTotalFrameCount);
            HashMap<String, Object> attributes = new HashMap<>();
            if (!SessionRuntime.getInstance().isActive()) {
                ((DefaultTixelMission) mTixelMission).finish(EXPORT, true, null, attributes);
            }
        }

    }

    private long startTime;


    @Override
    public void onVideoRenderFrameBegin() {
    }

    @Override
    public void onVideoRenderFrameEnd() {
        // This count feeds the frame-rate fallback in onExportEnd.
        this.videoRenderFrameCount++;
    }

    private int videoRenderFrameCount;

    public void onVideoDecodeFrameBegin() {
    }

    public void onVideoDecodeFrameEnd(long frameOffset) {
        this.videoDecodeFrameCount++;
    }

    private int videoDecodeFrameCount;
}
