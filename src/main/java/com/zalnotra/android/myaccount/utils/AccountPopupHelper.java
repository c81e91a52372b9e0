package com.zalnotra.android.myaccount.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;

/**
 * Shows a popup component of the my-account page as a Chameleon template dialog. The component's
 * data names its template ("templateName", else "name"; key names guessed) and is handed to the
 * template as its data. One popup at a time: a new one replaces the dialog shown before.
 */
public final class AccountPopupHelper {
    private static final AccountPopupHelper INSTANCE = new AccountPopupHelper();

    private Chameleon chameleon;
    private DialogTemplateParams current;

    private AccountPopupHelper() {
    }

    public static AccountPopupHelper getInstance() {
        return INSTANCE;
    }

    /** True when a popup was shown for the data. */
    public final synchronized boolean tryShowPopup(Context context, JSONObject data) {
        // This is synchronized on the singleton, so the checks, the dismiss and the replacement of
        // current run as one step for all callers.
        if (data == null || data.isEmpty() || !(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        // A finishing or destroyed activity cannot host the dialog. When any check fails, the
        // popup shown before stays as it is.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        String template = data.getString("templateName");
        if (TextUtils.isEmpty(template)) {
            template = data.getString("name");
        }
        if (TextUtils.isEmpty(template)) {
            return false;
        }
        // The Chameleon instance is made on first use and then kept in the singleton.
        if (chameleon == null) {
            chameleon = new Chameleon("arise_myaccount");
        }
        if (current != null) {
            chameleon.dismissDialog(current);
        }
        current = new DialogTemplateParams(template);
        current.setBizCode(template);
        current.setExtraData(data);
        chameleon.showDialog(activity, current);
        return true;
    }
}
