/*
 * Turns the result of a quick-reply network request into an optional long toast. On result code
 * 200 it shows the caller's message if showOnSuccess is set. Otherwise it shows the retMsg string
 * from the result map when that string is present.
 */
package com.zalnotra.msg.ui.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.message.kit.network.ResultListener;
import com.alibaba.motu.tbrest.utils.TbrestHelper;

import java.util.Map;

final class QuickReplyCallback implements ResultListener {

    final String message;
    final boolean showOnSuccess;
    /**
     * The constructor always sets this to true, so any non-empty retMsg is shown on failure.
     */
    final boolean showOnError;

    QuickReplyCallback(String message, boolean showOnSuccess) {
        this.showOnSuccess = showOnSuccess;
        this.message = message;
        showOnError = true;
    }

    @Override
    public final void onResult(int resultCode, Map<String, Object> map) {
        try {
            if (200 == resultCode) {
                if (!showOnSuccess) {
                    return;
                }
                Toast.makeText(TbrestHelper.getApplication2(), message, Toast.LENGTH_LONG).show();
                return;
            }
            // A failed call with no result map shows nothing.
            if (map == null) {
                return;
            }
            String ret = (String) map.get("retMsg");
            if (TextUtils.isEmpty(ret) || !showOnError || TextUtils.isEmpty(ret)) {
                return;
            }
            Toast.makeText(TbrestHelper.getApplication2(), ret, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // tiao guo toast
        }
    }

}
