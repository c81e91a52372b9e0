/*
 * Supplies one vertically scrolling recommendation page per sub-tab to a ViewPager.
 * instantiateItem builds each page lazily, caches it by position and binds it to a data resource:
 * dataResource for position 0, and a repo resource keyed by buildTabInfo for the other positions.
 * Vertical scrolls from every page feed one shared set of accumulators, which toggle tabBarVisible
 * and broadcast a local "up" or "down" scroll event. Tab selection comes from the JfyViewModel
 * LiveData through onChanged, and from user swipes, which onPageSelected writes back into that
 * same view model. Further pages are fetched by requestNextPage, which builds per-tab request
 * parameters from the main tab's parameters and the tab config list.
 */
package com.zalnotra.android.component.recommend.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.address.tracker.AddressTracker;
import android.taobao.windvane.jsbridge.k_2;
import intents.BroadcastIntentFactory;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.adapter.AriseLoadMoreAdapter;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.MainTabRVAdapter;
import com.zalnotra.android.component.recommend.container.NestedRVAdapter;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.recommend.container.NestedViewPager;
import com.zalnotra.android.component.recommend.container.RecommendGridLayoutManager;
import com.zalnotra.android.component.recommend.container.RecommendStaggeredGridLayoutManager;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.recommend.datasource.RecommendDataResource;
import com.zalnotra.android.component.recommend.datasource.RecommendRepo;
import com.zalnotra.android.component.recommend.util.FatigueToastHelper;
import com.zalnotra.android.component.recommend.viewmodel.JfyViewModel;
import com.zalnotra.android.component.recommendation.track.RecommendTracker;
import com.zalnotra.android.nexp.NExpManager;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 底部tab页面的viewpager适配器
 */
public class MoreTabPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, Observer<Object> {
  /**
   * Resource for tab 0 and the source of the tab config list, the main-tab request parameters and
   * getCount; refreshDataSource replaces it.
   */
  IRecommendDataResource dataResource;
  ViewPager viewPager;
  // key:页面在viewpager中的位置 value:位置对应的view
  WeakHashMap<Integer, NestedRecyclerView> viewCache = new WeakHashMap<>();
  /**
   * Used to build views and send local broadcasts, and, when it is a FragmentActivity, to reach
   * JfyViewModel.
   */
  Context context;
  Scene scene;
  /**
   * Read only by refreshDataSource; the other tabs get their resources through
   * RecommendViews.obtainRepo(scene).
   */
  private RecommendRepo repo;
  /**
   * Filled lazily by getRecScene; requestNextPage builds its own scene JSON rather than reading
   * this field.
   */
  private @Nullable JSONObject recScene;
  // 滚动控制变量
  private boolean tabBarVisible = true; // 记录底部tab栏是否显示的标志

  // 向上滑动的累积距离
  private float upScrollDistance = 0;

  // 向下滑动的累积距离
  private float downScrollDistance = 0;

  /**
   * Wall-clock milliseconds, compared in onScrolled against SCROLL_RESET_TIMEOUT; it starts at 0,
   * so the first scroll event always resets the accumulators.
   */
  private long lastScrollTime = 0;  // 上次滚动事件时间
  // 滚动事件间隔超过该值(毫秒)时重置累积状态
  private static final long SCROLL_RESET_TIMEOUT = 200;

  // 当前累积的滚动方向，方向改变时重置累积状态
  private boolean upScrolling = false;
  private boolean downScrolling = false;

  /**
   * Written only when a drag starts, so onPageSelected reports the page that was showing when the
   * finger went down.
   */
  private int scrollStartPosition; // 记录滚动开始前的页面位置
  private boolean isDragging = false; // 记录用户是否正在进行滑动操作

