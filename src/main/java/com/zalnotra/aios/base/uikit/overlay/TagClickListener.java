package com.zalnotra.aios.base.uikit.overlay;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.nav.Dragon;

/**
 * Click on an anchor's tag: records the click (type "anchor", guessed; the whole picture uses
 * "all_pic") under the anchor's sub-from and opens the anchor's link.
 */
public class TagClickListener implements View.OnClickListener {
    final MarkerOverlayView overlayView;
    final MarkerOverlayAnchorModel anchorModel;
    final MarkerOverlayModel overlayModel;
    final JSONObject utParams;

    public TagClickListener(MarkerOverlayView overlayView, MarkerOverlayAnchorModel anchorModel,
            MarkerOverlayModel overlayModel, JSONObject utParams) {
        this.overlayView = overlayView;
        this.anchorModel = anchorModel;
        this.overlayModel = overlayModel;
        this.utParams = utParams;
    }

    @Override
    public void onClick(View view) {
        // Without an anchor or a click url, nothing is recorded and no link is opened.
        if (anchorModel == null || anchorModel.clickUrl == null) {
            return;
        }
        // The click is recorded with type "anchor" and the anchor's sub-from before the link
        // opens.
        MarkerOverlayView.recordMarkerOverlayClick(overlayView, overlayModel, utParams, "anchor", anchorModel.anchorPointSubFrom);
        Dragon.fromUrl(view.getContext(), anchorModel.clickUrl).start();
    }
}
