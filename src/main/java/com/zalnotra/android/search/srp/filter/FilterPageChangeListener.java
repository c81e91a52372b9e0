/*
 * Reacts when the filter pager switches pages. Touch is enabled only on the second page. Entering
 * that page sets an analytics exposure tag for either the brand sheet or the category sheet, then
 * scrolls the secondary list back to its top.
 */
package com.zalnotra.android.search.srp.filter;

import androidx.viewpager.widget.ViewPager;

import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.android.search.track.TrackUtil;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

final class FilterPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final LasSrpFilterView view;

    FilterPageChangeListener(LasSrpFilterView view) {
        this.view = view;
    }

    @Override
    public final void onPageSelected(int position) {
        // Page index 1 enables touch; any other index disables it.
        this.view.viewPager.setCanTouch(position == 1);

        if (position == 1) {
            HashMap<String, String> arg = new HashMap<>();
            // Common tracking values from the cached scope data source are filled in first, then
            // the spm entry is added on top.
            TrackUtil.fillTrackParams(LasSrpCacheManager.getInstance().getScopeDs(), arg);

            // Only filterMode 1 uses the brand sheet tags; every other mode is reported as the
            // category sheet.
            if (this.view.filterMode == 1) {
                arg.put("spm", "a2a4p.searchlist.filterbrandsheet");
                UTAnalytics.getInstance().getDefaultTracker().setExposureTag(this.view.rootView, "searchlist_filterbrandsheet", "filterbrandsheet", arg);
            } else {
                arg.put("spm", "a2a4p.searchlist.filtercatsheet");
                UTAnalytics.getInstance().getDefaultTracker().setExposureTag(this.view.rootView, "searchlist_filtercatsheet", "filtercatsheet", arg);
            }
            if (this.view.secondaryScrollView != null) {
                // Resets the scroll so the sheet always opens at its start.
                this.view.secondaryScrollView.scrollTo(0, 0);
            }
        }
    }
}
