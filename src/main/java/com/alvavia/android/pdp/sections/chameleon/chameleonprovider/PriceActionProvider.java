/*
 * Handles the scroll-to-ratings action for price-type sections by scheduling, 300 ms later on a
 * Handler, a step that removes four review section widgets from the detail view and posts a
 * section tracking event. An atomic pending flag makes repeated taps within that window collapse
 * into one scheduled report, and the report clears the flag when it ends.
 */
package com.alvavia.android.pdp.sections.chameleon.chameleonprovider;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PriceActionProvider extends BaseActionProvider {
    private Handler handler;

    private AtomicBoolean pending = new AtomicBoolean(false);

    public PriceActionProvider() {
        // A Handler built with no arguments binds to the Looper of the thread constructing this
        // provider, so the delayed report runs on that thread.
        handler = new Handler();
    }

    public static void reportPriceAction(PriceActionProvider provider, IPageContext iPageContext, SectionModel sectionModel) {
        if (sectionModel != null) {
            try {
                if (iPageContext.getSilkRoadDetailPresenter() != null) {
                    iPageContext.getSilkRoadDetailPresenter().getView().removeSectionWidget("review_v220630");
                    iPageContext.getSilkRoadDetailPresenter().getView().removeSectionWidget("review_v230830");
                    iPageContext.getSilkRoadDetailPresenter().getView().removeSectionWidget("review_v231130");
                    iPageContext.getSilkRoadDetailPresenter().getView().removeSectionWidget("review_v240330");

                }

                EventCenter2 eventCenter = EventCenter2.getInstance();
                // Tracking event type 4 for this section, marked with sections set to true.
                TrackingEvent trackingEvent = TrackingEvent.ofTypeForSection(4, sectionModel);
                trackingEvent.extraParams.put("sections", "true");
                eventCenter.post(trackingEvent);
            } catch (Exception e) {
            }
        }
        // Cleared outside the try and even for a null section, so a failed or skipped report does
        // not leave later taps blocked.
        provider.pending.set(false);
    }

    @Override
    public void handleAction(@NonNull String action, IPageContext iPageContext, DXRuntimeContext dxRuntimeContext, SectionModel sectionModel, Object[] objArr) {
        try {
            switch (action) {
                case "scrollToRatingsReviews":
                    // ignore repeated taps until the delayed report has run
                    if (pending.getAndSet(true)) {
                        return;
                    }
                    // Example: taps at 0 ms and 100 ms give one report at about 300 ms, and the
                    // second tap also skips the log line; the lambda keeps the first tap's page
                    // context and section.
                    handler.postDelayed(
                            () -> reportPriceAction(PriceActionProvider.this, iPageContext, sectionModel),
                            300
                    );

                // Other actions, and the scheduled case falling through here, only reach the log
                // line.
                default:
                    break;
            }
            LoginUtils.logInfo("PriceActionProvider:" + action);
        } catch (Exception ignored) {
        }
    }
}
