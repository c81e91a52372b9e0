// Stand-in for the ad SDK entry (com.taobao.alimama.lazada.ad.LazadaAdvertising): no ad service here. init()
// keeps the application; handleAdUrl() answers the url unchanged (no ad click is reported).
package com.taobao.alimama.lazada.ad;

import android.app.Application;

import com.taobao.alimama.lazada.ad.global.Global;

public class LazadaAdvertising {
    private static final LazadaAdvertising INSTANCE = new LazadaAdvertising();

    public static LazadaAdvertising instance() {
        return INSTANCE;
    }

    public void init(Application application, Object config) {
        Global.setApplication(application);
    }

    public String handleAdUrl(String url) {
        return url;
    }
}