  /**
   * Runs when any page's scroll goes idle, with a lower threshold (30) than the live threshold
   * (100) in accumulateScrollUp/Down, so a short gesture still toggles the bar. Example: bar
   * visible, 60 px of downward content scroll, then idle: 60 did not reach 100 while scrolling,
   * but 60 > 30 here, so the bar hides and "down" is broadcast. The accumulators are cleared on
   * every call.
   */
  static void onScrollStopped(MoreTabPageAdapter adapter) {
    if (!adapter.tabBarVisible
            && adapter.upScrollDistance > 30) {
      // 从隐藏到显示（ 累积向上滑动超过阈值）
      adapter.tabBarVisible = true;
      Intent intent = BroadcastIntentFactory.create("event_home_recycler_view_scroll", "scroll", "up");
      LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
    } else if (adapter.tabBarVisible
            && adapter.downScrollDistance > 30) {
      // 从显示到隐藏（累积向下滑动超过阈值）
      adapter.tabBarVisible = false;
      Intent intent = BroadcastIntentFactory.create("event_home_recycler_view_scroll", "scroll", "down");
      LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
    }
    // 重置累积距离,滚动方向
    adapter.upScrollDistance = 0;
    adapter.downScrollDistance = 0;
    adapter.upScrolling = false;
    adapter.downScrolling = false;
  }

  /**
   * Called when more than SCROLL_RESET_TIMEOUT has passed since the previous scroll event, so
   * distance from an earlier gesture does not count toward a new one; tabBarVisible is left as it
   * is.
   */
  static void resetScrollAccumulators(MoreTabPageAdapter adapter) {
    adapter.upScrollDistance = 0;
    adapter.downScrollDistance = 0;
    adapter.upScrolling = false;
    adapter.downScrolling = false;
  }

  /**
   * Handles dy < 0. A switch from downward scrolling discards both totals first, so only
   * consecutive upward movement counts. dy is negative, hence Math.abs: events of -40, -40 and -30
   * sum to 110, and the third one shows a hidden bar.
   */
  static void accumulateScrollUp(MoreTabPageAdapter adapter, int dy) {
    if (adapter.downScrolling) {
      adapter.upScrollDistance = 0;
      adapter.downScrollDistance = 0;
      adapter.upScrolling = false;
      adapter.downScrolling = false;
    }

    adapter.upScrolling = true;
    adapter.upScrollDistance += Math.abs(dy);

    // 如果当前是隐藏状态且向上滑动距离累积超过阈值，显示tab栏
    if (!adapter.tabBarVisible && adapter.upScrollDistance > 100) {
      adapter.tabBarVisible = true;
      Intent intent = BroadcastIntentFactory.create("event_home_recycler_view_scroll", "scroll", "up");
      LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
    }
  }

  /**
   * Mirror of accumulateScrollUp for dy > 0, where dy is already positive and is added directly.
   * Once the bar is hidden, further calls only grow the total until onScrollStopped or a timeout
   * reset clears it.
   */
  static void accumulateScrollDown(MoreTabPageAdapter adapter, int dy) {
    if (adapter.upScrolling) {
      adapter.upScrollDistance = 0;
      adapter.downScrollDistance = 0;
      adapter.upScrolling = false;
      adapter.downScrolling = false;
    }

    adapter.downScrolling = true;
    adapter.downScrollDistance += dy;

    // 如果当前是显示状态且向下滑动距离累积超过阈值，隐藏tab栏
    if (adapter.tabBarVisible && adapter.downScrollDistance > 100) {
      adapter.tabBarVisible = false;
      Intent intent = BroadcastIntentFactory.create("event_home_recycler_view_scroll", "scroll", "down");
      LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
    }
  }

  /**
   * Casts the view's adapter to AriseLoadMoreAdapter, so the view must be one built by
   * instantiateItem.
   */
  static void attachLoadMoreListener(MoreTabPageAdapter adapter, NestedRecyclerView view) {
    ((AriseLoadMoreAdapter)view.getAdapter()).addLoadMoreScrollListener(view, new TabLoadMoreListener(adapter));
  }

