/*
 * Forwards variation refresh events to a chameleon section view holder held only weakly, so this
 * subscriber does not keep the view holder from being collected.
 */
package com.alvavia.android.pdp.sections.chameleon.action;

import com.alvavia.android.pdp.business.sku.VariationsRefreshEvent;
import com.alvavia.android.pdp.sections.chameleon.ChameleonSectionVH;

import java.lang.ref.WeakReference;

public final class RefreshSubscriber {

    final WeakReference<ChameleonSectionVH> vhRef;

    public RefreshSubscriber(ChameleonSectionVH viewHolder) {
        vhRef = new WeakReference<>(viewHolder);
    }

    public void onEvent(VariationsRefreshEvent event) {
        try {
            // A collected view holder turns the event into a no-op; exceptions from the update are
            // caught and not rethrown.
            ChameleonSectionVH viewHolder = vhRef.get();
            if (viewHolder != null) {
                viewHolder.onReviewUpdated(event);
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DinamicSubscriber", "refreshSectionModel");
            }
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("DinamicSubscriber", "onCommonEvent error:");
        }
    }
}
