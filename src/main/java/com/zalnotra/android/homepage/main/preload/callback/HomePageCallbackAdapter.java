/*
 * Bridges PreLoadManager's target interface to a HomePageCallback that is held only weakly, so a
 * pending load does not keep the callback's owner alive. Each notification is forwarded to the
 * callback with its arguments reordered. Once the callback has been garbage collected,
 * notifications are silently dropped.
 */
package com.zalnotra.android.homepage.main.preload.callback;

import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.main.preload.PreLoadManager;

import java.lang.ref.WeakReference;

public final class HomePageCallbackAdapter implements PreLoadManager.PreLoadTarget<AriseHpBean> {

    private WeakReference<HomePageCallback> callbackRef;

    public HomePageCallbackAdapter(HomePageCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public final void notifyFailure(int type, String failureReason) {
        if (callbackRef.get() != null) {
            callbackRef.get().onLoadFailed(type, failureReason);
        }
    }

    @Override
    public final void notifyBeanLoaded(int type, String resultSource, AriseHpBean ariseHpBean) {
        if (callbackRef.get() != null) {
            // Argument order differs: the target receives type first, while the callback receives
            // the bean first and type last.
            callbackRef.get().onBeanLoaded(ariseHpBean, resultSource, type);
        }
    }

}
