/*
 * Pre-render web fragment for the live host page. initWebView gives the base web view a
 * transparent background, isHideToolbar returns true, getLoadingProgressId returns -1 and
 * navigation returns false. firEvent pushes events into the page, and showErrorView tells the
 * optional render listener before showing the base error view with source "live". As in every
 * method here, a set i$c whose B.a accepts the method's id receives the call instead.
 */
package com.zalnotra.live.h5;

import android.graphics.Color;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.lazadarocket.fragment.LazadaRocketPreFragment;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zalnotra.live.weex.ILazLiveWeexRenderListener;
import com.uc.webview.export.WebView;

public class LazHostH5PreHotFragment extends LazadaRocketPreFragment {

  public static volatile a_2 i$c;
  private ILazLiveWeexRenderListener mILazLiveWeexRenderListener;

  public void firEvent(String evt, String jsonData) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39131)) {
      iSurgeon.b(39131, new Object[]{this, evt, jsonData});
    } else if (mRocketWebView != null) {
      mRocketWebView.fireEvent(evt, jsonData);
    }
  }

  @Override
  protected boolean navigation(WebView view, String finalUrl) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39132)) {
      return (boolean) iSurgeon.b(39132,new Object[] {this,view,finalUrl});
    } else {
      return false;
    }
  }

  @Override
  protected boolean isHideToolbar() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39133)) {
      return (boolean) iSurgeon.b(39133,new Object[] {this});
    } else {
      return true;
    }
  }

  @Override
  protected int getLoadingProgressId() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39136)) {
      return ((Number) iSurgeon.b(39136,new Object[] {this})).intValue();
    } else {
      return -1;
    }
  }

  @Override
  protected RocketWebView initWebView() {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39134)) {
      return (RocketWebView) iSurgeon.b(39134,new Object[] {this});
    } else {
      // This local shadows the inherited mRocketWebView field, which this method does not assign.
      RocketWebView mRocketWebView = super.initWebView();
      mRocketWebView.setBackgroundColor(Color.TRANSPARENT);
      return mRocketWebView;
    }
  }

  /**
   * Stores the listener later read by showErrorView; passing null turns the failure callback off.
   */
  public void setmILazLiveWeexRenderListener(ILazLiveWeexRenderListener renderListener) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39130)) {
      iSurgeon.b(39130,new Object[] {this,renderListener});
    } else {
      mILazLiveWeexRenderListener = renderListener;
    }
  }

  protected void showErrorView(String errorCode, String errorMsg) {
    a_2 iSurgeon = i$c;
    if (iSurgeon != null && B.a(iSurgeon, 39135)) {
      iSurgeon.b(39135,new Object[] {this,errorCode,errorMsg});
    } else {
      // The listener is optional; without one only the base error view is shown.
      if (mILazLiveWeexRenderListener != null) {
        mILazLiveWeexRenderListener.onRenderFailure(errorCode, errorMsg);
      }
      super.showErrorView("live", errorCode, errorMsg);
    }
  }
}
