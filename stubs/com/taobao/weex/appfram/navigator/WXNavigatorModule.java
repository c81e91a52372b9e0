// Stand-in for Weex's navigator module ("navigator" in JS). content is JSON text:
// push({"url": ...}) opens the URL with an ACTION_VIEW intent, pop() finishes the page's
// activity, setNavBarTitle({"title": ...}) sets its title; each answers "WX_SUCCESS" or
// "WX_FAILED" through the callback.
package com.taobao.weex.appfram.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXNavigatorModule extends WXModule {
    public static final String MSG_SUCCESS = "WX_SUCCESS";
    public static final String MSG_FAILED = "WX_FAILED";

    @JSMethod(uiThread = true)
    public void push(String content, JSCallback callback) {
        String url = field(content, "url");
        Context context = mWXSDKInstance != null ? mWXSDKInstance.getContext() : null;
        if (url == null || url.isEmpty() || context == null) {
            answer(callback, MSG_FAILED);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            answer(callback, MSG_SUCCESS);
        } catch (RuntimeException e) {
            answer(callback, MSG_FAILED);
        }
    }

    @JSMethod(uiThread = true)
    public void pop(String content, JSCallback callback) {
        Context context = mWXSDKInstance != null ? mWXSDKInstance.getContext() : null;
        if (context instanceof Activity) {
            ((Activity) context).finish();
            answer(callback, MSG_SUCCESS);
        } else {
            answer(callback, MSG_FAILED);
        }
    }

    @JSMethod(uiThread = true)
    public void setNavBarTitle(String content, JSCallback callback) {
        String title = field(content, "title");
        Context context = mWXSDKInstance != null ? mWXSDKInstance.getContext() : null;
        if (title != null && context instanceof Activity) {
            ((Activity) context).setTitle(title);
            answer(callback, MSG_SUCCESS);
        } else {
            answer(callback, MSG_FAILED);
        }
    }

    private static String field(String content, String key) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            JSONObject o = JSON.parseObject(content);
            return o == null ? null : o.getString(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void answer(JSCallback callback, String result) {
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
