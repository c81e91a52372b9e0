/*
 * Turns bridge update calls from page script into local broadcasts that carry the raw JSON, and
 * for the two selection types also closes the hosting dialog. execute resolves the context to
 * broadcast on, then updateData parses the params, picks the intent action from the type field and
 * sends the broadcast. Dismissal uses the Chameleon instance and the id stored as tags on a
 * RocketWebView, as the hideDialog plugin does.
 */
package com.zalnotra.android.chameleon.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.compat.wvweex.WxWvComponent;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zaldelio.android.R;

/**
 * Windvane 相关插件类
 */
@WxWvComponent(bundleName = "ariseandroid_trade", key = "MRVWVUpdateEventHandler")
public class MRVWVUpdateEventHandlerPlugin extends android.taobao.windvane.jsbridge.b_2 {

    public static final String KEY_PARAMS = "params";
    public static final String KEY_TYPE = "type";
    private static final String TAG = "AriseTradeMVPlugin";
    public static final String ACTION_INTENT = "MRVWVUpdateEventAction";

    public static final String TYPE_NATIVE_GENERAL_ASYNC = "NativeGeneralAsync";
    public static final String TYPE_CHECK_PUDO_INFO = "CheckPUDOInfo";
    public static final String TYPE_UPDATE_SELECTED_PUDO_INFO = "UpdateSelectedPUDOInfo";
    public static final String TYPE_UPDATE_SELECTED_ADDRESS_INFO = "UpdateSelectedAddressInfo";
    private static final String ACTION_UPDATE = "update";

    /**
     * When the web view's context is a MutableContextWrapper around an Activity, that Activity
     * becomes mContext; otherwise the web view context itself is used. The context is set before
     * the action check, so it changes even for actions this plugin rejects.
     */
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        Context webViewContext = callback.getWebview().getContext();
        mContext = webViewContext;
        if (webViewContext instanceof MutableContextWrapper) {
            Context baseContext = ((MutableContextWrapper) webViewContext).getBaseContext();
            if (baseContext instanceof Activity) {
                mContext = ((MutableContextWrapper) webViewContext).getBaseContext();
            }
        }
        // Only update is handled, and it returns true even if the payload later fails to parse.
        if (ACTION_UPDATE.equals(action)) {
            updateData(params, callback);
            return true;
        }
        return false;
    }

    private void updateData(final String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject != null) {
                String type = jsonObject.getString(KEY_TYPE);
                // A missing or empty type sends nothing and closes nothing.
                if (!TextUtils.isEmpty(type)) {
                    Intent intent;
                    // For example, type UpdateSelectedAddressInfo broadcasts with that same
                    // action, while CheckPUDOInfo or NativeGeneralAsync use
                    // MRVWVUpdateEventAction, so receivers must register the matching action.
                    if (TextUtils.equals(type, TYPE_UPDATE_SELECTED_ADDRESS_INFO)){

                        intent = new Intent(TYPE_UPDATE_SELECTED_ADDRESS_INFO);
                    }
                    else {
                        intent = new Intent(ACTION_INTENT);
                    }
                    // The extra holds the whole original JSON string, type included, not only a
                    // params field.
                    intent.putExtra(KEY_PARAMS, params);
                    // 发送本地广播
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                    // Only UpdateSelectedPUDOInfo and UpdateSelectedAddressInfo close the dialog,
                    // and only after the broadcast has been sent.
                    if (TextUtils.equals(type, TYPE_UPDATE_SELECTED_PUDO_INFO) || TextUtils.equals(type, TYPE_UPDATE_SELECTED_ADDRESS_INFO)) {
                        // 关闭 Chameleon 弹窗
                        IWVWebView wvWebView = callback.getWebview();
                        if (wvWebView instanceof RocketWebView) {
                            RocketWebView rocketWebView = (RocketWebView) wvWebView;
                            Chameleon chameleon = (Chameleon) rocketWebView.getTag(R.id.cml_web_dialog_chameleon);
                            String identifier = (String) rocketWebView.getTag(R.id.cml_web_dialog_identifier);
                            if (chameleon != null && !TextUtils.isEmpty(identifier)) {
                                DialogTemplateParams params2 = new DialogTemplateParams(identifier);
                                chameleon.dismissDialog(params2);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Parse, broadcast and dismissal errors all end here and go through the callback's c
            // method.
            callback.c();
        }
    }
}
