/*
 * Implements the MediaRecorderBase contract as a small state machine over STATE_IDLE,
 * STATE_RECORDING and STATE_ERROR. prepare stores the create info, starts tracking, enters
 * RECORDING and runs a RecorderNodeAdapter. An IOException from that run moves the state to ERROR
 * and is reported to the tracker, to the error dispatch and in a second state change. stop ends
 * tracking only from RECORDING and returns to IDLE, while close drops the sources without
 * dispatching anything.
 */
package com.taobao.taopai.media;

import android.content.Context;

import androidx.annotation.Nullable;

import com.taobao.taopai.mediafw.PipelineHandle;
import com.taobao.taopai.mediafw.StepContext;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.tixel.api.media.MediaRecorderBase;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

import java.io.IOException;

/*
 * Missing class of TaoPai: the camera recorder. The
 * hardware encoder is a device this host does not have, so this is a plain stand-in: it keeps its
 * sources and settings, and a recording it is asked to prepare fails, reported to the error callback
 * and the tracker as the recorder's listeners handle an encoder failure.
 */
public final class MediaCodecRecorderAdapter extends MediaRecorderBase {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_ERROR = 2;

    private final DefaultCommandQueue commandQueue;
    private final Context context;
    /**
     * Optional: every use checks for null, so the recorder works without a tracker.
     */
    private MediaRecorderTracker tracker;
    private ExternalByteBufferSource audioSource;
    private VideoOutputExtension videoSource;
    private RecorderCreateInfo createInfo;
    private int state = STATE_IDLE;

    public MediaCodecRecorderAdapter(DefaultCommandQueue commandQueue, Context context) {
        this.commandQueue = commandQueue;
        this.context = context;
    }

    public void setMediaRecorderTracker(MediaRecorderTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void setAudioSource(@Nullable ExternalByteBufferSource source) {
        this.audioSource = source;
    }

    @Override
    public void setVideoSource(VideoOutputExtension source) {
        this.videoSource = source;
    }

    @Override
    public void prepare(RecorderCreateInfo recorderCreateInfo) {
        // Kept even when preparing fails.
        this.createInfo = recorderCreateInfo;
        if (tracker != null) {
            tracker.startRecord();
        }
        // State listeners hear RECORDING before the work runs, so a failure produces two state
        // changes: first to RECORDING, then to ERROR.
        state = STATE_RECORDING;
        dispatchStateChanged();
        try {
            new RecorderNodeAdapter(this, recorderCreateInfo).execute(null, null);
        } catch (IOException e) {
            state = STATE_ERROR;
            if (tracker != null) {
                tracker.onError(e);
            }
            // On failure the order is tracker error, then error dispatch, then state change, so
            // state listeners see ERROR after the error has been reported.
            dispatchError(e);
            dispatchStateChanged();
        }
    }

    /** Builds the encoder and muxer nodes of a recording; there is no encoder here. */
    final int buildPipeline(StepContext context, PipelineHandle handle, RecorderCreateInfo createInfo) throws IOException {
        // This always throws, so callers must handle IOException; the message carries the output
        // path, or null when createInfo is null.
        throw new IOException("no video encoder available for " + (createInfo != null ? createInfo.path : null));
    }

    @Override
    public void stop() {
        // stopRecord is sent only from RECORDING, so a stop after a failed prepare skips it.
        if (state == STATE_RECORDING && tracker != null) {
            tracker.stopRecord();
        }
        // stop returns any state, ERROR included, to IDLE.
        state = STATE_IDLE;
        dispatchStateChanged();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void close() {
        // Unlike stop, close dispatches no state change and does not tell the tracker.
        audioSource = null;
        videoSource = null;
        state = STATE_IDLE;
    }
}
