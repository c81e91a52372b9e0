/*
 * Hosts a tabbed set of page fragments inside one fragment: onCreate reads the container model and
 * build flags from the arguments, onCreateView makes a full-screen page container, and
 * onViewCreated adds the first page fragment and, on the manifest path, a tab bar. Tapping a tab
 * or calling switchToPage styles the action bar from the shared container model and then swaps
 * child fragments, reusing cached ones found by page index and path. The container model is
 * shared, mutable state: updateActionBar fills blank page fields from container defaults, and
 * updatePageProperties merges incoming values by normalized path. The tab bar can be hidden or
 * shown, with or without animation, and the page container's bottom margin is adjusted to match.
 * buildTabBar needs the view to exist, because it adds to the root and reads the page container's
 * layout params.
 */
package com.zalnotra.android.rocket.pha.core.tabcontainer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.d0;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.phacontainer.ActionBarHandler;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPageFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.IUpdateModel;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerCallback;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerModel;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerProvider;
import com.zalnotra.android.rocket.pha.core.phacontainer.PageFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.UserTrackHandler;
import com.zalnotra.android.rocket.pha.core.phacontainer.ViewPagerFragment;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.android.rocket.pha.impl.ToolbarStyler;
import com.zalnotra.android.rocket.pha.ui.phacontainer.PageTracker;
import com.zalnotra.android.rocket.pha.ui.tabcontainer.DefaultTabContainerConfig;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IUpdateModel so that the PageFragments it creates can call back through updatemodel
 * to reapply styling for the current tab.
 */
public class TabFragment extends Fragment implements IUpdateModel {
    public static final String TAG_FRAGMENT = "tag_tab_fragment";
    /**
     * Tag of the first page fragment added; getCurrentPage and updateTabPageData look that
     * fragment up by this tag.
     */
    public static final String TAG_FRAGMENT_INITIAL_PAGE = "tag_initial_page";
    /**
     * Fragment currently shown. It stays null until a page is adopted or selected, and selectPage
     * compares it by identity to skip reselecting the same page.
     */
    private Fragment mCurrentTab;
    private PHAContainerModel mContainerModel;
    private FrameLayout mPageContainer;
    private LinearLayout mBottomBarContainer;
    private boolean mBuildPageInitial;//构造时是否需要初始化首页
    private boolean mBuildPageManifest;// 是否根据 manifest 生成 pageFragment
    /**
     * Set only in buildTabBar when the tab bar background is fully opaque; otherwise it stays 0,
     * and the show methods then restore a height and margin of 0.
     */
    private int mTabBarHeight = 0;
    private UserTrackHandler mUserTrack;
    private TabView mTabView;
    /**
     * One animator shared by hide and show; while it runs, both methods report an error instead of
     * starting a second animation.
     */
    private ValueAnimator animator;

    private int mCurrentPage = 0;//当前 tab pageIndex
    private boolean mDisableNativeStatistic; //是否禁止原生埋点

    /**
     * Looks up the tracking handler once; when no container factory is registered, every tracking
     * call in the lifecycle methods is skipped.
     */
    public TabFragment() {
        PhaManager phaManager = PhaManager.getInstance();
        mUserTrack = phaManager.getContainerFactory() != null ? phaManager.getContainerFactory().getUserTrackHandler() : null;
    }

