/*
 * Attributes app opens and later logins to a shared link. processUri takes the real target from
 * the incoming link's "uri" or "url" query parameter, or uses the link itself, then reads
 * laz_share_info, laz_token and dsource from it. It records an exposure event, sets a global
 * analytics property and schedules an OPEN_APP reflux request 10 s later on the main looper. If
 * the user is not logged in, the parameter maps are kept and a local broadcast receiver waits for
 * the auth-success action; it then sends a LOGIN_IN exposure and reflux from the same maps and
 * clears them. onAppExit unregisters the receiver, cancels queued requests and clears the maps.
 */
package com.zalnotra.android.share.analytics;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import anet.channel.GlobalAppRuntimeInfo;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.share.core.RefluxProcessor;
import com.zalnotra.android.share.utils.ShareUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

/**
 * ShareAttributionManager
 */
public final class ShareAttributionManager implements ForegroundStateListener {
    /**
     * Also used by DelayedRefluxTask so that its errors log under the same tag.
     */
    static final String TAG = "ShareAttribution";
    /**
     * Exposure fields from the last processed link; they are kept only while waiting for a login,
     * so the LOGIN_IN event can reuse them.
     */
    private HashMap<String, String> params;
    /**
     * Inputs for RefluxProcessor.buildRequest (shareInfo, refluxUrl, token); scheduleReflux does
     * nothing while this is null.
     */
    private HashMap refluxParams;
    /**
     * Created lazily on the main looper by scheduleReflux; onAppExit empties its queue, which
     * cancels reflux requests that have not started yet.
     */
    private Handler handler;
    private static ShareAttributionManager instance;
    /**
     * Decides whether processUri keeps the maps and listens for auth success; the receiver sets it
     * to true after the first success.
     */
    private boolean loggedIn;

    private ShareAttributionManager() {
        // Registers with LifecycleManager so this instance receives the ForegroundStateListener
        // callbacks, including onAppExit.
        LifecycleManager.getInstance().addSwitchListener(this, true, true);
        // Sampled once here: for example, an empty user id leaves loggedIn false until the auth
        // broadcast arrives.
        loggedIn = !ShareUtils.isEmpty(GlobalAppRuntimeInfo.getUserId());
    }

    public static ShareAttributionManager getInstance() {
        if (instance == null) {
            synchronized (ShareAttributionManager.class) {
                if (instance == null) {
                    instance = new ShareAttributionManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null uri, a link without laz_share_info, or any failure while reading the query ends the
     * call before anything is tracked or scheduled.
     */
    public void processUri(Uri uri) {
        if (uri == null) {
            return;
        }

        String shareInfoUri;
        String shareInfo;
        String token;
        String dsource;
        try {
            // A wrapper link carries the real target in its "uri" parameter, or else in "url"; the
            // share fields are then read from that nested link, not from the wrapper.
            shareInfoUri = uri.getQueryParameter("uri");
            if (TextUtils.isEmpty(shareInfoUri)) {
                shareInfoUri = uri.getQueryParameter("url");
            }

            // When there is no nested link, the incoming URI itself is both the reported url and
            // the source of the share fields.
            if (ShareUtils.isEmpty(shareInfoUri)) {
                shareInfoUri = uri.toString();
            } else {
                uri = Uri.parse(shareInfoUri);
            }

            if (uri == null) {
                AppLogger.info(TAG, "start processUri ignore shareInfoUri is null ");
                return;
            }

            shareInfo = uri.getQueryParameter("laz_share_info");
            if (TextUtils.isEmpty(shareInfo)) {
                return;
            }

            token = uri.getQueryParameter("laz_token");
            dsource = uri.getQueryParameter("dsource");
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "start processUri ", e);
            return;
        }

        // A logged-out user gets a receiver, so a later login can be credited to this same share
        // link.
        if (!loggedIn) {
            // unregister first so the receiver is registered only once
            unregisterAuthReceiver(LazGlobal.application);
            IntentFilter filter = new IntentFilter("com.zalnotra.android.auth.AUTH_SUCCESS");
            LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(authReceiver, filter);
        }

        AppLogger.info(TAG, "start processUri " + shareInfoUri);
        // Each call builds fresh maps, so a second link that arrives before login replaces the
        // first; only the latest link is credited on login.
        params = new HashMap<>();
        params.put("country", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
        params.put("url", shareInfoUri);
        params.put("laz_share_info", shareInfo);
        params.put("laz_token", token);
        params.put("dsource", dsource);
        // The receiver overwrites this key with LOGIN_IN and reuses the rest of the map.
        params.put("reflux_type", "OPEN_APP");

        refluxParams = new HashMap();
        refluxParams.put("shareInfo", shareInfo);
        refluxParams.put("refluxUrl", shareInfoUri);
        refluxParams.put("token", token);

        // Attaches laz_share_info as a global property to the analytics events that follow.
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("laz_share_info", shareInfo);

        // Must run after refluxParams is filled, because scheduleReflux returns early while it is
        // null.
        scheduleReflux("OPEN_APP");

        ShareTracker.trackExposure("lazada_share_sdk_router_exposure", params);

        // A logged-in session never gets the LOGIN_IN event, so the maps can go once the OPEN_APP
        // request has been built.
        if (loggedIn) {
            // no need to cache these maps anymore
            params = null;
            refluxParams = null;
        }
    }

    @Override
    public void onAppExit() {
        unregisterAuthReceiver(LazGlobal.application);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        params = null;
        refluxParams = null;
    }

    /**
     * Static helper that the anonymous receiver calls with the outer instance to drop both maps.
     */
    private static void clearCache(ShareAttributionManager manager) {
        manager.params = null;
        manager.refluxParams = null;
    }

    /**
     * Called both before registering and on exit; any exception is ignored, so these calls never
     * fail.
     */
    private void unregisterAuthReceiver(Application application) {
        try {
            LocalBroadcastManager.getInstance(application).unregisterReceiver(authReceiver);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Builds the request right away from refluxParams and posts a DelayedRefluxTask that starts it
     * 10 000 ms later on the main thread. Each call posts its own task, so an OPEN_APP request and
     * a LOGIN_IN request can both be pending.
     */
    private void scheduleReflux(String refluxType) {
        if (refluxParams == null) {
            return;
        }

        // execute after 10s
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        final RefluxProcessor processor = new RefluxProcessor();
        processor.buildRequest(refluxType, refluxParams);
        handler.postDelayed(new DelayedRefluxTask(processor), 10000);
    }

    /**
     * Handles the auth-success action once: the loggedIn check and the unregister step stop repeat
     * LOGIN_IN events. Exceptions are dropped so that none escape onReceive.
     */
    private BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (ShareUtils.isEmpty(action)) {
                    return;
                }
                if ("com.zalnotra.android.auth.AUTH_SUCCESS".equalsIgnoreCase(action)) {
                    if (loggedIn) {
                        return;
                    }
                    params.put("reflux_type", "LOGIN_IN");
                    ShareTracker.trackExposure("lazada_share_sdk_router_exposure", params);
                    // Runs before clearCache, because scheduleReflux skips its work once
                    // refluxParams is null.
                    scheduleReflux("LOGIN_IN");
                    loggedIn = true;
                    unregisterAuthReceiver(LazGlobal.application);
                    clearCache(ShareAttributionManager.this);
                }
            } catch (Exception e) {
                // ignored
            }
        }
    };


    @Override
    public void onSwitchToForeground() {

    }

    @Override
    public void onSwitchToBackground() {

    }

}
