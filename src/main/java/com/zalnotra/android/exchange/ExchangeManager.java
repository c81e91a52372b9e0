package com.zalnotra.android.exchange;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.exchange.manager.TrafficDataFetcherImpl;
import com.zalnotra.android.exchange.manager.TrafficSession;
import com.zalnotra.android.exchange.manager.TrafficSessionManager;
import com.zalnotra.android.exchange.mtop.vo.TrafficInfo;
import com.zalnotra.android.exchange.vo.ThirdParams;
import com.zalnotra.core.eventbus.EventBusProvider;

/**
 * Traffic exchange: a link opened from another app that carries teEnable=1 and teAppId starts a
 * session. The other app's info is fetched, then a hover button leading back to it is shown on
 * the pages of this app until the session ends.
 */
public final class ExchangeManager implements TrafficSession.OnSessionEndListener {
    private static final String KEY_ENABLE = "teEnable";
    private static final String KEY_APP_ID = "teAppId";

    private TrafficSessionManager session;
    private boolean registered;

    private static final class InstanceHolder {
        private static final ExchangeManager INSTANCE = new ExchangeManager();
    }

    private ExchangeManager() {
    }

    public static ExchangeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** Starts a session for a link that asks for one; any other link is left alone. */
    public void handleLink(Activity activity, Uri uri) {
        // getQueryParameter throws on opaque URIs such as mailto:, so only hierarchical ones are
        // read.
        if (activity == null || uri == null || !uri.isHierarchical()) {
            return;
        }
        String appId = uri.getQueryParameter(KEY_APP_ID);
        String enable = uri.getQueryParameter(KEY_ENABLE);
        // teEnable must be "1" or "true" in any case, so "TRUE" passes but "yes" does not; teAppId
        // must be non-empty.
        if (TextUtils.isEmpty(appId) || !("1".equals(enable) || "true".equalsIgnoreCase(enable))) {
            return;
        }
        ThirdParams params = new ThirdParams();
        params.appId = appId;
        params.enabled = true;
        // The opening app, when the system tells it ("android-app://<package>").
        Uri referrer = activity.getReferrer();
        if (referrer != null && "android-app".equals(referrer.getScheme())) {
            params.packageName = referrer.getHost();
        }
        // An older session is closed before the fetch, even if the new fetch later returns
        // nothing.
        endCurrentSession();
        synchronized (this) {
            if (!registered) {
                // Registered only once for the singleton's life, so that onEventMainThread can
                // receive the fetched TrafficInfo.
                EventBusProvider.getEventBus().register(this);
                registered = true;
            }
        }
        new TrafficDataFetcherImpl().parseTrafficData(params);
    }

    /** The fetched info of the other app: starts the session unless the answer was empty. */
    public void onEventMainThread(TrafficInfo info) {
        if (info == null || info.isEmpty() || LazGlobal.application == null) {
            return;
        }
        // Closed again here, since a session may have started between handleLink and this answer.
        endCurrentSession();
        session = new TrafficSessionManager();
        session.startSession(LazGlobal.application, info, this);
    }

    /**
     * This is the listener passed to startSession; it only drops the reference.
     */
    public void onSessionEnded() {
        session = null;
    }

    private void endCurrentSession() {
        TrafficSessionManager current = session;
        // The session is taken into a local and cleared first, so onSessionEnded or a reentrant
        // call during close finds no session.
        session = null;
        if (current != null) {
            current.closeSession();
        }
    }
}
