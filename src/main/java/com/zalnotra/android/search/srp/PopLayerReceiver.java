/*
 * Broadcast receiver tied to a SearchResultController: when the PopLayer display action arrives,
 * it posts a SortBarEventMarkerE to the controller's page widget.
 */
package com.zalnotra.android.search.srp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnotra.android.search.srp.sortbar.event.SortBarEventMarkerE;

final class PopLayerReceiver extends BroadcastReceiver {
    final SearchResultController controller;
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while the page widget is null are dropped.
        if (controller.pageWidget == null)
            return;

        final String action = intent.getAction();
        // TextUtils.equals also accepts an intent with no action; any other action is ignored.
        if (TextUtils.equals(action, "com.alibaba.poplayer.PopLayer.action.out.DISPLAY")) {
            controller.pageWidget.postEvent(new SortBarEventMarkerE());
        }
    }

    PopLayerReceiver(SearchResultController controller) {
        super();
        this.controller = controller;
    }
}
