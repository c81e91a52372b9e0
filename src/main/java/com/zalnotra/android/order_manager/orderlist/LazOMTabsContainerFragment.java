/*
 * Hosts the order list as a tab strip over a view pager, and keeps one tab page per tab id in
 * tabFragmentsCache so pages are reused across rebuilds. onCreate must run first: it reads the
 * "tab" and "keyword" arguments and registers the local broadcast receiver. onContentViewCreated
 * then builds the pager, shows one placeholder tab keyed by defaultTabId, and sets up the toolbar
 * and title. Each refreshTabs call either rebuilds the tabs through showSuccess and
 * initFragmentTabs or only updates the count bubbles; the first call moves the placeholder page
 * under the server's selected id. Broadcasts, activity results, resume and pull-to-refresh all go
 * through resetPage, which resets background pages and reloads the visible one.
 */
package com.zalnotra.android.order_manager.orderlist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.ultron.UltronContext;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.searchbar.HeaderToolbar;
import com.zalnotra.android.order_manager.core.fragments.AbsLazLazyFragment;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.order_manager.orderlist.component.LazOMOrderListComponent;
import com.zalnotra.android.order_manager.orderlist.component.OMListTitleComponent;
import com.zalnotra.android.order_manager.orderlist.engine.LazOMListEngine;
import com.zalnotra.android.order_manager.orderlist.track.OrderListEventTracker;
import com.zalnotra.android.order_manager.orderlist.widget.LazOmTabPageAdapter;
import com.zalnotra.android.order_manager.orderlist.widget.TabsContainerBridge;
import com.zalnotra.android.provider.order_manage.LazOrderManageProvider;
import com.zalnotra.android.rocket.util.RocketScreenUtil;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.core.view.FontTabLayout;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.customviews.FixedViewPager;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表的主页面，承载tab布局和左上角的返回按钮
 */
public class LazOMTabsContainerFragment extends AbsLazLazyFragment implements TabsContainerBridge {
    /**
     * Tab id used when the page arguments carry no "tab". resetPage also checks for it: when the
     * only cached page still has this id, that page retries instead of refreshing.
     */
    public static final String DEFAULT_ID = "default";

    /**
     * 是否在进入页面后首次加载指定的非第一个元素的tab
     */
    private boolean isFirstLoadAnchorOtherPos = false;
    /**
     * Divider under the tab strip; setTabLayoutVisibility always shows or hides it together with
     * tabLayout.
     */
    private View tabBottomLine;
    private FontTabLayout tabLayout;
    private FixedViewPager viewPager;
    /**
     * Root content view. onPagePause also passes it to the white-page check.
     */
    protected View contentView;

    /**
     * 是否需要重置页面
     */
    private boolean needResetPage;

    /**
     * Obtained and registered in onCreate, and used again in onDestroy to unregister the receiver.
     */
    private LocalBroadcastManager localBroadcastManager;

    private IntentFilter filter;

    public LazOMTabsContainerFragment() {
    }

    /**
     * Created in initViewPager, which returns early when any view is missing; that is why several
     * methods check it for null.
     */
    private LazOmTabPageAdapter tabPageAdapter;

    /**
     * Holds the last context given to setCurrentUltronContext that had a linkage.
     */
    private UltronContext lastUltronContext;

    /**
     * Assigned in initNewToolbar. initNewTitle and refreshTabs use it directly, so they depend on
     * initNewToolbar having assigned it.
     */
    private HeaderToolbar toolbar;

    /**
     * Built in initNewTitle. refreshTitleOnEvent renders it, and doClickSearchBar reads its
     * "params" field.
     */
    private OMListTitleComponent mTitleComponent;

    /**
     * The fragment arguments captured in onCreate. Each new tab page gets a copy of them, and
     * getIntentValue reads from them.
     */
    private Bundle intentBundle;

    /**
     * 选中用户上一次点击的 tab
     */
    private String currentTabId = null;

    /**
     * 缓存已经加载过的 tab 对应的 fragment，key 值为对应的 tab id
     */
    private final HashMap<String, LazOMTabBaseFragment> tabFragmentsCache = new HashMap<>();


    /**
     * The component from the latest non-null refreshTabs call, returned by
     * getCurrentOrderListComponent.
     */
    private LazOMOrderListComponent omOrderListComponent;

    /**
     * 默认选中的 tab id，来自页面参数
     */
    private String defaultTabId;

    /**
     * The "keyword" argument. When set, it is shown as the search hint and the server's search
     * placeholder is not applied.
     */
    private String searchWord;