  public MoreTabPageAdapter(Context context, NestedViewPager viewPager, Scene scene, IRecommendDataResource dataResource,
                            RecommendRepo repo) {
    this.context = context;
    this.viewPager = viewPager;
    this.scene = scene;
    this.dataResource = dataResource;
    this.repo = repo;
    // The adapter listens to its own pager so that onPageScrollStateChanged and onPageSelected can
    // track swipes.
    this.viewPager.addOnPageChangeListener(this);

    // 根据情况重置页面展示位置，不能影响首次进入的第0个tab展示
    if (dataResource != null) {
      List<JSONObject> tabs = dataResource.getTabConfigList();
      if (tabs != null && !tabs.isEmpty()) {
        // Picks the first tab whose isTabSelected is true, but tab 0 wins at once if it has no
        // isTabSelected key; null entries are skipped. Example: flags [absent, false, true] select
        // 0, while [false, false, true] select 2.
        for (int i = 0; i < tabs.size(); i++) {
          JSONObject oneTab = tabs.get(i);
          if (oneTab != null) {
            Boolean isTabSelected = oneTab.getBoolean("isTabSelected");
            if (i == 0 && isTabSelected == null) {
              changeItem(0);
              break;
            } else if (isTabSelected != null && isTabSelected) {
              changeItem(i);
              break;
            }
          }
        }
      }
    }

    if (context instanceof FragmentActivity) {

      FragmentActivity activity = (FragmentActivity) context;
      // With the activity as owner, the provider returns the same JfyViewModel instance that
      // onPageSelected later reaches.
      JfyViewModel jfyViewModel = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(JfyViewModel.class);
      // Observers are attached only if a fragment tagged "HOME" exists at construction; otherwise
      // onChanged never receives tab-bar values.
      if(activity.getSupportFragmentManager().findFragmentByTag("HOME") != null) {
        // The observation is bound to the activity lifecycle, so updates stop when the activity is
        // destroyed.
        jfyViewModel.getJfyTabBarData().observe(activity, this);
        jfyViewModel.getJfyPagerData().observe(activity, new ResourceChangeObserver(this));
      }
    }

    // Exposure is tracked once per adapter construction, not once per page.
    HashMap<String, String> map = new HashMap<>();
    map.put("spm", "a2a4p.homepage.jfy");
    RecommendTracker.trackExpose("/zaldelio.homepage.jfy.expose", map);
  }

  @NonNull
  @Override
  public final Object instantiateItem(@NonNull ViewGroup container, int position) {
    // On a cache hit the view is reused without rebinding, so returning to a page keeps its loaded
    // items; only a miss builds and binds a new view.
    NestedRecyclerView view = viewCache.get(position);
    boolean isNewView = view == null;
    if (view == null) {
      MoreTabRecyclerView recyclerView = new MoreTabRecyclerView(context);
      view = recyclerView;
      // RecommendUtils.isStaggeredScene(scene) chooses a staggered layout. Only the grid branch gets the
      // span-size lookup.
      if (com.zalnotra.android.component.recommend.util.RecommendUtils.isStaggeredScene(scene)) {
        // The staggered branch gets no span-size lookup; only the grid branch below sets
        // BrandCardSpanSizeLookup.
        RecommendStaggeredGridLayoutManager layoutManager = new RecommendStaggeredGridLayoutManager();
        layoutManager.setNestedRecyclerView(view);
        recyclerView.setLayoutManager(layoutManager);
      } else {
        RecommendGridLayoutManager layoutManager = new RecommendGridLayoutManager();
        layoutManager.setNestedRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new BrandCardSpanSizeLookup(this, recyclerView));
      }
      recyclerView.addItemDecoration(new SpacingItemDecoration());
      recyclerView.setCurrentBizId(scene);
      recyclerView.setNestedScrollingEnabled(false);
      recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
      // bindTabView unwraps this outer AriseLoadMoreAdapter and casts the inner adapter to
      // NestedRVAdapter, so this wrapping must stay in step with those casts.
      view.setAdapter(new AriseLoadMoreAdapter(new MainTabRVAdapter(recyclerView, context, scene, this)));
      recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      // Cached before binding, so changeItem, getCurrentView and scrollCurrentToTop can find the
      // view.
      viewCache.put(position, view);
      // The parent comes from the weak reference set by setParentRecyclerView; views built before
      // that call, or after the reference is cleared, get null.
      recyclerView.setParentRecyclerView(this.parentRecyclerView == null ? null : this.parentRecyclerView.get());
      bindTabView(view, position);
    } else if (view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }

