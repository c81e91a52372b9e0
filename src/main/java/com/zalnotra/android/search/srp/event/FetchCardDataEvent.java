/*
 * Pairs a params string with the WindVane JS bridge callback context that a receiver can reply
 * through.
 */
package com.zalnotra.android.search.srp.event;

import android.taobao.windvane.jsbridge.WVCallBackContext;

public class FetchCardDataEvent {

    public String params;
    //js回调函数
    public WVCallBackContext jsCallbackContext;

    /**
     * The callback comes first and params second, the reverse of the field order.
     */
    public FetchCardDataEvent(WVCallBackContext callbackContext, String params) {
        this.params = params;
        this.jsCallbackContext = callbackContext;
    }
}
