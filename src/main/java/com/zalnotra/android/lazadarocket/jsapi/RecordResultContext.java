package com.zalnotra.android.lazadarocket.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * What a screen-recorder permission reply needs: the permission name the page asked for and the
 * call to answer.
 */
public class RecordResultContext {

    final String name;
    final WVCallBackContext callbackContext;

    /**
     * Package-private, as are the fields. Only code in this package builds and reads it.
     */
    RecordResultContext(String name, WVCallBackContext callbackContext) {
        this.name = name;
        this.callbackContext = callbackContext;
    }
}
