/*
 * Opens a URL from web content in another app through an ACTION_VIEW intent started from an
 * Activity. execute first makes mContext an Activity, either by unwrapping a MutableContextWrapper
 * or by walking up the WebView's parent views when only the Application is held. When
 * isForceOpenBrowser is "true" and the URL would land in one of this app's link-entrance
 * activities, the intent is pinned to Chrome, then Firefox, then UC instead. Every outcome answers
 * the callback, and failures also go through reportException.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;

public class LazadaOpenSysBrowser extends WVApiPlugin {
    public static final String NAME = "LAMSWebviewJSServices";
    public static final String ACTION = "openSystemBrowser";

    private static final String CHROME_PKG_NAME = "com.android.chrome";
    private static final String FIREFOX_PKG_NAME = "org.mozilla.firefox";
    private static final String UC_PKG_NAME = "com.UCMobile.intl";

    /**
     * Tags the error with NAME and the given bizType before handing it and the current WebView on.
     * Used both for caught exceptions and for the case where no handler resolves.
     */
    private void reportException(String bizType, String errorMessage){
        RocketAllLinkNodeMonitor.JSApiError jsApiError = new RocketAllLinkNodeMonitor.JSApiError(NAME, bizType, errorMessage);
        android.taobao.windvane.extra.uc.d_2.a(mWebView, jsApiError, jsApiError);
    }

    /**
     * Matches exact fully qualified class names only. execute checks the package separately before
     * calling this.
     */
    private boolean isLinkEntranceActivity(ComponentName componentName){
        return "com.zalnotra.activities.EnterActivity".equals(componentName.getClassName())
                || "com.zalnotra.activities.ForwardActivity".equals(componentName.getClassName())
                ||  "com.zalnotra.activities.NewForwardActivity".equals(componentName.getClassName());
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (!ACTION.equals(action)) {
            return false;
        }
        // Only an Activity base context is taken, because the later cast and startActivity need
        // one. Any other wrapped context is left for the view walk below.
        if (this.mContext instanceof MutableContextWrapper && ((MutableContextWrapper) this.mContext).getBaseContext() instanceof Activity) {
            this.mContext = ((MutableContextWrapper) this.mContext).getBaseContext();
        }

        try {
            JSONObject jO = JSON.parseObject(params);
            // A null or empty params string yields null here. Text that is not JSON throws instead
            // and ends in the outer catch.
            if (jO == null) {
                callbackContext.error();
                return false;
            }

            String url = jO.getString("url");
            if (TextUtils.isEmpty(url)) {
                callbackContext.error();
                return false;
            }
            // A missing or empty flag counts as "true", so forcing an outside browser is the
            // default. Any value other than the exact string "true" turns it off.
            String isForceOpenBrowserStr = jO.getString("isForceOpenBrowser");
            if (TextUtils.isEmpty(isForceOpenBrowserStr)) {
                isForceOpenBrowserStr = "true";
            }

            try{
                // The first ancestor view whose context is an Activity replaces the Application.
                // At the root the parent is not a View, so the cast throws. That exception is
                // reported here and leaves mContext unchanged rather than aborting the call.
                if(this.mContext instanceof Application){
                    View view = mWebView.getView();
                    while (view != null && view.getParent() != null) {
                        ViewParent parent = view.getParent();
                        Context context = ((View) parent).getContext();
                        if (context instanceof Activity) {
                            this.mContext = (Activity)context;
                            break;
                        }
                        view = (View)parent;
                    }

                }

            }catch (Exception exception){
                reportException("openSystemBrowser", exception.getMessage());
            }

            // If no Activity was found, this cast throws and the outer catch fails the callback
            // with the message.
            Activity activity = (Activity) this.mContext;

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
            if (null != componentName) {
                //强制打开外部浏览器，并且当前打开的是跳转落地页，走第三方浏览器
                if ("true".equals(isForceOpenBrowserStr)){
                    // For example, a link that resolves to this app's EnterActivity is rerouted to
                    // a browser. A link that resolves to another app, or to any other activity
                    // here, opens directly.
                    if(activity.getPackageName().equals(componentName.getPackageName())){
                        // 如果该activity是落地页/深度链接跳转落地页
                        if(isLinkEntranceActivity(componentName)){
                            // Setting the package keeps the app's own handler from catching the
                            // link. Each browser is resolved before launching, so an absent one
                            // moves the search to the next candidate instead of throwing.
                            intent.setPackage(CHROME_PKG_NAME);
                            ComponentName componentName1 = intent.resolveActivity(activity.getPackageManager());
                            if(null != componentName1){
                                activity.startActivity(intent);
                                callbackContext.success();
                                return  true;
                            }else {
                                intent.setPackage(FIREFOX_PKG_NAME);
                                ComponentName componentName2 = intent.resolveActivity(activity.getPackageManager());
                                if(null != componentName2){
                                    activity.startActivity(intent);
                                    callbackContext.success();
                                    return  true;
                                }else {
                                    intent.setPackage(UC_PKG_NAME);
                                    ComponentName componentName3 = intent.resolveActivity(activity.getPackageManager());
                                    if(null != componentName3){
                                        activity.startActivity(intent);
                                        callbackContext.success();
                                        return  true;
                                    }else {
                                        //当前手机没有装任何第三方浏览器
                                        callbackContext.error();
                                        return  false;
                                    }

                                }

                            }
                        }else {
                            activity.startActivity(intent);
                            callbackContext.success();
                            return  true;
                        }
                    }else {
                        activity.startActivity(intent);
                        callbackContext.success();
                        return  true;
                    }

                }else {
                    activity.startActivity(intent);
                    callbackContext.success();
                    return  true;

                }
            } else {
                // Above Android 10, package visibility rules can hide the handler from
                // resolveActivity. The launch is still tried, and a thrown exception becomes an
                // error.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    try {
                        activity.startActivity(intent);
                        callbackContext.success();
                        return  true;
                    } catch (Exception t) {
                        callbackContext.error();
                        reportException("openSystemBrowser", "componentName is null");
                        return  false;
                    }
                } else {
                    callbackContext.error();
                    reportException("openSystemBrowser", "componentName is null");
                    return  false;
                }
            }
        } catch (Throwable t) {
            // Catches Throwable, so failures from parsing, the cast and startActivity all end here
            // with their message passed to the page.
            callbackContext.error(t.getMessage());
            reportException("openSystemBrowser", t.getMessage());
            return  false;
        }

    }

}
