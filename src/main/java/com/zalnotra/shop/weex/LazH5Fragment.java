/*
 * Shows a shop page inside a WindVane UC web view and reports its lifecycle to UT analytics.
 * newInstance packs the URL, page name and tracking flag into arguments, which onCreate reads
 * before the view exists. Once the content view is inflated, onContentViewCreated wires the web
 * clients. The base class's lazy load then calls onLazyLoadData, which marks the page started,
 * normalizes the URL and loads it. The web client callbacks drive the loading state and, when
 * enabled, the shared performanceParams map. onDestroy detaches and destroys the web view.
 */
package com.zalnotra.shop.weex;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.jsbridge.api.d_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lazadarocket.LazadaWebInit;
import com.zalnotra.nav.Dragon;
import com.zalnotra.shop.LazShopDetailActivity;
import com.zalnotra.shop.fragments.AbsLazLazyFragment;
import com.zalnotra.shop.utils.ShopSPMUtil;
import com.zaldelio.android.R;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

/**
 * Store H5页
 */
public class LazH5Fragment extends AbsLazLazyFragment {

  private static final String TAG = "LazH5Fragment";

  public static final String PARAM_URL = "PageUrl";
  public static final String PARAM_PAGE_NAME = "PageName";
  public static final String PARAM_WEEX_NEED_PERFORMANCE_TRACK = "needPerformanceTracker";
  private String url;
  private FrameLayout contentView;
  private String pageName;
  private WVUCWebView webview;
  /**
   * Stays false until onLazyLoadData runs, so appear and disappear events are not tracked for a
   * page that never loaded.
   */
  private boolean isStarted = false;
  private boolean isCategory;
  private boolean needPerformanceTracker;
  private long enterPageTime;
  /**
   * Extra UT page properties from updateExtraUTParams, merged into the disappear event.
   */
  private HashMap<String, String> hashMap;
  /**
   * One map reused by the start, finish and error callbacks, so later events still carry keys
   * written by earlier ones.
   */
  private HashMap<String, String> performanceParams;