    /**
     * The root is a FrameLayout so that buildTabBar can later lay the tab bar over the page
     * container with bottom gravity.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(getContext());
        //pageContainer
        mPageContainer = new FrameLayout(getContext());
        // Every add transaction targets this id, so all child page fragments are placed in this
        // container.
        mPageContainer.setId(R.id.fragment_tab_page_container);

        // mContainerModel is already set here because onCreate reads the arguments before the view
        // is created.
        if (mContainerModel != null && !TextUtils.isEmpty(mContainerModel.backgroundColor)) {
            int color = CommonUtils.parseColor(mContainerModel.backgroundColor);
            mPageContainer.setBackgroundColor(color);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(mPageContainer, params);
        return rootView;
    }

    /**
     * Passes results to the child fragments. For a ViewPagerFragment, each of its own children
     * gets the result first, then the pager itself; deeper levels are not visited.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment subFragment : fragmentList) {
                if (subFragment instanceof ViewPagerFragment) {
                   List<Fragment> frameFragmentList = ((ViewPagerFragment) subFragment).getChildFragmentManager().getFragments();
                    if (frameFragmentList != null) {
                        for (Fragment frameFragment : frameFragmentList) {
                            frameFragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
                subFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public boolean isVisibleWithParent() {
        // True only when the fragment isn't hidden, its view exists and is VISIBLE, and the
        // user-visible hint is set. Ancestor views are not checked.
        return !isHidden() && getView() != null && getView().getVisibility() == View.VISIBLE && getUserVisibleHint();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mUserTrack != null) {
            AggregateMonitor.triggerDebugHookWithName("");
            // && binds tighter than ||, so tracking runs whenever pages aren't built from the
            // manifest. When they are, it runs only with a non-empty page URL and native
            // statistics not disabled. onCreate, onPause and onResume use the same gate.
            if (!mBuildPageManifest || !TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                FragmentActivity activity = getActivity();
                ((PageTracker) mUserTrack).onPageSkip(activity);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AggregateMonitor.triggerDebugHookOnceWithName("TAB");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key_pha_model")) {
                mContainerModel = (PHAContainerModel) bundle.getSerializable("key_pha_model");
            }
            // Missing keys default to false. With neither flag set, onViewCreated builds nothing
            // and the page container stays empty.
            mBuildPageInitial = bundle.getBoolean("key_build_page_initial", false);
            mBuildPageManifest = bundle.getBoolean("key_build_page_manifest", false);
            mDisableNativeStatistic = bundle.getBoolean("key_build_page_disable_native_statistic", false);
        }

        // Unlike onAttach, this also requires a model, because the page URL passed to the tracker
        // comes from it.
        if (mUserTrack != null && mContainerModel != null) {
            String pageUrl = mContainerModel.pageUrl;
            AggregateMonitor.triggerDebugHookWithName("");
            if (!mBuildPageManifest || !TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                FragmentActivity activity = getActivity();
                ((PageTracker) mUserTrack).updatePageName2(activity, pageUrl);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AggregateMonitor.triggerDebugHook();
        // mTabView is null when buildTabBar found one tab item or fewer, so there may be nothing
        // to release.
        if (mTabView != null) {
            mTabView.destroy();
        }
        final PHAContainerProvider provider = PhaManager.getInstance().getContainerFactory();
        if (provider != null) {
            final ActionBarHandler actionBarHandler = provider.getActionBarHandler();
            if (actionBarHandler != null) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mUserTrack != null) {
            AggregateMonitor.triggerDebugHookWithName("");
            if (!mBuildPageManifest || !TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                FragmentActivity activity = getActivity();
                ((PageTracker) mUserTrack).onPageDisappear(activity);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUserTrack != null && mContainerModel != null) {
            String pageUrl = mContainerModel.pageUrl;
            AggregateMonitor.triggerDebugHookWithName("");
            if (!mBuildPageManifest || !TextUtils.isEmpty(mContainerModel.pageUrl) && !mDisableNativeStatistic) {
                FragmentActivity activity = getActivity();
                ((PageTracker) mUserTrack).onPageAppear(activity, pageUrl);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The initial-page path takes precedence. When both flags are set, the manifest path and
        // its tab bar are skipped here, and the tab bar can be added later by updateTabPageData.
        if (mBuildPageInitial) {
            buildInitialPageFragment(mContainerModel);
        } else if (mBuildPageManifest) {//直接使用 manifest 构造 Fragment
            buildPageFragmentFromManifest(mContainerModel);
        }
    }

    /**
     * Falls back to the fragment tagged as the initial page, because buildInitialPageFragment
     * leaves mCurrentTab null until updateTabPageData adopts that fragment.
     */
    public Fragment getCurrentPage() {
        if (mCurrentTab != null) {
            return mCurrentTab;
        }
        return getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_INITIAL_PAGE);
    }

    /**
     * Returns every direct child of the child manager, including hidden cached tabs, not only the
     * visible one.
     */
    public List getPages() {
        return getChildFragmentManager().getFragments();
    }

    /**
     * Completes a page built by buildInitialPageFragment. It installs the model, adds the tab bar,
     * styles the action bar, and adopts the initial fragment as the current tab, re-indexed to the
     * selected index.
     */
    public void updateTabPageData(PHAContainerModel containerModel) {
        mContainerModel = containerModel;
        if (mContainerModel != null && mContainerModel.tabBar != null) {
            int selectedIndex = mContainerModel.tabBar.selectedIndex;
            buildTabBar((ViewGroup) getView(), selectedIndex);
            updateActionBar(selectedIndex);
            final Fragment pageFragment = getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_INITIAL_PAGE);
            if (pageFragment != null) {
                mCurrentTab = pageFragment;
                if (pageFragment instanceof IPageFragment) {
                    ((IPageFragment) pageFragment).setPageIndex(selectedIndex);
                    // The bounds check keeps an out-of-range selectedIndex from indexing pages;
                    // the fragment still receives that index.
                    if (mContainerModel.pages.size() > selectedIndex) {
                        ((IPageFragment) pageFragment).updatePageModel(mContainerModel.pages.get(selectedIndex));
                    }
                }
            }
        }
    }

    /**
     * Each incoming page is matched by normalized path against every tab page and every frame of
     * each tab, and all matches are updated in place, so a path used in several tabs updates each
     * one. Any exception silently drops the remaining entries.
     */
    public void updatePageProperties(JSONArray pages) {
        try {
            if (pages != null) {
                for (int i = 0; i < pages.size(); i++) {
                    // fastjson converts each entry to a Page; an entry that fails conversion ends
                    // the loop through the catch.
                    PHAContainerModel.Page page = pages.getObject(i, PHAContainerModel.Page.class);
                    if (!TextUtils.isEmpty(page.pagePath)) {
                        String path = CommonUtils.normalizePath(page.pagePath);
                        if (mContainerModel != null) {
                            for (PHAContainerModel.Page tabPage : mContainerModel.pages) {
                                for (PHAContainerModel.Page subPage : tabPage.frames) {//Frame Page
                                    String subPath = CommonUtils.normalizePath(subPage.pagePath);
                                    if (!TextUtils.isEmpty(subPath) && TextUtils.equals(path, subPath)) {
                                        updatePageModel(subPage, page);
                                    }
                                }

                                String pagePath = CommonUtils.normalizePath(tabPage.pagePath);
                                if (!TextUtils.isEmpty(pagePath) && TextUtils.equals(path, pagePath)) {
                                    updatePageModel(tabPage, page);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Copies only non-empty strings, so a partial update keeps the existing values. pullRefresh is
     * copied every time, so it always takes whatever the target holds.
     */
    private void updatePageModel(PHAContainerModel.Page current, PHAContainerModel.Page target) {
        if (!TextUtils.isEmpty(target.pagePath)) current.pagePath = target.pagePath;
        if (!TextUtils.isEmpty(target.backgroundColor)) current.backgroundColor = target.backgroundColor;
        if (!TextUtils.isEmpty(target.titleBarBtnColor)) current.titleBarBtnColor = target.titleBarBtnColor;
        if (!TextUtils.isEmpty(target.titleBarColor)) current.titleBarColor = target.titleBarColor;
        if (!TextUtils.isEmpty(target.titleImage)) current.titleImage = target.titleImage;
        if (!TextUtils.isEmpty(target.titleImageClickUrl)) current.titleImageClickUrl = target.titleImageClickUrl;
        if (!TextUtils.isEmpty(target.titleTextColor)) current.titleTextColor = target.titleTextColor;
        current.pullRefresh = target.pullRefresh;
    }

    /**
     * Always builds page 0 and ignores tabBar.selectedIndex. It doesn't set mCurrentTab or add a
     * tab bar; updateTabPageData does both later.
     */
    private void buildInitialPageFragment(PHAContainerModel containerModel) {
        if (containerModel != null && containerModel.pages.size() > 0) {
            final PHAContainerModel.Page tabPage = containerModel.pages.get(0);
            final FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_model", tabPage);
            bundle.putBoolean("key_build_page_initial", true);

            Fragment fragment;
            TabContainerMarker marker = PhaManager.getInstance().getTabContainerMarker();
            // A pager is used only when the page has frames and the marker recognises its path as
            // a tab URL. Otherwise a single PageFragment is made and given this fragment for
            // updatemodel callbacks.
            if (tabPage.frames.size() > 0 && marker != null && ((DefaultTabContainerConfig)marker)
                .isTabUrl(tabPage.pagePath)) {
                fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
            } else {
                fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
                ((PageFragment) fragment).setIupdateModel(this);
            }
            ft.add(R.id.fragment_tab_page_container, fragment, TAG_FRAGMENT_INITIAL_PAGE);
            // commitAllowingStateLoss doesn't throw if the activity state was already saved, but
            // the add can then be lost when the state is restored.
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Adds the page fragment first, then the tab bar and action bar. mCurrentPage takes
     * selectedIndex without the range check that buildManifestPageFragment applies.
     */
    private void buildPageFragmentFromManifest(PHAContainerModel containerModel) {
        buildManifestPageFragment(containerModel);
        if (containerModel != null && containerModel.tabBar != null) {
            mCurrentPage = containerModel.tabBar.selectedIndex;
            int selectedIndex = mCurrentPage;
            ViewGroup root = (ViewGroup) getView();
            buildTabBar(root, selectedIndex);
            updateActionBar(selectedIndex);
        }
    }

    //根据 manifest 直接生成 page
    private void buildManifestPageFragment(PHAContainerModel containerModel) {
        if (containerModel != null && containerModel.pages.size() > 0) {
            int position = 0;
            // A selectedIndex that is non-positive or out of range falls back to page 0. For
            // example, selectedIndex 3 with 3 pages builds page 0.
            if (containerModel.tabBar != null && containerModel.tabBar.selectedIndex > 0 && containerModel.tabBar.selectedIndex < containerModel.pages.size()) {
                position = containerModel.tabBar.selectedIndex;
            }
            final PHAContainerModel.Page tabPage = containerModel.pages.get(position);
            // Offline resources are set on the page before it is serialized into the arguments, so
            // the child fragment receives them.
            tabPage.offlineResources = containerModel.offlineResources;
            final FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_model", tabPage);
            bundle.putBoolean("key_build_page_initial", true);

            Fragment fragment;
            // Here a pager is chosen when the page has frames or has no path of its own; the
            // marker check used in the other build paths is not applied.
            if (tabPage.frames.size() > 0 || TextUtils.isEmpty(tabPage.pagePath)/*是否使用了viewpager*/) {
                fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
            } else {
                fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
                ((PageFragment) fragment).setIupdateModel(this);
            }
            // The fragment receives the raw selectedIndex, not the checked position used to pick
            // the page.
            if (fragment instanceof IPageFragment && containerModel.tabBar != null) {
                ((IPageFragment) fragment).setPageIndex(containerModel.tabBar.selectedIndex);
            }

            ft.add(R.id.fragment_tab_page_container, fragment, TAG_FRAGMENT_INITIAL_PAGE);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();

            // Recording the fragment as current here lets the first tab change hide or remove it.
            mCurrentTab = fragment;
        }
    }

    /**
     * Builds nothing unless there are at least two tab items. In that case mTabView stays null,
     * and setPageBottom and the margin logic in setTabBarViewVisibility do nothing. Both callers
     * check tabBar for null first.
     */
    private void buildTabBar(ViewGroup root, int selectedIndex) {
        if (mContainerModel != null && mContainerModel.tabBar.items.size() > 1) {
            mTabView = new TabView(getContext());
            // A tap updates the tracked index, styles the action bar, then swaps fragments.
            // updateActionBar runs first, so the merged page title is in place when selectPage
            // sets the activity title.
            mTabView.setOnTabChangeListener(new TabView.OnTabChangeListener() {
                @Override
                public void onTabSelected(int position) {
                    mCurrentPage = position;
                    updateActionBar(position);
                    selectPage(position);
                }
            });
            mTabView.render(mContainerModel);
            // A configured height of zero or less falls back to the default from CommonUtils.
            int tabBarHeight = mContainerModel.tabBar.height > 0 ? mContainerModel.tabBar.height :
                    CommonUtils.getDefaultTabBarHeight();

            // The outer params pin the bar container to the bottom of the root frame; the inner
            // params give the tab view full width at the same height.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, tabBarHeight);
            params.gravity = Gravity.BOTTOM;
            mBottomBarContainer = new LinearLayout(getContext());
            mBottomBarContainer.setId(R.id.pha_tab_bar_view);
            mBottomBarContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabBarHeight);
            mBottomBarContainer.addView(mTabView, layoutParams);

            int tabBarBackgroundColor = CommonUtils.parseColor(mContainerModel.tabBar.backgroundColor);
            // Takes the top byte of the ARGB colour. For example, 0x80FFFFFF gives 128, so a
            // translucent bar overlays the page and no margin is reserved.
            int alpha = tabBarBackgroundColor >> 24 & 0xff;
            if (alpha == 255 && mPageContainer != null) {//TabBar 背景不透明时才压缩 Page
                // Only an opaque bar records mTabBarHeight; the margin is skipped when the tab
                // view sits at the top.
                FrameLayout.MarginLayoutParams pageParams = (FrameLayout.MarginLayoutParams) mPageContainer.getLayoutParams();
                mTabBarHeight = tabBarHeight;
                // mPosition 2: 顶部
                pageParams.setMargins(0, 0, 0, mTabView.mPosition == 2 ? 0 : mTabBarHeight);
            }
            mTabView.setSelected(selectedIndex);
            if (getActivity() != null && getActivity() instanceof PHAContainerCallback) {
                // A negative selectedIndex is reported to the activity as 0.
                int index = selectedIndex > 0 ? selectedIndex : 0;
                String pageKey = null;
                String pagePath = null;
                boolean isTab = false;
                if (mContainerModel.pages != null && mContainerModel.pages.size() > index) {
                    final PHAContainerModel.Page page = mContainerModel.pages.get(index);
                    if (page != null) {
                        pageKey = page.key;
                        pagePath = page.pagePath;
                        // isTab is false only for a page with no frames and a non-empty path, the
                        // same rule buildManifestPageFragment uses to choose a plain PageFragment.
                        isTab = !(page.frames.size() <= 0 && !TextUtils.isEmpty(page.pagePath));
                    }
                }
                ((PHAContainerCallback) getActivity()).initTabBar(index, pageKey, pagePath, isTab);
            }
            // Added last, so the bar is drawn above the page container in the root frame.
            root.addView(mBottomBarContainer, params);
        }
    }


    /**
     * Reuses a cached fragment for the position if its path matches. If that fragment is already
     * current, nothing else happens. Otherwise the activity is told, the target is shown or newly
     * added, and the previous tab is removed or hidden, all in one transaction.
     */
    private void selectPage(final int position) {
        // The click event is posted even when the position is out of range or the tab is already
        // current.
        fireTabItemClickEvent(position);
        if (mContainerModel != null && mContainerModel.pages != null && mContainerModel.pages.size() > position) {
            PHAContainerModel.Page page = mContainerModel.pages.get(position);
            if (page != null) {
                // Copying offline resources before a new fragment is made means they are
                // serialized into its arguments.
                page.offlineResources = mContainerModel.offlineResources;
            }

            final FragmentManager fragmentManager = getChildFragmentManager();
            Fragment pageFragment = findFragmentByIndexAndPageModel(fragmentManager, position, page);
            // A null lookup always counts as a change, so a page that can't be matched by path
            // gets a new fragment on each selection.
            if (mCurrentTab == null || mCurrentTab != pageFragment) {
                if (getActivity() != null && getActivity() instanceof PHAContainerCallback) {
                    String pageKey = null;
                    String pagePath = null;
                    if (page != null) {
                        pageKey = page.key;
                        pagePath = page.pagePath;
                    }
                    ((PHAContainerCallback) getActivity()).selectTab(position, pageKey, pagePath);
                }
                // A null page still notifies the activity but builds nothing.
                if (page == null) return;
                if (fragmentManager != null) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    if (pageFragment != null) {//缓存fragment
                        ((IPageFragment) pageFragment).getPageIndex();
                        AggregateMonitor.triggerDebugHookSafe();
                        ft.show(pageFragment);
                    } else {
                        final Bundle bundle = new Bundle();
                        bundle.putSerializable("key_page_model", page);
                        // 多级页面配置
                        TabContainerMarker marker = PhaManager.getInstance().getTabContainerMarker();

                        Fragment fragment;
                        if (page.frames.size() > 0 && marker != null && ((DefaultTabContainerConfig)marker)
                            .isTabUrl(page.pagePath)) {
                            fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
                        }else{
                            fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
                            ((PageFragment) fragment).setIupdateModel(this);
                        }
                        if (fragment instanceof IPageFragment) {
                            ((IPageFragment) fragment).setPageIndex(position);
                        }
                        AggregateMonitor.triggerDebugHookSafe();
                        // Tags the fragment by page path when there is one, otherwise by what d0.a
                        // returns for the position.
                        ft.add(R.id.fragment_tab_page_container, fragment,
                                !TextUtils.isEmpty(page.pagePath) ? page.pagePath : d0.a("tab_", position));
                        ft.addToBackStack(null);
                        pageFragment = fragment;
                    }
                    // The outgoing tab is found in the model through its own page index.
                    if (mCurrentTab != null) {
                        int index = ((IPageFragment) mCurrentTab).getPageIndex();
                        boolean bKeepFragment = false;// 是否销毁当前页面
                        if (mContainerModel.pages.size() > index) {
                            PHAContainerModel.Page destroyPage = mContainerModel.pages.get(index);
                            // When the outgoing page's priority equals this literal, its fragment
                            // is destroyed and removed. Any other value, including null, only
                            // hides it, so returning to that tab reuses the cached fragment.
                            if (destroyPage != null && "".equals(destroyPage.priority))
                                bKeepFragment = true;
                        }
                        AggregateMonitor.triggerDebugHookSafe();
                        if (bKeepFragment) {
                            ((IPageFragment) mCurrentTab).destroy();
                            ft.remove(mCurrentTab);
                        } else {
                            ft.hide(mCurrentTab);
                        }
                    }
                    ft.commitAllowingStateLoss();
                    // mCurrentTab is updated at once even though the commit runs later, so an
                    // immediate next selection compares against the new fragment.
                    mCurrentTab = pageFragment;
                    if (!TextUtils.isEmpty(page.title) && getActivity() != null) {
                        getActivity().setTitle(page.title);
                    }
                }
            }
        }
    }

    /**
     * A child matches only if its page index isn't -1, equals pageIndex, and its page model's
     * normalized path equals the requested one. The first match in fragment-manager order is
     * returned.
     */
    private Fragment findFragmentByIndexAndPageModel(FragmentManager fragmentManager, int pageIndex,
                                                     PHAContainerModel.Page pageModel) {
        //根据index查找
        if (fragmentManager != null && fragmentManager.getFragments() != null
            && !fragmentManager.getFragments().isEmpty()) {
            List<Fragment> subFragments = fragmentManager.getFragments();
            for (Fragment subFragment : subFragments) {
                if (subFragment instanceof IPageFragment) {
                    if (((IPageFragment) subFragment).getPageIndex() != -1
                        && ((IPageFragment) subFragment).getPageIndex() == pageIndex) {
                        if (pageModel != null && ((IPageFragment) subFragment).getPageModel() != null) {
                            String currentPagePath = pageModel.pagePath;
                            String pageFragmentPath = ((IPageFragment) subFragment).getPageModel().pagePath;
                            Fragment found = checkFindFragmentByPath(subFragment, currentPagePath, pageFragmentPath);
                            if (found != null) {
                                return found;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Both paths must normalize to equal, non-empty strings; two empty paths don't match.
     */
    private Fragment checkFindFragmentByPath(Fragment searchFragment, String currentFragmentPath, String searchFragmentPath) {
        final String currentNormalizePath = CommonUtils.normalizePath(currentFragmentPath);
        final String searchNormalizePath = CommonUtils.normalizePath(searchFragmentPath);
        if (!TextUtils.isEmpty(currentNormalizePath) && !TextUtils.isEmpty(searchNormalizePath) && TextUtils.equals(currentNormalizePath, searchNormalizePath)) {
            return searchFragment;
        }
        return null;
    }

    /**
     * Runs only when the hosting activity is a TabContainerProvider. It adds the tab index as a
     * param to the object returned by e_2.b, posts it to the tab container, and also sends a
     * tracking event when CommonUtils builds a non-empty one.
     */
    private void fireTabItemClickEvent(int position) {
        if (getActivity() == null || !(getActivity() instanceof TabContainerProvider)) {
            return;
        }
        JSONObject jsonObject = e_2.b("msgType", "call", "func", "tabBarItemClick");
        JSONObject param = new JSONObject();
        param.put("index", position);
        jsonObject.put("param", param);

        TabContainerProvider tabContainerProvider = (TabContainerProvider) getActivity();
        IPHAContainer container = tabContainerProvider.getTabContainer();
        if (container != null) {
            container.postMessage(jsonObject.toJSONString());

            String trackMessage = CommonUtils.buildTrackMessage(jsonObject, "tab_bar_item_click");
            if (!TextUtils.isEmpty(trackMessage)) {
                container.sendJsEvent(trackMessage);
            }
        }

    }

    /**
     * Writes container-level defaults into the page's blank style fields. This mutates the shared
     * page model, so later reads and selectPage's title see the merged values. For example, a page
     * without titleBarColor inherits the container's.
     */
    private void updateActionBar(int pageIndex) {
        if (mContainerModel != null && mContainerModel.pages.size() > pageIndex) {
            PHAContainerModel.Page page = mContainerModel.pages.get(pageIndex);
            if (page != null) {
                if (TextUtils.isEmpty(page.title)) page.title = mContainerModel.title;
                if (TextUtils.isEmpty(page.backgroundColor)) page.backgroundColor = mContainerModel.backgroundColor;
                if (TextUtils.isEmpty(page.titleBarColor)) page.titleBarColor = mContainerModel.titleBarColor;
                if (TextUtils.isEmpty(page.titleImage)) page.titleImage = mContainerModel.titleImage;
                if (TextUtils.isEmpty(page.titleBarBtnColor)) page.titleBarBtnColor = mContainerModel.titleBarBtnColor;
                if (TextUtils.isEmpty(page.titleImageClickUrl)) page.titleImageClickUrl = mContainerModel.titleImageClickUrl;
                if (TextUtils.isEmpty(page.titleTextColor)) page.titleTextColor = mContainerModel.titleTextColor;

                // A page that ends up with a title image has its title cleared before it is
                // styled.
                if (!TextUtils.isEmpty(page.titleImage)) {
                    page.title = "";
                }

                // The handler is passed the merged page and the current activity, and is cast to
                // ToolbarStyler.
                PHAContainerProvider provider = PhaManager.getInstance().getContainerFactory();
                if (provider != null && provider.getActionBarHandler() != null) {
                    ActionBarHandler actionBarHandler = provider.getActionBarHandler();
                    FragmentActivity activity = getActivity();
                    ((ToolbarStyler) actionBarHandler).applyPage(activity, page);
                }
            }
        }
    }

    /**
     * Finds the bar by id and resets the page bottom margin: 0 for GONE; otherwise mTabBarHeight,
     * or 0 when the tab view sits at the top. INVISIBLE is handled like VISIBLE.
     */
    public void setTabBarViewVisibility(int visibility) {
        AggregateMonitor.triggerDebugHookSafe();
        if (getView() != null) {
            View tabBarView = getView().findViewById(R.id.pha_tab_bar_view);
            if (tabBarView != null) {
                // An unchanged visibility returns early, leaving the margin as it is.
                if (tabBarView.getVisibility() == visibility) return;
                tabBarView.setVisibility(visibility);
                final FrameLayout.MarginLayoutParams pageParams;
                if (visibility == View.GONE) {
                    pageParams = (FrameLayout.MarginLayoutParams) mPageContainer.getLayoutParams();
                    pageParams.bottomMargin = 0;
                } else {
                    pageParams = (FrameLayout.MarginLayoutParams) mPageContainer.getLayoutParams();
                    // mPosition 2: 顶部
                    if (mTabView != null && mTabView.mPosition == 2) {
                        pageParams.bottomMargin = 0;
                    } else {
                        pageParams.bottomMargin = mTabBarHeight;
                    }
                }
            }
        }
    }

    public TabView getTabView() {
        return mTabView;
    }


    /**
     * 隐藏 tabBar
     *
     * @param animationType 隐藏动画：0-无 1-淡出 2-动画 movein, moveout
     * @param duration      动画持续时间, 单位 ms
     * @param callback      隐藏成功或失败的回调
     */
    public void hideWithAnimation(int animationType, Integer duration, final IDataCallback callback) {
        // Success is reported as soon as an animation starts, not when it ends. An unknown
        // animationType returns without calling the callback.
        if (mBottomBarContainer == null) {
            callback.onError("");
            return ;
        }
        if (animator != null && animator.isRunning()) {
            callback.onError("");
            return ;
        }
        if (mBottomBarContainer.getVisibility() == View.GONE) {
            callback.onSuccess("");
            return ;
        }
        AggregateMonitor.triggerDebugHook();

        switch (animationType) {
            case 0: // 无动画
                // 设置为不可见 并设置高度为0
                mBottomBarContainer.setVisibility(View.GONE);
                setPageBottom(0);
                break;
            case 1: // 淡出
                // Fading releases the page margin first, so the page extends under the bar while
                // the bar fades out.
                setPageBottom(0);
                // When alpha is already 0, nothing animates and the bar stays VISIBLE while
                // transparent.
                if (mBottomBarContainer.getAlpha() != 0) {
                    animator = ValueAnimator.ofFloat(mBottomBarContainer.getAlpha(), 0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float alpha = (float) animation.getAnimatedValue();
                            mBottomBarContainer.setAlpha(alpha);
                            if (alpha == 0) {
                                mBottomBarContainer.setVisibility(View.GONE);
                            }
                        }
                    });
                    animator.setDuration(duration != null ? duration : 500);
                    animator.start();
                }
                break;
            case 2: // 高度动画
                // Shrinks the bar's layout height to 0 and then hides it. The height stays 0
                // afterwards, which is why showWithAnimation sets it back to mTabBarHeight.
                if (mBottomBarContainer.getHeight() != 0) {
                    animator = ValueAnimator.ofInt(mBottomBarContainer.getHeight(), 0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int height = (int) animation.getAnimatedValue();
                            setHeight(mBottomBarContainer, height);
                            setPageBottom(0);
                            if (height == 0) {
                                mBottomBarContainer.setVisibility(View.GONE);
                            }
                        }
                    });
                    animator.setDuration(duration != null ? duration : 500);
                    animator.start();
                }
                break;
            default:
                return;
        }
        callback.onSuccess("");
    }

    /**
     * 显示 tabBar
     *
     * @param animationType 显示动画：0-无 1-淡入 2-动画 movein, moveout
     * @param duration      动画持续时间, 单位 ms
     * @param callback      显示成功或失败的回调
     */
    public void showWithAnimation(int animationType, Integer duration, final IDataCallback callback) {
        if (mBottomBarContainer == null) {
            callback.onError("");
            return ;
        }
        if (animator != null && animator.isRunning()) {
            callback.onError("");
            return ;
        }

        // A bar that is VISIBLE but collapsed to height 0 by a height animation is shown again
        // instead of being treated as already visible.
        if (mBottomBarContainer.getVisibility() == View.VISIBLE && mBottomBarContainer.getHeight() != 0) {
            callback.onSuccess("");
            return ;
        }
        AggregateMonitor.triggerDebugHook();
        switch (animationType) {
            case 0: // 无动画
                mBottomBarContainer.setVisibility(View.VISIBLE);
                mBottomBarContainer.setAlpha(1.0f);
                // Visibility, alpha, height and margin are all restored, because an earlier hide
                // may have changed any of them.
                setHeight(mBottomBarContainer, mTabBarHeight);
                setPageBottom(mTabBarHeight);
                break;
            case 1: // 淡入
                mBottomBarContainer.setVisibility(View.VISIBLE);
                setHeight(mBottomBarContainer, mTabBarHeight);
                animator = ValueAnimator.ofFloat(0f, 1.0f);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        mBottomBarContainer.setAlpha(alpha);
                        // The margin is restored only on the final frame, so the page doesn't
                        // shrink while the bar fades in.
                        if (alpha == 1.0f) {
                            setPageBottom(mTabBarHeight);
                        }
                    }
                });
                animator.setDuration(duration != null ? duration : 500);
                animator.start();
                break;
            case 2: // 高度动画
                mBottomBarContainer.setVisibility(View.VISIBLE);
                mBottomBarContainer.setAlpha(1.0f);
                animator = ValueAnimator.ofInt(0, mTabBarHeight);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (int) animation.getAnimatedValue();
                        setHeight(mBottomBarContainer, height);
                        // The margin follows the animated height on each frame, so the page
                        // shrinks in step with the growing bar.
                        setPageBottom(height);
                    }
                });
                animator.setDuration(duration != null ? duration : 500);
                animator.start();
                break;
            default:
                return;
        }
        callback.onSuccess("");
    }

    /**
     * Compares with the measured height, so a height set but not yet laid out can be requested
     * again.
     */
    private void setHeight(final View view, final int height) {
        if (view != null && view.getHeight() != height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    /**
     * Changes the margin only when the tab view is at the bottom. With no tab view, or any other
     * position, the call does nothing.
     */
    private void setPageBottom(int tabHeight) {
        // mPosition 1: 底部
        if (mPageContainer != null && mTabView != null && mTabView.mPosition == 1) {
            AggregateMonitor.triggerDebugHook();
            FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams) mPageContainer.getLayoutParams();
            params.setMargins(0,0, 0, tabHeight);
            mPageContainer.requestLayout();
        }
    }

    public PHAContainerModel getContainerModel() {
        return mContainerModel;
    }

    /**
     * Called back by PageFragments that were given this as their IUpdateModel; it reapplies
     * styling for the last selected index.
     */
    @Override
    public void updatemodel() {
        updateActionBar(mCurrentPage);
    }

    /**
     * Switches tabs in code with the same steps as a tap, then moves the tab view's highlight.
     */
    public void switchToPage(int pageIndex) {
        updateActionBar(pageIndex);
        selectPage(pageIndex);
        TabContainerMarker marker = PhaManager.getInstance().getTabContainerMarker();
        // 配置为 false 时不改变 TabView 的选中态
        boolean enableSelected = marker != null ? "true".equals(((DefaultTabContainerConfig)marker)
            .getConfig("__enable_tabview_set_select_", "true")) : true;
        // The highlight moves unless the marker's config returns something other than "true" for
        // this key; with no marker it always moves.
        if (mTabView != null && enableSelected) mTabView.setSelected(pageIndex);
    }
}
