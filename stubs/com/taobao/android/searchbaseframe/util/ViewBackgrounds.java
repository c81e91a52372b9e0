// Stands in for com.taobao.android.searchbaseframe.util.ViewBackgrounds of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.util;

public class ViewBackgrounds {
    public ViewBackgrounds() {
    }

    public static Object applyBackground(int p0, Object p1) {
        return null;
    }

    public static Object applyBackgroundColor(int p0, com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView p1) {
        return null;
    }

    public static void setBackgroundColor(int p0, androidx.coordinatorlayout.widget.CoordinatorLayout p1) {
    }

    public static Object setBgColor(int p0, android.widget.RelativeLayout p1) {
        return null;
    }
}
