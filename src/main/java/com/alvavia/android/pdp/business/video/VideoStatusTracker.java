/*
 * Turns controller playback callbacks into tracking events posted to EventCenter2, each tagged
 * with the delegate's section. It covers the exit from full screen (911) with duration and
 * position, mute changes (909) and play or pause changes, whose event type depends on the screen
 * mode.
 */
package com.alvavia.android.pdp.business.video;

import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.track.TrackingEvent;

final class VideoStatusTracker implements com.zalnotra.android.videosdk.controller.ControllerCallback {
    final LazVideoPlayerDelegate delegate;

    @Override
    public final void onExitFullscreen() {

        TrackingEvent event = TrackingEvent.ofTypeForSection(911, delegate.sectionModel);

        // Duration and position are read at the moment of leaving full screen. Example: leaving at
        // 4200 of a 10000 video posts _p_total_time 10000 and _p_completed_time 4200.
        long totalTime = delegate.getVideoDuration();

        long completedTime = delegate.videoView.getCurrentPosition();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("ShortVideo",
                "totalTime:" + totalTime + "--currentTime:" + completedTime);

        //Tracking
        event.extraParams.put("_p_total_time", String.valueOf(totalTime));
        event.extraParams.put("_p_completed_time", String.valueOf(completedTime));

        EventCenter2.getInstance().post(event);
    }

    @Override
    public final void onMuteChanged(boolean mute) {
        EventCenter2 eventCenter = EventCenter2.getInstance();
        TrackingEvent event = TrackingEvent.ofTypeForSection(909, delegate.sectionModel);
        // Same mute or unmute payload as MuteClickListener, but posted as type 909 instead of 903,
        // so the controller callback and the view tap post different types.
        String str;
        if (mute) {
            str = "mute";
        } else {
            str = "unmute";
        }
        event.extraParams.put("_p_action", str);
        eventCenter.post(event);
    }

    @Override
    public final void onPlayingChanged(boolean playing) {
        LoginUtils.logInfo("isPlay:" + playing);
        String action;
        // Outside full screen the event uses type 902, the same type PlayClickListener posts on
        // tap-to-play. Inside full screen it uses type 910. Both branches post the same _p_action
        // values.
        if (!delegate.playerController.isFullScreen()) {
            EventCenter2  eventCenter2 = EventCenter2.getInstance();
            TrackingEvent event = TrackingEvent.ofTypeForSection(902, delegate.sectionModel);
            if (playing){
                action = "play";
            }else {
                action = "pause";
            }
            event.extraParams.put("_p_action", action);
            eventCenter2.post(event);
        }else {
            EventCenter2 eventCenter2 = EventCenter2.getInstance();
            TrackingEvent event = TrackingEvent.ofTypeForSection(910, delegate.sectionModel);
            if (playing){
                action = "play";
            }else {
                action = "pause";
            }
            event.extraParams.put("_p_action", action);
            eventCenter2.post(event);
        }
    }

    VideoStatusTracker(LazVideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }
}
