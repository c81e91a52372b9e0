/*
 * Runs the home page tab. The feed is a two-column staggered list whose adapter comes from the
 * presenter. A running scroll offset, summed from onScrolled deltas, drives the header collapse,
 * the main/JFY tab state and the bottom-bar show/hide broadcasts. When scrolling stops, the class
 * restarts the hot-list auto-scroll and starts or stops appearing views by how much of each item
 * is visible. Calls must go in this order: the constructor registers the receivers and the shared
 * view model, onCreate attaches the presenter, and initView builds the list and recommend view
 * that later callbacks use. Points-bar changes arrive by broadcast and take effect at the next
 * onResume.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.cpx.CpxUtHelper;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.chameleon.view.DXMrvAppearRecyclerView;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.homepagetools.viewpos.HomePageTabInteractManager;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.recommend.container.NestedStaggeredGridLayoutManager;
import com.zalnotra.android.homepage.arise.AriseComponent;
import com.zalnotra.android.homepage.arise.AriseGlobalBean;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.dinamic3.DinamicTemplateManager;
import com.zalnotra.android.homepage.loginbar.MrvLoginBarManager;
import com.zalnotra.android.homepage.main.view.adapter.LazBaseRecyclerAdapter;
import com.zalnotra.android.homepage.main.view.hot.AutoScrollHelper;
import com.zalnotra.android.homepage.main.view2.message.HomViewModel;
import com.zalnotra.android.homepage.main.view2.message.HomeToMainData;
import com.zalnotra.android.homepage.main.view2.presenter.LazHomePagePresenterV6;
import com.zalnotra.android.homepage.main.view2.recommend.RecommendContentViewV3;
import com.zalnotra.android.homepage.main.view2.recommend.RecommendController;
import com.zalnotra.android.homepage.main.view2.recommend.RecommendView;
import com.zalnotra.android.homepage.main.view2.tabs.main.IMainTabView;
import com.zalnotra.android.homepage.popup.MrvPopupManager;
import com.zalnotra.android.homepage.recommend.JfyBannerHelper;
import com.zalnotra.android.homepage.utils.CollectionUtils;
import com.zalnotra.android.homepage.utils.HPHeaderUtils;
import com.zalnotra.android.homepage.utils.LazDataPools;
import com.zalnotra.android.homepage.utils.RecommendTabAbTestUtil;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import intents.BroadcastIntentFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Description: This view is used to display the home page.
 * <p>
 */
public class HomePageViewV6 implements IMainTabView {

    /**
     * Built in the constructor, attached in onCreate and detached in onDestroy; it also builds the
     * list adapter in initRecyclerViewAndAdapter.
     */
    private LazHomePagePresenterV6 mPresenter;
    /**
     * Taken from fragment.getActivity() once at construction. It is the Context for every local
     * broadcast and the window whose decor view hosts the flying points icon.
     */
    private Activity mContext;
    // RecyclerView control the hp
    private NestedRecyclerView mRecyclerView;
    /**
     * The nested staggered manager built in initRecyclerViewAndAdapter; the same object is
     * installed on mRecyclerView.
     */
    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * Running sum of every dy from onScrolled, used as the vertical offset. Scrolling 300 down and
     * then 120 up leaves 180. It is set to 0 by the home-click jump and when the list reports
     * reaching its top edge, and forced to 10000 by the animated USP collapse.
     */
    private int mCurScrollY =  0;

    /**
     * Either RecommendContentViewV3 or RecommendController, picked in initView by
     * RecommendTabAbTestUtil.isUseJfyLazy().
     */
    private RecommendView mRecommendContentView;
    private Fragment fragment;
    private static final String TAG = HomePageViewV6.class.getSimpleName();
    /**
     * While false, this view shows or hides the login bar itself when scrolling stops and on a
     * home click.
     */
    private boolean isLoginBarNew = false;
    /**
     * Maps an adapter position to the appearing view found in that item. getAppearViewAppear fills
     * it lazily, and renderHomePage and onDestroy stop every entry and clear it.
     */
    private final Map<Integer, DXMrvAppearRecyclerView> appearViewMap = new HashMap<>();

    public static final int STAGGERED_SPAN_COUNT = 2;
    /**
     * TAB_TYPE_JFY_TO_TOP and TAB_TYPE_MAIN both equal 0, so mCurrentState cannot tell them apart.
     * Switching between them never notifies, and onHomeClick takes the JFY-to-top branch in either
     * one.
     */
    private static final int TAB_TYPE_JFY_TO_TOP = 0;
    private static final int TAB_TYPE_MAIN_TO_JFY = 1;

    private static final int TAB_TYPE_MAIN = 0;
    private int mCurrentState = TAB_TYPE_MAIN;

    /**
     * The bottom bar's visibility as this view last announced it. Only showBottomBar and
     * hideBottomBar change it.
     */
    private boolean isBottomBarVisible = true;

    // 累积上滑距离，当超过某个阈值认为是用户想要显示底部导航
    private float accumulatedUpDy = 0;
    // 累积下滑距离，当超过某个阈值认为是用户想要隐藏底部导航
    private float accumulatedDownDy = 0;

    /**
     * Direction flags. A reversal sees the opposite flag set and clears both accumulators before
     * counting in the new direction.
     */
    private boolean isScrollingUp = false;

    private boolean isScrollingDown = false;

    /**
     * Time of the previous onScrolled call. If more than SCROLL_TIME_GAP ms have passed, the
     * accumulators reset, so separate gestures never add up.
     */
    private long lastScrollTime = 0;

    /**
     * Start point of the icon's curve, shared by calculateBezierX and calculateBezierY; set just
     * before the animator starts.
     */
    private float startX;

    private float startY;

    /**
     * Time the last points-change broadcast arrived. animatePointsItem sets it back to 0, so one
     * broadcast plays the phase 3 animation at most once.
     */
    private long lastPointTimeStamp = 0;

    /**
     * Matched against the "newState" extra of the points-change broadcast.
     */
    private static final String POINT_STATUS_PHASE_2 = "2";
    private static final String POINT_STATUS_PHASE_3 = "3";

