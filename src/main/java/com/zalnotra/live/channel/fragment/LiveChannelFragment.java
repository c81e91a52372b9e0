/*
 * Hosts the live channel page: a two-column RecyclerView of cards inside a pull-to-refresh layout,
 * with a pinned copy of the channel tab bar, an optional web tab and a header background taken
 * from the launch arguments. onCreate builds the DinamicX engine and subscribes to skin changes.
 * onViewCreated then creates the presenter, wires the refresh layout and the list, and sends the
 * first LIVE_TAG request. Scroll callbacks decide when the pinned tabs show or hide, while enter,
 * leave, onResume and onPause drive page tracking and the shared ScrollTracker. Every method first
 * offers its call to a static runtimeRedirect and runs its own body only when no patch is reported
 * for its id.
 */
package com.zalnotra.live.channel.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.PatchSupport;
import com.android.alibaba.ip.runtime.PatchRedirect;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.chameleon.ChameleonInitializer;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.android.dinamicx.event.LazClickEventHandler;
import com.zalnotra.android.chameleon.event.DXUserTrackEventHandler;
import com.zalnotra.android.engagementtab.framework.component.LazSlideComponent;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;
import com.zalnotra.android.utils.LazSafeParseUtil;
import com.zalnotra.android.utils.ScreenUtils;
import com.zalnotra.live.anchor.LiveAnchorTracker;
import com.zalnotra.live.channel.ILiveChannelPageStateListener;
import com.zalnotra.live.channel.LiveChannelActivity;
import com.zalnotra.live.channel.adapter.LazDXLiveChannelRecyAdapter;
import com.zalnotra.live.channel.adapter.LazLiveChannelLoadMoreAdapter;
import com.zalnotra.live.channel.dx.LiveDxEventHandler;
import com.zalnotra.live.channel.model.Component;
import com.zalnotra.live.channel.model.LiveComponentTag;
import com.zalnotra.live.channel.skin.ChannelSkinManager;
import com.zalnotra.live.channel.view.ChannelItemDecoration;
import com.zalnotra.live.channel.view.ChannelRefreshAnimView;
import com.zalnotra.live.channel.view.LazLiveTabsHolder;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.d_2;

import java.util.HashMap;
import java.util.Objects;

/**
 * Implements ChannelSkinListener so the skin manager can call onUpdate after a skin change; the
 * listener is registered in onCreate.
 */
