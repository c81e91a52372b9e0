/*
 * Listens for the jfy banner limitation action and passes its JSON data and integer type to
 * JfyBannerHelper.recordBannerCardEvent. Any other action, or a missing data extra, is ignored,
 * and parse errors are caught and logged.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.v_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.homepage.recommend.JfyBannerHelper;

final class HomeJfyBannerReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        try {
            String action;
            action = intent.getAction();
            char c;
            // Matches the action by hash and then by equals, so another string with the same hash
            // still falls through to the default case.
            switch (action.hashCode()) {
                case -1887353799:
                    if (action.equals("mrv_home_jfy_banner_limitation")) {
                        c = 0;
                        break;
                    }
                default:
                    c = (char) -1;
                    break;
            }

            if (c == 0) {
                String dataStr = intent.getStringExtra("data");
                if (dataStr != null) {
                    JSONObject data = JSON.parseObject(dataStr);
                    // A missing type extra defaults to 0.
                    int type = intent.getIntExtra("type", 0);
                    JfyBannerHelper.recordBannerCardEvent(type, data);
                }
            }
        } catch (Exception e) {
            v_2.c(e, new StringBuilder("deal with broadcast error: "), "MrvHomeTabFragment_V6");
        }
    }
}
