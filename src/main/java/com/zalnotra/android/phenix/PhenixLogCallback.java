/*
 * Maps android.util.Log priority levels onto the matching TLog call, so each image-loader line
 * keeps its severity.
 */
package com.zalnotra.android.phenix;

import android.util.Log;

import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.taobao.tao.log.TLog;

/**
 * Sends the image loader's log lines (PaymentFieldUtils) to TLog at their level.
 */
final class PhenixLogCallback implements PaymentFieldUtils.LogCallback {

    @Override
    public void onLog(int level, String tag, String message) {
        switch (level) {
            case Log.VERBOSE:
                TLog.logv(tag, message);
                break;
            case Log.DEBUG:
                TLog.logd(tag, message);
                break;
            case Log.INFO:
                TLog.logi(tag, message);
                break;
            case Log.WARN:
                TLog.logw(tag, message);
                break;
            // Log.ERROR, Log.ASSERT and any unknown level all go to loge, so no line is dropped.
            default:
                TLog.loge(tag, message);
                break;
        }
    }
}