public class LiveChannelFragment extends LazSlideComponent implements
    ChannelSkinManager.ChannelSkinListener {
  /**
   * Shared patch hook read at the start of every method of the outer class: when it is non-null
   * and PatchSupport.hasPatch reports the method's id, dispatch gets this plus the boxed arguments
   * and its result replaces the method body. It is volatile so a value set on one thread is seen
   * by the others.
   */
  public static volatile PatchRedirect runtimeRedirect;
  private static final String TAG = "LiveChannelFragment";

  private FrameLayout rootLayout;
  private RecyclerView channelsRecy;
  /**
   * Column count of the grid. getSpanSize returns it for full-width rows and 1 for a live card, so
   * with 2 two live cards share a row.
   */
  private int spanCount = 2;
  private LazSwipeRefreshLayout refreshLayout;
  private DinamicXEngine dinamicXEngine;

  private RocketWebView rocketWebView;

  private ChannelRefreshAnimView mRefreshAnimView;
  /**
   * True while the pinned tab bar is meant to be on screen. It stops showFixedTabsHead and
   * hideNoPinTipScrolHead from repeating work, and tells onUpdate whether to rebuild the bar after
   * a skin change.
   */
  private boolean isShowFixedTabs = false;

  // record live uuid from home page click.
  private String liveUuidFrmHome;
  /**
   * Image behind the page header; it is sized and given a URL only when the launch arguments carry
   * an atmosphere object.
   */
  private TUrlImageView mAtmosphereBg;

  /**
   * @return recyclerview first Component Position
   */
  private int getFirstVisbleComponnetPosition() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38835)) {
      return ((Number) runtime.dispatch(38835, new Object[]{this})).intValue();
    }
    // The cast to GridLayoutManager relies on initChannelsRecy having installed one. The
    // onScrolled listener uses this to find the item at the top of the list.
    return ((GridLayoutManager) channelsRecy.getLayoutManager()).findFirstVisibleItemPosition();
  }

  /**
   * @return getViewByPosition
   */
  private View getItemViewByPosition(int position) {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38837)) {
      return (View) runtime.dispatch(38837, new Object[]{this, new Integer(position)});
    }
    // LayoutManager only finds views that are currently laid out, so this returns null for a
    // position that is off screen.
    return channelsRecy.getLayoutManager().findViewByPosition(position);
  }

  /**
   * @return component
   */
  private Component getComponentByPosition(int position) {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38836)) {
      return (Component) runtime.dispatch(38836, new Object[]{this, new Integer(position)});
    }
    // Goes through the load-more adapter, which wraps the DinamicX adapter, so positions match the
    // list the RecyclerView actually shows.
    return loadMoreAdapter.getItemComponent(position);
  }

  /**
   * Presenter created in onViewCreated before the list is built. The DinamicX adapter, the refresh
   * callback and the pinned tabs all read from it.
   */
  LiveChannelProsencer liveChannelProsencer;

  private LazDXLiveChannelRecyAdapter lazDXLiveChannelRecyAdapter;

  //load more
  LazLiveChannelLoadMoreAdapter loadMoreAdapter;

  private ILiveChannelPageStateListener pageStateListener;

  private View fixedTabsRootView;
  private LazLiveTabsHolder fixedTabsViewHolder;

  private boolean isLoadData = false;
  /**
   * Guards onViewCreated so that setup runs once per instance; onDestroy sets it back to false.
   */
  private boolean isViewCreated = false;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38817)) {
      runtime.dispatch(38817, new Object[]{this, savedInstanceState});
      return;
    }
    Objects.toString(savedInstanceState);
    toString();
    super.onCreate(savedInstanceState);
    // Chameleon is initialised with the application before the engine is built, so the fragment
    // must already be attached to an activity here.
    ChameleonInitializer.init(getActivity().getApplication());
    // Built in onCreate so the engine exists before any view or adapter reaches it through
    // getDinamicXEngine.
    initDinamicXEngine();
    // Loads the current skin before subscribing. initRefreshLayout later reads the background
    // colour loaded here, and any later skin change reaches onUpdate.
    ChannelSkinManager.getInstance().loadSkin();
    ChannelSkinManager.getInstance().registerListener(this);
  }

  /**
   * Reads comp_args.tab.top_tab_height from the arguments and uses it as a pixel offset. Any
   * missing level returns 0, and any exception thrown while parsing or unboxing the value is
   * swallowed, which also gives 0. For example, comp_args of {"tab":{"top_tab_height":96}} yields
   * 96.0.
   */
  private float getTopTabHeight() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38841)) {
      return ((Number) runtime.dispatch(38841, new Object[]{this})).floatValue();
    }
    Bundle bundle = getArguments();
    if (bundle != null) {
      String comp_args = bundle.getString("comp_args");
      if (!TextUtils.isEmpty(comp_args)) {
        try {
          JSONObject json = JSON.parseObject(comp_args);
          if (json != null) {
            JSONObject tab = json.getJSONObject("tab");
            if (tab != null) {
              return tab.getFloat("top_tab_height");
            }
          }
        } catch (Exception e) {
          // malformed arguments: fall back to no top margin
        }
      }
    }
    return 0;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38818)) {
      runtime.dispatch(38818, new Object[]{this, view, savedInstanceState});
      return;
    }
    // Skips all setup when the view was already built for this instance, so a second call does not
    // create a new presenter or attach scroll listeners twice.
    if (!isViewCreated) {
      // Must exist before initRefreshLayout and initChannelsRecy, because the adapter takes it and
      // the refresh listener calls it.
      liveChannelProsencer = new LiveChannelProsencer(this);

      // On first creation refreshLayout and loadMoreAdapter are still null, so setLoadingState
      // passes straight to the base class.
      setLoadingState(LazLoadingFragment.LoadingState.LOADING_STATE);

      rootLayout = view.findViewById(R.id.live_channel_root_layout);
      mAtmosphereBg = view.findViewById(R.id.atmosphere_bg);

      initRefreshLayout(view);
      initChannelsRecy(view);

      boolean isChannelActivity = getActivity() instanceof LiveChannelActivity;
      isViewCreated = true;

      // Runs after rootLayout and mAtmosphereBg are found, because the header colours and the
      // atmosphere image are applied to them.
      initFrmHomePageData();
    }
  }

  private void initFrmHomePageData() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38843)) {
      runtime.dispatch(38843, new Object[]{this});
      return;
    }
    // Returns quietly when the arguments are absent, comp_args is empty or the parse gives null. A
    // missing tab object is passed on as null, and refreshContentFrmHome handles that case.
    Bundle bundle = getArguments();
    if (bundle == null) {
      return;
    }

    String comp_args = bundle.getString("comp_args");
    if (TextUtils.isEmpty(comp_args)) {
      return;
    }
    JSONObject json = JSON.parseObject(comp_args);
    if (json == null) {
      return;
    }
    JSONObject tab = json.getJSONObject("tab");
    refreshContentFrmHome(tab);
  }

  private void refreshContentFrmHome(JSONObject tab) {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38842)) {
      runtime.dispatch(38842, new Object[]{this, tab});
      return;
    }
    if (tab == null) {
      return;
    }

    // A two-colour gradient wins. Otherwise one solid colour is chosen in the order bgStartColor,
    // bgEndColor, bgColor, then white. For example, with only bgEndColor "#FF0000" set,
    // getBackgroundDrawable returns null and the root becomes solid red.
    Drawable gradientDrawble = getBackgroundDrawable(tab);
    if (rootLayout != null) {
      if (gradientDrawble != null) {
        rootLayout.setBackground(gradientDrawble);
      } else {
        String bgStartColor = tab.getString("bgStartColor");
        String bgEndColor = tab.getString("bgEndColor");
        String bgColor = tab.getString("bgColor");
        if (TextUtils.isEmpty(bgStartColor)) {
          if (!TextUtils.isEmpty(bgEndColor)) {
            bgStartColor = bgEndColor;
          } else if (!TextUtils.isEmpty(bgColor)) {
            bgStartColor = bgColor;
          } else {
            bgStartColor = "#ffffff";
          }
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
        // nothing in this method catches it.
        rootLayout.setBackgroundColor(Color.parseColor(bgStartColor));
      }
    }

    JSONObject bubble = tab.getJSONObject("bubble");
    // The uuid is kept only for a tab of type watch with a non-empty bubble.liveUuid. Otherwise
    // any earlier value stays until leave clears it.
    if (bubble != null && "watch".equals(tab.getString("type"))) {
      String liveUuid = bubble.getString("liveUuid");
      if (!TextUtils.isEmpty(liveUuid)) {
        liveUuidFrmHome = liveUuid;
      }
    }

    JSONObject atmosphere = tab.getJSONObject("atmosphere");
    if (atmosphere != null) {
      // The layout params are changed only when they are MarginLayoutParams. The height is the
      // screen width times the ratio, truncated: a ratio of 0.83 on a 1080 px wide screen gives
      // (int) 896.4 = 896 px.
      if (mAtmosphereBg != null && mAtmosphereBg.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
        ViewGroup.MarginLayoutParams atmosphereBgLayoutParams = (ViewGroup.MarginLayoutParams) mAtmosphereBg.getLayoutParams();
        String ratioStr = atmosphere.getString("ratio");
        float ratio = LazSafeParseUtil.parseFloat(ratioStr, 0.83f);
        atmosphereBgLayoutParams.height = (int) (ScreenUtils.getScreenWidth(getActivity()) * ratio);
        mAtmosphereBg.setLayoutParams(atmosphereBgLayoutParams);
        mAtmosphereBg.setImageUrl(atmosphere.getString("imageUrl"));
      }
    }
  }

  public Drawable getBackgroundDrawable(JSONObject json) {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38822)) {
      return (Drawable) runtime.dispatch(38822, new Object[]{this, json});
    }
    // Returns a gradient only when both bgStartColor and bgEndColor are non-empty, and null
    // otherwise; json itself must not be null. With RIGHT_LEFT the first colour, bgStartColor,
    // sits at the right edge.
    String bgStartColor = json.getString("bgStartColor");
    String bgEndColor = json.getString("bgEndColor");
    if (!TextUtils.isEmpty(bgStartColor) && !TextUtils.isEmpty(bgEndColor)) {
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setColors(new int[]{Color.parseColor(bgStartColor), Color.parseColor(bgEndColor)});//渐变的起始颜色和终止颜色
      gradientDrawable.setShape(GradientDrawable.RECTANGLE);//设置形状为矩形
      gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
      gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);//设置渐变的起始位置和重点位置
      return gradientDrawable;

    }
    return null;
  }

  @Override
  protected boolean isAddLoadingView() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38826)) {
      return (Boolean) runtime.dispatch(38826, new Object[]{this});
    }
    return true;
  }

  @Override
  protected int getLayoutResId() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38825)) {
      return ((Number) runtime.dispatch(38825, new Object[]{this})).intValue();
    }
    return R.layout.fragment_live_channel;
  }

  private void initRefreshLayout(View rootView) {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38827)) {
      runtime.dispatch(38827, new Object[]{this, rootView});
      return;
    }
    refreshLayout = rootView.findViewById(R.id.swipe_laz_channel);

    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
    refreshLayout.setPullRefreshEnable(true);

    // Header view that shows pull progress; onPull switches it between onPulling and onFinish.
    mRefreshAnimView = new ChannelRefreshAnimView(getContext());
    refreshLayout.setHeaderView(mRefreshAnimView);
    // Uses the skin colour loaded in onCreate; onUpdate repaints the layout after a skin change.
    refreshLayout.setBackgroundColor(ChannelSkinManager.getInstance().getBackgroundColor());

    float tabHeight = getTopTabHeight();
    // A zero height leaves the layout's own margin alone. Otherwise the value is truncated, so
    // 96.7 becomes a 96 px top margin. The cast assumes the parent is a FrameLayout.
    if (tabHeight != 0) {
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
      layoutParams.topMargin = (int) tabHeight;
      refreshLayout.setLayoutParams(layoutParams);
    }

    refreshLayout
            .setOnPullListener(new LazSwipeRefreshLayout.OnPullListenner() {
      public static volatile PatchRedirect runtimeRedirect;

      @Override
      public final void onPull(float percent, boolean finish) {
        PatchRedirect runtime = runtimeRedirect;
        if (runtime != null && PatchSupport.hasPatch(runtime, 38798)) {
          runtime.dispatch(38798, new Object[]{this, new Float(percent), new Boolean(finish)});
          return;
        }
        // finish is true once the pull completes; until then the header stays in its pulling
        // state.
        if (finish) {
          mRefreshAnimView.onFinish();
        } else {
          mRefreshAnimView.onPulling();
        }
      }
    });

    refreshLayout.setOnRefreshListener(new LazSwipeRefreshLayout.OnRefreshListener() {
      public static volatile PatchRedirect runtimeRedirect;

      @Override
      public final void onRefresh() {
        PatchRedirect runtime = runtimeRedirect;
        if (runtime != null && PatchSupport.hasPatch(runtime, 38799)) {
          runtime.dispatch(38799, new Object[]{this});
          return;
        }
        // Pull refresh stays disabled until pullDownRefreshNetDone turns it back on, so another
        // pull cannot start a second refreshAll while one is running. Scroll tracking is released
        // before the data is reloaded.
        setSwipeEnableRefresh(false);
        ScrollTracker.getInstance().release();
        liveChannelProsencer.refreshAll();
      }
    });
  }

  private void initChannelsRecy(View rootView) {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38828)) {
      runtime.dispatch(38828, new Object[]{this, rootView});
      return;
    }

    channelsRecy = rootView.findViewById(R.id.recycler_live_channel);
    Context context = getContext();
    lazDXLiveChannelRecyAdapter = new LazDXLiveChannelRecyAdapter(
        context,
        liveChannelProsencer);
    // The RecyclerView shows the load-more adapter, which wraps the DinamicX adapter. The back
    // reference set next lets the inner adapter reach the wrapper.
    loadMoreAdapter = new LazLiveChannelLoadMoreAdapter(lazDXLiveChannelRecyAdapter);
    lazDXLiveChannelRecyAdapter.setLoadMoreAdapter(loadMoreAdapter);

    // Queues and sends the first LIVE_TAG request, with an empty argument, as soon as the adapters
    // exist and before the layout manager is set.
    liveChannelProsencer.getLiveRequestesManager()
            .addRequest(liveChannelProsencer.getComponentFactory().createRequest(LiveComponentTag.LIVE_TAG, ""));
    liveChannelProsencer.getLiveRequestesManager().sendRequests();
    GridLayoutManager gridLayoutManage = new GridLayoutManager(getContext(), spanCount);
    gridLayoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      public static volatile PatchRedirect runtimeRedirect;

      @Override
      public final int getSpanSize(int position) {
        PatchRedirect runtime = runtimeRedirect;
        if (runtime != null && PatchSupport.hasPatch(runtime, 38800)) {
          return ((Number) runtime
                  .dispatch(38800, new Object[]{this,
                          new Integer(position)}))
                  .intValue();
        }
        // Rows that are not live cards fill all spanCount columns, while live cards take one each.
        // With spanCount 2, a banner at position 0 followed by cards at 1 and 2 makes two rows.
        boolean isSpan = lazDXLiveChannelRecyAdapter.isNotLiveInfo(position);
        if (isSpan) {
          return LiveChannelFragment.this.spanCount;
        } else {
          return 1;
        }
      }
    });
    channelsRecy.setLayoutManager(gridLayoutManage);
    channelsRecy
            .addItemDecoration(new ChannelItemDecoration(getContext()));
    channelsRecy.setAdapter(loadMoreAdapter);
    channelsRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
      public static volatile PatchRedirect runtimeRedirect;

      @Override
      public final void onScrollStateChanged(
              @NonNull RecyclerView recyclerView, int newState) {
        PatchRedirect runtime = runtimeRedirect;
        if (runtime != null && PatchSupport.hasPatch(runtime, 38801)) {
          runtime.dispatch(38801, new Object[]{this,
                  recyclerView, new Integer(newState)});
          return;
        }
        // When scrolling stops, tryToPlay runs if the presenter reports it is not idle. When a
        // drag starts, the shared ScrollTracker is paused.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滑动
          if (!liveChannelProsencer.isIdle()) {
            tryToPlay();
          }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          ScrollTracker.getInstance().pause();
        }
      }
    });
    // The load-more scroll listener is attached through the adapter and is given this fragment.
    loadMoreAdapter.setScrollListener(channelsRecy, new LoadMoreScrollListener(this));
    // Adds a second, separate scroll listener that shows and hides the pinned tab bar.
    setFollowsTabScrolHead();
  }

  private void setSwipeEnableRefresh(boolean enable) {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38830)) {
      runtime.dispatch(38830, new Object[]{this, new Boolean(enable)});
      return;
    }
    // The null check lets this run before initRefreshLayout has set the field.
    if (refreshLayout != null) {
      refreshLayout.setPullRefreshEnable(enable);
    }
  }

  public void pullDownRefreshNetDone() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38816)) {
      runtime.dispatch(38816, new Object[]{this});
      return;
    }
    // Counterpart of onRefresh: it re-enables pulling and stops the spinner. Unlike
    // setSwipeEnableRefresh, it needs refreshLayout to exist already.
    setSwipeEnableRefresh(true);
    refreshLayout.setRefreshing(false);
  }

  public void setPageStateListener(ILiveChannelPageStateListener pageStateListener) {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38820)) {
      runtime.dispatch(38820, new Object[]{this, pageStateListener});
      return;
    }
    // May stay null; both uses in the engine notification callback check for that.
    this.pageStateListener = pageStateListener;
  }

  public DinamicXEngine getDinamicXEngine() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38819)) {
      return (DinamicXEngine) runtime.dispatch(38819, new Object[]{this});
    }
    return dinamicXEngine;
  }

  private void initDinamicXEngine() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38838)) {
      runtime.dispatch(38838, new Object[]{this});
      return;
    }
    // The config is built with the name "live" and the value 2, and the engine is created from it.
    // registerDinamicXElements and registerNotificationListener both read the field, so they must
    // run after this assignment.
    DXEngineConfig.a_2 builder = new DXEngineConfig.a_2("live");
    builder.k(2);
    DXEngineConfig dxEngineConfig = builder.j();
    dinamicXEngine = new DinamicXEngine(dxEngineConfig);
    registerDinamicXElements();
    registerNotificationListener();
  }

  private void registerDinamicXElements() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38839)) {
      runtime.dispatch(38839, new Object[]{this});
      return;
    }
    // Passes three handlers to the engine, each under its own fixed long key; LiveDxEventHandler
    // is given this fragment.
    dinamicXEngine.v(18468754394046L, new LazClickEventHandler());
    dinamicXEngine.v(-6117992958896465468L,
            new DXUserTrackEventHandler());
    dinamicXEngine.v(-1677209423895417338L,
            new LiveDxEventHandler(this));

  }

  private void registerNotificationListener() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38840)) {
      runtime.dispatch(38840, new Object[]{this});
      return;
    }
    dinamicXEngine
            .w(new d_2() {
      public static volatile PatchRedirect runtimeRedirect;

      @Override
      public final void onNotificationListener(
              DXNotificationResult dxNotificationResult) {
        PatchRedirect runtime = runtimeRedirect;
        if (runtime != null && PatchSupport.hasPatch(runtime, 38808)) {
          runtime.dispatch(38808, new Object[]{this,
                  dxNotificationResult});
          return;
        }
        // Acts only when the result carries update requests or finished items. Each request whose
        // reason is 1000 has its item identifier removed through pageStateListener, and then
        // onPageLoaded is called once. For example, one request with reason 1000 plus two finished
        // items removes one identifier and calls onPageLoaded once.
        if (dxNotificationResult.templateUpdateRequestList.size() > 0
                || dxNotificationResult.finishedTemplateItems.size() > 0) {
          //change page state
          for (DXTemplateUpdateRequest updateRequest : dxNotificationResult.templateUpdateRequestList) {
            if (updateRequest.reason == 1000) {
              if (pageStateListener != null) {
                pageStateListener.removeTemplateIdentifier(updateRequest.item.getIdentifier());
              }
            }
          }
          if (pageStateListener != null) {
            pageStateListener.onPageLoaded();
          }
        }
      }
    });
  }

  public void switchToWebTab(String targetUrl) {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38844)) {
      runtime.dispatch(38844, new Object[]{this, targetUrl});
      return;
    }
    // Returns without doing anything when the fragment has no context.
    if (getContext() == null) {
      return;
    }

    // Created once and then reused. Its top margin is the height of the adapter's tabs view plus
    // the top tab height, for example 120 + 96 = 216 px. That margin is measured only at creation.
    if (rocketWebView == null) {
      rocketWebView = new RocketWebView(getContext());
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      lp.topMargin = lazDXLiveChannelRecyAdapter.getLiveTabsHolder()
              .getView().getHeight()
              + (int) getTopTabHeight();
      rocketWebView.setLayoutParams(lp);
    }

    // Attached only when it has no parent, so repeated calls do not add it twice. If rootLayout is
    // null it stays detached but still loads the URL.
    if (rocketWebView.getParent() == null) {
      if (rootLayout != null) {
        rootLayout.addView(rocketWebView);
      }
    }
    rocketWebView.setVisibility(View.VISIBLE);
    rocketWebView.loadUrl(targetUrl);
  }

  public void hideWebTabIfNecessary() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38845)) {
      runtime.dispatch(38845, new Object[]{this});
      return;
    }
    // Hides the web view but keeps it attached and loaded, so switchToWebTab can show it again
    // without re-adding it.
    if (rocketWebView != null) {
      rocketWebView.setVisibility(View.GONE);
    }
  }

  public void tryToPlay() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38829)) {
      runtime.dispatch(38829, new Object[]{this});
      return;
    }
    // Does nothing without a list or a layout manager. Otherwise it looks up the view at each
    // visible position from first to last.
    if (channelsRecy != null && channelsRecy.getLayoutManager() != null) {
      LinearLayoutManager linearLayoutManager = (GridLayoutManager) channelsRecy.getLayoutManager();
      int firstVisibleViewPosition = linearLayoutManager.findFirstVisibleItemPosition();
      int lastVisibleViewPosition = linearLayoutManager.findLastVisibleItemPosition();
      for (; firstVisibleViewPosition <= lastVisibleViewPosition; firstVisibleViewPosition++) {
        linearLayoutManager.findViewByPosition(firstVisibleViewPosition);
      }

    }
  }

  private void hideNoPinTipScrolHead() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38834)) {
      runtime.dispatch(38834, new Object[]{this});
      return;
    }
    // Acts only while the bar is marked as shown. The view is hidden, not removed, so
    // showFixedTabsHead can reuse it.
    if (!isShowFixedTabs) {
      return;
    }
    isShowFixedTabs = false;
    if (fixedTabsRootView != null) {
      fixedTabsRootView.setVisibility(View.GONE);
    }
  }

  private void addFixedTabsView() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38833)) {
      runtime.dispatch(38833, new Object[]{this});
      return;
    }
    // Inflates the skin's tabs layout only once and adds it to rootLayout at full width, below a
    // top margin equal to the top tab height. onUpdate nulls fixedTabsRootView so that the next
    // call rebuilds it with the new skin.
    if (fixedTabsRootView == null) {
      fixedTabsRootView = LayoutInflater.from(getContext())
              .inflate(ChannelSkinManager.getInstance().getTabsLayoutRes(), null);
      fixedTabsViewHolder = new LazLiveTabsHolder(
          fixedTabsRootView,
          this,
          lazDXLiveChannelRecyAdapter);

      FrameLayout.LayoutParams fixedTabViewLayout = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      float topTabHeight = getTopTabHeight();
      if (topTabHeight != 0) {
        fixedTabViewLayout.topMargin = (int) topTabHeight;
      }
      rootLayout.addView(fixedTabsRootView, fixedTabViewLayout);
    }
  }

  private void showFixedTabsHead() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38832)) {
      runtime.dispatch(38832, new Object[]{this});
      return;
    }
    if (isShowFixedTabs) {
      return;
    }

    // While the presenter has no tabs, the flag stays false so a later scroll can try again.
    if (liveChannelProsencer.getChannelTabs() == null) {
      return;
    }
    // The flag is set before the view is built, so a repeated call returns early at the check
    // above.
    isShowFixedTabs = true;
    addFixedTabsView();
    fixedTabsViewHolder.updateTabs(liveChannelProsencer.getChannelTabs());
    fixedTabsRootView.setVisibility(View.VISIBLE);
  }

  private void setFollowsTabScrolHead() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38831)) {
      runtime.dispatch(38831, new Object[]{this});
      return;
    }
    channelsRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
      public static volatile PatchRedirect runtimeRedirect;

      @Override
      public final void onScrolled(
          @NonNull RecyclerView recyclerView, int dx, int dy) {
        PatchRedirect runtime = runtimeRedirect;
        if (runtime != null && PatchSupport.hasPatch(runtime, 38803)) {
          runtime.dispatch(38803, new Object[]{this,
                  recyclerView, new Integer(dx),
                  new Integer(dy)});
          return;
        }
        super.onScrolled(recyclerView, dx, dy);
        // At the very top the pinned bar is hidden, and at the very bottom it is shown; in
        // between, the scroll direction decides. Each branch has its own patch id, and a patch
        // replaces only that branch.
        if (!recyclerView.canScrollVertically(-1)) {
          // 到顶了
          PatchRedirect topRuntime = runtimeRedirect;
          if (topRuntime != null && PatchSupport.hasPatch(topRuntime, 38806)) {
            topRuntime.dispatch(38806, new Object[]{this});
          } else {
            hideNoPinTipScrolHead();
          }
        } else if (!recyclerView.canScrollVertically(1)) {
          // 到底了
          PatchRedirect bottomRuntime = runtimeRedirect;
          if (bottomRuntime != null && PatchSupport.hasPatch(bottomRuntime, 38807)) {
            bottomRuntime.dispatch(38807, new Object[]{this});
          } else {
            showFixedTabsHead();
          }
        } else if (dy < 0) {
          //上滑
          PatchRedirect upRuntime = runtimeRedirect;
          if (upRuntime != null && PatchSupport.hasPatch(upRuntime, 38805)) {
            upRuntime.dispatch(38805, new Object[]{this, new Integer(dy)});
          } else {
            // Scrolling toward the start: if the first visible item is a LIVE_TAG component whose
            // view top is 0 or more, the pinned bar is hidden.
            int positon = getFirstVisbleComponnetPosition();
            Component component = getComponentByPosition(positon);
            if (component != null) {
              if (LiveComponentTag.LIVE_TAG == component.getTag()) {
                View child = getItemViewByPosition(positon);
                if (child.getTop() >= 0) {
                  hideNoPinTipScrolHead();
                }
              }
            }
          }
        } else if (dy > 0) {
          //下滑
          PatchRedirect downRuntime = runtimeRedirect;
          if (downRuntime != null && PatchSupport.hasPatch(downRuntime, 38804)) {
            downRuntime.dispatch(38804, new Object[]{this, new Integer(dy)});
          } else {
            // Scrolling toward the end: the same LIVE_TAG item with its top at 0 or less shows the
            // pinned bar, for example a top of -12 px after scrolling past it.
            int positon = getFirstVisbleComponnetPosition();
            Component component = getComponentByPosition(positon);
            if (component != null) {
              if (LiveComponentTag.LIVE_TAG == component.getTag()) {
                View child = getItemViewByPosition(positon);
                if (child.getTop() <= 0) {
                  showFixedTabsHead();
                }
              }
            }
          }
        }
      }
    });
  }

  /**
   * 更换了皮肤
   */
  @Override
  public void onUpdate() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38847)) {
      runtime.dispatch(38847, new Object[]{this});
      return;
    }

    // Repaints the refresh layout with the new skin's background colour.
    if (refreshLayout != null) {
      refreshLayout.setBackgroundColor(ChannelSkinManager.getInstance().getBackgroundColor());
    }

    if (lazDXLiveChannelRecyAdapter != null) {
      // Detaches the adapter's tabs view from the list and then rebinds every item.
      LazLiveTabsHolder lazLiveTabsHolder = lazDXLiveChannelRecyAdapter.getLiveTabsHolder();
      if (channelsRecy != null) {
        channelsRecy.removeView(lazLiveTabsHolder.getView());
      }
      lazDXLiveChannelRecyAdapter.notifyDataSetChanged();
    }
    if (rootLayout != null) {
      // Drops the pinned bar so that addFixedTabsView inflates the new skin's tabs layout. When
      // rootLayout is null, the old view is kept.
      rootLayout.removeView(fixedTabsRootView);
      fixedTabsRootView = null;
    }
    // Rebuilt right away only if it was showing; otherwise the next showFixedTabsHead builds it.
    if (isShowFixedTabs) {
      addFixedTabsView();
      fixedTabsViewHolder.updateTabs(liveChannelProsencer.getChannelTabs());
      fixedTabsRootView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onResume() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38812)) {
      runtime.dispatch(38812, new Object[]{this});
      return;
    }
    super.onResume();

    // Page appearance is tracked only after enter and while the page is visible to the user.
    // tryToPlay runs only when returning from a pause, and hasPaused is cleared first.
    if (hasEnter && getUserVisibleHint()) {
      UserTrackHelper.pageAppear(this, "live_channel");
    }

    if (hasPaused) {
      hasPaused = false;
      tryToPlay();
    }
  }

  @Override
  public void setLoadingState(LazLoadingFragment.LoadingState loadingState) {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38846)) {
      runtime.dispatch(38846, new Object[]{this, loadingState});
      return;
    }
    // Ignored while the pull-to-refresh spinner or the load-more footer is already loading, so
    // only one loading indicator shows at a time.
    if (refreshLayout != null && refreshLayout.isRefreshing()) {
      return;
    }
    if (loadMoreAdapter != null
            && loadMoreAdapter.getLoadingState() == LazLiveChannelLoadMoreAdapter.LoadingState.LOADING) { //上拉正在加载，不显示loadding
      return;
    }
    super.setLoadingState(loadingState);
  }

  /**
   * Set by enter and cleared by leave; onResume and onPause report page appear and disappear only
   * while it is true.
   */
  private boolean hasEnter = false;
  /**
   * Set in onPause and consumed by the next onResume.
   */
  private boolean hasPaused = false;

  @Override
  public void onPause() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38813)) {
      runtime.dispatch(38813, new Object[]{this});
      return;
    }
    super.onPause();
    if (hasEnter && getUserVisibleHint()) {
      pageDisappear();
    }
    // Marked on every pause, and the shared tracker is paused whether or not the page was entered.
    hasPaused = true;
    // scroll tracker
    ScrollTracker.getInstance().pause();
  }

  private void pageDisappear() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38810)) {
      runtime.dispatch(38810, new Object[]{this});
      return;
    }
    // Always tags the disappearance with scenario home, whether onPause or leave calls it.
    HashMap<String, String> map = new HashMap<>();
    map.put("scenario", "home");
    UserTrackHelper.pageDisappear("live_channel", map, this);
  }

  @Override
  public void enter() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38811)) {
      runtime.dispatch(38811, new Object[]{this});
      return;
    }
    // Marks the page as entered, records its appearance and an exposure under the live_channel
    // page name, then runs tryToPlay.
    hasEnter = true;
    UserTrackHelper.pageAppear(this, "live_channel");
    LiveAnchorTracker
        .trackExposure("live_channel",
            "/New_livestream_channel_page.defaulttablist.exposure");
    tryToPlay();
  }

  @Override
  public void leave() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38809)) {
      runtime.dispatch(38809, new Object[]{this});
      return;
    }
    // The home-page uuid is cleared on every leave. The disappear event and the tracker pause
    // happen only once per enter, because hasEnter is reset here.
    liveUuidFrmHome = null;
    if (hasEnter) {
      pageDisappear();
      hasEnter = false;
      // scroll tracker
      ScrollTracker.getInstance().pause();
    }
  }

  @Override
  public String getAppName() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38814)) {
      return (String) runtime.dispatch(38814, new Object[]{this});
    }
    return null;
  }

  @Override
  public void onDestroy() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38824)) {
      runtime.dispatch(38824, new Object[]{this});
      return;
    }
    // Calls n on the engine and clears the field, so getDinamicXEngine returns null afterwards.
    if (dinamicXEngine != null) {
      dinamicXEngine.n();
      dinamicXEngine = null;
    }
    // Resets the flags so that a recreated view runs full setup again.
    isLoadData = false;
    isViewCreated = false;

    // rootLayout's children are removed only when a web view was created, and the web view is
    // destroyed after being detached.
    if (rocketWebView != null) {
      if (rootLayout != null) {
        rootLayout.removeAllViews();
      }
      rocketWebView.destroy();
    }
    // scroll tracker
    ScrollTracker.getInstance().release();
    super.onDestroy();
  }

  public void channelSwitchTab() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38821)) {
      runtime.dispatch(38821, new Object[]{this});
      return;
    }
    // Refreshes the adapter's tabs only when the fragment is visible and initChannelsRecy has
    // built the adapter.
    if (!isVisible()) {
      return;
    }
    LazDXLiveChannelRecyAdapter recyAdapter = getLazDXLiveChannelRecyAdapter();
    if (recyAdapter == null) {
      return;
    }
    recyAdapter.refreshTabs();
  }

  public LazDXLiveChannelRecyAdapter getLazDXLiveChannelRecyAdapter() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38815)) {
      return (LazDXLiveChannelRecyAdapter) runtime.dispatch(38815, new Object[]{this});
    }
    // Null until initChannelsRecy runs.
    return lazDXLiveChannelRecyAdapter;
  }

  public String getLiveUuidFrmHome() {
    PatchRedirect runtime = LiveChannelFragment.runtimeRedirect;
    if (runtime != null && PatchSupport.hasPatch(runtime, 38823)) {
      return (String) runtime.dispatch(38823, new Object[]{this});
    }
    // Set by a watch tab launch that carries a bubble uuid, and cleared by the next leave.
    return liveUuidFrmHome;
  }

}
