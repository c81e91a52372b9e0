/*
 * Measures how long a product page took to load and posts the numbers as one tracking event on the
 * shared event center. observeFirstLayout attaches a one-shot layout listener to the list view,
 * and that listener calls reportPageLoad. reportPageLoad combines the elapsed time with request,
 * parse and size figures held in static fields of PaymentFieldUtils. After a report the presenter
 * is marked as no longer first loading.
 */
package com.alvavia.android.pdp.core.monitor;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.alvavia.android.pdp.core.presenter.AriseSilkRoadDetailPresenter;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.track.TrackingEvent;

public final class PageLoadMonitor {

    IPageContext pageContext;
    /**
     * Taken from the page context once in the constructor; a later presenter change is not seen
     * here.
     */
    AriseSilkRoadDetailPresenter presenter;

    public final void reportPageLoad(long startTime, String tag) {

        // Example: a startTime taken 850 ms before this line gives renderTime 850; the total below
        // instead counts from the static PaymentFieldUtils.startTime.
        PaymentFieldUtils.renderTime = System.currentTimeMillis() - startTime;
        PaymentFieldUtils.recordTimestamp(System.currentTimeMillis(), "page-load-time-total");
        long pageLoadTime = System.currentTimeMillis() - PaymentFieldUtils.startTime;
        JSONObject trackingParams = null;
        // Any failure reading the selected model's user track, such as a null presenter or model,
        // leaves trackingParams null and the event is sent without them.
        try {
            AriseDetailModel model = presenter != null ? presenter.getDetailStatus().getSelectedModel() : null;
            if (model.commonModel.getGlobalModel().userTrack != null)
                trackingParams = model.commonModel.getGlobalModel().userTrack.pvTracking;
        } catch (Exception e) {
        }
        TrackingEvent trackingEvent = TrackingEvent.ofTypeWithExtras(173, trackingParams);
        trackingEvent.putExtraParam("loadTime", String.valueOf(pageLoadTime));
        if (presenter != null) {
            trackingEvent.putExtraParam("skuCount", String.valueOf(presenter.getSkuCount()));
        }
        trackingEvent.putExtraParam("preloadLayoutTime", String.valueOf(0L));
        trackingEvent.putExtraParam("mtopReqTime", String.valueOf(PaymentFieldUtils.mtopRequestTime));
        trackingEvent.putExtraParam("parseTime", String.valueOf(PaymentFieldUtils.parseTime));
        trackingEvent.putExtraParam("renderTime", String.valueOf(PaymentFieldUtils.renderTime));
        trackingEvent.putExtraParam("loadStatus", tag);
        trackingEvent.putExtraParam("multiThreadMode", PaymentFieldUtils.multiThreadMode);
        trackingEvent.putExtraParam("mtopResponseDataLength", String.valueOf(PaymentFieldUtils.mtopResponseDataLength));
        trackingEvent.putExtraParam("switchNewSkuCount", String.valueOf(PaymentFieldUtils.switchNewSkuCount));
        // Read before setFirstLoading(false) below, so the first report says firstLoad and each
        // later one nonFirstLoad; with no presenter it is empty.
        trackingEvent.putExtraParam("loadPageMode", presenter != null ? (presenter.isFirstLoading() ? "firstLoad" : "nonFirstLoad") : "");
        EventCenter2.getInstance().post(trackingEvent);
        if (presenter != null) {
            presenter.setFirstLoading(false);
        }
    }

    public PageLoadMonitor(IPageContext pageContext) {
        this.pageContext = pageContext;
        this.presenter = pageContext.getSilkRoadDetailPresenter();
    }

    public final void observeFirstLayout(NestedRecyclerView gridView, long startTime, String tag) {
        // Errors while attaching the listener are swallowed, and then no report is ever sent.
        try {
            gridView.getViewTreeObserver().addOnGlobalLayoutListener(new PageLoadLayoutListener(this, gridView, startTime, tag));
        } catch (Exception e) {
        }
    }
}
