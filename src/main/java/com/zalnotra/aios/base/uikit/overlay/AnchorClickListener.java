/*
 * Handles a tap on one anchor dot of a MarkerOverlayView. It records a click of type anchor_point
 * with the anchor's sub-from value, then opens the anchor's clickUrl.
 */
package com.zalnotra.aios.base.uikit.overlay;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.nav.Dragon;

final class AnchorClickListener implements View.OnClickListener {
    final MarkerOverlayView overlayView;
    final MarkerOverlayAnchorModel anchor;
    final MarkerOverlayModel overlayModel;
    final JSONObject utParams;

    AnchorClickListener(MarkerOverlayView overlayView, MarkerOverlayAnchorModel anchor,
                         MarkerOverlayModel overlayModel, JSONObject utParams) {
        this.overlayView = overlayView;
        this.anchor = anchor;
        this.overlayModel = overlayModel;
        this.utParams = utParams;
    }

    @Override
    public void onClick(View view) {
        // An empty or null clickUrl makes the tap do nothing, with no tracking and no navigation.
        if (!TextUtils.isEmpty(anchor.clickUrl)) {
            MarkerOverlayView.recordMarkerOverlayClick(overlayView, overlayModel, utParams, "anchor_point", anchor.anchorPointSubFrom);
            Dragon.fromUrl(overlayView.getContext(), anchor.clickUrl).start();
        }
    }

}