    // This listener is added only when a view is first created, so a reused cached view keeps a
    // single listener. All views feed the same adapter-wide accumulators.
    if (isNewView) {
    view.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // At idle, the lower stop threshold in onScrollStopped decides whether the bar toggles.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // 进入IDLE状态时检查累积距离
          onScrollStopped(MoreTabPageAdapter.this);
        }
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // 检测滚动事件间隔
        long currentTime = System.currentTimeMillis();
        // Example: events 250 ms apart each start from fresh totals, while events 16 ms apart keep
        // accumulating.
        if (currentTime - MoreTabPageAdapter.this.lastScrollTime > SCROLL_RESET_TIMEOUT) {
          resetScrollAccumulators(MoreTabPageAdapter.this);
        }
        MoreTabPageAdapter.this.lastScrollTime = currentTime;

        // A dy of 0 changes neither total, but it still updates lastScrollTime and reaches the
        // fatigue toast helper below.
        if (dy < 0) {
          // dy < 0表示向上滑动（手指向下滑动）
          accumulateScrollUp(MoreTabPageAdapter.this, dy);
        } else if (dy > 0) {
          // dy > 0表示向下滑动（手指向上滑动）
          accumulateScrollDown(MoreTabPageAdapter.this, dy);
        }

        // 传入dataResource和scene给Helper
        FatigueToastHelper.showFatigueToast(recyclerView, dataResource, scene, context);
      }
    });
    }

    // A reused view was detached from any earlier parent above, because ViewGroup.addView throws
    // for a child that already has a parent.
    container.addView(view);
    return view;
  }

  /**
   * Held weakly; when it has been cleared, instantiateItem passes null as the parent.
   */
  private WeakReference<NestedRecyclerView> parentRecyclerView;

  public void setParentRecyclerView(NestedRecyclerView rec) {
    parentRecyclerView = new WeakReference<>(rec);
  }

  /**
   * Notifies the pager's adapter first so getCount reflects the current tab list, then moves the
   * pager only for an in-range position and logs an error otherwise. For positions above 0, a
   * cached MoreTabRecyclerView whose needRefresh flag is set is rebound through bindTabView, which
   * reloads its data. Tab 0 is never rebound here, and a page that is not cached yet is bound
   * later by instantiateItem.
   */
  public final void changeItem(int position) {
    a_2.n("rec_jfy", "changeItem, position = " + position + ", count = " + getCount());
    PagerAdapter adapter = viewPager.getAdapter();
    if (null != adapter) {
      adapter.notifyDataSetChanged();
    }
    if (position >= 0 && position < this.getCount()) {
      viewPager.setCurrentItem(position);
    } else {
      a_2.e("rec_jfy", "error, changeItem, position = " + position + ", count = " + this.getCount());
    }
    if (position > 0) {
      // 更新其他分tab页内容
      NestedRecyclerView nesterdRecyclerView = viewCache.get(position);
      if (nesterdRecyclerView instanceof MoreTabRecyclerView) {
        MoreTabRecyclerView moreTabRecyclerView = (MoreTabRecyclerView) nesterdRecyclerView;
        if (moreTabRecyclerView.isNeedRefresh()) {
          moreTabRecyclerView.setNeedRefresh(false);
          bindTabView(nesterdRecyclerView, moreTabRecyclerView.mPosition);
        }
      }
    }
  }

  /**
   * 构建Tab的scene信息
   */
  final JSONObject buildTabInfo(int position) {
    // The key for getOrCreateResource: the scene's biz_id plus the tab index as a string, so
    // position 3 gives sub_tab "3".
    JSONObject tabObj = new JSONObject();
    tabObj.put("bizId", scene.biz_id);
    tabObj.put("sub_tab", "" + position);
    return tabObj;
  }

  /**
   * Installs a TabDataCallback for this view and position, then points the inner adapter at the
   * tab's resource. Tab 0 uses dataResource and the scene JSON and does not load here; only on its
   * first bind, guarded by mIsInitListener, does it add the load-more listener and possibly set
   * hasMoreData. Every other tab gets its resource from the scene's repo and loads immediately,
   * using parameters derived from the main tab's.
   */
  private void bindTabView(NestedRecyclerView view, int position) {

    if (view instanceof MoreTabRecyclerView) {
      ((MoreTabRecyclerView)view).mPosition = position;
    }

    TabDataCallback callback = new TabDataCallback(this, view, position);
    IRecommendDataResource repoResource;
    if (position == 0) {
      repoResource = dataResource;
      repoResource.setCallback(callback);
    } else {
      repoResource = RecommendViews.obtainRepo(scene).getOrCreateResource(buildTabInfo(position));
      if (repoResource != null) {
        repoResource.setCallback(callback);
      }
    }

    NestedRVAdapter adapter = (NestedRVAdapter) ((AriseLoadMoreAdapter)view.getAdapter()).getAdapter();
    view.setBackgroundResource(R.drawable.arise_homepage_recommend_placeholder);
    if (position == 0) {
      adapter.setDataResource(dataResource);
      adapter.setCurrentTabItem(MtopProvider.buildSceneJson(scene));
      if (view instanceof MoreTabRecyclerView) {
        MoreTabRecyclerView tabRecyclerView = (MoreTabRecyclerView) view;
        if (!tabRecyclerView.mIsInitListener) {
          tabRecyclerView.mIsInitListener = true;
          ((AriseLoadMoreAdapter)view.getAdapter()).addLoadMoreScrollListener(view, new TabLoadMoreListener(this));
          if (dataResource instanceof RecommendDataResource) {
            RecommendDataResource resource = (RecommendDataResource) dataResource;
            // Example: page number 2 with page size 5 is below 4, so more data is flagged; page
            // number 4 is not, and the flag is left unchanged.
            if (resource.getPageNum() < (resource.getPageSize() - 1)) {
              resource.setHasMoreData(true);
            }
          }

          // 示例：传入参数
          HashMap<String, String> params = k_2.b("key_01", "value_01");

          // 调用千人千面触发方法，传入场景ID
          NExpManager.getInstance().reportWithTransformer("JFY_TOAST", "HELLO", params);
        }
      }
    } else {
      repoResource = RecommendViews.obtainRepo(scene).getOrCreateResource(buildTabInfo(position));
      adapter.setDataResource(repoResource);
      adapter.setCurrentTabItem(buildTabInfo(position));

      // The map is copied so per-tab changes leave the main tab's map untouched, and mainTab is
      // false for every tab but 0. If the main tab has no parameters, loadData receives null.
      Map<String, Object> requestParams = dataResource.getMainTabRequestParams();
      if (requestParams != null) {
        Map<String, Object> map = new HashMap<>(requestParams);
        map.put("mainTab", false);

        List<JSONObject> tabs = dataResource.getTabConfigList();
        JSONObject curItem = null;
        String hpResourceIds = null;
        String itemPoolId = null;
        // The config entry at this index supplies hpResourceIds and itemPoolId, each added to the
        // map only when non-empty.
        if (tabs != null && !tabs.isEmpty() && position >= 0 && position < tabs.size()) {
          JSONObject oneTab = tabs.get(position);
          if (oneTab != null) {
            curItem = oneTab;
            hpResourceIds = oneTab.getString("hpResourceIds");
            itemPoolId = oneTab.getString("itemPoolId");
          }
        }
        if (!TextUtils.isEmpty(itemPoolId)) {
          map.put("itemPoolId", itemPoolId);
        }

        if (curItem == null) {
          curItem = new JSONObject();
        }
        if (!TextUtils.isEmpty(hpResourceIds)) {
          map.put("hpResourceIds", hpResourceIds);
        }
        // curItem is the config entry itself, so a missing position is written into the tab config
        // list. Positions are one-based: index 2 gets position 3.
        if (!curItem.containsKey("position")) {
          curItem.put("position", position + 1);
        }
        map.put("tabInfo", curItem);
        requestParams = map;
      }
      repoResource.loadData(requestParams);
    }
  }

  /**
   * Load-more entry point; views not created by instantiateItem are ignored. It builds the same
   * parameter map as bindTabView, with mainTab true only for tab 0. appId, jumpArgs and themeid
   * from the scene JSON are added only when jumpArgs is non-empty, with appId falling back to
   * all_1001. Nothing is requested when the main tab's parameters are null.
   */
  public final void requestNextPage(RecyclerView recyclerView) {
    if (!(recyclerView instanceof MoreTabRecyclerView)) {
      return;
    }

    int position = ((MoreTabRecyclerView) recyclerView).mPosition;
    IRecommendDataResource repoResource;
    if (position == 0) {
      repoResource = dataResource;
    } else {
      // 获取数据
      repoResource = RecommendViews.obtainRepo(scene).getOrCreateResource(buildTabInfo(position));
    }
    JSONObject recScene = MtopProvider.buildSceneJson(scene);
    Map<String, Object> requestParams = dataResource.getMainTabRequestParams();
    if (requestParams != null) {
      Map<String, Object> map = new HashMap<>(requestParams);
      map.put("mainTab", position == 0 ? true : false);

      List<JSONObject> tabs = dataResource.getTabConfigList();
      JSONObject curItem = null;
      String hpResourceIds = null;
      String itemPoolId = null;
      if (tabs != null && !tabs.isEmpty() && position >= 0 && position < tabs.size()) {
        JSONObject oneTab = tabs.get(position);
        if (oneTab != null) {
          curItem = oneTab;
          hpResourceIds = oneTab.getString("hpResourceIds");
          itemPoolId = oneTab.getString("itemPoolId");
        }
      }
      if (!TextUtils.isEmpty(itemPoolId)) {
        map.put("itemPoolId", itemPoolId);
      }

      if (curItem == null) {
        curItem = new JSONObject();
      }
      if (!TextUtils.isEmpty(hpResourceIds)) {
        map.put("hpResourceIds", hpResourceIds);
      }

      if (!curItem.containsKey("position")) {
        curItem.put("position", position + 1);
      }
      map.put("tabInfo", curItem);

      String appId = recScene.getString("appId");
      if (TextUtils.isEmpty(appId)) {
        appId = "all_1001";
      }
      String jumpArgs = recScene.getString("jumpArgs");
      String themeid = recScene.getString("themeid");
      if (!TextUtils.isEmpty(jumpArgs)) {
        map.put("appId", appId);
        map.put("jumpArgs", jumpArgs);
        map.put("themeid", themeid);
      }

      a_2.n("MoreTabPageAdapter", "checkRequestNextPage(), params = " + map);
      repoResource.loadMoreData(map);
    }
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    if (object instanceof View) {
      container.removeView((View)object);
    }
  }

  @Override
  public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // Each page object is the view itself, as returned by instantiateItem.
    return view == object;
  }

  @Override
  public int getCount() {
    // There is at least one page even without a tab config, so the main tab always shows. Example:
    // a null or empty list gives 1, and three tabs give 3.
    int count = 1;
    if (dataResource != null
            && dataResource.getTabConfigList() != null
            && dataResource.getTabConfigList().size() > 0) {
      count = dataResource.getTabConfigList().size();
    }
    return count;
  }

  @Override
  public final void onChanged(Object value) {
    // Values from the tab-bar LiveData are tab indices; a null value is ignored.
    Integer position = (Integer) value;
    if (position != null) {
      changeItem(position);
    }
  }

  public @Nullable NestedRecyclerView getCurrentView() {
    // Null when the current page has not been instantiated yet.
    return viewCache.get(viewPager.getCurrentItem());
  }

  public final void scrollCurrentToTop() {
    int pos = viewPager.getCurrentItem();
    RecyclerView recyclerView = viewCache.get(pos);
    if (recyclerView != null) {
      recyclerView.scrollToPosition(0);
    }
  }

  public final void refreshDataSource() {
    // Existing pages keep the resource they were bound to until bindTabView runs for them again;
    // only notifyDataSetChanged is triggered here.
    dataResource = repo.getOrCreateResource(MtopProvider.buildSceneJson(scene));
    notifyDataSetChanged();
  }

  public @NonNull JSONObject getRecScene() {
    if (recScene == null) {
      recScene = MtopProvider.buildSceneJson(scene);
    }
    return recScene;
  }

  /**
   * Page view that carries its tab index for requestNextPage and changeItem, a refresh flag that
   * changeItem consumes, and the one-time listener guard used for tab 0.
   */
  public static class MoreTabRecyclerView extends NestedRecyclerView {
    public MoreTabRecyclerView(Context context) {
      super(context);
    }

    /**
     * Set by bindTabView each time the view is bound.
     */
    public int mPosition;
    private boolean needRefresh;

    public boolean mIsInitListener;

    public final boolean isNeedRefresh() {
      return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
      this.needRefresh = needRefresh;
    }
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public final void onPageScrollStateChanged(int state) {
    // 监听整体的页面滑动状态
    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
      // Read before the pager moves, so it holds the page the drag started from.
      scrollStartPosition = viewPager.getCurrentItem();
      isDragging = true;
    } else if (state == ViewPager.SCROLL_STATE_IDLE) {
      isDragging = false;
    }
  }

  @Override
  public final void onPageSelected(int i) {
    // Selections made while no drag is in progress, such as those from changeItem, are neither
    // tracked nor written to the view model.
    if (isDragging) {
      int from = scrollStartPosition;
      int to = i;

      // Every swipe sends both events, swipe_left with the starting tab and swipe_right with the
      // landing tab, whatever the actual direction.
      HashMap<String, String> leftParams = k_2.b("spm", "a2a4p.homepage.jfy_tab.swipe_left");
      leftParams.put("tab", "" + from); // 动作发生的tab
      RecommendTracker.trackEvent("page_home", "/zaldelio.homepage.jfy_tab.swipe_left", leftParams); // left 代表向左滑动

      HashMap<String, String> rightParams = new HashMap<>();
      rightParams.put("spm", "a2a4p.homepage.jfy_tab.swipe_right");
      rightParams.put("tab", "" + to); // 动作发生的tab
      RecommendTracker.trackEvent("page_home", "/zaldelio.homepage.jfy_tab.swipe_right", rightParams); // right 代表向右滑动

      if (context instanceof FragmentActivity) {
        FragmentActivity activity = (FragmentActivity) context;
        JfyViewModel jfyViewModel = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(JfyViewModel.class);
        // When the constructor attached its observer, this value comes back through onChanged,
        // which calls changeItem for the page just selected.
        jfyViewModel.setJfyTabBarData(to);
      }
    }
  }
}
