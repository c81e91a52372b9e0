/*
 * Handles one in-process broadcast action, "mrv_home_jfy_banner_limitation". It parses the "data"
 * extra into a JSONObject and passes it, with the "type" int extra, to
 * JfyBannerHelper.recordBannerCardEvent. LazHomePageFragmentV5 registers one instance of it in
 * onCreate and unregisters it on teardown.
 */
package com.zalnotra.android.homepage.main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.zalnotra.android.homepage.recommend.JfyBannerHelper;
import com.zalnotra.android.utils.LazLogger;

/**
 * receiver
 */
public final class HomePageBannerReceiver extends BroadcastReceiver {
  public static volatile com.android.alibaba.ip.runtime.a_2 i$c;
  @Override
  public final void onReceive(Context context, Intent intent) {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    // When i$c is set and B.a accepts this method's id, the call and its arguments go to i$c and
    // the body below is skipped. Most methods in these files open with this same guard.
    if (patch != null && B.a(patch, 47072)) {
      patch.b(47072, new Object[]{this,context,intent});
      return;
    }
    if (intent == null || TextUtils.isEmpty(intent.getAction())){
      return;
    }

    try {
      String action = intent.getAction();
      // c stays 65535 unless the action matches. The switch on hashCode is followed by equals, so
      // a different string with the same hash still falls through.
      char c = 65535;
      switch (action.hashCode()) {
        case -1887353799:
          if (action.equals("mrv_home_jfy_banner_limitation")) {
            c = 0;
          }
          break;
      }
      switch (c) {
        case 0:
          String data = intent.getStringExtra("data");
            // A missing "data" extra is ignored, and a missing "type" defaults to 0.
            if (data != null) {
                JSONObject item = JSON.parseObject(data);
                JfyBannerHelper.recordBannerCardEvent(
                        intent.getIntExtra("type", 0),
                        item
                );
              }
          break;
      }
    } catch (Exception e) {
      LazLogger.e(LazHomePageFragmentV5.TAG, "deal with broadcast error: " + e.getMessage());
    }
  }

  /**
   * Package-private, so only classes in this package can create it.
   */
  HomePageBannerReceiver() {}
}
