/*
 * Contract for rendering home components into recommendations, refreshing the tab bar, handling
 * page selection and teardown.
 */
package com.zalnotra.android.homepage.main.view2.recommend;

import com.zalnotra.android.homepage.arise.AriseComponent;

import java.util.List;

public interface RecommendView {
    void onPageSelected(int position);
    void onDestroy();
    void refreshTabBar();
    void renderHomePage2(String dataSrc, List<AriseComponent> components, boolean isAnchor);
}
