/*
 * A Weex module that opens a URL, given as a JSON string, with an ACTION_VIEW intent and reports
 * "WX_SUCCESS" or "WX_FAILED" to the JS callback. When the intent would resolve to one of this
 * app's own link-entrance activities and isForceOpenBrowser is "true" or missing, the intent is
 * pinned to Chrome, then Firefox, then UC, and the first one that resolves opens it. Any Throwable
 * ends in a JSONObject that carries the message and WX_FAILED. openSystemBrowser is annotated to
 * run on the UI thread.
 */
package com.zalnotra.android.weex.module;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * weex JS调用native的实现类
 */
public class LazadaWeexOpenSysBrowser extends WXModule {
    public static volatile a_2 ipChange;
    public static final String NAME = "msweexJSServices";

    public LazadaWeexOpenSysBrowser(){
    }

    @JSMethod(uiThread = true)
    public void openSystemBrowser(String origin, JSCallback cb) {
        a_2 change = ipChange;
        if(change != null && B.a(change, 13166)) {
            change.b(13166,new Object[]{this,origin,cb});
            return;
        }
        try {
            // Invalid JSON throws and is reported by the catch below. A null result, or a missing
            // or empty url, fails directly.
            JSONObject json = JSON.parseObject(origin);
            if (json == null){
                cb.invoke("WX_FAILED");
                return;
            } else {
                String url = json.getString("url");
                if (TextUtils.isEmpty(url)){
                    cb.invoke("WX_FAILED");
                    return;
                } else {
                    String opt = json.getString("isForceOpenBrowser");
                    // Only the exact string "true" turns on the browser pinning. "false", "yes" or
                    // "TRUE" skip it, and an empty value counts as "true".
                    if (TextUtils.isEmpty(opt)){
                        opt = "true";
                    }
                    // Only an Activity context is used; any other context fails. A null
                    // mWXSDKInstance throws and ends in the Throwable handler.
                    Context context = this.mWXSDKInstance.getContext();
                    if (context != null && context instanceof Activity){
                        Uri u = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, u);
                        // The intent is resolved once without a package so the code can check
                        // whether it would land back inside this app.
                        ComponentName component = intent.resolveActivity(context.getPackageManager());
                        if (component != null) {
                            // All three conditions must hold: the pinning is on, the resolved
                            // package is this app's, and the class is a link-entrance activity.
                            // Otherwise the intent is started as resolved.
                            if ("true".equals(opt) && context.getPackageName().equals(component.getPackageName()) && this.isLinkEntranceActivity(component)) {
                                intent.setPackage(CHROME_PKG_NAME);
                                PackageManager pm = context.getPackageManager();
                                // After setPackage, the intent resolves only within that browser
                                // package. A null result moves on to the next browser, and when
                                // none of the three resolves the call fails.
                                component = intent.resolveActivity(pm);
                                if (component != null){
                                    context.startActivity(intent);
                                    cb.invoke("WX_SUCCESS");
                                    return;
                                } else {
                                    intent.setPackage(FIREFOX_PKG_NAME);
                                    component = intent.resolveActivity(pm);
                                    if (component != null){
                                        context.startActivity(intent);
                                        cb.invoke("WX_SUCCESS");
                                        return;
                                    } else {
                                        intent.setPackage(UC_PKG_NAME);
                                        component = intent.resolveActivity(pm);
                                        if (component != null){
                                            context.startActivity(intent);
                                            cb.invoke("WX_SUCCESS");
                                            return;
                                        } else {
                                            cb.invoke("WX_FAILED");
                                            return;
                                        }
                                    }
                                }
                            } else {
                                context.startActivity(intent);
                                cb.invoke("WX_SUCCESS");
                                return;
                            }
                        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            try {
                                context.startActivity(intent);
                                cb.invoke("WX_SUCCESS");
                                return;
                            } catch (Exception e){
                                cb.invoke("WX_FAILED");
                                return;
                            }
                        } else {
                            cb.invoke("WX_FAILED");
                        }
                    } else {
                        cb.invoke("WX_FAILED");
                        return;
                    }
                }
            }
        } catch (Throwable t) {
            // The result here is a JSONObject rather than the plain string sent by the other
            // paths, and its message may be null.
            JSONObject result = new JSONObject();
            result.put("message", t.getMessage());
            result.put("result", "WX_FAILED");
            cb.invoke(result);
        }
    }

    /**
     * These browser packages are tried in the order Chrome, Firefox, UC.
     */
    private static final String CHROME_PKG_NAME = "com.android.chrome";
    private static final String FIREFOX_PKG_NAME = "org.mozilla.firefox";
    private static final String UC_PKG_NAME = "com.UCMobile.intl";

    /**
     * The resolved class name must exactly equal one of three fixed activity names. A package
     * match alone is not enough.
     */
    private boolean isLinkEntranceActivity(ComponentName component){
        a_2 change = ipChange;
        if(change != null && B.a(change, 13167)) {
            return (Boolean) change.b(13167,new Object[]{this,component});
        }
        return "com.zalnotra.activities.EnterActivity".equals(component.getClassName())
                || "com.zalnotra.activities.ForwardActivity".equals(component.getClassName())
                || "com.zalnotra.activities.NewForwardActivity".equals(component.getClassName());
    }
}
