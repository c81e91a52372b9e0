/*
 * Live H5 page in a regular Rocket H5 fragment, set up like the pre-render host fragment: a
 * transparent web view, isHideToolbar returning true, -1 as the loading progress id and false from
 * navigation. Page events go in through firEvent. Load failures go to the render listener and then
 * to the base error view under source "live". Each method hands its call to i$c.b instead when i$c
 * is set and B.a accepts that method's id.
 */
package com.zalnotra.live.h5;

import android.graphics.Color;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.lazadarocket.fragment.LazadaRocketH5Fragment;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.live.weex.ILazLiveWeexRenderListener;
import com.uc.webview.export.WebView;

public class LazLiveH5Fragment extends LazadaRocketH5Fragment {

  public static volatile a_2 i$c;
  private ILazLiveWeexRenderListener mILazLiveWeexRenderListener;

  public void firEvent(String evt, String jsonData) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39138)) {
      iSurgeon.b(39138, new Object[]{this, evt, jsonData});
    } else {
      // A null web view means the base fragment has not built one yet, so the event is silently
      // skipped.
      if (mRocketWebView != null) {
        mRocketWebView.fireEvent(evt, jsonData);
      }
    }
  }

  @Override
  protected boolean navigation(WebView view, String finalUrl) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39139)) {
      return (boolean) iSurgeon.b(39139,new Object[] {this,view,finalUrl});
    } else {
      return false;
    }
  }

  @Override
  protected boolean isHideToolbar() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39140)) {
      return (boolean) iSurgeon.b(39140,new Object[] {this});
    } else {
      return true;
    }
  }

  @Override
  protected int getLoadingProgressId() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39143)) {
      return ((Number) iSurgeon.b(39143,new Object[] {this})).intValue();
    } else {
      return -1;
    }
  }

  @Override
  protected RocketWebView initWebView() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39141)) {
      return (RocketWebView) iSurgeon.b(39141,new Object[] {this});
    } else {
      // Clearing the background lets views behind the fragment show through the page's transparent
      // areas.
      RocketWebView mRocketWebView = (RocketWebView) super.initWebView();
      mRocketWebView.setBackgroundColor(Color.TRANSPARENT);
      return mRocketWebView;
    }
  }

  public void setmILazLiveWeexRenderListener(ILazLiveWeexRenderListener renderListener) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39137)) {
      iSurgeon.b(39137,new Object[] {this,renderListener});
    } else {
      mILazLiveWeexRenderListener = renderListener;
    }
  }

  protected void showErrorView(String errorCode, String errorMsg) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39142)) {
      iSurgeon.b(39142,new Object[] {this,errorCode,errorMsg});
    } else {
      // The listener is told first and the base error view second, so the listener hears of the
      // failure even if the base call throws.
      if (mILazLiveWeexRenderListener != null) {
        mILazLiveWeexRenderListener.onRenderFailure(errorCode, errorMsg);
      }
      super.showErrorView("live", errorCode, errorMsg);
    }
  }
}
