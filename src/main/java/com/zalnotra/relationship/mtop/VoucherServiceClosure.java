/*
 * Handles the network callback for a voucher request and reports to a ResultListener given at
 * construction instead of a listener stored on VoucherService. Both metric calls use fixed strings
 * for the API name and for version "1.0". Success needs a non-null body whose "result" binds to
 * GotVoucherResult. On error, the code and message are taken from the response's data JSON before
 * falling back to the mtop return values.
 */
package com.zalnotra.relationship.mtop;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.relationship.entry.GotVoucherResult;
import com.zalnotra.relationship.listener.ResultListener;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

class VoucherServiceClosure extends LazAbsRemoteListener {
    final VoucherService service;
    final ResultListener listener;

    VoucherServiceClosure(VoucherService voucherService, ResultListener resultListener) {
        this.service = voucherService;
        this.listener = resultListener;
    }

    @Override
    public void onResultSuccess(com.alibaba.fastjson.JSONObject jSONObject) {
        // A null body is only logged. The success metric still commits, and because the check
        // below fails, no callback fires.
        if (jSONObject == null) {
            AppLogger.e("VoucherService", "mtop.lazada.store.feed.voucher.spread: get empty data");
        }
        AppMonitor.Alarm.commitSuccess("LazShop", "mtop.lazada.store.feed.voucher.spread", String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), "1.0"}));
        // A missing result also fires no callback, so onFailed is reached only through
        // onResultError.
        if (this.listener != null && jSONObject != null && jSONObject.getObject("result", GotVoucherResult.class) != null) {
            this.listener.onSuccess();
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        if (mtopResponse != null) {
            JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
            // This is an org.json object, so getJSONObject throws when "error" is missing, and a
            // null data object throws too, which leaves both values null. optString returns an
            // empty string for a missing key, and isEmpty treats that like null.
            String code = null;
            String message = null;
            try {
                JSONObject error = dataJsonObject.getJSONObject("error");
                String string = error.optString("code");
                try {
                    message = error.optString("message");
                } catch (Exception e) {
                }
                code = string;
            } catch (Exception e2) {
            }
            // fall back to the mtop return code and message when the body has no error details
            if (TextUtils.isEmpty(code) && TextUtils.isEmpty(message)) {
                code = mtopResponse.getRetCode();
                message = mtopResponse.getRetMsg();
            }
            // If only one of code and message is empty, the fallback is skipped and the empty
            // value is committed as is.
            AppMonitor.Alarm.commitFail("LazShop", "mtop.lazada.store.feed.voucher.spread", String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), "1.0"}), code, message);
        }
        // onFailed fires even when mtopResponse is null and no metric was committed.
        if (this.listener != null) {
            this.listener.onFailed();
        }
    }
}
