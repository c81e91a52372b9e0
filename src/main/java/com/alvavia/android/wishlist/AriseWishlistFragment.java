/*
 * Hosts the wishlist screen: when signed in, a tab layout bound to a view pager showing two pages
 * (all items and boards); when signed out, a single page with the tab strip hidden. Local
 * broadcasts for sign-in and sign-out, board removal, forced refresh and guide callbacks swap
 * adapters, set pending flags and send analytics events. onResume applies that pending state: it
 * installs the unlogged adapter, selects the first tab, resets pages, shows the guides and applies
 * the header theme. On each tab selection, changeTabStyle records the selected tab's screen bounds
 * in left and right, then posts runnable to move the index view beneath that tab.
 */
package com.alvavia.android.wishlist;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.ha.fulltrace.AppUtils;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.allitem.MrvAllItemFragment;
import com.alvavia.android.wishlist.boardlist.MrvBoardListFragment;
import com.alvavia.android.wishlist.core.component.entity.TabBean;
import com.alvavia.android.wishlist.core.listener.WishlistHeaderListener;
import com.alvavia.android.wishlist.core.router.WishlistRouter;
import com.alvavia.android.wishlist.unlogin.MrvUnloginFragment;
import com.alvavia.android.wishlist.widget.AriseWishlistViewPager;
import com.alvavia.android.wishlist.widget.WishlistPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.newuserguide.NewUserGuideActivity;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.maintab.LazMainTabFragment;
import com.zalnotra.android.provider.homepage.WeakInstanceCache;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.provider.wishlist.WishlistLinkHandler;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTabLayout;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.zaldelio.android.shopping.atmosphere.AtmosphereConfigManager;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AriseWishlistFragment extends LazMainTabFragment
        implements WishlistHeaderListener, WishlistLinkHandler {
    /**
     * Number of pages in the signed-in pager; the header setup, the offscreen limit and the tab
     * loops all assume exactly this many tabs.
     */
    private static final int FRAGMENT_COUNT = 2;
    /**
     * True only when the arguments carry "from" equal to "maintab". endPage then opens home
     * instead of finishing the activity, and onResume forces the first tab only in this case.
     */
    private boolean isAttachedTab = false;
    /**
     * Screen x of the selected tab's left edge, written by changeTabStyle and read by runnable to
     * center the index view. right is this value plus the tab width.
     */
    public int left;
    private AriseWishlistViewPager mContentViewPager;
    /**
     * Inflated once and kept, so onCreateView returns the same hierarchy if the view is requested
     * again.
     */
    private View mContentView;
    private WishlistPagerAdapter mTabPageAdapter;
    private WishlistPagerAdapter mUnloginTabPageAdapter;
    private View indexView;

    private TUrlImageView bgImageView;
    private FontTextView titleTextView;

    private FontTabLayout wishListTabLayout;
    private ViewGroup wishListTabLayoutContainer;
    /**
     * Guards initViews so the pager, adapters and tab listener are built only on the first
     * onViewCreated, matching the cached mContentView.
     */
    private boolean inited = false;
    /**
     * When set, the next signed-in onResume selects tab 0 if attached to the main tab. onResume
     * clears it and invokeWishlistByLink sets it again.
     */
    private boolean needFirstPosition = true;
    /**
     * Set by close so the following onResume skips the switch to the unlogged pager even when
     * signed out; onResume and onPause clear it.
     */
    private boolean skipResume = false;
    /**
     * Set by the board-removal, forced-refresh and sign-out broadcasts. The next signed-in
     * onResume calls resetPage, which clears it.
     */
    private boolean needResetPage;
    public int right;
    /**
     * True between a signed-in onResume and onPause; isMainWishlistPage reports false otherwise.
     */
    private boolean isCurrentResume = false;
    private IntentFilter filter;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * The manager stored here is also used by unregisterBroadcastReceiver for all three receivers.
     * That works because every register call obtains the same LocalBroadcastManager singleton.
     */
    private void registerBroadcastReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        filter = new IntentFilter();
        filter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        filter.addAction("arise_board_detail_remove");
        filter.addAction("arise_wishlist_force_fresh_when_return");

        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * The arguments are read later by setAttachTab ("from") and handed to every page fragment.
     */
    public static AriseWishlistFragment newInstance(Bundle bundle) {
        AriseWishlistFragment fragment = new AriseWishlistFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When attached to the main tab the activity stays and home is opened; otherwise the hosting
     * activity is finished, if one is still attached.
     */
    private void endPage(){
        if (isAttachedTab) {
            WishlistRouter router = new WishlistRouter();
            router.openHome(getContext());
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Setting skipResume first means that if the screen resumes before it leaves, onResume will
     * not install the unlogged pager.
     */
    public void close() {
        skipResume = true;
        endPage();
    }

    @Override
    public void updateWishListHeader(String pageTitle, List<TabBean> headers) {
        List<String> titles = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(headers)) {
            for (TabBean tabBean : headers) {
                titles.add(tabBean.title==null ? "" : tabBean.title);
            }
        }
        refreshTabInfo(pageTitle, titles);
    }

    /**
     * Builds the two default tab titles (items first, then boards) from resources. The fragment
     * must be attached because getActivity is dereferenced.
     */
    private void initHeader() {
        ArrayList<String> titles = new ArrayList<>(FRAGMENT_COUNT);
        titles.add(getActivity().getResources().getString(R.string.app_interest_main_selectortitle_item));
        titles.add(getActivity().getResources().getString(R.string.app_interest_main_selectortitle_board));
        initHeadInfo(getActivity().getResources().getString(R.string.app_interest_main_title), titles);
    }

    /**
     * Titles are applied only when at least FRAGMENT_COUNT are given, and titles past the second
     * are ignored. Each existing tab gets a freshly inflated custom view, then changeTabStyle
     * colors the views and moves the index.
     */
    private void initHeadInfo(String pageTitle, List<String> headers) {
        setPageTitle(pageTitle);
        if (headers == null || headers.size() < FRAGMENT_COUNT) {
            return;
        }
        for (int i = 0; i < FRAGMENT_COUNT; i++) {
            TabLayout.Tab tab = wishListTabLayout.getTabAt(i);
            if (tab != null) {
                initTabView(tab, getContext(), null, headers.get(i));
            }
        }
        changeTabStyle();
    }

    /**
     * The order matters. The adapter must be set before setupWithViewPager so that tabs exist, and
     * tabs must exist before initHeader installs custom views on them.
     */
    private void initViews(View view) {
        bgImageView = view.findViewById(R.id.toolbar_bg_layout);
        titleTextView = view.findViewById(R.id.arise_app_interest_main_title);
        indexView = view.findViewById(R.id.tab_index);

        wishListTabLayout = view.findViewById(R.id.arise_wish_list_tabLayout);
        wishListTabLayoutContainer = view.findViewById(R.id.mrv_wish_list_tabLayout_container);
        mContentViewPager = view.findViewById(R.id.arise_wish_list_view_pager);

        initmTabPageAdapter();
        initmUnloginTabPageAdapter();
        // Keeps both signed-in pages alive offscreen so switching tabs does not recreate them.
        mContentViewPager.setOffscreenPageLimit(FRAGMENT_COUNT);
        mContentViewPager.setAdapter(mTabPageAdapter);
        wishListTabLayout.setupWithViewPager(mContentViewPager);

        // Every selection recolors the titles and repositions the index view. Reselecting a tab
        // does nothing.
        wishListTabLayout.addOnTabSelectedListener(
                new TabLayout.BaseOnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        changeTabStyle();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {}

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {}
                });

        initHeader();
        setAttachTab();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers registered here are removed in onDestroy. The WeakInstanceCache entry lets
        // link handling reach this instance through invokeWishlistByLink.
        registerBroadcastReceiver();
        registerLoginReceiver(getContext());
        registerNewUserGuideReceiver(getContext());
        WeakInstanceCache.putInstance(WishlistLinkHandler.class, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_arise_wish_list, container, false);
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!inited) {
            inited = true;
            initViews(view);
        }
    }

    @Override
    public void invokeWishlistByLink(@Nullable Map<String, Object> map) {
        // Only a non-empty map re-arms the first-tab selection; a null or empty map is ignored.
        if (CollectionUtils2.isNotEmpty(map))
        {
            needFirstPosition = true;
        }
    }

    @Override
    public boolean isMainWishlistPage()
    {
        // Before the views exist there is no tab layout, so the answer is false.
        if (wishListTabLayout == null)
        {
            return false;
        }

        // True only while resumed on the first (all items) tab.
        return isCurrentResume && wishListTabLayout.getSelectedTabPosition() == 0;
    }

    private void initTabView(
            @NonNull TabLayout.Tab tab,
            Context context,
            ViewGroup root,
            String headers) {
        // A detached fragment passes a null context, and the tab then keeps its default view.
        if (context == null) {
            return;
        }
        // root is null here, so the inflated view has no layout params until updateTabView sets
        // wrap-content width and match-parent height.
        View tabView =
                LayoutInflater.from(context).inflate(R.layout.tab_arise_wish_list, root, false);
        updateTabView(tabView, headers);
        // If setCustomView throws, the tab is left without a custom view, and the later loops skip
        // it.
        try {
            tab.setCustomView(tabView);
        } catch (Exception e) {
        }
    }

    private void changeTabStyle() {
        int selectTabIndex = wishListTabLayout.getSelectedTabPosition();
        // The loop runs over the signed-in adapter's count even while the unlogged adapter is
        // shown; tabs without custom views are skipped.
        for (int i = 0; i < mTabPageAdapter.getCount(); i++) {
            TabLayout.Tab tab = wishListTabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                FontTextView tabtextView = tab.getCustomView().findViewById(R.id.tab_text);
                changeTabTitleStyle(tabtextView, selectTabIndex == i);
                if (selectTabIndex == i && tab.getCustomView() != null) {
                    // Removing any pending run first means only the latest tab position is
                    // animated.
                    handler.removeCallbacks(runnable);
                    int[] location = new int[2];
                    // For example, a tab at screen x 200 that is 150 px wide gives left 200 and
                    // right 350.
                    tab.getCustomView().getLocationOnScreen(location);
                    left = location[0];
                    right = left + tab.getCustomView().getWidth();
                    handler.post(runnable);
                }
            }
        }
    }

    /**
     * Selected titles take the primary color and the others the tertiary color. Any failure, such
     * as a null context after detaching, is swallowed.
     */
    private void changeTabTitleStyle(FontTextView FontTextViewTitle, boolean selected) {
        if (FontTextViewTitle == null) {
            return;
        }
        try {
            FontTextViewTitle.setTextColor(
                    selected
                            ? getContext().getResources().getColor(R.color.colour_primary_info)
                            : getContext().getResources().getColor(R.color.colour_tertiary_info));
        } catch (Throwable e) {
        }
    }

    /**
     * Without arguments isAttachedTab keeps its false default.
     */
    private void setAttachTab() {
        Bundle args = getArguments();
        if (args != null) {
            isAttachedTab = "maintab".equals(args.getString("from"));
        }
    }

    private void setPageTitle(String pageTitle) {
        if (!TextUtils.isEmpty(pageTitle)) {
            // The text shown comes from the string resource; pageTitle only decides whether it is
            // set at all.
            titleTextView.setText(getResources().getString(R.string.app_interest_main_title));
        }
    }

    /**
     * Assumes the view contains a FontTextView with id tab_text. Layout params are added only when
     * inflation left none.
     */
    private void updateTabView(View tabView, String header) {
        if (tabView == null) {
            return;
        }
        ((FontTextView) tabView.findViewById(R.id.tab_text)).setText(header);
        if (tabView.getLayoutParams() == null) {
            tabView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Both pages share this fragment's arguments and get this instance as their header listener.
     * The adapter is rebuilt on sign-in so that fresh page fragments are used.
     */
    private void initmTabPageAdapter() {
        ArrayList<Fragment> wishListTabFragmentList = new ArrayList<>();
        wishListTabFragmentList.add(
                MrvAllItemFragment.newInstance(getArguments(), this).setExitViewpager(true));
        wishListTabFragmentList.add(
                MrvBoardListFragment.newInstance(getArguments(), this).setExitViewpager(true));
        mTabPageAdapter = new WishlistPagerAdapter(getFragmentManager(), wishListTabFragmentList);
    }

    /**
     * A one-page adapter for the signed-out state. It is rebuilt on sign-out and installed by
     * onResume.
     */
    private void initmUnloginTabPageAdapter() {
        ArrayList<Fragment> wishListTabFragmentList = new ArrayList<>();
        wishListTabFragmentList.add(MrvUnloginFragment.newInstance(getArguments()));
        mUnloginTabPageAdapter =
                new WishlistPagerAdapter(getFragmentManager(), wishListTabFragmentList);
    }

    /**
     * Same rule as initHeadInfo, but the existing custom views are reused, and tabs that lack one
     * are left unchanged.
     */
    private void refreshTabInfo(String pageTitle, List<String> headers) {
        setPageTitle(pageTitle);
        if (headers == null || headers.size() < 2) {
            return;
        }
        for (int i = 0; i < FRAGMENT_COUNT; i++) {
            TabLayout.Tab tab = wishListTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            if (tab.getCustomView() == null) {
                continue;
            }
            updateTabView(tab.getCustomView(), headers.get(i));
        }
        changeTabStyle();
    }

    /**
     * Receives the callbacks of the guide activity started by showNewUserGuide and
     * showFilterGuide.
     */
    private void registerNewUserGuideReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter("NEWUSERGUIDEACTIVITY_CALLBACK_ACTION");
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(newUserGuideReceiver, intentFilter);
    }

    /**
     * Sign-out also reaches receiver, so both handlers run: this one rebuilds the unlogged
     * adapter, and the other marks a reset and ends the page.
     */
    private void registerLoginReceiver(Context context) {
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        loginFilter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
        loginFilter.addAction("com.zalnotra.android.auth.AUTH_CANCEL");

        LocalBroadcastManager.getInstance(context)
                .registerReceiver(accountReceiver, loginFilter);
    }

    /**
     * On sign-out only the unlogged adapter is rebuilt, and onResume installs it. On sign-in the
     * signed-in adapter is rebuilt and installed, the tab strip is shown and the tab headers are
     * recreated. The headers must be recreated because the tab layout repopulates its tabs from
     * the new adapter. A cancelled sign-in changes nothing.
     */
    private final BroadcastReceiver accountReceiver =
            new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    if (intent == null) return;
                    String action = intent.getAction();
                    if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_SIGN_OUT")) {
                        initmUnloginTabPageAdapter();
                    } else if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_SUCCESS")) {
                        initmTabPageAdapter();
                        // The handler binds to the receiving thread's looper. Sending the work as
                        // a message runs it after the current broadcast dispatch returns.
                        new Handler(
                                new Handler.Callback() {
                                    @Override
                                    public final boolean handleMessage(@NonNull Message msg) {
                                        mContentViewPager.setAdapter(mTabPageAdapter);
                                        wishListTabLayoutContainer.setVisibility(View.VISIBLE);
                                        initHeader();
                                        return true;
                                    }
                                })
                                .sendEmptyMessage(0);
                    } else if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_CANCEL")) {
                    }
                }
            };

    /**
     * Tracks guide exposures and clicks by caller id. For caller 4096, "expose" logs three
     * exposure events for the step index, which defaults to 1, while a click logs one event chosen
     * by elementName. For caller 4097 only the got and close events exist. Any other caller id is
     * ignored.
     */
    private final BroadcastReceiver newUserGuideReceiver =
            new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    if (intent == null) return;
                    String action = intent.getAction();
                    if (TextUtils.equals(action, "NEWUSERGUIDEACTIVITY_CALLBACK_ACTION")) {
                        // These ids match the ones passed to startNewUserGuide by showNewUserGuide
                        // (4096) and showFilterGuide (4097). A missing extra gives 0, which
                        // returns early.
                        int callerId = intent.getIntExtra("callerId", 0);
                        String spmC = "";
                        if (callerId == 4096) {
                            String eventType = intent.getStringExtra("eventType");
                            int index = intent.getIntExtra("index", 1);
                            if ("expose".equals(eventType)) {
                                String exposureSpmBC =
                                        "a2a4p.wishlist.guideline_" + index + ".next_click";
                                String exposureSpmBS =
                                        "a2a4p.wishlist.guideline_" + index + ".skip";
                                String exposureSpmBL =
                                        "a2a4p.wishlist.guideline_" + index + ".close";
                                AppUtils.trackExposure("wishlist", exposureSpmBC);
                                AppUtils.trackExposure("wishlist", exposureSpmBS);
                                AppUtils.trackExposure("wishlist", exposureSpmBL);
                                return;
                            }
                            // Event types other than expose and click are ignored, so no click is
                            // tracked for them.
                            if (!"click".equals(eventType)) {
                                return;
                            }
                            String elementName = intent.getStringExtra("elementName");
                            if ("next".equals(elementName)) {
                                spmC =
                                        "a2a4p.wishlist.guideline_" + index + ".next_click";
                            } else if ("skip".equals(elementName)) {
                                spmC = "a2a4p.wishlist.guideline_" + index + ".skip";
                            } else if ("close".equals(elementName)) {
                                spmC =
                                        "a2a4p.wishlist.guideline_" + index + ".close";
                            }
                            // Finishing the last step (next at index 3), skipping or closing
                            // re-enables the filter guide. For example, next at index 2 leaves it
                            // disabled.
                            if ((index == 3 && "next".equals(elementName))
                                    || "skip".equals(elementName)
                                    || "close".equals(elementName)) {
                                // The flag flips 1500 ms later. The filter guide itself appears
                                // only on a later onResume that calls showFilterGuide.
                                new Handler(
                                                new Handler.Callback() {
                                                    @Override
                                                    public final boolean handleMessage(
                                                            @NonNull Message msg) {
                                                        shouldShowFilterGuide = true;
                                                        return true;
                                                    }
                                                })
                                        .sendEmptyMessageDelayed(1, 1500L);
                            }

                        } else if (callerId == 4097) {
                            String eventType = intent.getStringExtra("eventType");
                            if ("expose".equals(eventType)) {
                                String exposureSpmGot =
                                        "a2a4p.wishlist.filter.got_click";
                                String exposureSpmClose =
                                        "a2a4p.wishlist.filter.close_click";
                                AppUtils.trackExposure("wishlist", exposureSpmGot);
                                AppUtils.trackExposure("wishlist", exposureSpmClose);
                                return;
                            }
                            if (!"click".equals(eventType)) {
                                return;
                            }
                            String elementName = intent.getStringExtra("elementName");
                            if ("next".equals(elementName)) {
                                spmC = "a2a4p.wishlist.filter.got_click";
                            } else if ("close".equals(elementName)) {
                                spmC = "a2a4p.wishlist.filter.close_click";
                            }
                        } else {
                            return;
                        }
                        // Reached only for clicks. An elementName that matches none of the
                        // branches leaves spmC empty, and that empty identifier is still passed.
                        AppUtils.trackClick("wishlist", spmC);
                    }
                }
            };

    /**
     * Shows the filter guide only when the flag is set, the user is signed in, the new-user guide
     * has already been counted, and the filter count is still 0. The language tag "en" selects the
     * _en image and any other tag selects the _es one.
     */
    private void showFilterGuide() {
        if (!shouldShowFilterGuide) return;
        if (!LazAccountProvider.getInstance().isLoggedIn()) {
            return;
        }
        try {
            SharedPreferences sharedPreferences =
                    LazGlobal.application.getSharedPreferences("sp_wl_common", Context.MODE_PRIVATE);
            int filterGuideCount = sharedPreferences.getInt("show_filter_guide_count", 0);
            int newGuideCount = sharedPreferences.getInt("show_new_guide_count", 0);
            // For example, new count 1 with filter count 0 proceeds, while new count 0 or filter
            // count 1 returns.
            if (newGuideCount <= 0 || filterGuideCount > 0) return;

            // 显示过滤新手引导
            int[] guideImages;
            if ("en"
                    .equals(
                            I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag().toLowerCase())) {
                guideImages = new int[] {R.drawable.new_user_guide_filter_en};
            } else {
                guideImages = new int[] {R.drawable.new_user_guide_filter_es};
            }
            // 更新新手过滤引导显示次数
            sharedPreferences
                    .edit()
                    .putInt("show_filter_guide_count", ++filterGuideCount)
                    .apply();

            NewUserGuideActivity.startNewUserGuide(
                    getContext(),
                    4097,
                    1,
                    guideImages,
                    "",
                    "",
                    "",
                    getString(R.string.app_board_list_filter_guide_button));
        } catch (Throwable e) {

        }
    }

    /**
     * Shows the three-step guide only while show_new_guide_count is 0, increments the count before
     * launching, then clears shouldShowFilterGuide. On a first signed-in resume showFilterGuide
     * runs first and returns because the new count is 0. This method then launches, and the filter
     * guide waits for the guide callback to set the flag again.
     */
    private void showNewUserGuide() {
        if (!LazAccountProvider.getInstance().isLoggedIn()) {
            return;
        }
        try {
            SharedPreferences sharedPreferences =
                    LazGlobal.application.getSharedPreferences("sp_wl_common", Context.MODE_PRIVATE);
            int newGuideCount = sharedPreferences.getInt("show_new_guide_count", 0);
            if (newGuideCount <= 0) {
                int[] guideImages;
                if ("en"
                        .equals(
                                I18NMgt.getInstance(LazGlobal.application)
                                        .getENVLanguage()
                                        .getTag()
                                        .toLowerCase())) {
                    guideImages =
                            new int[] {
                                R.drawable.b_step_1_en, R.drawable.b_step_2_en, R.drawable.b_step_3_en
                            };
                } else {
                    guideImages =
                            new int[] {
                                R.drawable.b_step_1_es, R.drawable.b_step_2_es, R.drawable.b_step_3_es
                            };
                }
                // 更新新手引导显示次数
                sharedPreferences
                        .edit()
                        .putInt("show_new_guide_count", ++newGuideCount)
                        .apply();

                NewUserGuideActivity.startNewUserGuide(
                        getContext(),
                        4096,
                        0,
                        guideImages,
                        getString(R.string.mrv_new_user_guide_skip_btn),
                        getString(R.string.mrv_new_user_guide_next_btn),
                        getString(R.string.mrv_new_user_guide_next_btn_i_am_ready),
                        "");
                shouldShowFilterGuide = false;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Starts true. It is cleared when the new-user guide launches and set again 1.5 s after that
     * guide is finished, skipped or closed.
     */
    private boolean shouldShowFilterGuide = true;
    /**
     * A main-looper handler used only for runnable, so that changeTabStyle and onDestroy can
     * cancel pending runs.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Centers the index view under the selected tab at the midpoint of left and right minus half
     * the index width. For example, left 200, right 350 and a 40 px width give 275 - 20 = 255.
     * Non-positive results, such as a tab not yet laid out, are skipped.
     */
    Runnable runnable =
            new Runnable() {
                // Last applied x and the start of the next animation; it begins at 0.
                private int lastTranslationX = 0;

                @Override
                public void run() {
                    int currentTransitionX =
                            (int)
                                    ((left + right) / 2
                                            - getActivity()
                                            .getResources()
                                            .getDimension(R.dimen.arise_wish_list_tab_index_width)
                                            / 2);
                    if (currentTransitionX <= 0) {
                        return;
                    }
                    // The first time the view is shown it jumps to the target; later moves animate
                    // from the previous position over 100 ms.
                    if (indexView.getVisibility() == View.GONE) {
                        indexView.setVisibility(View.VISIBLE);
                        indexView.setTranslationX(currentTransitionX);
                    } else {
                        ValueAnimator valueAnimator =
                                ValueAnimator.ofInt(lastTranslationX, currentTransitionX);
                        valueAnimator.setDuration(100);
                        valueAnimator.addUpdateListener(
                                new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int animatedValue = (int) animation.getAnimatedValue();
                                        indexView.setTranslationX(animatedValue);
                                    }
                                });
                        valueAnimator.start();
                    }
                    lastTranslationX = currentTransitionX;
                }
            };

    /**
     * Applies the cached theme config. A statusBarIconColor of "dark" sets the light-status-bar
     * flag and the primary title color, and any other value clears the flag and uses white. A
     * headerBackground URL is loaded into the background image. Missing keys leave the current
     * state alone.
     */
    private void refreshAtmosphere() {
        JSONObject atmosphereConfig = AtmosphereConfigManager.getInstance().getCachedConfig();
        if (atmosphereConfig != null) {
            atmosphereConfig.toString();
        }
        if (atmosphereConfig == null) return;

        if (atmosphereConfig.containsKey("statusBarIconColor")) {
            if ("dark".equals(
                    atmosphereConfig.getString("statusBarIconColor"))) {
                updateStatusIconColor(true);
                titleTextView.setTextColor(getResources().getColor(R.color.colour_primary_info));
            } else {
                updateStatusIconColor(false);
                titleTextView.setTextColor(Color.WHITE);
            }
        }

        if (atmosphereConfig.containsKey("headerBackground")) {
            bgImageView.setImageUrl(
                    atmosphereConfig.getString("headerBackground"));
        }
    }

    /**
     * Runs only on API 23 and above, where the light-status-bar flag exists. Only that bit is
     * toggled, and the other system UI flags are kept.
     */
    private void updateStatusIconColor(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
            Activity currentActivity = getActivity();
            if (currentActivity.getWindow() != null) {
                Window currentWindow = currentActivity.getWindow();
                View decorView = currentWindow.getDecorView();
                int oldSystemUiFlags = decorView.getSystemUiVisibility();
                int newSystemUiFlags = oldSystemUiFlags;
                if (dark) {
                    newSystemUiFlags = oldSystemUiFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    newSystemUiFlags = oldSystemUiFlags & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                decorView.setSystemUiVisibility(newSystemUiFlags);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page properties are reported on every resume, signed in or not.
        updatePageArgs(getActivity());
        if (!skipResume && !LazAccountProvider.getInstance().isLoggedIn()) {
            new Handler(
                    new Handler.Callback() {
                        @Override
                        public final boolean handleMessage(@NonNull Message msg) {
                            mContentViewPager.setAdapter(mUnloginTabPageAdapter);
                            wishListTabLayoutContainer.setVisibility(View.GONE);
                            return true;
                        }
                    })
                    .sendEmptyMessage(0);
            return;
        }
        if (needFirstPosition) {
            if (isAttachedTab && wishListTabLayout != null) {
                if (wishListTabLayout.getSelectedTabPosition() != 0 && wishListTabLayout.getTabAt(0) != null) {
                    wishListTabLayout.getTabAt(0).select();
                }
            }
        }
        if (needResetPage) {
            resetPage(true);
        }
        skipResume = false;
        needFirstPosition = false;
        isCurrentResume = true;
        // Posted so that the tab views are laid out before their screen location is read;
        // otherwise runnable could see zero bounds and skip.
        mContentView.post(
                new Runnable() {
                    @Override
                    public final void run() {
                        changeTabStyle();
                    }
                });
        // The filter guide is checked before the new-user guide; showNewUserGuide explains why
        // this order matters on a first resume.
        showFilterGuide();
        showNewUserGuide();
        refreshAtmosphere();
        refreshMrvAllItemFragment();
    }

    /**
     * Clears the flag first, so a failure is not retried on later resumes. Unselected pages are
     * reset, and the selected page reloads its data, showing loading first if asked. Any exception
     * ends the reset silently.
     */
    private void resetPage(boolean needShowLoading) {
        needResetPage = false;
        try {
            if (mTabPageAdapter != null && mTabPageAdapter.getCount() > 0) {
                AriseWishlistBaseFragment selectFragment = null;
                for (int i = 0; i < mTabPageAdapter.getCount(); i++) {
                    if (mTabPageAdapter.getItem(i) instanceof AriseWishlistBaseFragment) {
                        AriseWishlistBaseFragment fragment =
                                (AriseWishlistBaseFragment) mTabPageAdapter.getItem(i);
                        // Compared by identity against the page at the selected tab position.
                        if (fragment == mTabPageAdapter.getItem(getCurrentTabIndex())) {
                            selectFragment = fragment;
                        } else {
                            fragment.resetPage();
                        }
                    }
                }
                if (selectFragment != null) {
                    if (needShowLoading) {
                        selectFragment.showLoading();
                    }
                    selectFragment.onLoadRefreshData();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Returns -1 before the views exist.
     */
    private int getCurrentTabIndex() {
        if (wishListTabLayout != null) {
            return wishListTabLayout.getSelectedTabPosition();
        }
        return -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isCurrentResume makes isMainWishlistPage false while paused.
        skipResume = false;
        isCurrentResume = false;
    }

    /**
     * Adds fixed device and os_type properties to the analytics record for the given page object;
     * failures are ignored.
     */
    private void updatePageArgs(Object pageObject) {
        try {
            Map<String, String> properties = new HashMap<>();
            properties.put("device", "native");
            properties.put("os_type", "android");
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObject, properties);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending index moves, clears the signed-in adapter and drops the
        // WeakInstanceCache entry added in onCreate.
        super.onDestroy();
        unregisterBroadcastReceiver();
        handler.removeCallbacks(runnable);
        if (mTabPageAdapter != null) {
            mTabPageAdapter.clear();
        }

        WeakInstanceCache.removeInstance(WishlistLinkHandler.class);
    }

    // unregister all local receivers
    private void unregisterBroadcastReceiver() {
        // All three receivers share one LocalBroadcastManager. If registerBroadcastReceiver never
        // ran, none of them is unregistered.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
            localBroadcastManager.unregisterReceiver(accountReceiver);
            localBroadcastManager.unregisterReceiver(newUserGuideReceiver);
        }
    }

    /**
     * Asks the first page to refresh on each signed-in resume. Item 0 is the all-items page built
     * in initmTabPageAdapter, and the instanceof check skips anything else.
     */
    private void refreshMrvAllItemFragment() {
        if (mTabPageAdapter != null && mTabPageAdapter.getCount() > 0) {
            Fragment fragment = mTabPageAdapter.getItem(0);
            if (fragment instanceof MrvAllItemFragment) {
                MrvAllItemFragment mrvAllItemFragment = (MrvAllItemFragment) fragment;
                mrvAllItemFragment.refreshMrvAllItemFragment();
            }
        }
    }

    @Override
    public void setNavigationBarVisibility(int visibility) {
    }

    @Override
    public String getPageName() {
        return "wishlist";
    }

    @Override
    public String getPageSpmB() {
        return "wishlist";
    }

    /**
     * Ignored while the activity is gone, destroyed or finishing. Sign-out clears the stored
     * boards, marks a reset and leaves the page. Board removal and forced refresh only mark the
     * reset, which the next signed-in resume applies.
     */
    private BroadcastReceiver receiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (getActivity() == null
                            || getActivity().isDestroyed()
                            || getActivity().isFinishing()
                            || getContext() == null) {
                        return;
                    }
                    if ("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(intent.getAction())) {
                        // clear boards store
                        AriseWishlistManager.clearOnLogout();
                        needResetPage = true;
                        endPage();
                    } else if ("arise_board_detail_remove".equals(
                            intent.getAction())
                            || "arise_wishlist_force_fresh_when_return".equals(
                            intent.getAction())) {
                        // set flag for resetPage in onResume
                        needResetPage = true;
                    }
                }
            };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 1010, any result other than OK closes the screen through close, which
        // sets skipResume. Other request codes are ignored.
        if (requestCode == 1010) {
            if (Activity.RESULT_OK != resultCode) {
                close();
            }
        }
    }
}
