/*
 * After a seek completes, can restart a paused video, then posts tracking event 912 with the total
 * duration, the current position and the seek target.
 */
package com.alvavia.android.pdp.business.video;

import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.videosdk.controller.LazPlayerController;

final class SeekTrackingListener implements LazPlayerController.OnSeekListener {
    final LazVideoPlayerDelegate delegate;
    @Override
    public final void onSeekComplete(int currentPos) {
        // Applies only when the setSeekWithPlayWhenPause flag is set. Otherwise a seek made while
        // paused leaves the video paused.
        if (delegate.seekWhenPaused) {
            if (!delegate.videoView.isPlaying()){
                delegate.videoView.startPlayback();
            }
        }
        long totalTime = delegate.getVideoDuration();
        // Read after the seek has completed and after any restart. currentPos is the target
        // position that the controller passed in.
        long completedTime = delegate.videoView.getCurrentPosition();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("ShortVideo",
                "totalTime:" + totalTime + "--currentTime:" + completedTime + "--toTime:" + currentPos);

        //Tracking

        TrackingEvent event = TrackingEvent.ofTypeForSection(912, delegate.sectionModel);

        event.extraParams.put("_p_total_time", String.valueOf(totalTime));

        event.extraParams.put("_p_from_time", String.valueOf(completedTime));

        event.extraParams.put("_p_to_time", String.valueOf(currentPos));

        EventCenter2.getInstance().post(event);
    }

    SeekTrackingListener(LazVideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }
}