  /**
   * The only shown way to supply the arguments that onCreate reads, since onCreate does not
   * null-check getArguments().
   */
  public static LazH5Fragment newInstance(String url, String pageName, boolean needPerformanceTracker) {
    LazH5Fragment fragment = new LazH5Fragment();
    Bundle bundle = new Bundle();
    bundle.putString(PARAM_URL, url);
    bundle.putString(PARAM_PAGE_NAME, pageName);
    bundle.putBoolean(PARAM_WEEX_NEED_PERFORMANCE_TRACK, needPerformanceTracker);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Adds lzd_navbar_hidden=true in front of the query of the url.
   *
   * @param url url
   */
  public static String normalizeUrl(String url) {
    // Null or empty input returns "", and a URL without '?' comes back unchanged.
    String modifyUrl = "";
    if (TextUtils.isEmpty(url)) {
      return modifyUrl;
    } else {
      modifyUrl = url;
    }

    int i = url.indexOf('?');
    String baseUrl;
    String paramStr;
    if (i != -1) {
      baseUrl = url.substring(0, i);
      paramStr = url.substring(i);
      //加上/
      if (!baseUrl.endsWith("/")) {
        modifyUrl = new StringBuilder(baseUrl).append("/?lzd_navbar_hidden=true&")
            .append(url.substring(i + 1)).toString();
      } else {
        modifyUrl = new StringBuilder(baseUrl).append("?lzd_navbar_hidden=true&")
            .append(url.substring(i + 1)).toString();
      }

    }

    return modifyUrl;
  }

  @Override
  protected void onContentViewCreated(View contentView) {
    d_2.b(new StringBuilder("onContentViewCreated url ="), url, TAG);
    super.onContentViewCreated(contentView);
    // The cast requires the layout's root view to be a FrameLayout.
    this.contentView = (FrameLayout) contentView;
    webview = this.contentView.findViewById(R.id.lazada_webview);
    // Runs after webview is found, because setWebViewClient dereferences it.
    setWebViewClient();
    initLoadingStyle(LoadingStyle.TOP_PROGRESS_STYLE);
    initLoadingStyle(LoadingStyle.TOP_STYLE);
  }

  /**
   * 关闭页面，打 disappear 的点
   */
  @Override
  protected void onPageDisappear() {
    super.onPageDisappear();
    if (isStarted) {
      a_2.c(TAG, "onPageDisappear");
      HashMap<String, String> props;
      props = new HashMap<>();
      props.put("spm-cnt", new StringBuilder("a2a4p.").append(pageName).toString());
      if (this.hashMap != null) {
        props.putAll(hashMap);
      }
      UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), props);
      UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
    }
  }

  /**
   * wv设置base client
   */
  private void setWebViewClient() {
    // Forwards load progress to the base class's progress indicator.
    webview.setWebChromeClient(new WVUCWebChromeClient() {
      @Override
      public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        updateProgress(progress);
      }
    });
    // The navigation and status hooks below all write to fields of the enclosing fragment.
    webview.setWebViewClient(new WVUCWebViewClient(getActivity()) {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (LazH5Fragment.this.getContext() != null) {
          Dragon.fromUrl(LazH5Fragment.this.getContext(), url).start();
        }
        // Always returns true, so the web view never follows a link itself; the Dragon router
        // opens it instead. If the fragment is detached, the link is dropped.
        return true;
      }

      @Override
      public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        a_2.n(TAG, "onPageStarted[" + s + "]");
        setLoadingState(LoadingState.LOADING_STATE);
        if (LazH5Fragment.this.needPerformanceTracker) {
          if (LazH5Fragment.this.performanceParams == null) {
            LazH5Fragment.this.performanceParams = new HashMap<>();
          }
          // When tracking is enabled, start, finish and error each send the same custom event,
          // distinguished only by downgrade_status.
          LazH5Fragment.this.performanceParams.put("downgrade_status", "start");
          ShopSPMUtil.trackCustomEvent(pageName, "/arise_store.store.Downgrade", LazH5Fragment.this.performanceParams);
        }
      }

      @Override
      public void onPageFinished(WebView webView, String s) {
        a_2.n(TAG, "onPageFinished[" + s + "]");

        super.onPageFinished(webView, s);

        setLoadingState(LoadingState.END_STATE);

        if (LazH5Fragment.this.needPerformanceTracker) {
          if (LazH5Fragment.this.performanceParams == null) {
            LazH5Fragment.this.performanceParams = new HashMap<>();
          }
          // Elapsed time is measured from the enterPageTime set in onCreate, not from
          // onPageStarted; entering at 1000 ms and finishing at 1800 ms records "800".
          LazH5Fragment.this.performanceParams.put("downgrade_time", String.valueOf(System.currentTimeMillis() - enterPageTime));
          LazH5Fragment.this.performanceParams.put("downgrade_status", "success");
          ShopSPMUtil.trackCustomEvent(pageName, "/arise_store.store.Downgrade", LazH5Fragment.this.performanceParams);
        }

        FragmentActivity activity = LazH5Fragment.this.getActivity();
        // Only a LazShopDetailActivity host is told that the load succeeded.
        if (activity instanceof LazShopDetailActivity) {
          ((LazShopDetailActivity) activity).setLoadedSuccess();
        }
      }

      @Override
      public void onReceivedError(WebView webView, int i, String s, String s1) {
        a_2.n(TAG, new StringBuilder("onReceivedError[").append(LazH5Fragment.this.url).append("]")
            .toString());
        // Marks the load as failed; the log line shows the fragment's stored URL, not the URL that
        // failed.
        setLoadingState(LoadingState.FAIL_STATE);

        if (LazH5Fragment.this.needPerformanceTracker) {
          if (LazH5Fragment.this.performanceParams == null) {
            LazH5Fragment.this.performanceParams = new HashMap<>();
          }
          LazH5Fragment.this.performanceParams.put("downgrade_status", "failed");
          ShopSPMUtil.trackCustomEvent(pageName, "/arise_store.store.Downgrade", LazH5Fragment.this.performanceParams);
        }
      }
    });
  }

  /**
   * Return page layout id to be inflate
   */
  @Override
  protected int getLayoutResId() {
    // isCategory is set in onCreate from the page name "store_category".
    if (isCategory) {
      return R.layout.laz_shop_h5_layout;
    }
    return R.layout.laz_shop_h5_layout_nested_scroll;
  }

  @Override
  protected void onPageStart() {
    super.onPageStart();
  }

  @Override
  protected void onPageAppear() {
    super.onPageAppear();

    // Skipped before onLazyLoadData, because that method sets isStarted and then calls this
    // directly.
    if (isStarted) {
      a_2.c(TAG, "onPageAppear");
      UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), pageName);
    }
  }

  @Override
  protected void onPagePause() {
    super.onPagePause();
  }

  /**
   * Return page tag mark which distinguish from other pages
   */
  @Override
  protected String pageTagMark() {
    return TAG;
  }

  /**
   * Return the state of whether add loading view
   */
  @Override
  protected boolean isAddLoadingView() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      // Any failure to initialise WindVane is swallowed, so the arguments below are still read.
      LazadaWebInit.initWindVane(LazGlobal.application, new WebInitListener());
    } catch (Exception e) {
      // do nothing
    }
    Bundle bundle = getArguments();
    // After onLazyLoadData runs, this field holds the normalized URL rather than the raw one.
    url = bundle.getString(PARAM_URL);
    pageName = bundle.getString(PARAM_PAGE_NAME);
    isCategory = "store_category".equals(pageName);
    needPerformanceTracker = bundle.getBoolean(PARAM_WEEX_NEED_PERFORMANCE_TRACK);
    // Start time for downgrade_time in onPageFinished.
    enterPageTime = System.currentTimeMillis();
  }

  @Override
  public void onDestroy() {
    try {
      if (webview != null) {
        // The web view is hidden, emptied and removed from its parent before it is destroyed.
        webview.setVisibility(View.GONE);
        webview.removeAllViews();
        ViewParent original = webview.getParent();
        if (original != null && original instanceof ViewGroup) {
          ViewGroup originalGroup = (ViewGroup) original;
          originalGroup.removeView(webview);
        }
        if (!webview.isDestroied()) {
          webview.destroy();
        }
        // Clearing the field makes onLazyLoadData a no-op if it runs after destruction.
        webview = null;
      }
      // Sits inside the try, so it is skipped if web view teardown throws.
      super.onDestroy();
    } catch (Exception e) {
      a_2.n(TAG, e.getMessage());
    }
  }

  @Override
  public void onLazyLoadData() {
    if (webview != null) {
      a_2.n(TAG, "h5 onLazyLoadData");
      // Must be set before onPageAppear so that the appear event is tracked.
      isStarted = true;
      onPageAppear();
      // The result is stored back into url, so the web view loads the version carrying
      // lzd_navbar_hidden=true.
      url = normalizeUrl(url);
      webview.loadUrl(url);
      setLoadingState(LoadingState.LOADING_STATE);
    }
  }

  public void hideLoading() {
    setLoadingState(LoadingState.END_STATE);
  }

  public LazH5Fragment updateExtraUTParams(HashMap<String, String> params) {
    // Keeps the caller's map itself, and returns this so the call can be chained after
    // newInstance.
    hashMap = params;
    return this;
  }

  public void updatePerformanceParams(HashMap<String, String> hashMap) {
    // Replaces the shared map, so the callbacks then write their keys into the caller's map.
    this.performanceParams = hashMap;
  }
}
