/*
 * Container of public drawable ids for the play, pause, stop, error, full-screen and mute states,
 * plus references to the controller's views; a subclass such as DefaultControllerHolder fills them
 * from an inflated layout.
 */
package com.zalnotra.android.videosdk.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.zalnotra.android.videosdk.widget.LazVideoLoadingIcon;

public class ControllerHolder {
    @DrawableRes
    public int pauseResId;
    @DrawableRes
    public int startResId;
    @DrawableRes
    public int stopResId;
    @DrawableRes
    public int errorResId;
    @DrawableRes
    public int fullscreenResId;
    @DrawableRes
    public int unFullscreenResId;
    @DrawableRes
    public int muteResId;
    @DrawableRes
    public int unmuteResId;

    public View controllerLayout;
    public View controllerBottom;
    public View controllerTop;
    public ImageView playOrPauseButton;
    public TextView currentTimeTv;
    public TextView totalTimeTv;
    public SeekBar seekBar;
    public LazVideoLoadingIcon loadingBar;
    public ProgressBar progressBarBottom;
    public ImageView toggleScreenButton;
    public ImageView back;
    public ImageView mute;
}
