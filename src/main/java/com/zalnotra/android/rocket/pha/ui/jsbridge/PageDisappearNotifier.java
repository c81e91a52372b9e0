/*
 * Page-disappear listener that posts "onPHAPageDisappear" to the web view it was built with,
 * carrying the index as JSON; index 0 gives {"index":0}. Nothing is sent when that web view is
 * null.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPageFragment;

final class PageDisappearNotifier implements IPageFragment.PageDisappearListener {
    final IWVWebView view;
    PageDisappearNotifier(IWVWebView view) {
        this.view = view;
    }

    @Override
    public void onPageDisappear(int index) {
        if (view != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("index", index);
            WVStandardEventCenter.postNotificationToJS(view, "onPHAPageDisappear", jsonObject.toJSONString());
        }
    }
}