    /**
     * Sets no arguments, so without a later setArguments call onCreate falls back to DEFAULT_ID
     * and no keyword.
     */
    public static LazOMTabsContainerFragment newInstance() {
        LazOMTabsContainerFragment fragment = new LazOMTabsContainerFragment();
        return fragment;
    }

    /**
     * 展示成功
     */
    public void showSuccess(String omsSelectedId, ArrayList<LazOmTabPageAdapter.LazOMTabInfo> tabLists) {
        // Ends the loading state and shows the content before rebuilding the tabs. The current tab
        // id is read only after the rebuild, so it reflects the new selection.
        setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
        setContentVisibility(View.VISIBLE);
        initFragmentTabs(omsSelectedId, tabLists);

        // 更新 currentTabName
        updateCurrentTabName();
    }

    /**
     * Broadcasts are ignored once the activity is gone, destroyed or finishing, or the fragment
     * has no context. Sign-out closes the page. "force_fresh_when_return" only sets a flag that
     * onPageResume consumes. "force_render" resets right away with a loading indicator.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == getActivity() || getActivity().isDestroyed() || getActivity().isFinishing() ||
               null == getContext()) {
                return;
            }

            if ("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(intent.getAction())) {
                close();
            } else if ("laz_om_list_force_fresh_when_return".equals(intent.getAction())) {
                needResetPage = true;
            } else if ("laz_om_list_force_render".equals(intent.getAction())) {
                resetPage(true);
            }
        }
    };

    /**
     * 真正的内容区域，使用时自行重写。
     */
    @Override
    protected int getLayoutResId() {
        // The layout must provide tab_layout, tab_layout_bottom_line, view_pager and
        // category_toolbar, which are all looked up by id later.
        return R.layout.laz_om_tabs_container_layout;
    }

    /**
     * 是否需要展示loading、empty、error的占位图。
     */
    @Override
    protected boolean isAddLoadingView() {
        return true;
    }



    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        // The views and pager must exist before the placeholder tab is shown. The toolbar is set
        // up after showSuccess because initNewToolbar reads currentTabId, which showSuccess fills
        // from the selected tab.
        initViews(view);
        ArrayList<LazOmTabPageAdapter.LazOMTabInfo> defaultTabIds = getInitFeedTabs();
        showSuccess(null, defaultTabIds);
        // 初始化新搜索栏
        initNewToolbar(view);

