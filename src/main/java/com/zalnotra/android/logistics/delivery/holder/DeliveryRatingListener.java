/*
 * Rating-bar listener for the feedback card. It turns the chosen star count into a rating level
 * from the holder's rating list and appends it as a "feedbackLevel" query parameter to the
 * holder's feedback link. It opens that link for result with request code 1101 and stashes the
 * component in the router under the same code. It reports a track event for any star count that
 * maps into the list.
 */
package com.zalnotra.android.logistics.delivery.holder;

import android.text.TextUtils;

import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.delivery.component.biz.DeliveryFeedbackComponent;
import com.zalnotra.android.logistics.delivery.track.DeliveryTrackBuilder;
import com.zalnotra.android.uikit.view.AriseRatingBarView;
import com.zalnotra.nav.Dragon;

final class DeliveryRatingListener implements AriseRatingBarView.OnRatingChangedListener {
    final DeliveryFeedbackViewHolder holder;
    final LogisticsRouter router;
    final DeliveryFeedbackComponent component;

    DeliveryRatingListener(final DeliveryFeedbackViewHolder holder, final LogisticsRouter router, final DeliveryFeedbackComponent component) {
        this.holder = holder;
        this.router = router;
        this.component = component;
    }

    @Override
    public final void onRatingChanged(float f) {
        // star count starts at 1, list index at 0
        int index = (int) f - 1;
        // The float is truncated, not rounded, so 3.7 stars gives index 2, the same as 3.0. A
        // value below 1 gives a negative index and is ignored, as is any index past the end of the
        // list.
        if (holder.ratingList != null && index >= 0 && index < holder.ratingList.size()) {
            // Stays empty when the list entry is null, so the link then gets an empty
            // feedbackLevel.
            String feedbackLevel = "";
            if (holder.ratingList.get(index) != null)
                feedbackLevel = "" + holder.ratingList.get(index).getRating();

            if (!TextUtils.isEmpty(holder.feedbackLinks)) {
                Dragon dragon = Dragon.fromUrl(holder.context, holder.feedbackLinks);
                dragon.appendQueryParameter("feedbackLevel", feedbackLevel);
                // The component is stored under the same request code 1101 used to start the page.
                dragon.startForResult(1101);
                router.STASH.put(1101, component);
            }
            // Posted for every in-range rating, even when there is no feedback link to open.
            holder.eventCenter.postEvent(DeliveryTrackBuilder.buildTrack(holder.engine, holder.getPageTrackKey(), 63002));
        }
    }
}
