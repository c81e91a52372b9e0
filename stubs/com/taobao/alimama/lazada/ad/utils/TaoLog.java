// Stand-in for the ad SDK's log (com.taobao.alimama.lazada.ad.utils.TaoLog).
package com.taobao.alimama.lazada.ad.utils;

import android.util.Log;

public class TaoLog {
    public static void Logi(String tag, String message) {
        Log.i(tag, message == null ? "" : message);
    }
}
