/*
 * Toolbar menu handler for the landing page; its navigation click just defers to the
 * ToolbarMenuHandler behaviour with no extra steps.
 */
package com.zalnotra.android.traffic.landingpage.page;

import android.content.Context;
import android.view.View;

import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;

final class LpNavigationBar extends ToolbarMenuHandler {
    LpNavigationBar(Context context) {
        super(context);
    }

    public final void onNavigationClick(View view) {
        super.onNavigationClick(view);
    }
}
