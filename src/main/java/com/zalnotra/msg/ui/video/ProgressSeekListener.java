/*
 * Links user drags on the SeekBar to VideoControllerBar: it pauses playback during a touch, turns
 * each user change into a time the bar forwards as a seek, and resumes on release.
 */
package com.zalnotra.msg.ui.video;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final VideoControllerBar barView;
    /**
     * Set only when this drag paused playback, so a video that was already paused stays paused
     * after release.
     */
    boolean seekPaused;

    ProgressSeekListener(VideoControllerBar barView) {
        this.barView = barView;
        seekPaused = false;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is read as a percentage; for example, 25 with a 60,000 ms duration gives
            // 15,000 ms.
            long time = (long) (progress / 100.0f * barView.duration);
            barView.updateProgress(time, barView.duration, true);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (barView.playing) {
            barView.pauseForSeek();
            seekPaused = true;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (seekPaused && !barView.playing) {
            barView.resumeAfterSeek();
        }
        seekPaused = false;
    }

}
