/*
 * Shows the filter drop list in a PopupWindow that spans the screen width and starts just below an
 * anchor view. show builds a TopFilterDropList, renders the items into it and sizes the window to
 * the space below the anchor. It then installs PopupDismissListener and PopupTouchListener.
 * dismiss closes the window and clears the reference.
 */
package com.zalnotra.aios.base.filter.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zalnotra.aios.base.utils.UiUtils;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class TopFilterPopup {

    private final Context context;
    private PopupWindow popupWindow;

    public TopFilterPopup(Context context) {
        this.context = context;
    }

    public final void dismiss() {
        // Nulling the field after dismissing makes repeated calls harmless, since the second call
        // finds nothing to close.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    public final void show(ArrayList list, View view, @NonNull FilterPanelListener listener, String trackPrefix, HashMap trackParams) {
        // Missing input skips the popup entirely and instead reports a tracking event recording
        // each argument's string form, or "null".
        if (list == null || list.isEmpty() || view == null) {
            HashMap logParams = new HashMap();
            String itemsString = list == null ? "null" : list.toString();
            logParams.put("items", itemsString);
            String anchorViewString = view == null ? "null" : view.toString();
            logParams.put("anchorView", anchorViewString);
            AiosTracker.trackEvent("TopFilterPopupShowFailed", "items or anchorView is null", logParams);
            return;
        }
        TopFilterDropList dropList = new TopFilterDropList(this.context);
        dropList.renderItems(list, listener, trackPrefix, trackParams);
        this.popupWindow = new PopupWindow(dropList);
        // Neither focusable nor closed by outside touches. Closing therefore relies on the touch
        // interceptor, the done/reset handlers or an explicit dismiss.
        this.popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setWidth(ScreenUtils2.getScreenWidth(this.context));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Height fills from the gap under the anchor to the screen bottom. For example, with
        // screen 2000, status bar 60, anchor top 300, anchor height 100 and gap 18, the height is
        // 2000+60-300-100-18 = 1642.
        int popupWindowHeight = ScreenUtils2.getScreenHeight(this.context) + UiUtils.getStatusBarHeight(this.context) - location[1] - view.getHeight() - this.context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_6dp);
        this.popupWindow.setHeight(popupWindowHeight);
        this.popupWindow.setAnimationStyle(0);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
        this.popupWindow.setOnDismissListener(new PopupDismissListener(listener));
        PopupWindow popupWindow = this.popupWindow;
        int itemHeight = location[1] + view.getHeight();
        int popupAnchorY = itemHeight + this.context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_6dp);
        // Gravity 0 with x 0 places the window at the left edge. The y value is the anchor's
        // bottom plus the gap; with the example above that is 300+100+18 = 418.
        popupWindow.showAtLocation(view, 0, 0, popupAnchorY);
        // The interceptor is bound to this popup and its drop list, so touches below the list
        // content call dismiss.
        this.popupWindow.setTouchInterceptor(new PopupTouchListener(this, dropList));
    }

}
