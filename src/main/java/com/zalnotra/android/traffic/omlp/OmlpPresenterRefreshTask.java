package com.zalnotra.android.traffic.omlp;

/**
 * Posted task that re-enables load-more on the presenter (without advancing the page); it does nothing if no presenter is set yet.
 */
public final class OmlpPresenterRefreshTask implements Runnable {
    public final OmlpSilkRoadPageView pageView;

    public OmlpPresenterRefreshTask(OmlpSilkRoadPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public final void run() {
        OmlpSilkRoadPageView pageView = this.pageView;
        if (pageView.getSilkRoadPresenter() != null) {
            pageView.getSilkRoadPresenter().onLoadMoreSuccess(false);
        }
    }
}