    /**
     * Not cleared after it is handled, so a phase 2 value refreshes the points bar again on every
     * onResume until a new broadcast replaces it.
     */
    private String newPointState;
    private static final long SCROLL_TIME_GAP = 200;
    /**
     * 60 × 1000 = 60000 ms, the window after a phase 3 broadcast in which the animation may still
     * play.
     */
    private static final long ONE_MINUTE_IN_MILLIS = 60 * 1000L;
    // 滚动停止时判定显示或隐藏底部导航的累积距离阈值
    private static final int SCROLL_THRESHOLD = 30;
    //share data
    private HomViewModel homeViewModel;
    /**
     * Layout manager state saved in onPause and restored in onResume, so the list keeps its
     * position across a pause.
     */
    private Parcelable recyclerViewState;

    /**
     * Adapter position of the points bar, recorded by getPointsContainer; -1 until that item has
     * been seen laid out within positions 0–10.
     */
    private int pointsItemPosition = -1;
    /**
     * Makes sure the points item is taken out of the adapter only once. Nothing shown here sets it
     * back to false.
     */
    private boolean pointsItemRemoved = false;
    /**
     * Set in renderHomePage: true only when the global bean has both arisePointsEntry and userUSP.
     * When false, the points item is removed without the flying icon.
     */
    private boolean uspEnabled = true;
    private boolean phase2Handled, phase3Handled;
    // 使用100px作为最小滑动距离阈值，避免细微滑动
    private static final int MIN_SCROLL_DISTANCE = 100;

