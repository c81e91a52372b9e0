/*
 * Plain holder of a video controller's views (layout roots, seek bar, time labels, play/pause,
 * rate and screen-toggle views) and four drawable resource ids, with every field public and unset
 * until the caller fills it.
 */
package com.taobao.taolive.sdk.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class ControllerHolder {
    public View controllerLayout;
    public View controllerPlayLayout;
    public SeekBar seekBar;
    public TextView currentTimeTv;
    public TextView totalTimeTv;
    public ImageView playOrPauseButton;
    public TextView mPlayRateView;
    public ImageView toggleScreenButton;
    public int startResId;
    public int pauseResId;
    public int fullscreenResId;
    public int unFullscreenResId;
}
