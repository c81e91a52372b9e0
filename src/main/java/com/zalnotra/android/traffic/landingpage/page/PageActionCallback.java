/*
 * Routes page action codes to data requests and turns accumulated scroll distance into show and
 * hide calls on the view's floating view. Requests are built from the view's landingPageInfo, and
 * the scroll state lives in NativeLandingPageView fields.
 */
package com.zalnotra.android.traffic.landingpage.page;

import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.traffic.landingpage.nativedata.NativeDataRequestFacade;

final class PageActionCallback implements NativeLpPage.onActionCallback {
    final NativeLandingPageView view;

    /**
     * Code 1 prefetches page data and 2 fetches data directly (LpScrollListener sends 2 near the
     * end of the list). Code 3 requests voucher data, and any other code does nothing.
     */
    public final void onSectionClicked(int action) {
        LandingPageManager.LandingPageInfo info;
        switch (action) {
            case 1:
                LandingPageManager.getInstance();
                info = view.landingPageInfo;
                NativeDataRequestFacade.getInstance().prefetchPageData(info.getUri().toString(),
                        info.getNativePageType(), info.getNativeDataListener());
                break;
            case 2:
                LandingPageManager.getInstance();
                info = view.landingPageInfo;
                // Action 2 issues a request only when the uri, page type and data listener are all
                // set; otherwise it is dropped silently.
                if (info.getUri() != null && info.getNativePageType() != null && info.getNativeDataListener() != null) {
                    NativeDataRequestFacade.getInstance().fetchPageDataDirect(info.getUri().toString(),
                            info.getNativePageType(), info.getNativeDataListener(), info);
                }
                break;
            case 3:
                LandingPageManager.getInstance();
                info = view.landingPageInfo;
                NativeDataRequestFacade.getInstance().requestVoucherData(info.getUri().toString(),
                        info.getNativePageType(), info.getNativeDataListener(), info);
                break;
        }
    }

    /**
     * dy accumulates in scrollOffset. Passing SCROLL_THRESHOLD in either direction updates the
     * direction; resetScrollOffset is called on either crossing, which allows the offset to start over
     * from there.
     */
    public final void onSectionExposed(int dy) {
        // With no floating view, the scroll offset isn't tracked at all.
        if (view.floatingView != null) {
            view.scrollOffset += dy;
            boolean scrolledUp = view.scrolledUp;
            if (view.scrollOffset > NativeLandingPageView.SCROLL_THRESHOLD) {
                NativeLandingPageView.resetScrollOffset(view);
                scrolledUp = false;
            } else if (view.scrollOffset < -NativeLandingPageView.SCROLL_THRESHOLD) {
                scrolledUp = true;
                NativeLandingPageView.resetScrollOffset(view);
            }
            // Show or hide runs only when the direction flips, so steady scrolling one way doesn't
            // repeat the call. For example, a dy of -5 that leaves the offset inside the threshold
            // keeps scrolledUp unchanged.
            if (view.scrolledUp != scrolledUp) {
                view.scrolledUp = scrolledUp;
                if (view.scrolledUp) {
                    view.floatingView.show();
                } else {
                    view.floatingView.hide();
                }
            }
        }
    }

    PageActionCallback(NativeLandingPageView pageView) {
        view = pageView;
    }
}
