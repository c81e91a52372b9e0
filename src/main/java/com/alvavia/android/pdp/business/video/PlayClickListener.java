/*
 * Handles a tap on the video view: when nothing is playing it starts playback, and when the video
 * is playing it enters full screen. Both paths require the dynamic video SDK module to be ready.
 * Each tap first initialises SessionRuntime with a new VideoRuntimeConfig.
 */
package com.alvavia.android.pdp.business.video;

import android.view.View;

import com.alvavia.android.pdp.core.eventbus.IEventBusManager;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;

final class PlayClickListener implements View.OnClickListener {
    final LazVideoPlayerDelegate delegate;
    @Override
    public void onClick(View view)
    {
        // Returns without any effect until the module is loaded, so taps are ignored before that.
        if (!ChameleonDimens.isModuleReady("mrvandroid_avsdk_dynamic")) {
            return;
        }
        delegate.getClass();
        SessionRuntime.getInstance().init(LazGlobal.application, new VideoRuntimeConfig());
        // Posts tracking event 902 with action play through the page's event bus, sets resumePlay
        // so startVideo is not blocked, toggles the controller and sets play status 300.
        if (!delegate.videoView.isPlaying()) {
            IEventBusManager iEventBusManager = delegate.pageContext.getPageManager().getEventBusManager();
            TrackingEvent event = TrackingEvent.ofTypeForSection(902, delegate.sectionModel);
            event.extraParams.put("_p_action", "play");
            iEventBusManager.post(event);
            delegate.resumePlay = true;
            delegate.playerController.togglePlayPause();
            delegate.videoView.setPlayStatus(300);
        } else {
            // A tap while already in full screen does nothing here.
            if (!delegate.playerController.isFullScreen()) {
                delegate.playerController.toggleFullScreen();
                EventCenter2.getInstance().post(TrackingEvent.ofTypeForSection(904, delegate.sectionModel));
            }
        }
    }

    PlayClickListener(LazVideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }
}
