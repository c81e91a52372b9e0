/*
 * A single shared instance listens for the menu share click event on the application's local
 * broadcast bus while one context is registered. It starts a share of the intent's "link" extra
 * with that context and reports the outcome to whichever script callback was set last. register
 * and unregister are meant to come in pairs from the same context; registering a different context
 * first drops the existing receiver registration, so at most one registration is active. The
 * callbacks are read when the share finishes, not when the broadcast arrives.
 */
package com.zalnotra.android.lazadarocket.ui.navigationbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.o_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.rocket.js.JSCallback;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareHelper;
import com.zalnotra.android.share.api.ShareRequest;

import java.util.Objects;

public class RocketNavigationBarInteractionMgr {
    private Context context;

    private WVCallBackContext wvCallback;
    private JSCallback jsCallback;

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily, and class initialization keeps concurrent first calls from creating two.
     */
    private static final class InstanceHolder {
        public static final RocketNavigationBarInteractionMgr instance = new RocketNavigationBarInteractionMgr();
    }

    /**
     * Each overload clears the other callback, so the share listener below reports to at most one
     * of them.
     */
    public void setShareCallBack(WVCallBackContext wvCallBack) {
        this.wvCallback = wvCallBack;
        this.jsCallback = null;
    }

    public void setShareCallBack(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        this.wvCallback = null;
    }

    public static RocketNavigationBarInteractionMgr getInstance() {
        return InstanceHolder.instance;
    }

    public final void register(Context context) {
        // Registering the same context again is a no-op, so the receiver is never registered twice
        // for it.
        if (this.context == context) {
            return;
        }

        if (this.context != null) {
            // a newer context takes over the single registration
            LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(shareReceiver);
        }

        this.context = context;

        // Register and unregister both use the application-wide LocalBroadcastManager, so
        // unregister reaches this registration whichever context is stored.
        IntentFilter filter = o_2.b("laz_menu_share_click_event");
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(shareReceiver, filter);
    }

    public final void unregister(Context context) {
        if (context == null || this.context == null || this.context != context) {
            // only the context that registered may unregister
            Objects.toString(this.context);
            Objects.toString(context);
            return;
        }

        LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(shareReceiver);

        // Clearing both callbacks and the context means a later register starts with no callback
        // until setShareCallBack is called again.
        jsCallback = null;
        wvCallback = null;
        this.context = null;
    }

    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            String shareLinks = intent.getStringExtra("link");
            // A broadcast with no action is dropped even if it carries a link.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // The share runs with the stored context, not the receiver's argument, and is skipped
            // without a "link" extra or once unregister has cleared the context.
            if (shareLinks != null && RocketNavigationBarInteractionMgr.this.context != null) {
                ShareHelper.shareWithParams(RocketNavigationBarInteractionMgr.this.context, shareLinks, new IShareListener() {

                    @Override
                    public void onSuccess(ShareRequest.SHARE_PLATFORM shareplatform) {
                        // A JS callback takes precedence; on success the WindVane callback gets h,
                        // while error and cancel below give it c.
                        if (jsCallback != null) {
                            jsCallback.invoke();
                        } else if (wvCallback != null) {
                            wvCallback.h();
                        }
                    }

                    @Override
                    public void onError(ShareRequest.SHARE_PLATFORM shareplatform, Throwable throwable) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("NavigationBarInteractionMgr", "onError:" + shareplatform);
                        if (jsCallback != null) {
                            // The JS callback is invoked the same way for success, error and
                            // cancel, so only the WindVane path separates the outcomes.
                            jsCallback.invoke();
                        } else if (wvCallback != null) {
                            wvCallback.c();
                        }
                    }

                    @Override
                    public void onCancel(@Nullable ShareRequest.SHARE_PLATFORM shareplatform) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("NavigationBarInteractionMgr", "oncancel:" + shareplatform);
                        if (jsCallback != null) {
                            jsCallback.invoke();
                        } else if (wvCallback != null) {
                            wvCallback.c();
                        }
                    }
                });
            }
        }
    };

}
