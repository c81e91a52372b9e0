/*
 * Turns SMS Retriever broadcasts into SmsInfo objects for one listener. onReceive reads the Status
 * extra. Only on SUCCESS does it take the message text and pull out the first run of four to six
 * digits as the code. The listener is held through a WeakReference, so the receiver does not keep
 * it alive. Once it has been collected, results are only logged.
 */
package com.zalnotra.android.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.anrcanary.core.PendingMessageDumper;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsRetrieverReceiver extends BroadcastReceiver {
    @NonNull
    private final WeakReference<SmsRetrieverContract.SmsRetrieveListener> listenerRef;
    private final PendingMessageDumper guard = new PendingMessageDumper();

    public SmsRetrieverReceiver(@NonNull SmsRetrieverContract.SmsRetrieveListener onRetrieveListener) {
        AppLogger.debug("SmsRetrieverReceiver", "construct,listener:" + onRetrieveListener);
        listenerRef = new WeakReference<>(onRetrieveListener);
        AppLogger.debug("SmsRetrieverReceiver", "construct,listenerReference.get:" + listenerRef.get());
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Both the status and the message come from the extras bundle, so a broadcast without
        // extras is ignored.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        try {
            // Broadcasts with any other action fall through and do not notify the listener.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                boolean isSuccess = false;
                String smsCode = "";
                String smsMessage = "";
                // These defaults describe a failure: without a status extra, the listener still
                // gets isSuccess false, status ERROR and an empty code and message.
                int extraStatusCode = CommonStatusCodes.ERROR;
                Bundle bundle = intent.getExtras();
                Status status = (Status) bundle.get(SmsRetriever.EXTRA_STATUS);
                if (status != null) {
                    extraStatusCode = status.getStatusCode();
                    if (extraStatusCode == CommonStatusCodes.SUCCESS) {
                        // Get the SMS message.
                        smsMessage = (String) bundle.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        // A message with no digit run still counts as success, with a null
                        // smsCode.
                        smsCode = parseCode(smsMessage);
                        isSuccess = true;
                    }
                }

                SmsRetrieverContract.SmsRetrieveListener realRetrieveListener = listenerRef.get();
                if (realRetrieveListener != null) {
                    SmsInfo smsInfo = new SmsInfo();
                    smsInfo.smsCode = smsCode;
                    smsInfo.smsMessage = smsMessage;
                    smsInfo.isSuccess = isSuccess;
                    smsInfo.extraStatusCode = extraStatusCode;
                    // The description is stored next to the numeric code, so listeners can log it
                    // without looking it up.
                    smsInfo.extraStatusCodeDesc = CommonStatusCodes.getStatusCodeString(extraStatusCode);
                    AppLogger.info("SmsRetrieverReceiver", "onReceive,isSuccess:" + isSuccess + ",statusCode:" + extraStatusCode);
                    realRetrieveListener.onSmsRetrieved(smsInfo);
                } else {
                    AppLogger.error("SmsRetrieverReceiver", "onReceive,onRetrieveListener is null，statusCode:" + extraStatusCode);
                }
            }
        } catch (Exception e) {
            ReviewUtils.logException("onReceive,e:", e, "SmsRetrieverReceiver");
        }
    }

    private String parseCode(String smsMessage) {
        // The match is greedy and takes the first qualifying run. For "Code 123456789 sent" it
        // returns "123456". For "Use 12 or 4321", "12" is too short, so it returns "4321".
        String pattern = "[0-9]{4,6}";
        String result = null;
        try {
            Matcher m = Pattern.compile(pattern).matcher(smsMessage);
            if (m.find()) {
                result = m.group();
            }
        } catch (Throwable ignored) {
        }
        AppLogger.debug("SmsRetrieverReceiver", "parseMessage,codeFound:" + (result != null));

        return result;
    }

    /**
     * Data holder that onReceive fills and passes to the listener; its fields are public and
     * mutable.
     */
    public static class SmsInfo {
        /** 短信中提取到的验证码 */
        public String smsCode;
        /** 短信的完整内容,成功时不为空 */
        public String smsMessage;
        /** 是否获取成功 */
        public boolean isSuccess;
        /* EXTRA_STATUS 组件的状态，参考 {@link CommonStatusCodes} */
        public int extraStatusCode;
        /* EXTRA_STATUS 状态码的描述 */
        public String extraStatusCodeDesc;

        @Override
        public final String toString() {
            // Builds JSON-like text with values written unescaped, so a null field appears as null
            // inside quotes, and isSuccess is quoted too, as in "isSuccess":"true".
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"extraStatusCode\":").append(extraStatusCode);
            sb.append(",\"extraStatusCodeDesc\":\"").append(extraStatusCodeDesc).append('\"');
            sb.append(",\"smsCode\":\"").append(smsCode).append('\"');
            sb.append(",\"smsMessage\":\"").append(smsMessage).append('\"');
            sb.append(",\"isSuccess\":\"").append(isSuccess).append('\"');
            sb.append('}');
            return sb.toString();
        }
    }
}
