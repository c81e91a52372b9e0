/*
 * Provides a play/pause button, a seek bar and position and duration labels for video playback,
 * and reports user actions through ControllerCallback. The host pushes state with setDuration,
 * setPosition, startPlaying and stopPlaying. updateProgress rewrites the labels only when values
 * change and moves the seek bar for host updates. It also turns user changes coming from
 * ProgressSeekListener into onSeekTo calls. The playing flag and duration are package-visible so
 * that listener can read them.
 */
package com.zalnotra.msg.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldelio.android.R;

import java.util.Locale;

public class VideoControllerBar extends LinearLayout implements View.OnClickListener {

    public interface ControllerCallback {

        void onStartPlay();

        void onStopPlay();

        void onSeekTo(int pos);

    }

    @Nullable
    private ImageView playButton;
    @Nullable
    private SeekBar seekBar;
    @Nullable
    private TextView positionText;
    @Nullable
    private TextView durationText;

    @Nullable
    private ControllerCallback callback;

    boolean playing;
    /**
     * -1 means no value shown yet, so the first real update writes both labels.
     */
    private long position = -1;
    long duration = -1;

    /**
     * Used when a drag starts; it updates the button and tells the host to pause, the same as a
     * pause click.
     */
    void pauseForSeek() {
        stopPlaying();
        if (callback != null) {
            callback.onStopPlay();
        }
    }

    /**
     * Used on release after a drag that paused playback; it mirrors a play click.
     */
    void resumeAfterSeek() {
        startPlaying();
        if (callback != null) {
            callback.onStartPlay();
        }
    }

    public VideoControllerBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_video_controller_bar, this);
        playButton = findViewById(R.id.iv_play);
        seekBar = findViewById(R.id.pb_progress);
        positionText = findViewById(R.id.tv_position);
        durationText = findViewById(R.id.tv_duration);
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        }
    }

    /**
     * Formats milliseconds as two-digit groups joined by colons, always with at least minutes and
     * seconds. Each pass takes the remainder by 60 and prepends it; for example, 42,000 gives
     * 00:42 and 3,725,000 gives 01:02:05.
     */
    private static String formatTime(long time) {
        StringBuilder builder = new StringBuilder();
        time /= 1000; //change to seconds
        int i = 0;
        do {
            if (i > 0) {
                builder.insert(0, ":");
            }
            builder.insert(0, String.format(Locale.ENGLISH, "%02d", time % 60));
            time /= 60;
            ++i;
        } while (time != 0);
        // A single group means less than a minute, so a 00 minutes group is prepended.
        if (i < 2) {// 00:00
            builder.insert(0, ":");
            builder.insert(0, String.format(Locale.ENGLISH, "%02d", 0));
        }
        return builder.toString();
    }

    /**
     * Host updates (fromUser false) set the seek bar as a percentage, for example 15,000 of 60,000
     * ms gives 25. This step is skipped when duration is 0 to avoid dividing by zero. User updates
     * leave the bar alone and ask the callback to seek instead.
     */
    final void updateProgress(long time, long duration, boolean fromUser) {
        if (time != position) {
            if (positionText != null) {
                positionText.setText(formatTime(time));
            }
            position = time;
        }
        if (VideoControllerBar.this.duration != duration) {
            if (durationText != null) {
                durationText.setText(formatTime(duration));
            }
            VideoControllerBar.this.duration = duration;
        }
        if (!fromUser) {
            if (seekBar != null && duration != 0) {
                seekBar.setProgress((int) (time * 100 / duration));
            }
        } else {
            if (callback != null) {
                callback.onSeekTo((int) time);
            }
        }
    }

    public final void startPlaying() {
        VideoControllerBar.this.playing = true;
        if (playButton != null) {
            playButton.setImageResource(R.drawable.ic_video_pause);
        }
    }

    public final void stopPlaying() {
        VideoControllerBar.this.playing = false;
        if (playButton != null) {
            playButton.setImageResource(R.drawable.ic_video_play);
        }
    }

    @Override
    public void onClick(View view) {
        // A click toggles according to the playing flag and notifies the host, which keeps the
        // icon and the host's playback in step.
        if (view.getId() == R.id.iv_play) {
            if (playing) {
                stopPlaying();
                if (callback != null) {
                    callback.onStopPlay();
                }
            } else {
                startPlaying();
                if (callback != null) {
                    callback.onStartPlay();
                }
            }
        }
    }

    public void setCallback(@Nullable ControllerCallback callback) {
        this.callback = callback;
    }

    /**
     * Also resets the shown position to 0.
     */
    public void setDuration(long duration) {
        updateProgress(0, duration, false);
    }

    public void setPosition(long position) {
        updateProgress(position, VideoControllerBar.this.duration, false);
    }

}