    /**
     * Only hideBottomBar calls this, so listeners of this event get "down" exactly when the bar
     * should hide.
     */
    protected void onScrollDown() {
        Intent intent = BroadcastIntentFactory.createIntent(
                "event_home_recycler_view_scroll",
                "scroll",
                "down"
        );
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    /**
     * Only showBottomBar calls this, so "up" means the bar should show.
     */
    protected void onScrollUp() {
        Intent intent = BroadcastIntentFactory.createIntent(
                "event_home_recycler_view_scroll",
                "scroll",
                "up"
        );
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Receivers and the view model are set up here, before initView, so refresh and points
     * broadcasts are caught from construction on. The presenter is only attached later, in
     * onCreate.
     */
    public HomePageViewV6(Fragment fragment) {
        this.fragment = fragment;
        mContext = fragment.getActivity();
        mPresenter = new LazHomePagePresenterV6(mContext, fragment);
        registerReceiver();
    }

    /**
     * Saves the scroll position and pauses the hot-list carousel. getAutoScrollManager only finds
     * it while its item is laid out within positions 0–10.
     */
    public void onPause() {
        if (mRecyclerView != null) {
            recyclerViewState = mRecyclerView.getLayoutManager().onSaveInstanceState();
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                com.ali.ha.fulltrace.a_2.a("onPause:").append(recyclerViewState).toString());
        if(mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            AutoScrollHelper autoScrollManager = getAutoScrollManager((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager());
            if(autoScrollManager != null) {
                autoScrollManager.stopAutoScroll();
            }
        }
    }

    /**
     * Resumes the presenter, restores the saved position, restarts the hot-list carousel, then
     * applies any points change that arrived by broadcast while the page was away.
     */
    public void onResume() {
        mPresenter.onResume();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                com.ali.ha.fulltrace.a_2.a("onViewStateRestored:").append(recyclerViewState).append("---mRecyclerView:").append(mRecyclerView).toString());
        if (recyclerViewState != null && mRecyclerView != null) {
            mRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }
        if(mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            AutoScrollHelper autoScrollManager = getAutoScrollManager((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager());
            if(autoScrollManager != null) {
                autoScrollManager.startAutoScroll();
            }
        }
        handlePointStateChange();
    }

    public void onCreate() {
        mPresenter.attach(this);
    }

    public void onStop() {
    }

    /**
     * Needs initView to have run, because mRecommendContentView is used without a null check.
     * Stopping every cached appearing view before clearing the map leaves none of them running.
     */
    public void onDestroy() {
        mPresenter.onDestroy();
        mPresenter.detach();
        mRecommendContentView.onDestroy();
        unRegisterReceiver();
        for (Integer key : appearViewMap.keySet()) {
            DXMrvAppearRecyclerView view = appearViewMap.get(key);
            if (view == null) {
                continue;
            }
            view.stopAppearing();
        }
        appearViewMap.clear();
    }

    public void onRefresh() {
        if(mRecommendContentView != null){
            mRecommendContentView.refreshTabBar();
        }
    }

    /**
     * Any exception from notifyData is swallowed, so a failed refresh leaves the current list as
     * it is.
     */
    public void refreshUI() {
        try {
            if (mPresenter != null) {
                mPresenter.notifyData();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Three cases. At the top edge, a refresh is requested through the shared view model. On
     * header tab 0, the jump depends on mCurrentState: either to the JFY tab item or back to the
     * top. On any other header tab, the list always returns to the top.
     */
    public void onHomeClick() {
        if (mRecyclerView != null) {
            if (mRecyclerView.isReachTopEdge) {
                HomeToMainData homeToMainData = new HomeToMainData("message_start_refresh");
                // Broadcast-triggered refreshes use 3 instead, so the receiver can tell the two
                // apart.
                homeToMainData.requestType = 1;
                homeViewModel.setToMainData(homeToMainData);
                mRecommendContentView.refreshTabBar();
            } else {
                int currentTabIndex = HPHeaderUtils.getCurrentIndex();
                if (currentTabIndex == 0) {
                    if (mCurrentState == TAB_TYPE_MAIN_TO_JFY) {
                        if (mRecyclerView.getAdapter() instanceof LazBaseRecyclerAdapter) {
                            LazBaseRecyclerAdapter adapter = (LazBaseRecyclerAdapter) mRecyclerView.getAdapter();
                            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
                            if (layoutManager != null) {
                                int diff = 0;
                                // A null or 0 JFY position skips the jump, which leaves the list
                                // where it is.
                                if (adapter.mJfyTabPosition != null && adapter.mJfyTabPosition > 0) {
                                    mPresenter.triggerHeaderScroll();
                                    if (HPHeaderUtils.hasUsp()) {
                                        // With a USP header the JFY item is offset by the search
                                        // box height plus 39dp. With a 150 px box and 39dp = 117
                                        // px, the item lands 267 px below the list top, just under
                                        // the header.
                                        diff = HPHeaderUtils.getSearchBoxHeight(mContext) + ScreenUtils.getAdaptSizePx(LazGlobal.application, R.dimen.laz_ui_adapt_39dp);
                                    }
                                    layoutManager.scrollToPositionWithOffset(adapter.mJfyTabPosition, diff);
                                }
                            }
                        }
                    } else if (mCurrentState == TAB_TYPE_JFY_TO_TOP) {
                        // scrollToPosition jumps without passing the skipped distance through
                        // onScrolled. So the running offset is zeroed by hand, and the header is
                        // told to expand fully.
                        mRecyclerView.scrollToPosition(0);
                        if (!isLoginBarNew) {
                            MrvLoginBarManager.getInstance().hide();
                        }
                        mCurScrollY = 0;
                        if (fragment instanceof LazHomePageFragmentV6) {
                            ((LazHomePageFragmentV6) fragment).onHeaderScroll(mCurScrollY);
                        }
                    }
                } else {
                    mRecyclerView.scrollToPosition(0);
                    if (!isLoginBarNew) {
                        MrvLoginBarManager.getInstance().hide();
                    }
                    mCurScrollY = 0;
                    if (fragment instanceof LazHomePageFragmentV6) {
                        ((LazHomePageFragmentV6) fragment).onHeaderScroll(mCurScrollY);
                    }
                }
            }
        }
    }

    /**
     * Depth-first search of viewGroup's descendants, not viewGroup itself. A child carrying the
     * hot-list tag is returned before its own children are searched; returns null when nothing
     * matches.
     */
    public static View findHostListView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            Object hotListRender = child.getTag(R.id.id_hp_module_hot_list);
            if (hotListRender != null) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View foundView = findHostListView((ViewGroup) child);
                if (foundView != null) {
                    return foundView;
                }
            }
        }
        return null;
    }

    /**
     * For each laid-out item in the visible range, works out what percent of its height lies
     * inside the list. Cached appearing views at fully visible positions start; those at positions
     * neither fully nor partly visible stop. Partly visible ones keep their current state.
     */
    private void checkFullyVisibleItems(StaggeredGridLayoutManager layoutManager) {
        int spanCount = layoutManager.getSpanCount();
        int[] startPositions = new int[spanCount];
        int[] endPositions = new int[spanCount];
        layoutManager.findFirstVisibleItemPositions(startPositions);
        layoutManager.findLastVisibleItemPositions(endPositions);
        List<Integer> fullyVisiblePositions = new ArrayList<>();
        List<Integer> partiallyVisiblePositions = new ArrayList<>();
        for (int spanIndex = 0; spanIndex < spanCount; spanIndex++) {
            // Ranges of different spans overlap, so one position may be measured twice; a
            // duplicate in the lists does not change the contains checks below.
            for (int position = startPositions[spanIndex]; position <= endPositions[spanIndex]; position++) {
                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }
                View view = layoutManager.findViewByPosition(position);
                if (view == null) {
                    continue;
                }
                DXMrvAppearRecyclerView appearView = getAppearViewAppear(view, position);
                if (appearView == null) {
                    continue;
                }
                int[] viewLocation = new int[2];
                view.getLocationOnScreen(viewLocation);
                int[] recyclerViewLocation = new int[2];
                mRecyclerView.getLocationOnScreen(recyclerViewLocation);
                // Distance of the item's top from the list's top in screen pixels; negative when
                // the item sticks out above the list.
                int view95Y = viewLocation[1] - recyclerViewLocation[1];
                int leftPercent;
                int topPercentVal;
                if (view95Y < 0) {
                    topPercentVal = view.getHeight() + view95Y;
                    // Item 400 px tall whose top is at -100: 300 px show, 300 × 100 / 400 = 75.
                    // Integer division means 399 of 400 px gives 99, so only items with no hidden
                    // pixel count as fully visible.
                    leftPercent = topPercentVal * 100 / view.getHeight();
                } else {
                    if (view.getHeight() + view95Y < mRecyclerView.getHeight()) {
                        leftPercent = 100;
                    } else {
                        // Item running past the bottom: list 1000 px tall, item top at 800, height
                        // 400 gives (1000 - 800) × 100 / 400 = 50.
                        topPercentVal = mRecyclerView.getHeight() - view95Y;
                        leftPercent = topPercentVal * 100 / view.getHeight();
                    }
                }
                if (leftPercent == 100) {
                    fullyVisiblePositions.add(position);
                } else if (leftPercent > 0) {
                    partiallyVisiblePositions.add(position);
                }
            }
        }
        // Only positions already cached are acted on; items never measured while visible are not
        // in the map.
        for (Integer key : appearViewMap.keySet()) {
            DXMrvAppearRecyclerView view = appearViewMap.get(key);
            if (view == null) {
                continue;
            }
            if (fullyVisiblePositions.contains(key)) {
                view.startAppearing();
            } else if (!partiallyVisiblePositions.contains(key)) {
                view.stopAppearing();
            }
        }
    }

    /**
     * Looks at adapter positions 0–10 rather than the visible range, and the outer loop repeats
     * the same scan once per span. Each laid-out item tagged "ariseHotList" that is a
     * ChameleonContainer holding a tagged hot-list child has its auto-scroll started.
     */
    private void processHotList(StaggeredGridLayoutManager layoutManager) {
        int spanCount = layoutManager.getSpanCount();
        int[] startPositions = new int[spanCount];
        int[] endPositions = new int[spanCount];
        layoutManager.findFirstVisibleItemPositions(startPositions);
        layoutManager.findLastVisibleItemPositions(endPositions);
        for (int spanIndex = 0; spanIndex < spanCount; spanIndex++) {
            for (int i = 0; i <= 10; i++) {
                int position = i;
                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }

                View view = layoutManager.findViewByPosition(position);
                if (view == null) {
                    continue;
                }
                Object tagId = view.getTag(R.id.id_hp_module_component_tag);
                if (!(tagId instanceof String) || !"ariseHotList".equals((String) tagId)) {
                    continue;
                }
                if (!(view instanceof ChameleonContainer)) {
                    continue;
                }
                ChameleonContainer hostView = (ChameleonContainer) view;
                View hotListView = findHostListView(hostView);
                if (hotListView != null) {
                    // The hot-list tag holds the AutoScrollHelper itself; this cast needs the tag
                    // to be one.
                    AutoScrollHelper hotListRecy = (AutoScrollHelper) hotListView.getTag(R.id.id_hp_module_hot_list);
                    hotListRecy.startAutoScroll();
                }
            }
        }
    }

    /**
     * Same scan of positions 0–10 as processHotList, but it returns the first hot-list helper
     * found. It returns null when that item is not laid out, so callers must check.
     */
    private AutoScrollHelper getAutoScrollManager(StaggeredGridLayoutManager layoutManager) {
        int spanCount = layoutManager.getSpanCount();
        int[] startPositions = new int[spanCount];
        int[] endPositions = new int[spanCount];
        layoutManager.findFirstVisibleItemPositions(startPositions);
        layoutManager.findLastVisibleItemPositions(endPositions);
        for (int spanIndex = 0; spanIndex < spanCount; spanIndex++) {
            for (int position = 0; position <= 10; position++) {
                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }
                View view = layoutManager.findViewByPosition(position);
                if (view == null) {
                    continue;
                }
                Object tagId = view.getTag(R.id.id_hp_module_component_tag);
                if (tagId instanceof String && "ariseHotList".equals((String) tagId) && view instanceof ChameleonContainer) {
                    View hotListView = findHostListView((ChameleonContainer) view);
                    if (hotListView != null) {
                        return (AutoScrollHelper) hotListView.getTag(R.id.id_hp_module_hot_list);
                    }
                }
            }
        }
        return null;
    }

