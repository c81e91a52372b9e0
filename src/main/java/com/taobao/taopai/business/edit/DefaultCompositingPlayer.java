/*
 * Plays a project preview with two SimpleMediaPlayer instances kept aligned: one decodes video
 * into the compositor's surface texture, and one plays the project's audio track. setProject
 * configures the compositor and the audio source at once. It then subscribes to a Single for the
 * video track and sets up the video player when that track arrives. After that, video player
 * callbacks drive the rest: progress sets the compositor's next frame timestamp, completion
 * rewinds audio and the timestamp, and state changes copy the video's playing state onto the audio
 * player. The audio player's own state changes reseek audio to the video position while audio is
 * idle.
 */
package com.taobao.taopai.business.edit;

import android.taobao.windvane.cache.CacheUtils2;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.SimpleMediaPlayer;
import com.taobao.taopai.mediafw.impl.TimeEditor2;
import com.taobao.taopai.stage.LegacyCompositorImpl;
import com.taobao.taopai.stage.SurfaceHolderExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectTrackLookup;

import io.reactivex.Single;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

import java.util.concurrent.TimeUnit;

public class DefaultCompositingPlayer extends CompositingPlayer
implements SurfaceHolder.Callback {
    private final LegacyCompositorImpl compositor;
    private final SimpleMediaPlayer audioPlayer;
    private final SimpleMediaPlayer videoPlayer;
    /**
     * Taken from the compositor in the constructor. Its SurfaceHolder supplies the surface the
     * video player renders into, and it receives the presentation timestamp for each frame.
     */
    private SurfaceTextureExtension surfaceTexture;
    private DefaultProject project;
    /**
     * Pending subscription for the video track of the last applied project. It is disposed when
     * another project is applied, so an older load cannot overwrite the newer one, and it is
     * cleared when a load succeeds.
     */
    private BiConsumerSingleObserver<VideoTrack> loadObserver;
    private final Tracker tracker = CacheUtils2.createTracker();

    /**
     * In-point of the loaded video track in milliseconds, Integer.MAX_VALUE until a track is loaded.
     */
    private int videoInPointMs = Integer.MAX_VALUE;

    /**
     * Passed to the compositor and used to pick the audio track in every ProjectTrackLookup call
     * here; it starts at -1 until setShardMask is called.
     */
    private int shardMask = -1;

    /**
     * Seeks the audio player to the point that matches a video position in milliseconds. The
     * offset added is the loaded video track's in-point; before any track has loaded, it is the
     * audio time edit's range start, converted from seconds to milliseconds. The sum wraps by the
     * audio duration, so in-point 2000, position 3000 and a 4000 ms audio file seek to 1000.
     * Nothing is sought when there is no project, no audio track, or no known duration.
     */
    private void syncAudioPosition(int position) {
        DefaultProject project = this.project;
        if (null == project) {
            return;
        }
        AudioTrack audioTrack = ProjectTrackLookup.findAudioTrack(project, this.shardMask);
        if (null == audioTrack) {
            return;
        }
        int audioDuration = audioPlayer.getDuration();
        // A duration of zero or less means the audio source is not yet prepared. Returning here
        // also keeps the modulo below from dividing by zero.
        if (audioDuration <= 0) {
            String.format("audio player not ready");
            return;
        }
        int audioPosition = position;
        if (Integer.MAX_VALUE == videoInPointMs) {
            TimeEdit timeEdit = audioTrack.getTimeEdit();
            if (timeEdit instanceof TimeRangeTimeEdit) {
                audioPosition += (int)(1000 * ((1.0f * ((TimeRangeTimeEdit)timeEdit).getRangeStart())));
            }
        } else {
            audioPosition += videoInPointMs;
        }
        audioPlayer.seekToPosition(audioPosition % audioDuration);
    }

    public void setVideoPath(final String videoFile) {
        this.videoPlayer.setSource(videoFile);
    }

    /**
     * Uses the project's snapshot video track, which arrives asynchronously. The cast requires a
     * DefaultProject.
     */
    @Override
    public void setProject(@NonNull final Project project) {
        final DefaultProject dp = (DefaultProject)project;
        applyProject(dp, dp.getSnapshotVideoTrack());
    }

    /**
     * Uses the given track directly, wrapped in an already-completed Single, so the same loading
     * path runs synchronously during subscribe.
     */
    @Override
    public void setProject(@NonNull final Project project, @NonNull final VideoTrack videoTrack) {
        if(videoTrack == null) {
            return;
        }
        applyProject(project, Single.just(videoTrack));
    }

    /**
     * Applies the project to the compositor and audio player at once and defers the video player
     * until videoTrackOp emits. The audio player gets a looping time editor only when the track's
     * time edit is a TimeRangeTimeEdit whose start is before its end. Otherwise the editor is set
     * to null, so an earlier project's range does not stay in effect.
     */
    private void applyProject(final Project project, final Single<VideoTrack> videoTrackOp) {
        this.project = (DefaultProject)project;
        this.compositor.setVideoFrame(project.getWidth(), project.getHeight());
        this.compositor.applyProject(project, -1);

        if(null != this.project) {
            AudioTrack audioTrack = ProjectTrackLookup.findAudioTrack(this.project, shardMask);
            TimeEditor2 timeEditor = null;
            if (null == audioTrack) {
                this.audioPlayer.setSource(null);
            } else {
                this.audioPlayer.setSource(audioTrack.getPath());
                this.audioPlayer.setVolume(audioTrack.getVolume());
                this.audioPlayer.setMute(audioTrack.isMute());

                TimeEdit timeEdit = audioTrack.getTimeEdit();
                if (timeEdit instanceof TimeRangeTimeEdit) {
                    TimeRangeTimeEdit te = (TimeRangeTimeEdit)(timeEdit);
                    if (te.getRangeStart() < te.getRangeEnd()) {
                        // Converts seconds to microseconds: a range of 1.5 to 4.0 seconds becomes
                        // 1,500,000 to 4,000,000.
                        int beginInUs = (int)(te.getRangeStart() * 1000000);
                        int endInUs = (int)(te.getRangeEnd() * 1000000);
                        TimeEditor2.TimeEditorBuilder builder = new TimeEditor2.TimeEditorBuilder();
                        builder.setRange(beginInUs, endInUs);
                        builder.setLooping(true);
                        builder.useDefaults();
                        timeEditor = builder.build();
                    }
                }
            }
            this.audioPlayer.setTimeEditor(timeEditor);
        }

        // Dropping the earlier subscription stops an older, slower track load from reconfiguring
        // the video player after this project has been applied.
        if (null != loadObserver) {
            loadObserver.dispose();
            loadObserver = null;
        }

        BiConsumerSingleObserver<VideoTrack> observer = new BiConsumerSingleObserver<>(this::onVideoTrackLoaded);

        videoTrackOp.subscribe(observer);
        loadObserver = observer;
    }

    /**
     * Receives the video track result. An error is only reported to the tracker, and the video
     * player keeps its previous source. On success it sets source, volume and mute. Mute also
     * applies if any enclosing TrackGroup is muted; the walk goes up the parents and stops at the
     * first one that is not a TrackGroup.
     */
    final void onVideoTrackLoaded(VideoTrack track, Throwable error) {
        if (error != null) {
            tracker.report(error);
            return;
        }
        this.loadObserver = null;
        this.videoPlayer.setSource(track.getPath());
        this.videoPlayer.setVolume(track.getVolume());
        boolean mute = track.isMute();
        if (!mute) {
            Node parent = track.getParentNode();
            while (parent instanceof TrackGroup) {
                if (((TrackGroup)parent).isMute()) {
                    mute = true;
                    break;
                }
                parent = parent.getParentNode();
            }
        }
        this.videoPlayer.setMute(mute);
        // Converts seconds to milliseconds. From here on, syncAudioPosition offsets audio by this
        // in-point instead of by the audio range start.
        this.videoInPointMs = (int) (track.getInPoint() * 1000);
    }

    /**
     * Both players loop. The SurfaceHolder callback registered here binds the video player to the
     * compositor's surface. The video player's callbacks and the audio player's state callback all
     * route back into this instance.
     */
    public DefaultCompositingPlayer(LegacyCompositorImpl compositor) {
        this.compositor = compositor;
        this.surfaceTexture = compositor.getExtension(SurfaceTextureExtension.class);
        this.surfaceTexture.getSurfaceHolder().addCallback(this);

        this.videoPlayer = new SimpleMediaPlayer();
        this.videoPlayer.setVideoMode(true);
        this.videoPlayer.setLoop(true);

        this.audioPlayer = new SimpleMediaPlayer();
        this.audioPlayer.setLoop(true);

        this.videoPlayer.setOnCompletionCallback(new CompletionCallbackAdapter(this));
        this.videoPlayer.setOnProgressCallback(new ProgressCallbackAdapter(this));
        this.videoPlayer.setOnStateChangedCallback(this::onVideoStateChanged);
        this.audioPlayer.setOnStateChangedCallback(new StateChangedCallbackAdapter(this));
    }

    /**
     * Runs when the video player reaches its end. It notifies listeners, seeks audio to the point
     * matching video position zero, and resets the compositor's frame timestamp to zero.
     */
    final void restartOnCompletion() {
        this.dispatchCompletion();
        syncAudioPosition(0);
        surfaceTexture.setNextTimestampNanos(0);
    }

    /**
     * Passes progress to listeners and stamps the next compositor frame with the position
     * converted from milliseconds to nanoseconds; for example, 40 ms becomes 40,000,000 ns.
     */
    final void onProgressChanged(int position) {
        this.dispatchProgress(position);
        surfaceTexture.setNextTimestampNanos(TimeUnit.MILLISECONDS.toNanos(position));
    }

    /**
     * Copies the video player's playing state onto the audio player after each video state change,
     * which is how pausing the video also stops the audio.
     */
    final void onVideoStateChanged(MediaPlayer2 mp, int what, int extra) {
        this.dispatchStateChanged(what, extra);
        this.audioPlayer.setTargetPlaying(mp.isPlaying());
    }

    /**
     * Called on audio player state changes. It reseeks audio to the video's current position only
     * while audio is not playing, so a running audio stream is not interrupted.
     */
    final void resyncAudio() {
        if (!audioPlayer.isPlaying()) {
            this.syncAudioPosition(videoPlayer.getCurrentPosition());
        }
    }

    @Override
    public int getCurrentTimeMillis() {
        return this.videoPlayer.getCurrentPosition();
    }

    @Override
    public void setTargetRealized(boolean value) {
        this.videoPlayer.setTargetRealized(value);
        this.audioPlayer.setTargetRealized(value);
    }

    /**
     * Audio is started here only if video is already playing. Otherwise onVideoStateChanged starts
     * it once video reports that it is playing.
     */
    @Override
    public void setTargetPlaying(boolean value) {
        this.videoPlayer.setTargetPlaying(value);
        if(this.videoPlayer.isPlaying()) {
            this.audioPlayer.setTargetPlaying(true);
        }
    }

    @Override
    public final boolean isPlaying() {
        return this.videoPlayer.isPlaying();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // NOP
    }

    /**
     * The surface from the compositor's surface texture becomes the video player's output;
     * surfaceDestroyed clears it when that surface goes away.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.videoPlayer.setSurface(holder.getSurface());
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.videoPlayer.setSurface(null);
    }

    /**
     * The compositor resumes before playback is requested; pause reverses this order and stops
     * playback before pausing the compositor.
     */
    @Override
    public final void start() {
        compositor.onResume();
        setTargetPlaying(true);
    }

    @Override
    public final void pause() {
        setTargetPlaying(false);
        compositor.onPause();
    }

    @Override
    public final void realize() {
        setTargetRealized(true);
    }

    @Override
    public final void unrealize() {
        setTargetRealized(false);
    }

    /**
     * Closes both players before the compositor they render into.
     */
    @Override
    public final void close() {
        this.videoPlayer.close();
        this.audioPlayer.close();
        this.compositor.close();
    }

    @Override
    public int getDuration() {
        return this.videoPlayer.getDuration();
    }

    /**
     * Sets where the compositor draws its output, which is separate from the surface texture that
     * receives decoded video.
     */
    @Override
    public void setOutputSurface(SurfaceHolder surfaceHolder) {
        this.compositor.getExtension(SurfaceHolderExtension.class).setSurfaceHolder(surfaceHolder);
    }

    /**
     * Changes the mask for the compositor and for later audio track lookups; the audio source
     * already applied stays until the next setProject.
     */
    @Override
    public void setShardMask(int shardMask) {
        this.shardMask = shardMask;
        this.compositor.setShardMask(shardMask);
    }

    @Override
    public int getShardMask() {
        return shardMask;
    }

    /**
     * Returns the same value as getDuration, the video player's duration.
     */
    @Override
    public int getDurationMillis() {
        return this.videoPlayer.getDuration();
    }

    @Override
    public void setLoop(boolean loop) {
        this.videoPlayer.setLoop(loop);
    }
}
