/*
 * Adapts an SMS retriever result to the WindVane callback captured at construction. On success it
 * sends the code, message, status code and its description to the page; otherwise it sends a fixed
 * error string. Each instance keeps one callback context for its whole lifetime.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.sms.SmsRetrieverContract;
import com.zalnotra.android.sms.SmsRetrieverReceiver;

final class SmsCodeCallback implements SmsRetrieverContract.SmsRetrieveListener{

    final WVCallBackContext context;

    SmsCodeCallback(WVCallBackContext context){
        this.context = context;
    }

    @Override
    public final void onSmsRetrieved(SmsRetrieverReceiver.SmsInfo smsInfo) {

        if (c_2.q()) {
            c_2.g("LazadaSmsWVPlugin", "onGetSmsCode,smsInfo:" + smsInfo + ",callback:" + context);
        }

        WVResult result = new WVResult();
        // smsInfo is dereferenced without a null check, so callers must always pass a result.
        if(smsInfo.isSuccess){
            result.addData("code", smsInfo.smsCode);
            result.addData("sms_msg", smsInfo.smsMessage);
            result.a(smsInfo.extraStatusCode, "status_code");
            result.addData("status_code_desc", smsInfo.extraStatusCodeDesc);

            if (c_2.q()) {
                c_2.g("LazadaSmsWVPlugin", "onGetSmsCode，onSuccess-1,smsInfo:" + smsInfo + ",callback:" + context);
            }
            context.success(result);
        }else{
            if (c_2.q()) {
                c_2.g("LazadaSmsWVPlugin", "onGetSmsCode，onError-1,smsInfo:" + smsInfo + ",callback:" + context);
            }
            // On failure only this fixed message is sent; none of smsInfo's fields reach the page.
            context.error("smsInfo.isSuccess=false");
        }

    }
}
