/*
 * Forwards each USP change callback straight to the page view's refreshList. It keeps no state
 * apart from the view reference.
 */
package com.zalnotra.android.traffic.omlp;

import com.alvavia.android.compat.business.usp.UspCallback;

public final class OmlpUspRefreshListener implements UspCallback {

    public final OmlpSilkRoadPageView pageView;

    public OmlpUspRefreshListener(OmlpSilkRoadPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public final void onChanged() {
        pageView.refreshList();
    }
}
