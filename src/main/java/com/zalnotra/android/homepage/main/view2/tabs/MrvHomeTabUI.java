/*
 * Runs the home page's top tab strip and the pager of tab pages behind it. bindViews wires the
 * pager, adapter and tab layout and installs the listeners; showTabView later fills the tabs from
 * the server bean and styles the strip. Selecting a tab updates the shared header index, changes
 * which page receives main-page data, and pads later pages below the header. Selection and strip
 * scrolling both schedule a delayed visibility check that measures each tab and sends an exposure
 * event once per title. The constructor must run before bindViews, and bindViews before
 * showTabView, because each step uses objects the one before it creates.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.v_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.homepagetools.viewpos.HomePageTabInteractManager;
import com.zalnotra.android.homepage.arise.AriseGlobalBean;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.arise.MrvHomeTabInfo;
import com.zalnotra.android.homepage.main.view2.TopTabViewPagerStateAdapter;
import com.zalnotra.android.homepage.tablayout.MrvTabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import com.zalnotra.android.homepage.utils.HPHeaderUtils;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zalnotra.android.homepage.widget.HPCropImageView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class MrvHomeTabUI {
    private TopTabViewPagerStateAdapter pagerAdapter;
    private ViewPager viewPager;
    private MrvTabLayout tabLayout;
    private HPCropImageView backgroundImage;
    /**
     * Stays null until showTabView finds tab info in a bean, and keeps the last info found when a
     * later bean has none; updateTabTextStyle reads it to choose dark or light text.
     */
    private MrvHomeTabInfo tabInfo = null;
    private Fragment fragment;
    private Context context;
    /**
     * The page that receives onMainPageDataLoad: page 0 after bindViews, then whichever page the
     * selected tab points to.
     */
    private HomeTabCallback currentFragment;
    private TabClickTracker exposureTracker;
    private MrvTabLayout.OnTabSelectedListener tabSelectedListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Titles already reported as exposed. Because it is keyed by tab text, two tabs with the same
     * title send only one event between them.
     */
    private HashSet exposedTabs = new HashSet<>();
    private Runnable visibilityCheckRunnable = new Runnable() {
        @Override
        public final void run() {
            performVisibilityCheck(MrvHomeTabUI.this);
        }
    };
    /**
     * The no-argument Handler uses the looper of the thread that builds this object, so the
     * visibility check runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Must run after the constructor, because the adapter is built from the stored fragment's
     * child fragment manager.
     */
    public final void bindViews(View view) {
        viewPager = view.findViewById(R.id.home_vp);
        tabLayout = view.findViewById(R.id.tab_layout);
        backgroundImage = view.findViewById(R.id.tab_background);
        // Keeps two pages on each side of the current one alive, so nearby tabs keep their state
        // when the user swipes.
        viewPager.setOffscreenPageLimit(2);
        // Turns off the view's own state saving, so on recreation the pager shows what the adapter
        // provides and does not restore an old page.
        viewPager.setSaveEnabled(false);
        pagerAdapter = new TopTabViewPagerStateAdapter(fragment.getChildFragmentManager(), fragment);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Every page the adapter returns must implement HomeTabCallback, or this cast, and the one
        // in onTabSelected, throws ClassCastException.
        currentFragment = (HomeTabCallback) pagerAdapter.getItem(0);
        // Enlarge the inner RecyclerView's touch slop via reflection; failures are ignored
        try {
            Class c = ViewPager2.class;
            Field fJ = c.getDeclaredField("j");
            fJ.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) fJ.get(viewPager);
            Class cRecycler = RecyclerView.class;
            Field mTouchSlop = cRecycler.getDeclaredField("mTouchSlop");
            mTouchSlop.setAccessible(true);
            int touchScope = (int) mTouchSlop.get(recyclerView);
            // Multiplies the slop by four. A slop of 8 px becomes 32 px, so a drag has to move
            // four times as far before the list treats it as a scroll.
            mTouchSlop.set(recyclerView, touchScope * 4);
        } catch (Exception e) {
        }
        tabSelectedListener = new MrvTabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(MrvTabLayout.Tab tab) {
                // Runs before the null check because updateTabTextStyle already returns early for
                // a null tab.
                updateTabTextStyle(tab, true);
                if (tab == null) return;
                int position = tab.getPosition();
                CharSequence text = tab.getText();
                if (text != null) {
                    text.toString();
                }

                HPHeaderUtils.setCurrentIndex(position);
                try {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("MrvHomeTabUI", "onTabSelected:" + position + "---" + tab.getText());
                    currentFragment = (HomeTabCallback) pagerAdapter.getItem(position);
                    // The first page sits flush at the top. Every other page is pushed down by the
                    // header height plus 39dp, minus how far the header has scrolled. For example,
                    // 200 + 117 − 50 gives 267 px of top padding.
                    if (position == 0) {
                        viewPager.setPadding(0, 0, 0, 0);
                    } else {
                        int currentHeight = HPHeaderUtils.getsCurrentHeight();
                        int adaptSizePx = ScreenUtils.getAdaptSizePx(LazGlobal.application, R.dimen.laz_ui_adapt_39dp);
                        int scrollDistance = HPHeaderUtils.getScrollDistance();
                        viewPager.setPadding(0, currentHeight + adaptSizePx - scrollDistance, 0, 0);
                    }
                    HomePageTabInteractManager.getInstance().notifyHomeTabChanged(position);
                } catch (Exception e) {
                    v_2.c(e, com.ali.ha.fulltrace.a_2.a("onTabSelected---e:"), "MrvHomeTabUI");
                }
                // Any failure above is logged and caught first, so the exposure check is still
                // scheduled after every selection.
                scheduleVisibilityCheck(MrvHomeTabUI.this);
            }

            @Override
            public final void onTabUnselected(MrvTabLayout.Tab tab) {
                updateTabTextStyle(tab, false);
            }

            @Override
            public final void onTabReselected() {
            }
        };
        // The same listener is also registered as the tab state listener, so both kinds of
        // callback go to the methods above.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        tabLayout.addTabStateListener(tabSelectedListener);

        // setOnScrollChangeListener only exists from API 23. On older devices the exposure check
        // runs only after a tab is selected, not when the strip scrolls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scheduleVisibilityCheck(MrvHomeTabUI.this);
                }
            });
        }

        // The listener is created once and then reused. Removing it before adding it means a
        // second call to bindViews still leaves only one registration.
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int i) {
                    try {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("MrvHomeTabUI", "onPageSelected:" + i);
                        if (exposureTracker != null) {
                            // Reports the page at index i together with the whole title list, and
                            // any failure is ignored so paging is never interrupted.
                            exposureTracker.trackTabClick(i, pagerAdapter.getTitleList());
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
        }
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Uses each entry's index in the list as its tab position. An entry counts only if it is
     * marked visible, a tracker exists, and the index falls inside the adapter's title list.
     */
    protected final void reportTabExposure(ArrayList visibilityList) {
        for (int i = 0; i < visibilityList.size(); i++) {
            TabVisibilityInfo info = (TabVisibilityInfo) visibilityList.get(i);
            if (info.isVisible && exposureTracker != null && pagerAdapter != null && pagerAdapter.getTitleList() != null && i < pagerAdapter.getTitleList().size()) {
                Tab tab = tabLayout.getTabAt(i);
                if (exposedTabs != null) {
                    // Each tab title is reported only once
                    if (tab != null && !exposedTabs.contains(String.valueOf(tab.getText()))) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("MrvHomeTabUI", "utTabExpose---text:" + tab.getText() + "---position:" + i);
                        TabItem item = pagerAdapter.getTitleList().get(i);
                        if (item != null) {
                            HashMap map = new HashMap<>();
                            // Each of the three lookups reads the same tracking arguments. A
                            // missing key stores a null value in the map instead of leaving the
                            // key out.
                            JSONObject dataTypeInfo = item.getTrackArgs(1);
                            String topTabName = null;
                            map.put("dataType", dataTypeInfo != null && dataTypeInfo.containsKey("dataType") ? dataTypeInfo.getString("dataType") : null);
                            JSONObject cateInfo = item.getTrackArgs(1);
                            map.put("frontCateTabId", cateInfo != null && cateInfo.containsKey("frontCateTabId") ? cateInfo.getString("frontCateTabId") : null);
                            JSONObject nameInfo = item.getTrackArgs(1);
                            if (nameInfo != null && nameInfo.containsKey("top_tab_name")) {
                                topTabName = nameInfo.getString("top_tab_name");
                            }
                            map.put("top_tab_name", topTabName);
                            // The position is stored as a string, as the event map expects, and is
                            // zero-based here, while bindTitleList writes one-based positions into
                            // the JSON.
                            map.put("position", "" + i);
                            com.zalnotra.android.homepage.core.spm.SpmTracker.putUtParams(map, item.getTrackingParam());
                            map.put("spm", "a2a4p.homepage." + item.getSpmc());
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("HomeTabModel", "utTabExpose:" + map);
                            com.zalnotra.android.homepage.core.spm.SpmTracker.sendCustomEvent("page_home", "toptab_exposure_event", map);
                        }
                        // The title is marked even when its TabItem is null, so that tab is never
                        // reported later, even after its item appears.
                        exposedTabs.add(String.valueOf(tab.getText()));
                    }
                } else {
                    // If the set is ever null, it is recreated, and this visible tab waits for the
                    // next check to be reported.
                    exposedTabs = new HashSet<>();
                }
            }
        }
    }

    /**
     * An immutable result for one tab from computeTabVisibility. tabPosition mirrors the tab
     * index, and visibleRatio holds whichever ratio decided the visibility.
     */
    public static class TabVisibilityInfo {
        public final int tabPosition;
        public final boolean isVisible;
        public final float visibleRatio;

        public TabVisibilityInfo(int tabPosition, float visibleRatio, boolean isVisible) {
            this.tabPosition = tabPosition;
            this.isVisible = isVisible;
            this.visibleRatio = visibleRatio;
        }

        public final String toString() {
            StringBuilder sb = com.ali.ha.fulltrace.a_2.a("TabVisibilityInfo{tabPosition=");
            sb.append(tabPosition);
            sb.append(", isVisible=");
            sb.append(isVisible);
            sb.append(", visibleRatio=");
            sb.append(visibleRatio);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Cancels any pending check before posting a new one, so a burst of scrolls or selections
     * leads to a single check 300 ms after the last one.
     */
    static void scheduleVisibilityCheck(MrvHomeTabUI tabUI) {
        tabUI.handler.removeCallbacks(tabUI.visibilityCheckRunnable);
        tabUI.handler.postDelayed(tabUI.visibilityCheckRunnable, 300L);
    }

    /**
     * Logs and swallows exceptions, so a failed measurement or report never escapes the handler
     * callback.
     */
    static void performVisibilityCheck(MrvHomeTabUI tabUI) {
        try {
            tabUI.reportTabExposure(tabUI.computeTabVisibility());
        } catch (Exception e) {
            com.alvavia.android.compat.utils.LogUtils.error("hp", "performVisibilityCheck exception -> " + e.getMessage());
        }
    }

    /**
     * Tabs without a view are skipped, so the result can hold fewer entries than there are tabs.
     * Screen size comes from the system display metrics, not from this window.
     */
    private ArrayList computeTabVisibility() {
        ArrayList result = new ArrayList<>();
        int tabCount = tabLayout.getTabCount();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        for (int i = 0; i < tabCount; i++) {
            Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.view != null) {
                View tabView = tab.view;
                Rect totalRect = new Rect();
                // getGlobalVisibleRect returns false when no part of the tab is visible. The
                // rectangle it fills is the visible part, which is then clamped to the screen
                // bounds.
                boolean visible = tabView.getGlobalVisibleRect(totalRect);
                Rect visibleRect = new Rect();
                visibleRect.left = Math.max(totalRect.left, 0);
                visibleRect.top = Math.max(totalRect.top, 0);
                visibleRect.right = Math.min(totalRect.right, screenWidth);
                visibleRect.bottom = Math.min(totalRect.bottom, screenHeight);
                // The area ratio compares the screen-clamped part with the visible rectangle, and
                // stays 0 when the visible rectangle has no area.
                int totalArea = totalRect.width() * totalRect.height();
                int visibleArea = visibleRect.width() * visibleRect.height();
                float visibleRatio = 0.0f;
                if (totalArea > 0) {
                    visibleRatio = (float) visibleArea / totalArea;
                }
                // A tab that is less than half visible across its full width counts as hidden. For
                // example, 80 px showing of a 200 px tab gives 0.4, so it is marked not visible
                // and the ratio becomes 0.4.
                if (visible) {
                    int vw = visibleRect.right - visibleRect.left;
                    float horizontalRatio = (float) vw / tabView.getWidth();
                    if (horizontalRatio < 0.5) {
                        visible = false;
                        visibleRatio = horizontalRatio;
                    }
                }
                result.add(new TabVisibilityInfo(i, visibleRatio, visible));
            }
        }
        return result;
    }

    /**
     * Writes a one-based "position" into each JSON object of the array it is given. Null entries
     * are skipped but still use up a number, so later positions keep their array index plus one.
     */
    private void bindTitleList(JSONArray array) {
        ArrayList<TabItem> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (object != null) {
                object.put("position", "" + (i + 1));
                TabItem model = new TabItem(object);
                // An "all" tab is kept only when nothing has been added yet. With types [all, x,
                // all], the first two stay and the last is dropped; with [x, all], the "all" tab
                // is dropped.
                if (!TextUtils.equals("all", model.getType()) || list.size() == 0) {
                    list.add(model);
                }
            }
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("MrvHomeTabUI", "initTitleList---size:" + list.size());
        pagerAdapter.setTitleList(list);
        pagerAdapter.notifyDataSetChanged();
        if (pagerAdapter != null && pagerAdapter.getTitleList() != null) {
            // Indexes the title list by tab position, which assumes the tab layout has one tab per
            // title after notifyDataSetChanged.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    View tabView = LayoutInflater.from(context).inflate(R.layout.mrv_homepage_tab_item, null);
                    TextView textView = tabView.findViewById(R.id.tv_tab);
                    TUrlImageView imageView = tabView.findViewById(R.id.tv_tab_icon);
                    textView.setText(tab.getText());
                    String iconUrl = pagerAdapter.getTitleList().get(i).getIcon();
                    if (iconUrl != null && iconUrl.trim().length() > 0) {
                        imageView.setImageUrl(pagerAdapter.getTitleList().get(i).getIcon());
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    // Each tab gets a fresh custom view holding its title and an optional icon; a
                    // blank or whitespace-only icon URL hides the icon.
                    tab.setCustomView(tabView);
                    // Every tab is first styled as unselected, and then only the currently
                    // selected tab is restyled as selected.
                    updateTabTextStyle(tab, false);
                    if (i == tabLayout.getSelectedTabPosition()) {
                        updateTabTextStyle(tab, true);
                    }
                }
            }
        }
    }

    /**
     * sourceType is only logged: 1 means no tab list was found and 2 means tabs were bound. The
     * data reaches only the current page.
     */
    private void notifyMainPageDataLoad(int sourceType, AriseHpBean globalBean, String source, int refreshType) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("MrvHomeTabUI", new StringBuilder("onMainPageDataLoad---source:").append(sourceType).append("---currentFragment:").append(currentFragment).toString());
        if (currentFragment != null) {
            currentFragment.onMainPageDataLoad(globalBean, source, refreshType);
        }
    }

    /**
     * The current page is notified whether or not the bean has tabs. Errors while binding are
     * logged and do not stop the background and indicator styling below.
     */
    public final void showTabView(AriseHpBean bean, String source, int refreshType) {
        android.taobao.windvane.jsbridge.api.d_2.b(new StringBuilder("showTabView:").append(bean).append("---refreshType:").append(refreshType).append("---sourceType:"), source, "MrvHomeTabUI");
        AriseGlobalBean global = bean.global;
        JSONArray array = null;
        if (global != null) {
            MrvHomeTabInfo tabInfo = global.homeTabInfo;
            if (tabInfo != null) {
                this.tabInfo = tabInfo;
                array = tabInfo.getList();
            }
        }
        try {
            if (array == null || array.size() == 0) {
                notifyMainPageDataLoad(1, bean, source, refreshType);
            } else {
                bindTitleList(array);
                notifyMainPageDataLoad(2, bean, source, refreshType);
            }
        } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("refreshTabLayout:"), "MrvHomeTabUI");
        }
        // Uses tabInfo as it stands after the lookup above, so a bean without tab info restyles
        // the strip with the previous info, if there is any.
        if (tabLayout != null && tabInfo != null) {
            backgroundImage.setType(1);
            String styleBackground = tabInfo.getStyleBackground();
            if (!TextUtils.isEmpty(styleBackground)) {
                backgroundImage.setImageUrl(styleBackground);
            } else {
                backgroundImage.setImageUrl(null);
            }
            boolean isDark = tabInfo != null ? tabInfo.isTabStyleDark() : false;
            // A dark tab style uses a dark indicator color; otherwise the indicator is white.
            tabLayout.setSelectedTabIndicatorColor(context.getResources().getColor(isDark ? R.color.colour_badge_outline : R.color.text_white));
        }
    }

    /**
     * Tabs without a custom view, meaning tabs not yet bound by bindTitleList, are left alone.
     * Selected and unselected tabs use different typeface codes.
     */
    private void updateTabTextStyle(Tab tab, boolean selected) {
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        boolean isDark = tabInfo != null ? tabInfo.isTabStyleDark() : false;
        FontTextView tabText = tab.getCustomView().findViewById(R.id.tv_tab);
        tabText.setTypeface(com.zalnotra.android.uiutils.FontHelper.getTypeface(tabText.getContext(), selected ? 8 : 7));
        // In the dark style, the selected tab is fully opaque and the others are partly
        // transparent. In the light style both states are white, so only the typeface shows which
        // tab is selected.
        if (isDark) {
            tabText.setTextColor(Color.parseColor(selected ? "#272833" : "#CC1E1F26"));
        } else {
            tabText.setTextColor(context.getResources().getColor(R.color.text_white));
        }
    }

    /**
     * Fragment.getContext() returns null when the fragment is not attached, so this should be
     * constructed once the fragment has a context, since later styling reads resources from it.
     */
    public MrvHomeTabUI(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.exposureTracker = new TabClickTracker();
    }

    /**
     * Returns null until bindViews has run.
     */
    public final HomeTabCallback getCurrentFragment() {
        return currentFragment;
    }

}
