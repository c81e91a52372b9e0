/*
 * Page-appear listener that posts "onPHAPageAppear" to the web view it was built with, carrying
 * the page index as JSON; index 2 gives {"index":2}. A null web view makes it do nothing.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPageFragment;

final class PageAppearNotifier implements IPageFragment.PageAppearListener {
    final IWVWebView view;
    PageAppearNotifier(IWVWebView view) {
        this.view = view;
    }

    @Override
    public void onPageAppear(int index) {
        if (view != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("index", index);
            WVStandardEventCenter.postNotificationToJS(view, "onPHAPageAppear", jsonObject.toJSONString());
        }
    }
}
