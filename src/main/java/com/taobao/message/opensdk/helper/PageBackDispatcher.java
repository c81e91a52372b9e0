/*
 * Routes activity results to listeners by request code. registerListener stores one
 * OnPageBackListener per code, dispatchResult forwards the request code, result code and data to
 * that code's listener, and clearListeners drops them all.
 */
package com.taobao.message.opensdk.helper;

import android.content.Intent;

import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.util.HashMap;

/**
 * 页面返回分发器
 *
 */
public final class PageBackDispatcher {

    private HashMap listeners = new HashMap();

    public final void registerListener(int requestCode, OnPageBackListener listener) {
        // Registering a code again replaces the earlier listener; a null listener is stored, but
        // dispatch then does nothing for that code.
        listeners.put(requestCode, listener);
    }

    public final void dispatchResult(int requestCode, int resultCode, Intent data) {
        // Codes with no listener are ignored. Listeners stay registered after dispatch, so one
        // listener can handle repeated results.
        if (listeners.containsKey(requestCode)) {
            OnPageBackListener listener = (OnPageBackListener) listeners.get(requestCode);
            if (listener != null) {
                listener.onPageResult(requestCode, resultCode, data);
            }
        }
    }

    public final void clearListeners() {
        listeners.clear();
    }
}
