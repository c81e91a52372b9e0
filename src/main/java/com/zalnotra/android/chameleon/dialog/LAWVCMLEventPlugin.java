/*
 * Lets page script close the dialog that hosts its web view through the bridge action hideDialog.
 * The Chameleon instance and the dialog id are read from tags on a RocketWebView, and dismissal
 * goes through Chameleon.dismissDialog with id-only params.
 */
package com.zalnotra.android.chameleon.dialog;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.rocket.webview.RocketWebView;
import com.zaldelio.android.R;

public class LAWVCMLEventPlugin extends android.taobao.windvane.jsbridge.b_2 {

    private static final String ACTION_HIDE_DIALOG = "hideDialog";

    /**
     * Returns true only when a dismissal was requested; other actions, other web view types,
     * missing tags or any thrown error give false. The params string is not read.
     */
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        try {
            if (TextUtils.equals(ACTION_HIDE_DIALOG, action)) {
                IWVWebView wvWebView = callback.getWebview();
                if (wvWebView instanceof RocketWebView) {
                    RocketWebView rocketWebView = (RocketWebView) wvWebView;
                    Chameleon chameleon = (Chameleon) rocketWebView.getTag(R.id.cml_web_dialog_chameleon);
                    String identifier = (String) rocketWebView.getTag(R.id.cml_web_dialog_identifier);
                    if (chameleon != null && !TextUtils.isEmpty(identifier)) {
                        DialogTemplateParams params2 = new DialogTemplateParams(identifier);
                        chameleon.dismissDialog(params2);
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
