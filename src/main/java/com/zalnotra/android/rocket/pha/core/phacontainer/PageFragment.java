/*
 * Hosts one PHA page as a web view inside a pull-to-refresh layout, and reports the page's
 * visibility to listeners and to the tab container's JS worker. onCreate reads the serialized page
 * model from the arguments and builds the IWebView through the container factory, so onCreateView
 * can then pick a refresh layout, create the native web view, load the page path and attach an
 * optional tab header child fragment. Hide/show, pause/resume and start/stop callbacks toggle web
 * view visibility, notify registered listeners and send pageappear or pagedisappear events.
 * onDestroy releases the web view, records a page-exit lifecycle entry and flushes pending
 * link-node data, keyed by event ids captured while the view was created.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.PhaTrackerDelegate;
import com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh.PullRefreshLayout;
import com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh.TBSwipeRefreshLayout;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerProvider;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.android.rocket.pha.impl.RocketPHAWebViewImpl;
import com.zalnotra.android.rocket.pha.ui.AppMonitorReporter;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zaldelio.android.R;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;

import android.taobao.windvane.embed.WebStringUtils;

public class PageFragment extends Fragment implements IPageFragment, PageFragmentLifecycle {
  private static final String TAG = "PageFragment";

  /**
   * Stays -1 until setPageIndex is called; it is passed to every appear/disappear listener and to
   * the tab header fragment's arguments.
   */
  private int mPageIndex = -1;
  /**
   * Read from the "key_page_model" argument in onCreate and null when that key is absent; it is
   * mutated in place by updatePageModel and onUrlChanged.
   */
  private PHAContainerModel.Page mPageModel;
  /**
   * Created in onCreate only when the container factory supplies a web view factory, and set back
   * to null by destroy, so most callers check it first.
   */
  private IWebView mPageWebView;

  /**
   * Only one of these two layouts exists per view: isRefreshOld picks the SwipeRefreshLayout,
   * otherwise the PullRefreshLayout is built.
   */
  private PullRefreshLayout mRefreshLayout;
  private SwipeRefreshLayout mOldRefreshLayout;

  private List<IPageFragment.PageAppearListener> mAppearListeners = new ArrayList<>();
  private List<IPageFragment.PageDisappearListener> mDisappearListeners = new ArrayList<>();
  private IUpdateModel mUpdateModel;
  /**
   * These three default to empty strings and are filled in onCreateView only for a RocketWebView
   * created by a RocketPHAWebViewImpl, or through the setters; onDestroy uses them as monitor
   * keys.
   */
  private String linkNodeType = "";
  private String lazEventIdFromWebview = "";
  private String lazEventIdFromUrl = "";

  /**
   * The do/while(false) block lets each missing prerequisite break out with its own message, and
   * any failure is reported as an alarm through the tracker instead of being thrown.
   */
  private void sendEventToPHAWorker(String name, Object params) {
    FragmentActivity activity = getActivity();

    String errMsg = null;
    do {
      if (activity instanceof TabContainerProvider) {
        TabContainerProvider provider = (TabContainerProvider) activity;
        IPHAContainer container = provider.getTabContainer();

        if (container != null) {
          // An empty script from toJsContent is treated as a failure, just like a missing activity
          // or container.
          String jsEvent = CommonUtils.toJsContent(params, name);
          if (!TextUtils.isEmpty(jsEvent)) {
            container.sendJsEvent(jsEvent);
          } else {
            errMsg = "js content not valid.";
            break;
          }
        } else {
          errMsg = "tab container not inited.";
          break;
        }
      } else {
        errMsg = "activity not inited.";
        break;
      }
    } while (false);

    if (errMsg != null) {
      PhaTrackerDelegate tracker = PhaManager.getInstance().getTracker();
      if (tracker != null) {
        ((AppMonitorReporter) tracker).reportAlarm(TAG,
                WebStringUtils.concat("Can not send event to pha worker, due to ", errMsg));
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ViewGroup refreshView;
    // True when there is no page model or enablePullRefresh is null; a model with
    // enablePullRefresh set to either TRUE or FALSE takes the soft branch.
    if (isRefreshOld()) {
      // to maintain the old version of refresh
      mOldRefreshLayout = new SwipeRefreshLayout(getContext(), null);
      refreshView = mOldRefreshLayout;
      mOldRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);
      // The old layout refreshes by reloading pagePath into the existing web view, and only when
      // the path is non-empty.
      mOldRefreshLayout.setOnRefreshListener(() -> {
        if (mPageModel != null && mPageWebView != null && !TextUtils.isEmpty(mPageModel.pagePath)) {
          mPageWebView.preloadUrl(getContext(), mPageModel.pagePath);
        }
      });
      // Returning true tells the layout the child can still scroll up, so the swipe gesture goes
      // to the web view; for example at scrollY 120 the page scrolls, and only at scrollY 0 does a
      // pull start a refresh.
      mOldRefreshLayout.setOnChildScrollUpCallback((parent, child) -> {
        if (mPageWebView != null && mPageWebView.getScrollY() > 0) {
          return true;
        }
        return false;
      });
      // The layout is enabled first and then turned off again when the model's pullRefresh flag is
      // false.
      mOldRefreshLayout.setEnabled(true);
      if (!enableRefreshOld()) {
        mOldRefreshLayout.setEnabled(false);
      }
      refreshView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    } else {
      // soft refresh
      mRefreshLayout = new PullRefreshLayout(getContext());
      refreshView = mRefreshLayout;
      mRefreshLayout.setOnPullRefreshListener(new TBSwipeRefreshLayout.OnPullRefreshListener() {
        @Override
        public void onPullChanged() {
        }

        @Override
        public void onPullReset() {
        }

        @Override
        public void onRefresh() {
          if (null != mPageModel && null != mPageWebView) {
            String jsEvent = CommonUtils.toJsContent("", "pullrefresh");
            mPageWebView.evaluateJavascript(jsEvent);
          }
        }
      });
      mRefreshLayout.setOnChildScrollUpCallback(() -> {
        if (mPageWebView != null && mPageWebView.getScrollY() > 0) {
          return true;
        }
        return false;
      });
      // The pull gesture follows enablePullRefresh; with the flag FALSE the layout still exists so
      // setBackgroundColor and the other soft methods have a target, but enableSoftRefresh makes
      // them return false.
      mRefreshLayout.setPullEnabled(true);
      if (!enableSoftRefresh()) {
        mRefreshLayout.setPullEnabled(false);
      }
      refreshView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      if (mPageModel != null) {
        if (!TextUtils.isEmpty(mPageModel.pullRefreshBackgroundColor)) {
          Integer color = CommonUtils.parseColorOrNull(mPageModel.pullRefreshBackgroundColor);
          if (null != color) {
            mRefreshLayout.setProgressBackground(color);
          }
        }

        // "normal" and "light" map to scheme 0 and "dark" to scheme 1; any other or missing value
        // leaves the layout's default.
        if ("normal".equals(mPageModel.pullRefreshColorScheme)
                || "light".equals(mPageModel.pullRefreshColorScheme)) {
          mRefreshLayout.setColorScheme(0);
        } else if ("dark".equals(mPageModel.pullRefreshColorScheme)) {
          mRefreshLayout.setColorScheme(1);
        }
      }
    }

    ViewGroup rootView;
    // A "static" header gets a vertical LinearLayout so the header frame sits above the refresh
    // view; otherwise a single FrameLayout lets the header overlay the page. In both cases the
    // header container carries pha_view_pager_root_view, the id addTabHeaderView adds its fragment
    // to.
    if (mPageModel != null && mPageModel.tabHeader != null && TextUtils.equals(mPageModel.tabHeader.position, "static")) {
      LinearLayout llRoot = new LinearLayout(getContext());
      llRoot.setOrientation(LinearLayout.VERTICAL);
      rootView = llRoot;

      FrameLayout headerFrameLayout = new FrameLayout(getContext());
      headerFrameLayout.setId(R.id.pha_view_pager_root_view);
      llRoot.addView(headerFrameLayout);
    } else {
      FrameLayout rootFrameLayout = new FrameLayout(getContext());
      rootFrameLayout.setId(R.id.pha_view_pager_root_view);
      rootView = rootFrameLayout;
    }
    rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    if (mPageWebView != null) {
      long tick = System.currentTimeMillis();
      String href = null;
      String key = null;

      if (mPageModel != null) {
        href = mPageModel.pagePath;
        key = mPageModel.key;
      }

      // The flag and the page key are passed to the factory's IWebView, which builds the native
      // view that is added below.
      WebView webView = mPageWebView.createWebView(getContext(), href, key, true);
      long cost = System.currentTimeMillis()-tick;

      AggregateMonitor.triggerDebugHook();

      // Event ids and the render type are captured only when both the native view and the wrapper
      // are Rocket types; otherwise the fields keep their previous values.
      if(webView instanceof RocketWebView) {
        if (mPageWebView instanceof RocketPHAWebViewImpl) {
          RocketPHAWebViewImpl rocketPHAWebView = (RocketPHAWebViewImpl) mPageWebView;
          lazEventIdFromWebview = rocketPHAWebView.getLazEventIdFromWebview();
          lazEventIdFromUrl = rocketPHAWebView.getLazEventIdFromUrl();
          linkNodeType = RocketAllLinkNodeMonitor.getRenderType(webView);
        }
      }

      // The background colour is applied to both the root and the web view so no gap shows while
      // the page loads, and nothing is loaded when pagePath is empty.
      if (mPageModel != null && !TextUtils.isEmpty(mPageModel.pagePath)) {
        if (!TextUtils.isEmpty(mPageModel.backgroundColor)) {
          rootView.setBackgroundColor(CommonUtils.parseColor(mPageModel.backgroundColor));
          webView.setBackgroundColor(CommonUtils.parseColor(mPageModel.backgroundColor));
        }
        mPageWebView.loadUrl(getContext(), mPageModel.pagePath);
      }

      // The web view goes into the refresh layout, and the refresh layout into the root, so the
      // refresh layout's scroll-up callback sees the web view as its child.
      refreshView.addView(webView);
    }
    rootView.addView(refreshView);

    // add tab header
    addTabHeaderView();

    return rootView;
  }

  @Override
  public void onDestroy() {
    // The web view is released before the framework's own destroy runs.
    destroy();
    super.onDestroy();
    // The webview-side event id is preferred and the URL-side id used when it is empty; for
    // example ids "" and "u1" log the exit under "u1".
    EventLogUtils.registerLifecycle(RocketAllLinkNodeMonitor.createLifecycle(TextUtils.isEmpty(lazEventIdFromWebview) ? lazEventIdFromUrl : lazEventIdFromWebview
            ,mPageModel != null ? mPageModel.pagePath : null,System.currentTimeMillis(),0L, "page_operate_stage",
            "page_exit","pha", linkNodeType));
    // For the "default" render type only the URL id's pending data is flushed; any other type
    // flushes the webview id and then the pair linking both ids.
    if ("default".equals(linkNodeType)) {
      RocketAllLinkNodeMonitor.getInstance().flushPending(lazEventIdFromUrl);
    } else {
      RocketAllLinkNodeMonitor.getInstance().flushPending(lazEventIdFromWebview);
      RocketAllLinkNodeMonitor.getInstance().flushPendingWithId(lazEventIdFromWebview, lazEventIdFromUrl);
    }
    AggregateMonitor.triggerDebugHook();
  }

  private void addTabHeaderView() {
    // A header fragment is added only when the header has HTML or a URL to show.
    if (mPageModel != null && mPageModel.tabHeader != null && (!TextUtils.isEmpty(mPageModel.tabHeader.html) || !TextUtils.isEmpty(mPageModel.tabHeader.url))) {
      // Looking the fragment up by tag first keeps a recreated view from gaining a second header,
      // since the child fragment manager restores the old one.
      Fragment headerFragment = getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
      if (headerFragment == null) {
        PHAContainerModel.TabHeader model = this.mPageModel.tabHeader;
        Bundle headerBundle = new Bundle();
        headerBundle.putSerializable("key_tab_header_model", model);
        headerBundle.putInt("key_tab_header_page_index", mPageIndex);
        headerFragment = Fragment.instantiate(getContext(), TabHeaderFragment.class.getName(), headerBundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (transaction != null) {
          transaction.add(R.id.pha_view_pager_root_view, headerFragment, "tag_tab_header_fragment");
          // commitAllowingStateLoss lets the header be added even if the fragment's state was
          // already saved, where a plain commit would throw.
          transaction.commitAllowingStateLoss();
        }
      }
    }
  }

  /**
   * The listener keeps the refresh layouts in step with the page; each callback touches the old
   * layout only when pullRefresh is on and the soft layout only when enablePullRefresh is on.
   */
  private void createPageWebView(PHAWebViewFactory factory) {
    mPageWebView = factory.create(mPageModel);
    mPageWebView.setWebViewListener(new IWebView.WebViewListenerAdapter() {
      @Override
      public void onPageStarted() {
        if (enableRefreshOld() && null != mOldRefreshLayout) {
          mOldRefreshLayout.setRefreshing(false);
        }
      }

      @Override
      public void onPageFinished() {
        if (enableRefreshOld() && null != mOldRefreshLayout) {
          mOldRefreshLayout.setRefreshing(true);
        }
      }

      @Override
      public void onPageError() {
        if (enableRefreshOld() && null != mOldRefreshLayout) {
          mOldRefreshLayout.setEnabled(true);
        } else if (enableSoftRefresh() && null != mRefreshLayout) {
          mRefreshLayout.setPullEnabled(true);
        }
      }

      // Pulling is switched off on ACTION_DOWN and back on at ACTION_UP, so a gesture that starts
      // inside the web view does not also start a refresh.
      @Override
      public void dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
          if (enableRefreshOld() && null != mOldRefreshLayout) {
            mOldRefreshLayout.setEnabled(false);
          } else if (enableSoftRefresh() && null != mRefreshLayout) {
            mRefreshLayout.setPullEnabled(false);
          }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
          if (enableRefreshOld() && null != mOldRefreshLayout) {
            mOldRefreshLayout.setEnabled(true);
          } else if (enableSoftRefresh() && null != mRefreshLayout) {
            mRefreshLayout.setPullEnabled(true);
          }
        }
      }

      // A non-empty new title is stored in the model, the IUpdateModel is told to refresh, and the
      // activity title follows; empty titles are ignored.
      @Override
      public void onUrlChanged(String title) {
        if (getActivity() != null) {
          if (!TextUtils.isEmpty(title)) {
            mPageModel.title = title;
            if(mUpdateModel != null) {
              mUpdateModel.updatemodel();
            }
            getActivity().setTitle(title);
          }
        }
      }

      @Override
      public void onPageLoadDone() {
        if (enableRefreshOld() && null != mOldRefreshLayout) {
          mOldRefreshLayout.setRefreshing(false);
        }
      }

      // Reaching 100% progress ends the old layout's spinner even if onPageLoadDone never arrives.
      @Override
      public void onProgressChanged(int newProgress) {
        if (enableRefreshOld() && null != mOldRefreshLayout) {
          if (100 == newProgress) {
            mOldRefreshLayout.setRefreshing(false);
          }
        }
      }
    });
  }

  private boolean enableRefreshOld() {
    if (mPageModel != null) {
      return mPageModel.pullRefresh;
    }
    return false;
  }

  // soft refresh implement
  private boolean enableSoftRefresh() {
    if (mPageModel != null && mPageModel.enablePullRefresh != null) {
      return mPageModel.enablePullRefresh;
    }
    return false;
  }

  private boolean isRefreshOld() {
    if (mPageModel != null && null != mPageModel.enablePullRefresh) {
      return false;
    }
    return true;
  }

  @Override
  public void destroy() {
    if (mPageWebView != null) {
      mPageWebView.onDestroy();
      mPageWebView = null;
    }
  }

  public String getLazEventIdFromUrl() {
    return lazEventIdFromUrl;
  }

  public String getLazEventIdFromWebview() {
    return lazEventIdFromWebview;
  }

  public String getLinkNodeType() {
    return linkNodeType;
  }

  @Override
  public int getPageIndex() {
    return mPageIndex;
  }

  @Override
  public PHAContainerModel.Page getPageModel() {
    return mPageModel;
  }

  @Override
  public IWebView getWebView() {
    return mPageWebView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (mPageWebView != null) {
      mPageWebView.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * The result is whatever isWebViewReady reports, and false when there is no web view.
   */
  public boolean onBackPressed() {
    if (mPageWebView != null) {
      return mPageWebView.isWebViewReady();
    }
    return false;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("key_page_model")) {
        mPageModel = (PHAContainerModel.Page) args.getSerializable("key_page_model");
      }
    }
    if (mPageModel != null && !TextUtils.isEmpty(mPageModel.title) && getActivity() != null) {
      getActivity().setTitle(mPageModel.title);
    }

    PHAContainerProvider provider = PhaManager.getInstance().getContainerFactory();
    if (provider != null) {
      PHAWebViewFactory pHAWebViewFactory = provider.getWebViewFactory();
      if (pHAWebViewFactory != null) {
        createPageWebView(pHAWebViewFactory);
      }
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    String eventName;
    JSONObject params = new JSONObject();

    if (mPageModel != null) {
      params.put("url", mPageModel.pagePath);
      params.put("key", mPageModel.key);
    }

    params.put("type", "web");

    if (!hidden) {
      eventName = "pageappear";

      setWebViewVisible();
      for (IPageFragment.PageAppearListener pageAppearListener : mAppearListeners) {
        pageAppearListener.onPageAppear(mPageIndex);
      }

      sendEventToPHAWorker(eventName, params);
    } else {
      eventName = "pagedisappear";

      for (IPageFragment.PageDisappearListener appearListener : mDisappearListeners) {
        appearListener.onPageDisappear(mPageIndex);
      }

      sendEventToPHAWorker(eventName, params);

      setWebViewInVisible();
    }
  }

  /**
   * Disappear is reported only for a page the user can see and that is not hidden, so a page
   * already reported by onHiddenChanged is not reported twice.
   */
  @Override
  public void onPause() {
    if (mPageWebView != null) {
      mPageWebView.onPause();
    }
    super.onPause();
    if (getUserVisibleHint() && !isHidden()) {
      for (IPageFragment.PageDisappearListener pageDisappearListener : mDisappearListeners) {
        pageDisappearListener.onPageDisappear(mPageIndex);
      }

      JSONObject params = new JSONObject();

      if (mPageModel != null) {
        params.put("url", mPageModel.pagePath);
        params.put("key", mPageModel.key);
      }

      params.put("type", "web");

      sendEventToPHAWorker("pagedisappear", params);
    }
  }

  /**
   * Mirrors onPause: the web view resumes before the framework, and appear is reported only for a
   * visible, non-hidden page.
   */
  @Override
  public void onResume() {
    if (mPageWebView != null) {
      mPageWebView.onResume();
    }
    super.onResume();

    if (getUserVisibleHint() && !isHidden()) {
      // pha page enter
      for (IPageFragment.PageAppearListener pageAppearListener : mAppearListeners) {
        pageAppearListener.onPageAppear(mPageIndex);
      }

      JSONObject params = new JSONObject();

      if (mPageModel != null) {
        params.put("url", mPageModel.pagePath);
        params.put("key", mPageModel.key);
      }

      params.put("type", "web");

      sendEventToPHAWorker("pageappear", params);
    }
  }

  /**
   * Visibility of the native web view follows the start/stop pair, independent of the
   * appear/disappear events.
   */
  @Override
  public void onStart() {
    super.onStart();
    setWebViewVisible();
  }

  @Override
  public void onStop() {
    super.onStop();
    setWebViewInVisible();
  }

  @Override
  public void registerPageAppearListener(IPageFragment.PageAppearListener listener) {
    mAppearListeners.add(listener);
    listener.onPageAppear(mPageIndex);
  }

  @Override
  public void registerPageDisappearListener(IPageFragment.PageDisappearListener listener) {
    mDisappearListeners.add(listener);
  }

  @Override
  public boolean setBackgroundColor(int color) {
    if (null != mRefreshLayout && enableSoftRefresh()) {
      return mRefreshLayout.setProgressBackground(color);
    }
    return false;
  }

  @Override
  public boolean setColorScheme(int colorScheme) {
    if (null != mRefreshLayout && enableSoftRefresh()) {
      return mRefreshLayout.setColorScheme(colorScheme);
    }
    return false;
  }

  public void setIupdateModel(IUpdateModel iUpdateModel){
    this.mUpdateModel = iUpdateModel;
  }

  public void setLazEventIdFromUrl(String lazEventIdFromUrl) {
    this.lazEventIdFromUrl = lazEventIdFromUrl;
  }

  public void setLazEventIdFromWebview(String lazEventIdFromWebview) {
    this.lazEventIdFromWebview = lazEventIdFromWebview;
  }

  public void setLinkNodeType(String linkNodeType) {
    this.linkNodeType = linkNodeType;
  }

  @Override
  public void setPageIndex(int index) {
    this.mPageIndex = index;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    AggregateMonitor.triggerDebugHook();
  }

  @Override
  public void setWebViewInVisible() {
    if (mPageWebView != null && mPageWebView.getWebView() != null) {
      AggregateMonitor.triggerDebugHook();
      mPageWebView.getWebView().setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void setWebViewVisible() {
    if (mPageWebView != null && mPageWebView.getWebView() != null) {
      AggregateMonitor.triggerDebugHook();
      mPageWebView.getWebView().setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean startPullRefresh() {
    if (null != mRefreshLayout && enableSoftRefresh()) {
      mRefreshLayout.setAutoRefreshing(true);
      return true;
    }
    return false;
  }

  @Override
  public boolean stopPullRefresh() {
    if (null != mRefreshLayout && enableSoftRefresh()) {
      mRefreshLayout.setRefreshing(false);
      return true;
    }
    return false;
  }

  @Override
  public void updatePageModel(PHAContainerModel.Page newModel) {
    if (mPageModel == null || newModel == null) {
      return;
    }

    if (!TextUtils.isEmpty(newModel.pagePath)) {
      mPageModel.pagePath = newModel.pagePath;
    }

    if (!TextUtils.isEmpty(newModel.backgroundColor)) {
      mPageModel.backgroundColor = newModel.backgroundColor;
    }

    if (!TextUtils.isEmpty(newModel.titleBarBtnColor)) {
      mPageModel.titleBarBtnColor = newModel.titleBarBtnColor;
    }

    if (!TextUtils.isEmpty(newModel.titleBarColor)) {
      mPageModel.titleBarColor = newModel.titleBarColor;
    }

    if (!TextUtils.isEmpty(newModel.titleImage)) {
      mPageModel.titleImage = newModel.titleImage;
    }

    if (!TextUtils.isEmpty(newModel.titleImageClickUrl)) {
      mPageModel.titleImageClickUrl = newModel.titleImageClickUrl;
    }

    if (!TextUtils.isEmpty(newModel.titleTextColor)) {
      mPageModel.titleTextColor = newModel.titleTextColor;
    }

    // The refresh mode chosen in onCreateView is never switched here; only the flag of the mode
    // already in use is updated and pushed to its layout.
    if (mPageModel.enablePullRefresh != null) {
      // 只考虑可下拉刷新的变更
      if (newModel.enablePullRefresh != null && mPageModel.enablePullRefresh != newModel.enablePullRefresh) {
        mPageModel.enablePullRefresh = newModel.enablePullRefresh;
        if (mRefreshLayout != null) {
          mRefreshLayout.setPullEnabled(mPageModel.enablePullRefresh);
        }
      }
    } else {
      // In old-refresh mode the new pullRefresh value is copied whenever it differs, then enables
      // or disables the swipe layout if one exists.
      if (mPageModel.pullRefresh != newModel.pullRefresh) {
        mPageModel.pullRefresh = newModel.pullRefresh;
        if (mOldRefreshLayout != null) {
          mOldRefreshLayout.setEnabled(mPageModel.pullRefresh);
        }
      }
    }
  }
}
