/*
 * Turns refresh messages posted to the shared view model into spinner and header state on
 * HomeMainView, and starts the matching load.
 */
package com.zalnotra.android.homepage.main.view2;

import androidx.lifecycle.Observer;

import com.zalnotra.android.homepage.main.preload.PreLoadManager;
import com.zalnotra.android.homepage.main.view2.message.HomeToMainData;
import com.zalnotra.android.homepage.main.view2.tabs.HomeTabCallback;
import com.zalnotra.android.homepage.main.view2.tabs.LazHomePageFragmentV6;

import java.util.Objects;

final class ToMainDataObserver implements Observer {
    final HomeMainView homeMainView;

    ToMainDataObserver(HomeMainView homeMainView) {
        this.homeMainView = homeMainView;
    }

    @Override
    public final void onChanged(Object param) {
        HomeToMainData data = (HomeToMainData) param;
        HomeTabCallback fragment = homeMainView.tabUI.getCurrentFragment();
        String msg = data.message;
        Objects.toString(fragment);

        // Messages are ignored until the swipe layout exists and a tab is current.
        if (homeMainView.swipeRefreshLayout == null || fragment == null) {
            return;
        } else {
            switch (msg) {
                case "message_start_refresh":
                    // A start request is dropped while a refresh is already showing, so loads
                    // don't overlap.
                    if (homeMainView.swipeRefreshLayout.isRefreshing()) {
                        return;
                    }

                    if (fragment instanceof LazHomePageFragmentV6) {
                        // Request type 3 binds the preload callback without showing the spinner or
                        // loading header; any other type shows both first.
                        if (data.requestType == 3) {
                            PreLoadManager.getInstance().bindTarget(homeMainView.preloadCallback, 3);
                        } else {
                            homeMainView.swipeRefreshLayout.setRefreshing(true);
                            homeMainView.headerView.showLoadingState();
                            PreLoadManager.getInstance().bindTarget(homeMainView.preloadCallback, data.requestType);
                        }
                    } else {
                        homeMainView.swipeRefreshLayout.setRefreshing(true);
                        homeMainView.headerView.showLoadingState();
                        // Tabs other than the main feed refresh themselves and are expected to
                        // post a success or fail message.
                        fragment.startRefresh();
                    }
                    break;

                case "message_refresh_success":
                case "message_refresh_fail":
                    // Success and failure both end the refresh state; the fallthrough reaches only
                    // the empty default case.
                    homeMainView.swipeRefreshLayout.setRefreshing(false);
                    homeMainView.headerView.resetRefresh();

                default:
                    break;
            }
        }
    }
}
