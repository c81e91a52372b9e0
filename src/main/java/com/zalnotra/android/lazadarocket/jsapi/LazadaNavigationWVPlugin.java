/*
 * Handles "pop" and "push" navigation calls from a web page. pop either finishes the current
 * activity and opens a given URL through Dragon, or copies the params into the activity's intent
 * and result and then triggers back navigation. push opens a URL in an external app, through
 * NavUtil.openPost, or through NavUtil.pushPage, chosen by the "method" field. Both actions first
 * resolve mContext to the hosting Activity where they can. Failures are returned through the
 * callback and most are reported under "LANavigator".
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.lazadarocket.utils.NavUtil;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.nav.Dragon;

import java.util.Iterator;

import org.json.JSONObject;

public class LazadaNavigationWVPlugin extends WVApiPlugin {

    private static final String TAG = "windvane.navigation";
    private static final String ACION_POP = "pop";
    private static final String ACION_PUSH = "push";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // The unwrap runs before either action is dispatched, so push also starts activities from
        // the real Activity when one is available.
        if (mContext instanceof MutableContextWrapper && ((MutableContextWrapper) mContext).getBaseContext() instanceof Activity) {
            mContext = ((MutableContextWrapper) mContext).getBaseContext();
        }
        if (ACION_POP.equals(action)) {
            pop(params, callback);
            return true;
        } else if (ACION_PUSH.equals(action)) {
            push(params, callback);
            return true;
        }
        return false;
    }


    /**
     * @param params 页面传递的参数，k-v模式。如果该页面需要返回到某个页面需要带参数的，通过该参数传递
     */
    private void pop(String params, WVCallBackContext callback) {
        try {
            // An application context is replaced with the context of the first parent view that
            // belongs to an Activity.
            if (mContext instanceof Application) {
                View v = mWebView.getView();
                while (v != null && v.getParent() != null) {
                    Object parent = v.getParent();
                    if (parent instanceof View) {
                        Context c = ((View) parent).getContext();
                        if (c instanceof Activity) {
                            mContext = (Activity) c;
                            break;
                        }

                    }
                    v = (View) v.getParent();

                }

            }
            if (mContext != null && mContext instanceof Activity) {

                Activity activity = (Activity) mContext;
                // A page that is already finishing cannot be popped again, so the call fails.
                if (activity.isFinishing()) {
                    callback.error("activity finishing");
                    reportException(ACION_POP, "activity finishing");
                    return;
                }
                // 组装参数

                JSONObject paramsJson = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
                // With ifNeedClear true and a non-empty url, the current activity is finished
                // before the URL is opened from it.
                if (paramsJson.optBoolean("ifNeedClear", false)) {
                    String url = paramsJson.optString("url", "");
                    if (TextUtils.isEmpty(url)) {
                        callback.error("clear url == null");
                        reportException(ACION_POP, "clear url == null");
                        return;
                    } else {
                        activity.finish();
                        Dragon nav = Dragon.fromUrl(activity, url);
                        nav.start();
                        callback.success();
                    }
                } else {
                    // Copies each top-level key as a string extra; for example {"id":5} becomes
                    // extra id="5".
                    if (!TextUtils.isEmpty(params)) {
                        Intent intent = activity.getIntent();
                        try {
                            Iterator<String> iter = paramsJson.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                String value = paramsJson.getString(key);
                                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key)) {
                                    continue;
                                }
                                intent.putExtra(key, value);
                            }
                        } catch (Throwable e) {
                            paramsJson.toString();
                        }
                        // Sets the intent and RESULT_OK together, so a caller that started this
                        // page for a result can read the extras.
                        activity.setIntent(intent);
                        activity.setResult(Activity.RESULT_OK, intent);
                    }
                    // The back press comes after the result is set, so the previous page receives
                    // the values.
                    activity.onBackPressed();
                    callback.success();
                }
            } else {
                reportException(ACION_POP, "context is null or not activity");
                callback.error();
            }
        } catch (Throwable e) {
            // Catches any throwable, including a malformed params string, and returns its
            // localized message as the error.
            callback.error(e.getLocalizedMessage());
            reportException(ACION_POP, e.getMessage());
        }
    }

    private void push(String params, WVCallBackContext callback) {
        // Unlike pop, push needs params, so an empty string fails before parsing.
        if (TextUtils.isEmpty(params)) {
            callback.error("params==null");
            reportException(ACION_PUSH, "params==null");
            return;
        }

        try {
            JSONObject paramsJson = new JSONObject(params);
            String url = paramsJson.optString("url", "");
            // method defaults to "get" and is lowercased, so "POST" matches. Values other than
            // "browser" and "post" go to pushPage.
            String method = paramsJson.optString("method", "get").toLowerCase();
            // With an empty url no navigation happens, but success is still returned.
            if( !TextUtils.isEmpty(url)){
                if (TextUtils.equals(method, "browser")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // ACTION_VIEW with the URL as data lets the system choose an app to open
                        // it.
                        i.setData(Uri.parse(url));
                        mContext.startActivity(i);
                    } catch (Throwable e) {
                    }
                } else if (TextUtils.equals(method, "post")) {
                    NavUtil.openPost(mContext, url, paramsJson);
                }else{
                    NavUtil.pushPage(mContext, url, paramsJson);
                }
            }

            callback.success();
        } catch (Exception e) {
            callback.error(e.getLocalizedMessage());
            reportException(ACION_PUSH, e.getMessage());
        }
    }

    private void reportException(String action, String msg) {
        // Tags the error with "LANavigator" and the action name before passing it on with the web
        // view.
        RocketAllLinkNodeMonitor.JSApiError apiError = new RocketAllLinkNodeMonitor.JSApiError("LANavigator", action, msg);
        android.taobao.windvane.extra.uc.d_2.a(mWebView, apiError, apiError);
    }

}
