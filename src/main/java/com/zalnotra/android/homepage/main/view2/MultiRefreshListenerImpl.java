/*
 * Handles the homepage pull gestures. A deep pull into the second level loads the card list and
 * then plays a page transition. A normal pull starts a refresh of the current tab.
 */
package com.zalnotra.android.homepage.main.view2;

import com.alvavia.android.homepage.second.repo.CardListRepository;
import com.alvavia.android.homepage.transition.PageTransition;
import com.zalnotra.android.homepage.main.preload.PreLoadManager;
import com.zalnotra.android.homepage.main.view2.tabs.HomeTabCallback;
import com.zalnotra.android.homepage.main.view2.tabs.LazHomePageFragmentV6;
import com.zalnotra.android.homepage.widget.doodle.LazHomeSwipeRefreshLayout;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

final class MultiRefreshListenerImpl implements LazHomeSwipeRefreshLayout.MultiRefreshListener {
    final HomeMainView homeView;

    MultiRefreshListenerImpl(HomeMainView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onSecondLevel() {
        homeView.headerView.showEnterLoadingText();
        // Both outcomes reset the arrow, re-enable refresh and stop the spinner. Only success also
        // logs the pull event and starts the transition, which begins at the layout's current pull
        // distance.
        CardListRepository.getInstance().ensureLoaded(new CardListRepository.CardLoadListener() {
            @Override
            public void onSuccess() {
                homeView.headerView.resetArrow();
                homeView.swipeRefreshLayout.dispatchRefreshEnable(true);
                homeView.swipeRefreshLayout.setRefreshing(false);

                HashMap<String, String> map = new HashMap<>();
                map.put("spm", "a2a4p.homepage.explore_icon_pull");
                Map<String, String> utmap = new UTOriginalCustomHitBuilder("page_home", 2101, "/arise.homepage.explore_icon_pull", null, null, map).build();
                UTAnalytics.getInstance().getDefaultTracker().send(utmap);
                new PageTransition(homeView.context, homeView.swipeRefreshLayout.getDiff(), "explore_icon_pull").start();   // 执行 transition 动画
            }

            @Override
            public void onFailure() {
                homeView.headerView.resetArrow();
                homeView.swipeRefreshLayout.dispatchRefreshEnable(true);
                homeView.swipeRefreshLayout.setRefreshing(false);
            }
        }, false, "");
    }

    @Override
    public void onRefresh() {
        HomeTabCallback currentFragment = homeView.tabUI.getCurrentFragment();
        if (currentFragment != null) {
            if (currentFragment instanceof LazHomePageFragmentV6) {
                // The main feed tab gets its data through the preload manager. Binding the
                // callback with type 1 routes the result back to HomeMainView.onBeanLoaded.
                PreLoadManager.getInstance().bindTarget(homeView.preloadCallback, 1);
            }
            currentFragment.startRefresh();
        }
    }
}
