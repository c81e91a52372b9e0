/*
 * Lets a web page start and stop listening for an SMS verification code. "watchVerifCode" lazily
 * creates one SmsRetrieverProxy over the plugin's context and one SmsCodeCallback bound to that
 * call's callback, then registers the listener. "unWatchVerifCode" stops the retriever and drops
 * both fields, so the next watch starts fresh. Because the two fields persist between calls,
 * repeated watches without an unwatch reuse the first callback.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.sms.SmsRetrieverContract;
import com.zalnotra.android.sms.SmsRetrieverProxy;

public class LazadaSmsWVPlugin extends WVApiPlugin {

    private static final String WATCH_VERIF_CODE = "watchVerifCode";
    private static final String UNWATCH_VERIF_CODE = "unWatchVerifCode";

    private static final String TAG = "LazadaSmsWVPlugin";
    private SmsRetrieverContract mSmsRetriever;
    private SmsRetrieverContract.SmsRetrieveListener mOnRetrieveListener;

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // Log strings are built only when c_2.q() returns true.
        if (c_2.q()) {
            c_2.g(TAG, "execute,action=" + action);
        }
        // A null or empty action is rejected before the context is unwrapped.
        if (TextUtils.isEmpty(action)){
            return false;
        }
        
        if (this.mContext instanceof MutableContextWrapper && ((MutableContextWrapper) this.mContext).getBaseContext() instanceof Activity) {
            this.mContext = ((MutableContextWrapper) this.mContext).getBaseContext();
        }

        switch (action){
            case WATCH_VERIF_CODE:
                // Created once and reused by later watch calls until an unwatch clears it.
                if(mSmsRetriever == null){
                    // TODO:!!! Activity泄露
                    mSmsRetriever = new SmsRetrieverProxy(mContext);
                }

                if (c_2.q()) {
                    c_2.g(TAG, "callback:" + callback + ",mOnRetrieveListener:" + mOnRetrieveListener);
                }

                // Only the first watch's callback is captured, so results go to that callback even
                // if later calls pass new ones.
                if(mOnRetrieveListener == null){
                    mOnRetrieveListener = new SmsCodeCallback(callback);
                }
                if(mSmsRetriever != null && mOnRetrieveListener != null){
                    // Called on every watch, with the same listener instance after the first.
                    mSmsRetriever.register(mOnRetrieveListener);
                }else{
                    if (c_2.q()) {
                        c_2.g(TAG, "onGetSmsCode,mSmsRetriever:" + mSmsRetriever + ",mOnRetrieveListener:" + mOnRetrieveListener);
                    }
                }
                return true;
            case UNWATCH_VERIF_CODE:
                if(mSmsRetriever != null){
                    mSmsRetriever.stop();
                }
                // Both fields are cleared even when no retriever existed, so state always resets
                // to unwatched.
                mSmsRetriever = null;
                mOnRetrieveListener = null;
                return true;
            default:
                return false;
        }
    }

}
