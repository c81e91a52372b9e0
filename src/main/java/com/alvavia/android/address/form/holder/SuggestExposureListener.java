/*
 * Logs one exposure event for the name and phone suggestion popup each time the popup reports
 * being shown, using the holder's page tracker.
 */
package com.alvavia.android.address.form.holder;

import com.alvavia.android.address.form.search.recommend.RecommendPopup;
import com.alvavia.android.address.tracker.AddressTracker2;

final class SuggestExposureListener implements RecommendPopup.OnPopupShownListener {

    final DefaultInputViewHolder holder;

    SuggestExposureListener(DefaultInputViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onShown() {
        // Without a page tracker nothing is logged. Page name, scene and create type are read when
        // the popup is shown, not when the listener is built.
        if (holder.pageTracker != null) {
            String pageName = holder.pageTracker.getPageName();
            String scene = holder.pageTracker.getFromScene();
            String createType = holder.pageTracker.getCreateType();
            AddressTracker2.trackExposure(pageName, "/lzd_addr.addr_mobile.name_phone_autosuggest_exp",
                    AddressTracker2.buildSpm(
                            pageName,
                            "name_phone_autosuggest",
                            "exp"),
                    AddressTracker2.buildParams(
                            scene,
                            createType));
        }
    }
}
