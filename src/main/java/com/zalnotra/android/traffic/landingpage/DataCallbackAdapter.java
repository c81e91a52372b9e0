/*
 * Relays cached landing-page data from LPDataCacheManager to the NativeDataListener held by a
 * LandingPageInfo, and does nothing when no listener is set. For JFY data, it first drops results
 * whose orange flag differs from the one fixed at construction, then advances the page number
 * before forwarding.
 */
package com.zalnotra.android.traffic.landingpage;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.traffic.landingpage.nativedata.LPDataCacheManager;
import com.zalnotra.android.traffic.landingpage.nativedata.NativeDataListener;

final class DataCallbackAdapter implements LPDataCacheManager.DataCallback {
  final boolean orange;
  final LandingPageManager.LandingPageInfo info;

  DataCallbackAdapter(boolean isOrange, LandingPageManager.LandingPageInfo info) {
    this.orange = isOrange;
    this.info = info;
  }

  @Override
  public final void onMiniPdpData(JSONObject jsonObject) {
    String.valueOf(jsonObject);
    if (info.getNativeDataListener() != null) {
      NativeDataListener nativeDataListener = info.getNativeDataListener();
      nativeDataListener.onJustForYouData(jsonObject);
    }
  }

  @Override
  public final void onJFYData(JSONObject jsonObject, boolean isOrange) {
    String.valueOf(jsonObject);
    // These two checks keep only callbacks whose isOrange matches this adapter: a true/false or
    // false/true pairing returns early, so the page number and listener are left untouched.
    if (orange && !isOrange) {
      return;
    }
    if (!orange && isOrange) {
      return;
    }
    if (!orange) {
      info.setJFYAppId("10442");
      info.setOrangeJFYExtraArgs(null);
    }
    info.setPageNo(info.getPageNo() + 1);
    if (info.getNativeDataListener() != null) {
      NativeDataListener nativeDataListener = info.getNativeDataListener();
      nativeDataListener.onPageTitleData(jsonObject);
    }
  }
}