        // 初始化新搜索title
        initNewTitle();
    }

    private OMListTitleComponent createTitleComponent() {
        // Builds the data for the "arise_order_biz_new_title" template that initNewTitle locates.
        // The title text goes into both the tag and its fields, and is only added while a context
        // is available.
        JSONObject tag = e_2.b("tag", "arise_order_biz_new_title", "", "0");
        tag.put("type", "");

        JSONObject fields = new JSONObject();
        fields.put("params", e_2.b("src", "order_list", "page", "order_list"));
        if (getContext() != null) {
            fields.put("title", getContext().getString(R.string.laz_om_manage_title));
            tag.put("title", getContext().getString(R.string.laz_om_manage_title));
        }

        tag.put("fields", fields);

        OMListTitleComponent component = new OMListTitleComponent(tag);

        return component;
    }

    /**
     * 初始化新搜索栏
     */
    private void initNewToolbar(View view) {
        MrvLogger.logInfo("AriseDebug", "initNewToolbar");
        if (null == getContext()) {
            return;
        }
        toolbar = view.findViewById(R.id.category_toolbar);
        // This call only logs; the width it computes is not applied to the toolbar.
        MrvLogger.logInfo("LazButtonDebug",  com.ali.ha.fulltrace.a_2.a("").append(ScreenUtils2.adaptWidthPx(getContext(), 138.0F))
                .toString());

        // Sets the search parameters src and page, both "order_list", on the toolbar.
        HashMap<String, String> exParam = new HashMap<>();
        exParam.put("src", "order_list");
        exParam.put("page", "order_list");
        toolbar.setSearchParams(exParam);

        // The comparison ignores case. In search mode the search box keeps 5.5dp margins and menu
        // id 0 is bound. In the other mode the search box is removed, the search menu is bound and
        // the manage title is shown.
        if ("ORDER_SEARCH".equalsIgnoreCase(currentTabId)) {
            MrvLogger.logInfo("AriseDebug", "initNewToolbar current is from search");
            // 修改为搜索的页面
            toolbar.setSearchBoxMargins(getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_5_5dp), getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_5_5dp));

            toolbar.bindToolbar(new LazToolbar.ToolbarListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return false;
                }

                @Override
                public void onNavigationClick(View view) {
                    close();
                }

                @Override
                public void onViewClick(View view) {

                }
            },0);

            // A keyword passed in the arguments replaces the hint and is drawn in black.
            if (!TextUtils.isEmpty(searchWord)) {
                toolbar.setSearchHint(searchWord);
                toolbar.setSearchHintColor(Color.BLACK);
            }
        } else {
            MrvLogger.logInfo("AriseDebug", "initNewToolbar normal");
            // 修改为不是搜索的页面，去掉搜索框
            toolbar.removeSearchBox();
            toolbar.bindToolbar(new LazToolbar.ToolbarListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return false;
                }

                @Override
                public void onNavigationClick(View view) {
                    close();
                }

                @Override
                public void onViewClick(View view) {

                }
            },R.menu.laz_toolbar_menu_search);
            toolbar.setTitle(toolbar.getContext().getString(R.string.laz_om_manage_title));
        }
    }

    public void initNewTitle() {
        // Skipped when the toolbar has no parent or the page was opened with the "ORDER_SEARCH"
        // tab. This check compares defaultTabId case-sensitively, while initNewToolbar compares
        // currentTabId ignoring case.
        if (null == toolbar.getParent() || TextUtils.equals(defaultTabId, "ORDER_SEARCH")) {
            return;
        }

        // remove search bar
        toolbar.setVisibility(View.GONE);

        ViewGroup parentView = (ViewGroup) toolbar.getParent();

        // The engine is built only to reach its Chameleon instance and dinamic biz type for the
        // template lookup.
        DinamicTradeEngine engine = new LazOMListEngine(this);
        Chameleon chameleon = engine.getChameleon();
        if (chameleon == null || getContext() == null) {
            return;
        }

        mTitleComponent = createTitleComponent();

        // 1、构造CMLTemplateLocator对象，指定模板地址
        CMLTemplateLocator locator = new CMLTemplateLocator(engine.getDinamicBizType(), "arise_order_biz_new_title");
        // 2、构造CMLTemplateRequester对象
        CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
        // 3、实例化ChameleonContainer
        ChameleonContainer container = new ChameleonContainer(getContext());
        // 4、构建Container，成功回调后重新渲染数据
        container.buildContainer(chameleon, requester, result -> {
            // The title data is rendered twice: once when the build callback reports success, and
            // once immediately after buildContainer returns.
            if (result != null && result.isSuccess()) {
                container.renderData(mTitleComponent.getComponentData(), false);
            }
        }, false);
        // 5、渲染数据
        container.renderData(mTitleComponent.getComponentData(), false);
        // Inserting at index 0 puts the title container first in the hidden toolbar's parent.
        parentView.addView(container, 0);
    }

    /** The title template of the fragment's container is ready: draws the title data into it. */
    public static void refreshTitleOnEvent(LazOMTabsContainerFragment fragment, ChameleonContainer container,
            ChameleonContainer.RenderResult result) {
        // Does nothing on a failed or null result, or before initNewTitle has built the title
        // component.
        if (result != null && result.isSuccess() && fragment.mTitleComponent != null) {
            container.renderData(fragment.mTitleComponent.getComponentData(), false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before any view exists, because onContentViewCreated builds the
        // placeholder tab from defaultTabId.
        intentBundle =getArguments();
        if(intentBundle!=null){
            defaultTabId = intentBundle.getString("tab");
            searchWord = intentBundle.getString("keyword");
        }
        // defaultTabId is never empty after onCreate; only refreshTabs later sets it to null.
        if (TextUtils.isEmpty(defaultTabId)) {
            defaultTabId = DEFAULT_ID;
        }

        // The receiver is registered here and removed only in onDestroy, so broadcasts also arrive
        // while the page is paused.
        registerBroadcastReceiver();
    }

    /**
     * 获取当前选中的 tab 位置
     */
    public int getCurrentTabIndex() {
        // Returns -1 when there is no tab layout, and also when TabLayout has no selected tab.
        return tabLayout != null ? tabLayout.getSelectedTabPosition() : -1;
    }

    /**
     * 获取当前选中的 tab 信息
     *
     * @return null，索引不在容器内
     */
    public LazOmTabPageAdapter.LazOMTabInfo getCurrentTab() {
        LazOmTabPageAdapter.LazOMTabInfo info = null;
        if (tabLayout != null && tabPageAdapter != null) {
            int index = tabLayout.getSelectedTabPosition();
            // This range check also excludes the -1 returned when nothing is selected.
            if (index >= 0 && index < tabPageAdapter.getCount()) {
                info = tabPageAdapter.getTabInfo(index);
            }
        }
        return info;
    }

    /**
     * @return true
     *         当前加载的fragment（页面）是否为空
     */
    private boolean isCurrentPageEmpty() {
        // Returns true whenever there is no adapter or the current item is not a tab page.
        if (tabPageAdapter != null && (tabPageAdapter.getItem(getCurrentTabIndex()) instanceof LazOMTabBaseFragment)) {
            return ((LazOMTabBaseFragment) tabPageAdapter.getItem(getCurrentTabIndex())).isInEmptyState();
        }
        return true;
    }

    /**
     * @return true
     *         当前加载的fragment（页面）是否出错
     */
    private boolean isCurrentPageError() {
        // Same fallback as isCurrentPageEmpty: no adapter, or a non-tab-page item, counts as an
        // error. onPagePause reports this value.
        if (tabPageAdapter != null && (tabPageAdapter.getItem(getCurrentTabIndex()) instanceof LazOMTabBaseFragment)) {
            return ((LazOMTabBaseFragment) tabPageAdapter.getItem(getCurrentTabIndex())).isInErrorState();
        }
        return true;
    }

    /**
     * 根据tab列表创建对应的fragment并刷新tab布局
     */
    private void initFragmentTabs(String omsSelectedId, ArrayList<LazOmTabPageAdapter.LazOMTabInfo> list) {
        if (!com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.d(list)) {
            return;
        }
        // 判断首次加载是否需要定位到非第一个tab
        if (list.size() == 1 ||
            TextUtils.isEmpty(omsSelectedId) ||
            list.get(0) == null ||
            TextUtils.equals(list.get(0).id, omsSelectedId)) {
            // A single tab, no requested id, a null first entry, or a request for the first tab
            // all keep the first load on tab 0.
            isFirstLoadAnchorOtherPos = false;
        } else {
            // Example: for tabs [all, unpaid, shipped] and the id "shipped", the flag becomes
            // true. An id absent from the list leaves the flag at its previous value.
            for (LazOmTabPageAdapter.LazOMTabInfo data : list) {
                if (data != null && TextUtils.equals(data.id, omsSelectedId)) {
                    isFirstLoadAnchorOtherPos = true;
                    break;
                }
            }
        }
        // The selection is captured before the adapter changes so that it can be restored below.
        int selectIndex = getCurrentTabIndex();
        ArrayList<LazOmTabPageAdapter.LazOMTabInfo> validList = new ArrayList<>();

        int index = 0;
        // The index counts every source position, null entries included, so hasFragment receives
        // the tab's position in the source list.
        for (LazOmTabPageAdapter.LazOMTabInfo info : list) {
            if (null != info && hasFragment(info, index, isFirstLoadAnchorOtherPos)) {
                validList.add(info);
            }
            index++;
        }

        // The tab strip is shown only for two or more valid tabs. With one or none it is hidden,
        // but the pager still receives the list.
        if (validList.size() > 1) {
            setTabLayoutVisibility(View.VISIBLE);
            tabPageAdapter.setTabInfos(validList);
            int tabCount = tabPageAdapter.getCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (null == tab) {
                    continue;
                }
                // Each tab position gets its custom view bound from the adapter after the new tab
                // infos are set.
                tabPageAdapter.bindTabView(tab, getContext(), i);
            }

            changeTabStyle();
            // The target page is found by its index in the filtered list. The flag is cleared only
            // after setCurrentItem, so the tab selection this causes is not tracked.
            if (isFirstLoadAnchorOtherPos) {
                for (int i = 0; i < validList.size(); i++) {
                    if (TextUtils.equals(validList.get(i).id, omsSelectedId)) {
                        viewPager.setCurrentItem(i);
                        autoScrollTabLayout(i);
                        break;
                    }
                }
                isFirstLoadAnchorOtherPos = false;
            } else {
                // 刷新后选中的tab与之前不一致,使页面内容跳转回之前的tab位置.
                if (selectIndex != getCurrentTabIndex()) {
                    viewPager.setCurrentItem(selectIndex);
                    autoScrollTabLayout(selectIndex);
                }
            }
        } else {
            tabPageAdapter.setTabInfos(validList);
            setTabLayoutVisibility(View.GONE);
        }
    }

    private void autoScrollTabLayout(int index) {
        // Tabs 0 to 2 need no scrolling, so only index 3 and above post a scroll. The posted task
        // re-checks the activity and the selection when it runs.
        if (index <= 2) {
            return;
        }
        try {
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    if (tabLayout == null) {
                        return;
                    }
                    // 防止快速滑动造成滑到错误位置
                    if (index != tabLayout.getSelectedTabPosition()) {
                        return;
                    }
                    // Scrolls the indicator to the tab with no offset and without updating the
                    // selected state.
                    tabLayout.setScrollPosition(index, 0, false);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Reuses the cached page for the tab id when one exists and updates its tab info; otherwise it
     * creates a new page. Returns false only for a null info or a null page.
     */
    private boolean hasFragment(@NonNull LazOmTabPageAdapter.LazOMTabInfo info, int position, boolean jump) {
        LazOMTabBaseFragment fragment;

        if (info == null) {
            return false;
        } else if (TextUtils.isEmpty(info.id) || tabFragmentsCache.get(info.id) == null) {
            fragment = LazOMTabBaseFragment.newInstance(info, this);
            if (intentBundle != null) {
                // The page's own copy of the page arguments, asking for its own tab.
                Bundle arguments = new Bundle(intentBundle);
                if (!TextUtils.isEmpty(info.id)) {
                    arguments.putString("tab", info.id);
                }
                fragment.setArguments(arguments);
            }
            // Only position 0 of an anchored first load gets false. Example: when anchoring to
            // position 2, position 0 gets false and positions 1 and 2 get true.
            boolean shouldPromptLoad = position != 0 || !jump;
            fragment.setPromptLoad(shouldPromptLoad);
        } else {
            fragment =tabFragmentsCache.get(info.id);
            if (fragment instanceof LazOMTabBaseFragment) {
                fragment.updateTabInfo(info);
            }
        }

        if (fragment == null) {
            return false;
        }
        // Tabs without an id are never cached, so each rebuild creates a new page for them.
        if (!TextUtils.isEmpty(info.id)) {
            tabFragmentsCache.put(info.id, fragment);
        }
        // The page returned by setExitViewpager(true) is the one stored on the tab info.
        info.fragment = fragment.setExitViewpager(true);

        return true;
    }

    /**
     * The placeholder list holds one tab whose only field set is its id.
     */
    private ArrayList<LazOmTabPageAdapter.LazOMTabInfo> getInitFeedTabs() {
        ArrayList<LazOmTabPageAdapter.LazOMTabInfo> feedTabs = new ArrayList<>();
        LazOmTabPageAdapter.LazOMTabInfo tabInfo = new LazOmTabPageAdapter.LazOMTabInfo();
        tabInfo.id = defaultTabId;
        feedTabs.add(tabInfo);
        return feedTabs;
    }

    /**
     * A selected tab gets primary text colors and a visible index bar in the brand fill. An
     * unselected tab gets tertiary colors and a hidden index bar.
     */
    private static void chageTabTitleStytle(View indexView, FontTextView titleView, FontTextView bubbleView, boolean isSelect) {
        if (titleView == null) {
            return;
        }

        titleView.setTextColor(isSelect ? indexView.getContext().getResources().getColor(R.color.colour_primary_info) : indexView.getContext().getResources().getColor(R.color.colour_tertiary_info));
        bubbleView.setTextColor(isSelect ? indexView.getContext().getResources().getColor(R.color.colour_primary_info) : indexView.getContext().getResources().getColor(R.color.colour_tertiary_info));
        indexView.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        indexView.setBackgroundColor(indexView.getContext().getResources().getColor(isSelect ? R.color.colour_fill_brand : R.color.colour_darkbackground_info));
    }

    private void changeTabStyle() {
        // The selection is read once, and each position is styled by comparing its index against
        // it.
        int selectedTabIndex = tabLayout.getSelectedTabPosition();
        int count = 0;

        count = tabPageAdapter.getCount();
        for (int index = 0; index < count; index++) {
            LazOmTabPageAdapter.LazOMTabInfo info = tabPageAdapter.getTabInfo(index);
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (null != info && null != tab && null != tab.getCustomView()) {
                FontTextView titleView = (FontTextView) tab.getCustomView().findViewById(R.id.tab_text);
                FontTextView bubbleView = (FontTextView) tab.getCustomView().findViewById(R.id.bubble_tv);
                chageTabTitleStytle(tab.getCustomView().findViewById(R.id.tab_index), titleView,bubbleView, selectedTabIndex == index);
            }
        }
    }

    /**
     * Tab没有发生变化, 只对数字气泡进行UI处理.
     */
    private void changeTabBubble(List<LazOmTabPageAdapter.LazOMTabInfo> oldList, List<LazOmTabPageAdapter.LazOMTabInfo> newList) {
        if (!(com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.d(oldList) && com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.d(newList))) {
            return;
        }

        // list size should be same, check via LazOmTabPageAdapter#isTabListChanged()
        for (int index = 0; index < newList.size();index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (null == tab || null == tab.getCustomView()) {
                continue;
            }
            LazOmTabPageAdapter.updateTabBubble(tab.getCustomView(), oldList.get(index));
        }
    }

    private void initViewPager() {
        if (getContext() == null || tabLayout == null || viewPager == null) {
            return;
        }

        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        tabPageAdapter = new LazOmTabPageAdapter(viewPager, getChildFragmentManager());
        viewPager.setAdapter(tabPageAdapter);

        // Nothing happens while there is only one tab. Selection tracks the tab change, stores the
        // new id, restyles the tabs and queues an event on the selected page's engine. Unselection
        // queues a different event on the page being left.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tabPageAdapter.getCount() == 1) {
                    return;
                }
                if (tabFragmentsCache != null) {
                    int tabIndex = tab.getPosition();
                    String tabId = null;
                    LazOmTabPageAdapter adapter = tabPageAdapter;
                    if (adapter != null && adapter.getTabInfo(tabIndex) != null) {
                        tabId = adapter.getTabInfo(tabIndex).id;
                    }

                    // 首次锚点跳转，不上报UT
                    if (!isFirstLoadAnchorOtherPos) {
                        String currentId = currentTabId;
                        // A tab switch is tracked only when there is a previous id that differs
                        // from the new one. The page name is derived from the previous id.
                        if (!TextUtils.isEmpty(currentId) && false == currentId.equals(tabId)) {
                            String scenario = k_2.b("tab", tabId).get("tab");
                            OrderTrackHelper.sendPageEvent(OrderTrackHelper.getListPageName(currentId), "/order_mgt.order_list.select_tab", null, k_2.c("tab", scenario, "scenario", scenario));
                        }
                    }

                    // Updated even during the anchored first load, so later tab switches track
                    // against the correct previous tab.
                    currentTabId = tabId;

                    // 修改样式
                    changeTabStyle();
                    LazOMTabBaseFragment fragment = tabFragmentsCache.get(tabId);
                    // A page that is not cached or has no engine gets no event.
                    if (fragment == null || fragment.getEngine() == null) {
                        return;
                    }

                    EventCenter eventCenter = fragment.getEngine().getEventCenter();
                    Context context = LazOMTabsContainerFragment.this.getContext();
                    LazEvent event = LazEvent.Builder.of(android.taobao.windvane.jsbridge.api.c_2.d, context)
                            .build();
                    eventCenter.postQueued(event);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tabPageAdapter.getCount() == 1) {
                    return;
                }
                if (tabFragmentsCache != null) {
                    int tabIndex = tab.getPosition();
                    String tabId = null;
                    LazOmTabPageAdapter adapter = tabPageAdapter;
                    if (adapter != null) {
                        tabId = adapter.getTabInfo(tabIndex) != null ? adapter.getTabInfo(tabIndex).id : null;
                    }
                    LazOMTabBaseFragment fragment = tabFragmentsCache.get(tabId);
                    if (fragment == null || fragment.getEngine() == null) {
                        return;
                    }

                    EventCenter eventCenter = fragment.getEngine().getEventCenter();
                    Context context = LazOMTabsContainerFragment.this.getContext();
                    LazEvent event = LazEvent.Builder.of(android.taobao.windvane.jsbridge.api.c_2.c, context)
                            .build();
                    eventCenter.postQueued(event);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 设置 viewPager
        tabLayout.setupWithViewPager(viewPager, true);
    }

    private void initViews(View view) {
        // These fields must be assigned before initViewPager, which returns early if any of them
        // is null.
        contentView = view;
        tabLayout = view.findViewById(R.id.tab_layout);
        tabBottomLine = view.findViewById(R.id.tab_layout_bottom_line);

        viewPager = view.findViewById(R.id.view_pager);

        initViewPager();
    }


    /**
     * The content area is the pager plus the tab strip and its divider.
     */
    private void setContentVisibility(int visibility) {
        if (viewPager != null) {
            viewPager.setVisibility(visibility);
        }
        setTabLayoutVisibility(visibility);
    }

    private void setTabLayoutVisibility(int visibility) {
        if (tabLayout != null) {
            tabLayout.setVisibility(visibility);
        }
        if (tabBottomLine != null) {
            tabBottomLine.setVisibility(visibility);
        }
    }

    private void registerBroadcastReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        filter = new IntentFilter();
        filter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        filter.addAction("laz_om_list_force_render");
        filter.addAction("laz_om_list_force_fresh_when_return");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * 页面暂停时上报白屏检测数据
     */
    @Override
    protected void onPagePause() {
        super.onPagePause();
        // The white-page report is skipped when there is no content view. Otherwise it sends the
        // native type, a fixed page URL and whether the current page is in an error state; no
        // adapter counts as an error.
        View pageView = contentView;
        boolean errorPage = isCurrentPageError();
        if (null == pageView) {
            return;
        } else {
            RocketScreenUtil.WhitePageData data = new RocketScreenUtil.WhitePageData();
            data.type = "NATIVE";
            data.detectTime = "1";
            data.url = "zaldelio://native.m.zaldelio.com/order_manage";
            data.errorPage = errorPage;
            data.targetView = pageView;
            RocketScreenUtil.checkWhitePage(data);
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Consumes the flag set by the "force_fresh_when_return" broadcast. resetPage clears it.
        if (needResetPage) {
            resetPage(true);
        }
    }

    /**
     * 根据订单列表组件刷新tab，tab有变化时重建，否则只更新数字气泡
     */
    @Override
    public void refreshTabs(LazOMOrderListComponent item) {
        if (null == item) {
            return;
        }
        LazOMOrderListComponent orderList = item;
        this.omOrderListComponent = item;
        // The server's search placeholder applies only when no keyword was passed in.
        if (TextUtils.isEmpty(searchWord)&&!TextUtils.isEmpty(orderList.getSearchPlaceHolder())) {
            toolbar.setSearchPlaceHolder(orderList.getSearchPlaceHolder());
        }

        // 将默认映射到的id对应的fragment, 与服务器传回来的id对应的fragment对齐。
        // 替换自动选中的tabId与实际的Tab内容
        if (tabFragmentsCache != null && !TextUtils.isEmpty(defaultTabId) &&  tabFragmentsCache.get(defaultTabId) != null) {
            // Example: the page opened with tab "default" and the server selects "ALL". The
            // placeholder page moves to the "ALL" key, and hasFragment later reuses it. Setting
            // defaultTabId to null makes this happen only once.
            LazOMTabBaseFragment fragment = tabFragmentsCache.remove(defaultTabId);
            tabFragmentsCache.put(orderList.getSelectId(), fragment);
            defaultTabId = null;
        }

        // 从搜索后进入此处，不需要刷新tab
        if ("ORDER_SEARCH".equalsIgnoreCase(currentTabId)) {
            return;
        }

        // 如果成功但是没有返回任何tab有效数据
        if (!android.taobao.windvane.jsbridge.api.c_2.c(orderList.getTabList())) {
            return;
        }

        // 遍历刷新tab
        ArrayList<LazOmTabPageAdapter.LazOMTabInfo> listOath = new ArrayList<>();
        if (android.taobao.windvane.jsbridge.api.c_2.c(orderList.getTabList())) {
            for (LazOMOrderListComponent.Tab tab : orderList.getTabList()) {
                if(null != tab) {
                    LazOmTabPageAdapter.LazOMTabInfo container = new LazOmTabPageAdapter.LazOMTabInfo();
                    container.count = tab.count;
                    container.id = tab.id;
                    container.text = tab.text;
                    listOath.add(container);
                }
            }
        }

        if (null != tabPageAdapter) {
            // An unchanged tab set only updates the bubbles. A changed set rebuilds everything and
            // anchors to the server's selected id.
            if (false == LazOmTabPageAdapter.isTabListChanged(listOath, tabPageAdapter.getTabInfoList())) {
                changeTabBubble(listOath, tabPageAdapter.getTabInfoList());
                return;
            }
            showSuccess(orderList.getSelectId(), listOath);
        }
        return;
    }

    /*
     * 获取最近一次刷新的订单列表组件。
     */
    @Override
    public LazOMOrderListComponent getCurrentOrderListComponent() {
        return omOrderListComponent;
    }

    @Override
    public void onLazyLoadData() {
        // Lazy loading only ends the container's loading state; the tab pages load the data.
        setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
    }

    private void updateCurrentTabName() {
        LazOmTabPageAdapter.LazOMTabInfo info = getCurrentTab();
        // When no tab is selected, currentTabId keeps its previous value.
        if (null != info) {
            currentTabId = info.id;
        }
    }

    /**
     * 重置当前页面。
     */
    @Override
    public void onPullRefresh() {
        // Pull-to-refresh resets the pages without first showing the loading view.
        resetPage(false);
    }

    private void resetPage(final boolean needShowLoading) {
        // 使用时就置为false
        needResetPage = false;
        try {
            if (null == tabFragmentsCache) {
                return;
            }
            if (tabFragmentsCache.isEmpty()) {
                return;
            }
            if (null == tabPageAdapter) {
                return;
            }
            LazOMTabBaseFragment currentFragment = null;
            for (Map.Entry<String, LazOMTabBaseFragment> entry : tabFragmentsCache.entrySet()) {
                if (null == entry || null == entry.getValue()) {
                    continue;
                }
                LazOMTabBaseFragment fragment = entry.getValue();
                // The current page is matched by identity against the adapter item at the selected
                // index. Every other cached page is reset.
                if (fragment == tabPageAdapter.getItem(getCurrentTabIndex())) {
                    currentFragment = fragment;
                } else {
                    // 需要重置除当前tab以外的tab
                    fragment.resetPage();
                }
            }
            // 刷新当前tab
            if (null != currentFragment) {
                //先显示刷新状态的loading
                if (needShowLoading) {
                    currentFragment.showLoading();
                }
                // A single cached page still holding the placeholder id retries its load; any
                // other current page refreshes.
                if (tabFragmentsCache.size() == 1 && currentFragment.tabInfo != null && DEFAULT_ID.equals(currentFragment.tabInfo.id)) {
                    currentFragment.onLoadRetryData();
                } else {
                    currentFragment.onLoadRefreshData();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is removed before each cached page gets onPageDestroy.
        unregisterBroadcastReceiver();
        if (tabFragmentsCache != null && !tabFragmentsCache.isEmpty()) {
            for (Map.Entry<String, LazOMTabBaseFragment> entry : tabFragmentsCache.entrySet()) {
                if (null == entry || null == entry.getValue()) {
                    continue;
                }
                entry.getValue().onPageDestroy();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 点击返回键或者返回按钮的行为处理。
     */
    public void close() {
        // Reached from the sign-out broadcast, the back key, the navigation click, the "clickBack"
        // action and a non-OK result for request 1010.
        if (null != getActivity()) {
            getActivity().finish();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and always closes the page. Other keys return false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            close();
            return true;
        }
        return false;
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1010 closes the page unless the result is OK. Request 1011 needs OK and a
        // non-empty "tradeOrderId", then notifies the provider. Only these two paths reach the
        // reset with loading at the end; every other request code returns.
        if (requestCode == 1010) {
            if (Activity.RESULT_OK != resultCode) {
                close();
                return;
            }
        // 刷新订单列表
        } else if (requestCode == 1011) {
            if (Activity.RESULT_OK != resultCode) {
                return;
            }
            String orderId = data.getStringExtra("tradeOrderId");
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            LazOrderManageProvider.notifyOMListForceRefreshWhenReturn();
        } else {
            return;
        }

        resetPage(true);
    }

    public void doComponentEvent(String action) {
        // Unknown actions are ignored.
        switch(action) {
            case "clickBack":
                close();
                break;
            case "clickSearch":
                doClickSearchBar();
                break;
            default:
                break;
        }
    }

    public void doClickSearchBar() {
        // Example: with params {src: order_list, page: order_list}, the URL gets the JSON as
        // "params" and src=order_list. mTitleComponent must already be built by initNewTitle.
        Uri.Builder builder = Uri.parse("zaldelio://native.m.zaldelio.com/searchbox").buildUpon();
        JSONObject params = mTitleComponent.getFields().getJSONObject("params");
        if (null == params) {
            params = new JSONObject();
        }
        if (false == params.containsKey("src")) {
            params.put("src", "order_list");
        }
        if (false == params.containsKey("page")) {
            params.put("page", "order_list");
        }
        builder.appendQueryParameter("params", params.toJSONString());
        builder.appendQueryParameter("src", params.getString("src"));
        OrderListEventTracker.trackSearchPage(params);
        Dragon dragon = Dragon.fromUrl(getContext(), builder.toString());
        dragon.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dragon.start();
    }

    @Override
    public String getIntentValue(String key) {
        // Returns null when the fragment had no arguments.
        return intentBundle != null ? intentBundle.getString(key) : null;
    }

    @Override
    public void setCurrentUltronContext(UltronContext ultronContext) {
        // A context without a linkage is ignored and the previous one is kept.
        if (ultronContext != null && ultronContext.getLinkage() != null) {
            lastUltronContext = ultronContext;
        }
    }

    @Override
    public UltronContext getCurrentUltronContext() {
        if (lastUltronContext != null && lastUltronContext.getLinkage() != null) {
            // Returns deepClone() of the stored context rather than the stored instance, or null
            // when none with a linkage was stored.
            return lastUltronContext.deepClone();
        }
        return null;
    }

}