    /**
     * A cached entry for the position is returned before the view is examined again. Otherwise the
     * item itself, or a descendant tagged "DXMrvAppearView", is cached and returned. GONE items
     * give null and are not cached.
     */
    private DXMrvAppearRecyclerView getAppearViewAppear(View view, int position) {
        if (view == null) {
            return null;
        }
        if (view.getVisibility() == View.GONE) {
            return null;
        }
        if (appearViewMap.containsKey(position)) {
            return appearViewMap.get(position);
        }
        if (view instanceof DXMrvAppearRecyclerView) {
            appearViewMap.put(position, (DXMrvAppearRecyclerView) view);
            return (DXMrvAppearRecyclerView) view;
        } else if (view instanceof ViewGroup) {
            Object endTag = view.findViewWithTag("DXMrvAppearView");
            if (endTag instanceof DXMrvAppearRecyclerView) {
                appearViewMap.put(position, (DXMrvAppearRecyclerView) endTag);
                return (DXMrvAppearRecyclerView) endTag;
            }
        }
        return null;
    }

    /**
     * Notifies HomePageTabInteractManager only on a real change, so repeated scroll events with
     * the same state send nothing.
     */
    private void setCurrentState(int state) {
        if (mCurrentState == state) {
            return;
        }
        mCurrentState = state;
        HomePageTabInteractManager.getInstance().notifyHomeTabStateChanged(mCurrentState);
    }

