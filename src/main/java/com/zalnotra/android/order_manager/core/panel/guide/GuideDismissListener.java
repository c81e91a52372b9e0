/*
 * Click handler for the guide overlay. It removes the tagged overlay from the window's decor view,
 * clears the panel's record of that guide, then asks the panel to post a guide if its target row
 * is visible.
 */
package com.zalnotra.android.order_manager.core.panel.guide;

import android.view.View;
import android.view.ViewGroup;

final class GuideDismissListener implements View.OnClickListener {

    final ReceivedGuidePanel panel;
    final ViewGroup          decorView;

    GuideDismissListener(ReceivedGuidePanel panel, ViewGroup decorView) {
        this.panel = panel;
        this.decorView = decorView;
    }

    @Override
    public void onClick(View view) {
        View guideView = decorView.findViewWithTag("confirm_received_guide_tag");
        // When the overlay is already gone, the click does nothing, so repeated clicks change
        // nothing more.
        if (guideView != null) {
            decorView.removeView(guideView);
            ReceivedGuidePanel.removeGuide(panel);
            panel.postGuideIfVisible();
        }
    }
}
