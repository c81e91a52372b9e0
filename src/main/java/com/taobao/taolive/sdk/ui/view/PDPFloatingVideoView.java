/*
 * Product-page variant of the floating window. Its close button records that the user closed the
 * window, tracks the click under page_pdp and closes the small view through PDPVideoViewManager.
 * It narrows checkOrientation so the check passes only for one orientation string.
 */
package com.taobao.taolive.sdk.ui.view;

import android.content.Context;
import android.view.View;

import com.zalnotra.live.anchor.LiveAnchorTracker;
import com.taobao.mediaplay.MediaPlayCenter;

public class PDPFloatingVideoView extends FloatingVideoView {

    public PDPFloatingVideoView(Context context, MediaPlayCenter playerProxy, boolean showCloseButton) {
        super(context, playerProxy, showCloseButton);
    }

    public PDPFloatingVideoView(Context context, MediaPlayCenter playerProxy, boolean showCloseButton, String orientation) {
        super(context, playerProxy, showCloseButton, orientation);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        if(mCloseBtn != null) {
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUserClosed = true;
                    LiveAnchorTracker.trackClick("page_pdp", "page_pdp.small_window.close.click");
                    PDPVideoViewManager.getInstance().closeSmallVideoView();
                }
            });
        }
    }

    @Override
    protected boolean checkOrientation() {
        // The comparison is exact and case-sensitive, so "portrait", an empty string or null all
        // give false.
        return "Portrait".equals(mOrientation);
    }
}
