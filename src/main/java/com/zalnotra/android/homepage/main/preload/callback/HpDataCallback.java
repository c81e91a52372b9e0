package com.zalnotra.android.homepage.main.preload.callback;

import com.zalnotra.android.homepage.arise.AriseHpBean;

import java.lang.ref.WeakReference;

/**
 * Passes the preload results of the home page on to an HpDataListener, held weakly so a pending
 * load does not keep the listener's page alive. The adapter is what the preload manager is bound
 * to.
 */
public final class HpDataCallback implements HomePageCallback {

    private final WeakReference<HpDataListener> listenerRef;
    private final HomePageCallbackAdapter adapter;

    public HpDataCallback(HpDataListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        this.adapter = new HomePageCallbackAdapter(this);
    }

    public HomePageCallbackAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onLoadFailed(int type, String failureReason) {
        // The listener's page may already be gone, and then the failure is dropped silently.
        HpDataListener listener = listenerRef.get();
        if (listener != null) {
            // the preload manager gives the name of the source that failed
            listener.hpDataError(type, failureReason);
        }
    }

    @Override
    public void onBeanLoaded(AriseHpBean bean, String source, int type) {
        HpDataListener listener = listenerRef.get();
        if (listener != null) {
            // The listener takes type before source, the reverse of this method's order.
            listener.hpDataSuccess(bean, type, source);
        }
    }
}
