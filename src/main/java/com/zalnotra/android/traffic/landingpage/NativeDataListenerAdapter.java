/*
 * Forwards each NativeDataListener callback to the matching bind method of the
 * NativeLandingPageView currently stored in a LandingPageInfo. The view is read from the info on
 * every call rather than captured. Data arriving before a view is set is dropped, and later calls
 * reach whichever view was set most recently.
 */
package com.zalnotra.android.traffic.landingpage;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.traffic.landingpage.nativedata.NativeDataListener;
import com.zalnotra.android.traffic.landingpage.page.NativeLandingPageView;

final class NativeDataListenerAdapter implements NativeDataListener {
  /**
   * Shared page state; only its native landing page view is read here.
   */
  final LandingPageManager.LandingPageInfo info;

  NativeDataListenerAdapter(LandingPageManager.LandingPageInfo info) {
    this.info = info;
  }

  @Override
  public final void onJustForYouData(JSONObject jsonObject) {
    String.valueOf(jsonObject);
    // Every callback below follows this pattern: a null view means the JSON is silently discarded,
    // with no queueing or retry.
    if (info.getNativeLandingPageView() != null) {
      NativeLandingPageView nativeLandingPageView = info.getNativeLandingPageView();
      nativeLandingPageView.bindJustForYouData(jsonObject);
    }
  }

  @Override
  public final void onMiniPdpData(JSONObject jsonObject) {
    String.valueOf(jsonObject);
    // The adapter does no parsing, so whatever JSONObject arrives, including null, is handed to
    // the view as is.
    if (info.getNativeLandingPageView() != null) {
      NativeLandingPageView nativeLandingPageView = info.getNativeLandingPageView();
      nativeLandingPageView.bindMiniPdpData(jsonObject);
    }
  }

  @Override
  public final void onLeaveKeeperData(JSONObject jsonObject) {
    String.valueOf(jsonObject);
    if (info.getNativeLandingPageView() != null) {
      NativeLandingPageView nativeLandingPageView = info.getNativeLandingPageView();
      nativeLandingPageView.bindLeaveKeeperData(jsonObject);
    }
  }

  @Override
  public final void onVoucherData(JSONObject jsonObject) {
    String.valueOf(jsonObject);
    if (info.getNativeLandingPageView() != null) {
      NativeLandingPageView nativeLandingPageView = info.getNativeLandingPageView();
      nativeLandingPageView.bindVoucherData(jsonObject);
    }
  }

  @Override
  public final void onBonusData(JSONObject jsonObject) {
    String.valueOf(jsonObject);
    if (info.getNativeLandingPageView() != null) {
      NativeLandingPageView nativeLandingPageView = info.getNativeLandingPageView();
      nativeLandingPageView.bindBonusData(jsonObject);
    }
  }

  @Override
  public final void onGcpGlobalParamsData(JSONObject jsonObject) {
    String.valueOf(jsonObject);
    // Global params are bound like any other section; nothing here orders the callbacks, so the
    // view sees them in whatever order the data source fires them.
    if (info.getNativeLandingPageView() != null) {
      NativeLandingPageView nativeLandingPageView = info.getNativeLandingPageView();
      nativeLandingPageView.bindGcpGlobalParamsData(jsonObject);
    }
  }

  @Override
  public final void onPageModulesData(JSONObject jsonObject) {
    String.valueOf(jsonObject);
    if (info.getNativeLandingPageView() != null) {
      NativeLandingPageView nativeLandingPageView = info.getNativeLandingPageView();
      nativeLandingPageView.bindPageModulesData(jsonObject);
    }
  }

  @Override
  public final void onPageTitleData(JSONObject jsonObject) {
    String.valueOf(jsonObject);
    if (info.getNativeLandingPageView() != null) {
      NativeLandingPageView nativeLandingPageView = info.getNativeLandingPageView();
      nativeLandingPageView.bindPageTitleData(jsonObject);
    }
  }
}
