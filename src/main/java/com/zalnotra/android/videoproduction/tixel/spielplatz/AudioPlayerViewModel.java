/*
 * Data-binding model for an audio player screen. It keeps the chosen content URI, resolves it to a
 * file path through ContentSupport and makes that path the AudioPlayer's source. Its bindable
 * getters read position, duration, rate and playing state straight from the player, and its
 * setters push values back, skipping unchanged ones. setPlayer must be called before any getter or
 * setter that reads the player, since only setAudioUri checks for a missing player.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.content.Context;
import android.net.Uri;

import androidx.databinding.Bindable;
import androidx.databinding.BaseObservable;

import com.zalnotra.android.videoproduction.tixel.android.content.ContentSupport;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.android.AudioPlayer;

import java.io.File;

public class AudioPlayerViewModel extends BaseObservable {

    private final Context context;

    private Uri audioUri;
    private AudioPlayer player;

    public AudioPlayerViewModel(Context context) {
        this.context = context;
    }

    private void onPlayerProgress(MediaPlayer2 player, int progressMillis) {
    }

    private void onPlayerStateChanged(MediaPlayer2 player, int currentState, int previousState) {
    }

    /**
     * Declared dependent on audioUri, so binding recomputes it when that property changes; null
     * when there is no URI or it can't be resolved to a file.
     */
    @Bindable("audioUri")
    public String getAudioPath() {
        if (audioUri == null) {
            return null;
        }
        final File file = ContentSupport.getPath(context, audioUri);
        return file != null ? file.toString() : null;
    }

    @Bindable
    public String getAudioUri() {
        return audioUri != null ? audioUri.toString() : null;
    }

    @Bindable
    public int getCurrentTimeMillis() {
        return player.getCurrentPosition();
    }

    @Bindable
    public int getDurationMillis() {
        return player.getDuration();
    }

    /**
     * Rate as an int in thousandths, truncated: 1.5 gives 1500 and 0.9996 gives 999.
     */
    @Bindable
    public int getPlaybackRateMillis() {
        return (int) (player.getPlaybackRate() * 1000);
    }


    /**
     * Recomputed whenever playbackRateMillis changes.
     */
    @Bindable("playbackRateMillis")
    public String getPlaybackRateString() {
        return String.format("", player.getPlaybackRate());
    }

    @Bindable
    public boolean isPlaying() {
        // Reports the requested playing state, not whether audio is actually playing.
        return player.isTargetPlaying();
    }

    @Bindable
    public boolean isSeeking() {
        return false;
    }

    public void setAudioUri(Uri uri) {
        this.audioUri = uri;

        // With no player yet, the path is applied later in setPlayer.
        if (player != null) {
            player.setSourcePath(getAudioPath());
        }
    }

    public void setCurrentTimeMillis(int value) {
        // Skips the seek when binding writes back the position it just read.
        if (player.getCurrentPosition() == value) {
            return;
        }

        player.setPipelinePosition(value);
    }

    public void setPlaybackRateMillis(int playbackRate) {
        // Inverse of getPlaybackRateMillis: 1500 becomes 1.5f, and a rate that is exactly equal is
        // not set again.
        float value = playbackRate / 1000f;
        if (player.getPlaybackRate() == value) {
            return;
        }

        player.setPlaybackRate(value);
    }

    public void setPlayer(AudioPlayer player) {
        this.player = player;

        // Applies a URI chosen before the player was attached; the two callbacks forward to the
        // private handlers.
        player.setSourcePath(getAudioPath());
        player.setOnProgressCallback(new MediaPlayer2.OnProgressCalback() {
            @Override
            public void onProgress(MediaPlayer2 player, int progressMillis) {
                onPlayerProgress(player, progressMillis);
            }
        });
        player.setOnStateChangedCallback(new MediaPlayer2.OnStateChangedCallback() {
            @Override
            public void onStateChanged(MediaPlayer2 player, int currentState, int previousState) {
                onPlayerStateChanged(player, currentState, previousState);
            }
        });
    }

    public void setPlaying(boolean value) {
        player.setTargetPlaying(value);
    }
}
