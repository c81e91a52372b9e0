/*
 * Player controls implemented by LazVideoPlayerDelegate, which forwards all but
 * setSeekWithPlayWhenPause to its video view.
 */
package com.alvavia.android.pdp.business.video;

public interface IVideoPlayer {
    int getCurrentPosition();

    int getVideoDuration();

    void setMute(boolean toMute);

    void setMuteBottomMargin(boolean muteBottomMargin);

    void setSeekWithPlayWhenPause(boolean seekWithPlayWhenPause);

    void setVideoRatio(float ratio);
}
