/*
 * Live-room H5 fragment that can pass one web view from fragment to fragment through
 * LiveWebViewCacheManager. When shouldDestroyContainerView() is true, initWebView reuses the
 * cached view if it is still usable, loadUrl loads the page only once for the cache, onResume
 * takes the cached view back from another fragment, and release keeps the view instead of calling
 * super.release. Reused views are sent a "reload" event and moved into this fragment's container,
 * and the cache is tagged with the fragment holding the view. With the flag off, it acts as a
 * plain pre-render fragment with a transparent web view. Load errors go to the base error view,
 * the render listener and an SPM event.
 */
package com.zalnotra.live.h5;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.lazadarocket.fragment.LazadaRocketPreFragment;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.android.utils.LogUtils;
import com.zalnotra.live.weex.ILazLiveWeexRenderListener;
import com.zalnotra.live.common.spm.SpmTracker;
import com.zaldelio.android.R;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Map;

public class LazLiveH5PreHotFragment extends LazadaRocketPreFragment {

  public static volatile a_2 i$c;
  private static final String TAG = "LazLiveH5PreHotFragment";
  private ILazLiveWeexRenderListener mILazLiveWeexRenderListener;

  public void firEvent(String evt, String jsonData) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39145)) {
      iSurgeon.b(39145, new Object[]{this, evt, jsonData});
    } else {
      if (mRocketWebView != null) {
        mRocketWebView.fireEvent(evt, jsonData);
      }
    }
  }

  @Override
  protected boolean navigation(WebView view, String finalUrl) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39146)) {
      return (boolean) iSurgeon.b(39146, new Object[]{this, view, finalUrl});
    } else {
      return false;
    }
  }

  @Override
  protected boolean isHideToolbar() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39147)) {
      return (boolean) iSurgeon.b(39147, new Object[]{this});
    } else {
      return true;
    }
  }

  @Override
  protected int getLoadingProgressId() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39151)) {
      return ((Number) iSurgeon.b(39151, new Object[]{this})).intValue();
    } else {
      return -1;
    }
  }

  @Override
  protected RocketWebView initWebView() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39148)) {
      return (RocketWebView) iSurgeon.b(39148, new Object[]{this});
    } else {
      RocketWebView rocketWebView;
      if (LiveWebViewCacheManager.shouldDestroyContainerView()) {
        rocketWebView = LiveWebViewCacheManager.getInstance().getCache();
        // Because && binds tighter than ||, a new view is built when the cache is empty, when the
        // cached view is destroyed, or when its context is an Activity other than this fragment's.
        // For example, a view from another Activity is replaced, while one whose context is a
        // MutableContextWrapper is kept and re-pointed below.
        if (rocketWebView == null || rocketWebView.isDestroied() || rocketWebView.getCurrentContext() instanceof Activity && rocketWebView.getCurrentContext() != this.getActivity()) {
          LiveWebViewCacheManager.getInstance().destroyCache();
          rocketWebView = super.initWebView();
          if (rocketWebView.getUCExtension() != null) {
            rocketWebView.getUCExtension().setIsPreRender(Boolean.valueOf(true));
          }

          rocketWebView.setBackgroundColor(Color.TRANSPARENT);
        } else {
          Context ctx = rocketWebView.getCurrentContext();
          // Re-pointing the wrapper's base context makes the reused view run against the current
          // Activity.
          if (ctx instanceof MutableContextWrapper) {
            ((MutableContextWrapper) ctx).setBaseContext(this.getActivity());
          }

          // The reused view is hidden, told to reload, then moved into this
          // fragment's container.
          rocketWebView.getView().setVisibility(View.GONE);
          this.fireReload(rocketWebView);
          this.addWebViewToContainer(rocketWebView);
        }

        // Both branches record the view with this fragment as its tag; onResume compares that tag
        // to decide whether to take the view back.
        LiveWebViewCacheManager.getInstance().setCache(rocketWebView, this);
        return rocketWebView;
      } else {
        rocketWebView = super.initWebView();
        rocketWebView.setBackgroundColor(Color.TRANSPARENT);
        return rocketWebView;
      }
    }
  }

  /**
   * Precondition: mRootView is non-null and holds the webview container; release sets mRootView to
   * null when the cache flag is on.
   */
  private void addWebViewToContainer(RocketWebView rocketWebView) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39149)) {
      iSurgeon.b(39149, new Object[]{this, rocketWebView});
    } else {
      // A view can have only one parent, so it is removed from its old container first; Android
      // throws IllegalStateException otherwise.
      ViewParent parent = rocketWebView.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(rocketWebView);
      }

      ((ViewGroup) mRootView.findViewById(R.id.lazada_windvane_webview_container)).addView(rocketWebView);
    }
  }

  @Override
  protected void loadUrl() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39152)) {
      iSurgeon.b(39152, new Object[]{this});
    } else {
      if (LiveWebViewCacheManager.shouldDestroyContainerView()) {
        // The has-loaded flag lives in the cache manager, so a fragment that reuses the view does
        // not load the URL again; the first loader sets the flag after super.loadUrl returns.
        if (LiveWebViewCacheManager.getInstance().isHasLoadUrl()) {
          return;
        }

        super.loadUrl();
        LiveWebViewCacheManager.getInstance().setHasLoadUrl(true);
      } else {
        super.loadUrl();
      }
    }
  }

  public void onResume() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39156)) {
      iSurgeon.b(39156, new Object[]{this});
    } else {
      super.onResume();
      if (LiveWebViewCacheManager.shouldDestroyContainerView()) {
        RocketWebView rocketWebView = LiveWebViewCacheManager.getInstance().getCache();
        // Runs only when another fragment holds the tag and the cached view is alive. For example,
        // coming back to this fragment after another took the view reclaims it, while a fragment
        // that already holds the view does nothing.
        if (LiveWebViewCacheManager.getInstance().getTag() != this && rocketWebView != null && !rocketWebView.isDestroied()) {
          this.fireReload(rocketWebView);
          rocketWebView.getView().setVisibility(View.GONE);
          this.addWebViewToContainer(rocketWebView);
          LiveWebViewCacheManager.getInstance().setCache(rocketWebView, this);
        }
      }
    }
  }

  private void fireReload(RocketWebView rocketWebView) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39157)) {
      iSurgeon.b(39157, new Object[]{this, rocketWebView});
    } else if (rocketWebView != null) {
      Map<String, Object> paramsMap = new HashMap();
      // The value is the flag's current state, for example {"reload":true} on the cache paths that
      // call this method.
      paramsMap.put("reload", LiveWebViewCacheManager.shouldDestroyContainerView());
      rocketWebView.fireEvent("reload", JSON.toJSONString(paramsMap));
    }
  }

  @Override
  public void release() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39155)) {
      iSurgeon.b(39155, new Object[]{this});
    } else {
      // In cache mode super.release is skipped and only this fragment's references are dropped, so
      // the view held by LiveWebViewCacheManager is not released here.
      if (LiveWebViewCacheManager.shouldDestroyContainerView()) {
        this.mRocketWebView = null;
        this.mRootView = null;
        UTTeamWork.getInstance().unRegisterH5JSCallback(this);
        Activity activity = this.getActivity();
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(activity, null);
      } else {
        super.release();
      }
    }
  }

  public void setmILazLiveWeexRenderListener(ILazLiveWeexRenderListener renderListener) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39144)) {
      iSurgeon.b(39144, new Object[]{this, renderListener});
    } else {
      mILazLiveWeexRenderListener = renderListener;
    }
  }

  protected void showErrorView(String source, String errorCode, String errorMsg) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39150)) {
      iSurgeon.b(39150, new Object[]{this, source, errorCode, errorMsg});
    } else {
      // The source argument is not used; the base error view always gets "live".
      super.showErrorView("live", errorCode, errorMsg);
      if (mILazLiveWeexRenderListener != null) {
        mILazLiveWeexRenderListener.onRenderFailure(errorCode, errorMsg);
      }

      HashMap<String, String> properties = new HashMap();
      properties.put("errorCode", errorCode);
      properties.put("errorMsg", errorMsg);
      // Each failure also sends an SPM event carrying the error code and message.
      SpmTracker.trackEvent("lazlive_fans_room.loadh5failed.click", properties);
    }
  }

  public void onPause() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39153)) {
      iSurgeon.b(39153, new Object[]{this});
    } else {
      // Exceptions from the base onPause are logged by message and not rethrown, so the lifecycle
      // call completes; an Error still propagates.
      try {
        super.onPause();
      } catch (Exception e) {
        LogUtils.e("LazLiveH5PreHotFragment", e.getMessage());
      }
    }
  }

  public void onDestroy() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39154)) {
      iSurgeon.b(39154, new Object[]{this});
    } else {
      // Same guard as onPause, applied to teardown failures.
      try {
        super.onDestroy();
      } catch (Exception e) {
        LogUtils.e("LazLiveH5PreHotFragment", e.getMessage());
      }
    }
  }

  /**
   * Has no behaviour of its own; only a set i$c whose B.a accepts the id does anything here.
   */
  public void onPageAppear() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39158)) {
      iSurgeon.b(39158, new Object[]{this});
    }
  }

  public void onPageDisappear() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39159)) {
      iSurgeon.b(39159, new Object[]{this});
    }
  }
}
