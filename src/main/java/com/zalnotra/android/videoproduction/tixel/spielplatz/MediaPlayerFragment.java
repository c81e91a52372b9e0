/*
 * Plays a picked video file in a SimpleMediaPlayer whose playback is trimmed and looped by a
 * TimeEditor2. onCreate builds the player and its time editor and registers the ViewModel for
 * progress and state callbacks. Lifecycle callbacks then switch the player's flags: onStart and
 * onStop set whether it is realized, onResume and onPause set whether it is playing, and onDestroy
 * closes it. The surface callback gives the holder's Surface to the player and clears it when the
 * surface is destroyed. A picker result with request code 0 sets the player's source to the file
 * path resolved from the returned Uri.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.videoproduction.tixel.android.content.ContentSupport;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.SimpleMediaPlayer;
import com.taobao.taopai.mediafw.impl.TimeEditor2;

import java.io.File;

public class MediaPlayerFragment extends Fragment {

    /**
     * onActivityResult checks for this code and sends matching results to onVideoPickerResult.
     */
    private static final int REQUEST_CODE_OPEN_VIDEO_PICKER = 0;
    /**
     * Gives data binding the player's position, duration and rate. Both callback bodies are empty,
     * so no property change is notified from them.
     */
    public class ViewModel extends BaseObservable implements MediaPlayer2.OnProgressCalback, MediaPlayer2.OnStateChangedCallback {

        @Override
        public void onProgress(MediaPlayer2 sp, int ms) {
        }

        @Override
        public void onStateChanged(MediaPlayer2 player, int oldState, int newState) {
        }

        @Bindable
        public int getCurrentTimeMillis() {
            return player.getCurrentPosition();
        }

        @Bindable
        public int getDurationMillis() {
            return player.getDuration();
        }

        @Bindable
        public int getPlaybackRateMillis() {
            // Scales the rate by 1000 and truncates it, so a rate of 1.5 reads as 1500 and 0.0005
            // reads as 0.
            return (int)(player.getPlaybackRate() * 1000);
        }

        public void setPlaybackRateMillis(int value) {
            // The comparison uses the truncated int, so setting 1500 while the rate is 1.5 does
            // nothing.
            if (value == getPlaybackRateMillis()) {
                return;
            }
            // Float division turns 500 into a rate of 0.5.
            player.setPlaybackRate(value/1000f);
        }
    }

    private SimpleMediaPlayer player;
    private ViewModel viewModel;
    /**
     * The surface's lifetime controls the player's output: surfaceCreated attaches the Surface and
     * surfaceDestroyed sets it to null.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            player.setSurface(holder.getSurface());
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            player.setSurface(null);
        }
    };
    private void onVideoPickerResult(int resultCode, Intent data) {
        // A cancelled or failed pick leaves the current source unchanged.
        if (Activity.RESULT_OK == resultCode) {
            Uri uri = data.getData();
            File file = ContentSupport.getPath(getContext(), uri);
            // The player gets an absolute file path, not the content Uri.
            MediaPlayerFragment.this.player.setSource(file.getAbsolutePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_OPEN_VIDEO_PICKER:
                onVideoPickerResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.player = new SimpleMediaPlayer();
        TimeEditor2.TimeEditorBuilder builder = new TimeEditor2.TimeEditorBuilder();
        // Sets the trimmed range from 1000000 to 10000000 in the editor's own time unit. validate
        // runs before looping is set and build is called.
        builder.setRange(1000000L,10000000L);
        builder.validate();
        builder.setLooping(true);
        TimeEditor2 timeEditor = builder.build();
        player.setTimeEditor(timeEditor);
        // The ViewModel must exist before it can be registered for the two player callbacks below.
        this.viewModel = new ViewModel();
        player.setOnProgressCallback(viewModel);
        player.setOnStateChangedCallback(viewModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the player created in onCreate, so each fragment instance creates and closes
        // exactly one player.
        player.close();
    }

    @Override
    public void onPause() {
        // The playing flag is cleared before super.onPause, and onResume sets it again after
        // super.onResume.
        player.setTargetPlaying(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.setTargetPlaying(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The realized flag follows start and stop, a wider span than the playing flag, which
        // follows resume and pause.
        player.setTargetRealized(true);
    }

    @Override
    public void onStop() {
        player.setTargetRealized(false);
        super.onStop();
    }

 }
