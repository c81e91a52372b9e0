/*
 * Fragment that owns an AudioPlayer and an AudioPlayerViewModel and drives the player from its
 * lifecycle. onCreate builds the player, attaches it to the view model and gives it a TimeEditor2.
 * onStart and onStop toggle the realized target, onResume and onPause toggle the playing target,
 * and onDestroy closes the player. An audio URI returned by the picker goes to the view model,
 * which turns it into the player's source path. onStart also requests media read permissions
 * suited to the SDK level.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.android.AudioPlayer;
import com.taobao.taopai.mediafw.impl.TimeEditor2;

public class AudioPlayerFragment extends Fragment {

    /**
     * Request codes that let onActivityResult and onRequestPermissionsResult tell results apart;
     * only the picker code is handled.
     */
    private static final int REQUEST_CODE_OPEN_AUDIO_PICKER = 1;
    private static final int REQUEST_CODE_PERMISSION = 2;

    private AudioPlayer audioPlayer;
    private AudioPlayerViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    private void onPlayerProgress(MediaPlayer2 player, int progressMillis) {

    }

    private void onAudioPickerResult(int resultCode, Intent data) {
        // A cancelled picker leaves the current source unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        viewModel.setAudioUri(data.getData());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unknown request codes go straight to super.
        switch (requestCode) {
            case REQUEST_CODE_OPEN_AUDIO_PICKER: {
                onAudioPickerResult(resultCode, data);
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();

        audioPlayer = new AudioPlayer();
        viewModel = new AudioPlayerViewModel(context);
        // setPlayer immediately pushes the current path, which is null before any URI is picked.
        viewModel.setPlayer(audioPlayer);

        // The editor is fully configured and built before it is attached to the player.
        TimeEditor2.TimeEditorBuilder timeEditorBuilder = new TimeEditor2.TimeEditorBuilder();
        timeEditorBuilder.setOpenEnded();
        timeEditorBuilder.setKeepTimestamps(true);
        TimeEditor2 timeEditor = timeEditorBuilder.build();

        audioPlayer.setTimeEditor(timeEditor);
    }

    @Override
    public void onDestroy() {
        audioPlayer.close();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Mirrors onResume: the target playing state follows whether the fragment is resumed.
        audioPlayer.setTargetPlaying(false);

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        audioPlayer.setTargetPlaying(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The player stays realized from onStart to onStop, a window that encloses the
        // onResume/onPause playing window.
        audioPlayer.setTargetRealized(true);

        final String[] permissions;
        // Three cases by API level: 33 and up asks for the separate image, audio and video read
        // permissions, 30 to 32 asks for READ_EXTERNAL_STORAGE, and older releases ask for
        // WRITE_EXTERNAL_STORAGE. A device on API 31 therefore gets a one-element array holding
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
            };
        } else {
            final String permission;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            } else {
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            permissions = new String[]{permission};
        }
        // Requested on every start; the result is only passed to super.
        requestPermissions(permissions, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onStop() {
        audioPlayer.setTargetRealized(false);

        super.onStop();
    }
}
