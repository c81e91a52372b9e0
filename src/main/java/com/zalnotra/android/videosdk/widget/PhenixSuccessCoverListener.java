/*
 * Callback for a successful image load that passes the loaded drawable to the inner video view of
 * the wrapped LazVideoView, which sets it as the cover image.
 */
package com.zalnotra.android.videosdk.widget;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class PhenixSuccessCoverListener implements IPhenixListener {
    /**
     * The owner whose inner videoView gets the cover. It is set once in the constructor.
     */
    final LazVideoView videoView;

    PhenixSuccessCoverListener(LazVideoView lazVideoView) {
        this.videoView = lazVideoView;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent succEvent = (SuccPhenixEvent)event;
        this.videoView.videoView.setCoverImg(succEvent.getDrawable(), true);
        return false;
    }
}
