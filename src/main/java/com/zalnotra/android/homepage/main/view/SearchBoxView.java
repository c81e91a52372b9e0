package com.zalnotra.android.homepage.main.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.notice.NoticeHandler;
import com.zalnotra.android.homepage.arise.AriseGlobalBean;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;

import java.util.HashMap;

/**
 * The search bar at the top of the home page (scene "hp"), below the status bar. It shows the
 * server's search settings and explore entry, and hands the header's scroll offset to its template.
 */
public final class SearchBoxView {

    /** The home search bar; a tap on its explore entry is tracked before the explore page opens. */
    static final class HomeSearchBar extends MRVSearchBar {
        HomeSearchBar(Context context) {
            super(context);
        }

        void onExploreClicked() {
            HomepageTracker.sendClickWithPage("page_home", "/homepage.searchbar.explore_entry", null);
        }
    }

    private final Context context;
    private final NoticeHandler noticeHandler;
    final HomeSearchBar searchBar;

    public SearchBoxView(View rootView, NoticeHandler noticeHandler, int statusBarHeight) {
        this.context = rootView.getContext();
        this.noticeHandler = noticeHandler;
        searchBar = new HomeSearchBar(context);
        // The delegate gets this view, and through getHostContext its context.
        searchBar.delegate = new SearchBoxDelegate(this);
        searchBar.initWithScene(null, "hp");
        // The top padding of the status bar's height keeps the bar's content below the status bar.
        searchBar.setPadding(0, statusBarHeight, 0, 0);
        // Index 0 puts the bar above every other child of the root. Without a ViewGroup root the
        // bar is never shown.
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(searchBar, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * This is static so the delegate can reach the host context without a public getter.
     */
    static Context getHostContext(SearchBoxView searchBoxView) {
        return searchBoxView.context;
    }

    /** Shows the search settings (default word, tracking) and the explore entry of the page data. */
    public void updateGlobalData(AriseGlobalBean global) {
        if (global == null) {
            return;
        }
        // Only the fields present in the page data are sent.
        JSONObject data = new JSONObject();
        if (global.ariseSearchBar != null) {
            data.put("defaultValue", global.ariseSearchBar.defaultValue);
            data.put("spm_c", global.ariseSearchBar.spm_c);
            data.put("trackingParam", global.ariseSearchBar.trackingParam);
        }
        if (global.exploreEntrance != null) {
            // The explore entry is turned into a JSON tree, so the bar receives JSON data rather
            // than the bean.
            data.put("exploreEntrance", JSON.toJSON(global.exploreEntrance));
        }
        // With neither search settings nor an explore entry, the bar keeps the data it had.
        if (!data.isEmpty()) {
            searchBar.updateBizData(data);
        }
    }

    /** The header scrolled by scrolledY pixels; the template may restyle the bar from it. */
    public void onHeaderScroll(int scrolledY) {
        // A new map is built on each scroll. The template reads the offset under "headerScrollY".
        HashMap<String, Object> data = new HashMap<>();
        data.put("headerScrollY", scrolledY);
        searchBar.updateChameleonData(data);
    }

    /** The home page is hidden: the bar gives up the keyboard focus. */
    public void onHide() {
        searchBar.clearFocus();
    }
}
