/*
 * Turns a tap on the view's audio button into tracking event 903 for the delegate's section, with
 * _p_action set to mute or unmute, posted to EventCenter2.
 */
package com.alvavia.android.pdp.business.video;

import com.alvavia.android.pdp.widget.AriseVideoView;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.track.TrackingEvent;

final class MuteClickListener implements AriseVideoView.AudioClickListener {
    final LazVideoPlayerDelegate delegate;

    @Override
    public final void onAudioClick(boolean isMute) {
        EventCenter2 eventCenter = EventCenter2.getInstance();
        TrackingEvent event = TrackingEvent.ofTypeForSection(903, delegate.sectionModel);
        String str;
        if (isMute) {
            str = "mute";
        } else {
            str = "unmute";
        }
        // VideoStatusTracker.onMuteChanged builds the same payload under type 909.
        event.extraParams.put("_p_action", str);
        eventCenter.post(event);
    }

    MuteClickListener(LazVideoPlayerDelegate delegate) {
        this.delegate = delegate;
    }
}
