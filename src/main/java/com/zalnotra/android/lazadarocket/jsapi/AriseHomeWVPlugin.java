/*
 * Answers four home-page actions from web content and returns true for every action name, known or
 * not. isScrollToTop forwards the isTop flag to the hosting RocketWebView. refreshHomePage and
 * updatePointsStatus send local broadcasts through LazGlobal.application, and the latter carries
 * newState as an extra. getProperties replies with a JSON string whose spm_b is homepage or other,
 * decided by isHomePageFragment on the fragment LifecycleManager currently reports.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.rocket.webview.RocketWebView;

import java.util.Objects;

public class AriseHomeWVPlugin extends b_2 {
    private static final String TAG = "AriseHomeWVPlugin";
    String className = "com.zalnotra.android.homepage.main.LazHomePageMainFragment";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (TextUtils.equals(action, "isScrollToTop")) {
            // The flag is applied only when the web view is a RocketWebView and params holds an
            // isTop key. In every other case the call ends with no reply.
            if (mWebView != null && mWebView instanceof RocketWebView) {
                Objects.toString(mWebView);
                JSONObject jsonObject = JSON.parseObject(params);
                if (jsonObject != null && jsonObject.containsKey("isTop")) {
                    boolean scrollToTop = jsonObject.getBoolean("isTop");
                    ((RocketWebView) mWebView).setScrollToTopped(scrollToTop);
                }
            }else {
                Objects.toString(mWebView);
            }

        } else if(TextUtils.equals(action,"refreshHomePage")){
            Intent intent = new Intent("EVENT_HOMEPAGE_REFRESH");
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        }else if(TextUtils.equals(action,"getProperties")){
            JSONObject jsonObject = new JSONObject();
            // For example, a current fragment that is LazHomePageMainFragment or a subclass of it
            // yields {"spm_b":"homepage"}; anything else yields "other".
            jsonObject.put("spm_b",isHomePageFragment(LifecycleManager.getInstance().getFragment())? "homepage" : "other");
            jsonObject.toJSONString();
            callback.j(jsonObject.toJSONString());
        }else if (TextUtils.equals(action, "updatePointsStatus")) {
            // An unparsable params string makes this throw, and nothing here catches it; a null
            // parse result sends no broadcast.
            JSONObject jsonObjectTmp = JSON.parseObject(params);
            if (jsonObjectTmp == null) {
                return true;
            }
            String newState = jsonObjectTmp.getString("newState");
            Intent intentPointsChange = new Intent("event_home_points_change");
            intentPointsChange.putExtra("newState",newState);
            intentPointsChange.getAction();
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intentPointsChange);
        }
        return true;
    }

    /**
     * Loads the class named by className by reflection and tests fragment against it. A null
     * fragment, or a class that cannot be loaded, ends in the catch and returns false.
     */
    public  boolean isHomePageFragment(Object fragment) {
        try {
            return Class.forName(className).isAssignableFrom(fragment.getClass());
        } catch (Exception ignored) {
        }
        return false;
    }

}