    /**
     * Adds the scroll listener, then sets a nested staggered layout manager linked back to the
     * list, then the presenter's adapter. The layout manager is set before the adapter.
     */
    private void initRecyclerViewAndAdapter(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_laz_homepage_v2);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (staggeredLayoutManager != null) {
                    // Passing null makes the manager allocate an array with one entry per span.
                    int[] firstVisibleItems = staggeredLayoutManager.findFirstVisibleItemPositions(null);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!isLoginBarNew) {
                            if (firstVisibleItems.length > 0) {
                                int firstVisibleItem = firstVisibleItems[0];
                                // The login bar hides only when the first span's first visible
                                // item is position 0; any deeper stop shows it and lets the popup
                                // manager react to the scroll.
                                if (firstVisibleItem == 0) {
                                    MrvLoginBarManager.getInstance().hide();
                                } else {
                                    MrvLoginBarManager.getInstance().show();
                                    MrvPopupManager.getInstance().onScroll(mContext);
                                }
                            } else {
                                MrvLoginBarManager.getInstance().hide();
                            }
                        }
                        // On idle: restart the hot list, update appearing views, then settle the
                        // bottom bar with the lower idle threshold.
                        processHotList(staggeredLayoutManager);
                        checkFullyVisibleItems(staggeredLayoutManager);
                        handleScrollStateIdle();
                    }
                } else if (!isLoginBarNew) {
                    MrvLoginBarManager.getInstance().hide();
                }
                // One-shot listener that removes itself on the next layout pass. If the list then
                // reports its top edge, the running offset is zeroed and the header reset, which
                // clears drift left in the summed deltas.
                mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (mRecyclerView.isReachTopEdge) {
                            mCurScrollY = 0;
                            ((LazHomePageFragmentV6) fragment).onHeaderScroll(mCurScrollY);
                        }
                    }
                });
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Order matters. A stale gap resets the accumulators before this event's dy is
                // counted, and the offset is updated before the recommend view, the header and the
                // tab state read it.
                long currentTime = System.currentTimeMillis();

                // 如果事件时间戳与上一次事件时间戳偏差大于阈值，则重置状态
                if (currentTime - lastScrollTime > SCROLL_TIME_GAP) {
                    resetScrollState();
                }

                lastScrollTime = currentTime;

                // Negative dy moves the content toward the top. A dy of 0 changes no accumulator,
                // but the header and tab state are still applied again.
                if (dy < 0) {
                    handleUpwardScroll(dy);
                } else if (dy > 0) {
                    handleDownwardScroll(dy);
                }

                mCurScrollY += dy;
                mRecommendContentView.onPageSelected(mCurScrollY);
                handleUspCollapse(false);
                processTabIcon();
            }
        });
        NestedStaggeredGridLayoutManager nestedLayoutManager = new NestedStaggeredGridLayoutManager();
        mLayoutManager = nestedLayoutManager;
        nestedLayoutManager.setNestedRecyclerView(mRecyclerView);
        // GAP_HANDLING_NONE stops the manager from moving items between the two columns to close
        // gaps after scrolling.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.Adapter mAdapter = mPresenter.initHomePageAdapter(mContext, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 假如滚动停止时，仍然有累积的上滑距离，说明用户还是想要显示底部导航，本次滑动忽略，需要显示底部导航
     * 假如滚动停止时，仍然有累积的下滑距离，说明用户还是想要隐藏底部导航，本次滑动忽略，需要隐藏底部导航
     */
    private void handleScrollStateIdle() {
        // Idle uses a 30 px threshold, lower than the 100 px used while moving. Example: 60 px
        // scrolled down while the bar shows is not hidden mid-scroll (60 ≤ 100), but it is hidden
        // at idle (60 > 30), provided the extra flag in this condition is also true.
        if (!isBottomBarVisible && accumulatedUpDy > SCROLL_THRESHOLD && com.ali.ha.fulltrace.logger.a_2.d) {
            showBottomBar();
        } else if (isBottomBarVisible && accumulatedDownDy > SCROLL_THRESHOLD && com.ali.ha.fulltrace.logger.a_2.d) {
            hideBottomBar();
        }
        // 重置累积
        resetScrollState();
    }

    /**
     * 处理向上滚动
     */
    private void handleUpwardScroll(int dy) {
        // Example with the bar hidden: three events of dy = -40 add up to 40, 80, 120, so the bar
        // is shown on the third (120 > 100).
        if (isScrollingDown) {
            // 如果从向下滑动转变为向上滑动，重置累积的下滑距离
            resetScrollState();
        }

        isScrollingUp = true;

        // 累积上滑距离
        accumulatedUpDy += Math.abs(dy);

        // 如果累积的上滑距离超过阈值且底部配置当前为隐藏状态，显示底部导航
        if (!isBottomBarVisible && accumulatedUpDy > MIN_SCROLL_DISTANCE) {
            showBottomBar();
        }
    }

    /**
     * 处理向下滚动
     */
    private void handleDownwardScroll(int dy) {
        // Example with the bar shown: dy of 50 then 60 adds up to 110 > 100, so the bar hides on
        // the second event. An upward event in between would reset the count first.
        if (isScrollingUp) {
            // 如果从向上滑动转变为向下滑动，重置累积的上滑距离
            resetScrollState();
        }

        isScrollingDown = true;

        // 累积下滑距离
        accumulatedDownDy += dy;

        // 如果累积的下滑距离超过阈值且底部配置当前为显示状态，隐藏底部导航
        if (isBottomBarVisible && accumulatedDownDy > MIN_SCROLL_DISTANCE) {
            hideBottomBar();
        }
    }

    /**
     * 显示底部导航栏
     */
    private void showBottomBar() {
        // Does not check the current state; every caller checks isBottomBarVisible first, so each
        // change is broadcast once.
        isBottomBarVisible = true;
        onScrollUp();
    }

    private void hideBottomBar() {
        isBottomBarVisible = false;
        onScrollDown();
    }

    /**
     * 重置滚动状态
     */
    private void resetScrollState() {
        // Clears the accumulators and direction flags. It runs on a direction change, after a gap
        // longer than SCROLL_TIME_GAP, and after every idle check.
        accumulatedUpDy = 0;
        accumulatedDownDy = 0;
        isScrollingUp = false;
        isScrollingDown = false;
    }

    /**
     * Any offset at or below 0 counts as the main state without measuring anything; a positive
     * offset is handed to checkJFYPosition.
     */
    private void processTabIcon() {
        if (mCurScrollY > 0) {
            checkJFYPosition();
        } else {
            setCurrentState(TAB_TYPE_MAIN);
        }
    }

    /**
     * Places the tab state by looking at the last two adapter items. If neither is laid out, the
     * feed's end is off screen, so the state is main-to-JFY. If only the last is laid out, it
     * becomes JFY-to-top once the offset passes 3000.
     */
    private void checkJFYPosition() {
        if (mRecyclerView.getLayoutManager() == null || mRecyclerView.getAdapter() == null) {
            return;
        }
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        View endView = layoutManager.findViewByPosition(mRecyclerView.getAdapter().getItemCount() - 1);
        View bottomView = layoutManager.findViewByPosition(mRecyclerView.getAdapter().getItemCount() - 2);
        if (endView == null && bottomView == null) {
            if (mCurScrollY > 0) {
                setCurrentState(TAB_TYPE_MAIN_TO_JFY);
            }
            return;
        }
        if (bottomView == null) {
            if (mCurScrollY > 3000) {
                setCurrentState(TAB_TYPE_JFY_TO_TOP);
            }
            return;
        }
        int[] bottomViewLocation = new int[2];
        bottomView.getLocationOnScreen(bottomViewLocation);
        // Index 1 of getLocationOnScreen is the vertical screen coordinate.
        int bottomViewTopX = bottomViewLocation[1];
        int[] mRecyclerViewLocation = new int[2];
        mRecyclerView.getLocationOnScreen(mRecyclerViewLocation);
        int mRecyclerViewTopX = mRecyclerViewLocation[1];
        int heightDiff = 0;
        if (HPHeaderUtils.hasUsp()) {
            heightDiff = HPHeaderUtils.getSearchBoxHeight(mContext) + ScreenUtils.getAdaptSizePx(LazGlobal.application, R.dimen.laz_ui_adapt_39dp);
        }
        // Example: a header of 267 px and the second-to-last item's top 150 px below the list top
        // give 150 ≤ 267, so JFY-to-top. At 400 px the state stays main-to-JFY.
        if (bottomViewTopX - mRecyclerViewTopX <= heightDiff) {
            setCurrentState(TAB_TYPE_JFY_TO_TOP);
        } else {
            setCurrentState(TAB_TYPE_MAIN_TO_JFY);
        }
    }

    @Override
    public void refreshGlobalInfo(AriseGlobalBean bean, String jsonStr, int cacheKey) {
        if (bean == null) {
            return;
        }
        if (DinamicTemplateManager.getInstance().getChameleon() != null) {
            if (DinamicTemplateManager.getInstance().getChameleon().getMutableData() != null) {
                DinamicTemplateManager.getInstance().getChameleon().getMutableData().clear();
            }

            HashMap<String, Object> param2 = new HashMap<>();
            param2.put("currencyBean", bean.currencyObj);
            DinamicTemplateManager.getInstance().getChameleon().updateMutableData(null, param2);

            HashMap<String, Object> param3 = new HashMap<>();
            param3.put("isGreyBg", true);
            DinamicTemplateManager.getInstance().getChameleon().updateMutableData(null, param3);

            HashMap<String, Object> param4 = new HashMap<>();
            String pageName = "page_home";
            param4.put("pageName", pageName);
            DinamicTemplateManager.getInstance().getChameleon().updateMutableData(null, param4);
        } else {
            HashMap<String, Object> param = new HashMap<>();
            param.put("scene", "refreshGlobalInfo");
            HomepageTracker.sendCustomHit("lz_home.home.chameleon_null", param);
        }

        LazDataPools.getInstance().setTraceId(bean.traceId);
        LazDataPools.getInstance().setHpVersion("V6");
        LazDataPools.getInstance().setServerTime(bean.serverTime);
    }

    /**
     * The recommend view takes mRecyclerView in its constructor, so the list must be built first.
     */
    public void initView(View rootView) {
        rootView.setBackgroundColor(Color.parseColor("#F0F1F6"));
        initRecyclerViewAndAdapter(rootView);
        mRecommendContentView = RecommendTabAbTestUtil.isUseJfyLazy() ? new RecommendContentViewV3(mContext, mPresenter, mRecyclerView) : new RecommendController(mContext, mPresenter, mRecyclerView);
    }

    /**
     * Only runs when a USP header exists and the fragment is a LazHomePageFragmentV6. The header
     * gets the offset clamped to [0, hide distance]: with a distance of 120, an offset of 300
     * gives 120 and -20 gives 0. The animated path does not animate here. It posts to the list,
     * forces the offset to 10000 so the header collapses fully, and then rechecks the JFY state.
     */
    public void handleUspCollapse(boolean animated) {
        if (HPHeaderUtils.hasUsp() && fragment instanceof LazHomePageFragmentV6) {
            final int uspHideDistance = HPHeaderUtils.getUspHideDistance(mContext);
            if (animated) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCurScrollY = 10000;
                        ((LazHomePageFragmentV6) fragment).onHeaderScroll(Math.max(Math.min(mCurScrollY, uspHideDistance), 0));
                        checkJFYPosition();
                    }
                });
            } else {
                ((LazHomePageFragmentV6) fragment).onHeaderScroll(Math.max(Math.min(mCurScrollY, uspHideDistance), 0));
            }
        }
    }
    @Override
    public void renderHomePage(AriseHpBean hpBean, String sourceType, int rusTime) {
        for (Integer key : appearViewMap.keySet()) {
            DXMrvAppearRecyclerView view = appearViewMap.get(key);
            if (view == null) {
                continue;
            }
            view.stopAppearing();
        }
        appearViewMap.clear();
        HomepageTracker.exposureEnabled = true;
        boolean isFromServer = "server".equals(sourceType);
        // Server data also triggers CPX tracking and a reload of the header search config; cached
        // data does not.
        if (isFromServer) {
            CpxUtHelper.getInstance().trackCpxEvent(null, "home");
            mPresenter.getHeaderSearchConfigData();
        }
        if (hpBean != null) {
            AriseGlobalBean global = hpBean.global;
            if (global != null && global.arisePointsEntry != null && global.userUSP != null) {
                uspEnabled = true;
            } else {
                uspEnabled = false;
            }
            if (isFromServer) {
                MrvPopupManager.getInstance().scheduleSubscriptionPopup(hpBean, mContext);
            }
            List<AriseComponent> components = hpBean.components;
            if (!CollectionUtils.isEmpty(components)) {
                // The presenter updates the lists and saves the cache before the JFY banner params
                // are built and the recommend view renders.
                mPresenter.updateHomepageLists(mContext, components, sourceType);
                mPresenter.saveComponentCache(mContext, hpBean, isFromServer);
                JfyBannerHelper.buildJfyParams(components);
                mRecommendContentView.renderHomePage2(sourceType, components, false);
            }
        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "homepage request empty");
            mRecommendContentView.renderHomePage2(sourceType, null, false);
        }
        if (mRecyclerView != null) {
            mRecyclerView.resetScrollOffset();
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Removal is left to the presenter, which owns the adapter data.
     */
    public void removeItem(String id) {
        mPresenter.removeItem(id);
    }

    /**
     * One receiver handles the three refresh-related actions and a second handles points changes.
     * The view model is scoped to the activity, so other fragments of that activity that get it
     * the same way share it.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DIALOG_DISMISS_ACTION");
        filter.addAction("EVENT_HOMEPAGE_REFRESH");
        filter.addAction("voucher_collected_success");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver, filter);
        IntentFilter pointsFilter = new IntentFilter();
        pointsFilter.addAction("event_home_points_change");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(pointsStatusReceiver, pointsFilter);
        ViewModelProvider provider = new ViewModelProvider(fragment.getActivity(), new ViewModelProvider.NewInstanceFactory());
        homeViewModel = provider.get(HomViewModel.class);
    }

    /**
     * Unregisters both receivers on the same LocalBroadcastManager they were registered with.
     */
    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(pointsStatusReceiver);
    }

    /**
     * A dialog dismissal re-schedules the subscription popup from the bean the popup manager
     * holds. Only a dismissal from NOTIFICATION_DIALOG then clears that bean, so later dismissals
     * return early. A homepage refresh, and a voucher collected in the "hp" domain, each send a
     * type 3 refresh request through the view model.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "DIALOG_DISMISS_ACTION")) {
                AriseHpBean hpBean = MrvPopupManager.getInstance().getLazHpBean();
                if (hpBean == null) {
                    return;
                }
                MrvPopupManager.getInstance().scheduleSubscriptionPopup(hpBean, mContext);
                String source = intent.getStringExtra("DIALOG_DISMISS_SOURCE_KEY");
                if (Objects.equals(source, "NOTIFICATION_DIALOG")) {
                    MrvPopupManager.getInstance().setLazHpBean(null);
                }
            } else if (Objects.equals(intent.getAction(), "EVENT_HOMEPAGE_REFRESH")) {
                // home page when the refresh message received.
                if (mPresenter == null) {
                    return;
                }
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "receiver broadcast, refresh homepage");
                HomeToMainData homeToMainData = new HomeToMainData("message_start_refresh");
                homeToMainData.requestType = 3;
                homeViewModel.setToMainData(homeToMainData);
            } else if (Objects.equals(intent.getAction(), "voucher_collected_success")) {
                if (mPresenter == null) {
                    return;
                }
                String domain = intent.getStringExtra("domain");
                if (!Objects.equals(domain, "hp")) {
                    return;
                }
                HomeToMainData homeToMainData = new HomeToMainData("message_start_refresh");
                homeToMainData.requestType = 3;
                homeViewModel.setToMainData(homeToMainData);
            }
        }
    };

    /**
     * Only records the new state and its arrival time; handlePointStateChange acts on them at the
     * next onResume.
     */
    private final BroadcastReceiver pointsStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "event_home_points_change")) {
                newPointState = intent.getStringExtra("newState");
                lastPointTimeStamp = System.currentTimeMillis();
            }
        }
    };

    /**
     * Needs initView to have run first, because mRecyclerView is read without a null check.
     */
    public boolean isScrollToTop() {
        return mRecyclerView.isReachTopEdge;
    }

    /**
     * The container is looked up now, and the work is posted to the UI thread. Phase 2 refreshes
     * the bar's data. Phase 3 animates only if its broadcast came within the last minute: a
     * broadcast at T resumed at T+45s animates, at T+70s does nothing.
     */
    private void handlePointStateChange() {
        if (TextUtils.isEmpty(newPointState)) {
            return;
        }
        ChameleonContainer container = getPointsContainer();
        Runnable refreshRunnable = () -> refreshPointsItem(container);
        Runnable animateRunnable = () -> animatePointsItem(container);
        if (POINT_STATUS_PHASE_2.equals(newPointState)) {
            TaskExecutor.postUi(refreshRunnable);
        } else if (POINT_STATUS_PHASE_3.equals(newPointState) && lastPointTimeStamp > 0) {
            long timeGap = System.currentTimeMillis() - lastPointTimeStamp;
            if (timeGap < ONE_MINUTE_IN_MILLIS) {
                TaskExecutor.postUi(animateRunnable);
            }
        }
    }

    /**
     * If the USP is disabled, the points item is removed once with no animation. Otherwise a copy
     * of its icon is added to the decor view at the container's position plus 12 units in x. Over
     * 1200 ms it follows the curve, shrinks from 38×45 to 24×24 units and fades, and it is removed
     * from the decor view when the animation ends.
     */
    private void animatePointsItem(ChameleonContainer container) {
        if (container == null || mRecyclerView.getAdapter() == null) {
            return;
        }
        if (!uspEnabled) {
            if (pointsItemPosition >= 0 && mRecyclerView.getAdapter() instanceof LazBaseRecyclerAdapter) {
                // remove from adapter
                if (!pointsItemRemoved) {
                    pointsItemRemoved = true;
                    ((LazBaseRecyclerAdapter) mRecyclerView.getAdapter()).getComponents().remove(pointsItemPosition);
                    mRecyclerView.getAdapter().notifyItemRemoved(pointsItemPosition);
                }
            }
            return;
        }
        // Zeroing the timestamp makes later onResume calls fail the lastPointTimeStamp > 0 check,
        // so the animation is not repeated.
        lastPointTimeStamp = 0;

        float iconDropX = container.getX();
        float iconDropY = container.getY();

        TUrlImageView iconView = new TUrlImageView(mContext);

        JSONObject data = container.getBizData();
        if (data != null && data.containsKey("style")) {
            JSONObject style = data.getJSONObject("style");
            if (style != null && style.containsKey("mainIconImageUrl")) {
                iconView.setImageUrl(style.getString("mainIconImageUrl"));
            }
        }
        int startWidth = ScreenUtils.ap2px(mContext,38);
        int startHeight = ScreenUtils.ap2px(mContext,45);
        int endWidth = ScreenUtils.ap2px(mContext,24);
        int endHeight = ScreenUtils.ap2px(mContext,24);
        iconView.setLayoutParams(new ViewGroup.LayoutParams(startWidth, startHeight));
        ViewGroup root = (ViewGroup) mContext.getWindow().getDecorView();
        root.addView(iconView);
        startX = iconDropX + ScreenUtils.ap2px(mContext,12);
        startY = iconDropY;
        iconView.setX(startX);
        iconView.setY(startY);

        // 动画持续时间
        long duration = 1200;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        // 添加动画更新监听器
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (iconView == null || animation == null) {
                    return;
                }
                // 当前动画进度
                float fraction = animation.getAnimatedFraction();

                // 计算贝塞尔曲线路径上的位置
                float x = calculateBezierX(fraction);
                float y = calculateBezierY(fraction);

                // 设置当前位置
                iconView.setX(x);
                iconView.setY(y);
                // Alpha is min(1, 1.2 - fraction): it stays opaque until 0.2, is 0.7 at 0.5 and
                // ends at 0.2.
                iconView.setAlpha((float) Math.min(1, 1 - fraction + 0.2));
                // Linear size blend: at fraction 0.5 the width is 38 + (24 - 38) × 0.5 = 31 units,
                // given in pixels from ap2px.
                int currentWidth = (int) (startWidth + (endWidth - startWidth) * fraction);
                int currentHeight = (int) (startHeight + (endHeight - startHeight) * fraction);
                ViewGroup.LayoutParams params = iconView.getLayoutParams();
                params.width = currentWidth;
                params.height = currentHeight;
                iconView.requestLayout(); // 重新布局以更新大小;

                // The item is taken out of the adapter once, as soon as the animation passes 10
                // percent, while the icon is already moving away.
                if (!pointsItemRemoved && fraction > 0.1) {
                    pointsItemRemoved = true;
                    if (pointsItemPosition >= 0 && mRecyclerView.getAdapter() instanceof LazBaseRecyclerAdapter) {
                        // remove from adapter
                        ((LazBaseRecyclerAdapter) mRecyclerView.getAdapter()).getComponents().remove(pointsItemPosition);
                        mRecyclerView.getAdapter().notifyItemRemoved(pointsItemPosition);
                    }
                }
            }
        });

        // 添加动画监听器
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // 动画结束时移除图标
                if (mContext == null || mContext.getWindow() == null){
                    return;
                }

                ViewGroup root = (ViewGroup) mContext.getWindow().getDecorView();

                root.removeView(iconView);// 从父布局中移除图标视图
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
            }
        });

        // 启动动画
        animator.start();
    }

    /**
     * Quadratic Bezier (1-t)²P0 + 2(1-t)t·P1 + t²P2, with the control point halfway to screenWidth
     * - 150. For startX 100 on a 1080 px screen: P2 = 930, P1 = 515, and t = 0.5 gives 25 + 257.5
     * + 232.5 = 515.
     */
    private float calculateBezierX(float t) {
        float screenWidth = ScreenUtils.screenWidth(mContext);
        float p0x = startX;
        float p1x = (screenWidth - 150 - startX) / 2 + startX;
        float p2x = screenWidth - 150;
        return (1 - t) * (1 - t) * p0x + 2 * (1 - t) * t * p1x + t * t * p2x;
    }

    /**
     * Start and control points share startY, so the icon stays near its starting height early and
     * moves quickly toward 180 near the end. For startY 500, t = 0.5 gives 125 + 250 + 45 = 420.
     */
    private float calculateBezierY(float t) {
        float p0y = startY;
        float p1y = startY;
        float p2y = 180;
        return (1 - t) * (1 - t) * p0y + 2 * (1 - t) * t * p1y + t * t * p2y;
    }

    /**
     * Scans adapter positions 0–10 for a laid-out ChameleonContainer tagged "arisePointsBar". As a
     * side effect it stores that item's adapter position, keeping the old value when the lookup
     * gives -1. Returns null if no such item is laid out.
     */
    public ChameleonContainer getPointsContainer() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        int spanCount = layoutManager.getSpanCount();
        int[] startPositions = new int[spanCount];
        int[] endPositions = new int[spanCount];
        layoutManager.findFirstVisibleItemPositions(startPositions);
        layoutManager.findLastVisibleItemPositions(endPositions);

        for (int position = 0; position <= 10; position++) {
            View view = layoutManager.findViewByPosition(position);
            if (view == null) {
                continue;
            }
            // 获取当前子元素的组件标记
            Object tagId = view.getTag(R.id.id_hp_module_component_tag);
            if (!(tagId instanceof String) || !"arisePointsBar".equals((String) tagId)) {
                continue;
            }
            if (!(view instanceof ChameleonContainer)) {
                continue;
            }
            ChameleonContainer targetView = (ChameleonContainer) view;
            int pos = mRecyclerView.getChildAdapterPosition(view);
            if (pos != -1) {
                pointsItemPosition = pos;
            }
            return targetView;
        }
        return null;
    }

    /**
     * 刷新积分栏数据
     */
    static void dispatchRefreshPointsItem(HomePageViewV6 view, ChameleonContainer pointsView) {
        view.refreshPointsItem(pointsView);
    }

    /**
     * Needs a container with biz data and an adapter that is a LazBaseRecyclerAdapter. Each
     * points-bar component gets rebuilt data, and the row at pointsItemPosition is marked changed,
     * when that position is known.
     */
    private void refreshPointsItem(ChameleonContainer pointsView) {
        if (pointsView == null || pointsView.getBizData() == null) {
            return;
        }
        if (mRecyclerView.getAdapter() == null) {
            return;
        }
        List<AriseComponent> components = ((LazBaseRecyclerAdapter) mRecyclerView.getAdapter()).getComponents();
        for (AriseComponent component : components) {
            if (!"arisePointsBar".equals(component.getModuleId())) {
                continue;
            }
            JSONObject data = getUpdatedPointData(component);
            component.setData(data);
            if (pointsItemPosition >= 0) {
                mRecyclerView.getAdapter().notifyItemChanged(pointsItemPosition);
            }
        }
    }

    @NonNull
    private static JSONObject getUpdatedPointData(AriseComponent component) {
        JSONObject data = component.getData();
        if (data.containsKey("list")) {
            JSONArray list = data.getJSONArray("list");
            if (list != null && !list.isEmpty()) {
                JSONObject renderData = (JSONObject) list.get(0);
                if (renderData.containsKey("bannerList")) {
                    // get the banners
                    JSONArray banners = renderData.getJSONArray("bannerList");
                    for (int i = 0; i < banners.size(); i++) {
                        // copy title and subTitle of each non-selected banner
                        JSONObject banner = (JSONObject) banners.get(i);
                        if ((!banner.containsKey("selected") || !"true".equals(banner.getString("selected")))
                                && banner.containsKey("title") && banner.containsKey("subTitle")) {
                            String title = banner.getString("title");
                            String subTitle = banner.getString("subTitle");
                            renderData.put("title", title);
                            renderData.put("subTitle", subTitle);
                        }
                    }
                }
            }
        }
        return new JSONObject(data);
    }

    @Override
    public Context getViewContext() {
        return mContext;
    }

}
