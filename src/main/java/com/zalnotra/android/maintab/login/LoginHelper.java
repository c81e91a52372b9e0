/*
 * Keeps a logged-in session fresh. After setupLoginHelper registers the singleton for activity
 * lifecycle callbacks, each activity resume posts run to the main thread. run decides from the
 * last refresh time and the stored session expiry whether to start a remote login refresh.
 * refreshLogin hands this object to the login call, and b moves lastRefreshTime back so the next
 * check can retry sooner.
 */
package com.zalnotra.android.maintab.login;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.time.LazTimeUtil;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.taobao.tao.remotebusiness.login.e_2;

public class LoginHelper implements Application.ActivityLifecycleCallbacks, e_2, Runnable {

    private static final LoginHelper instance = new LoginHelper();

    private boolean setupDone = false;
    private Handler handler = null;
    /**
     * Milliseconds of the last refresh attempt; 0 means there has been none yet, so the first
     * logged-in check always passes the throttle and, when the expiry is unknown, refreshes.
     */
    private long lastRefreshTime = 0;

    private LoginHelper() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static LoginHelper getInstance() {
        return instance;
    }

    public void setupLoginHelper() {
        if (setupDone) {
            return;
        }
        setupDone = true;
        Application app = LazGlobal.application;
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume posts one run, and the throttle in run makes repeated posts cheap.
        handler.post(this);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void run() {
        // No check is made at all within 10 minutes (600000 ms) of the last attempt.
        if (System.currentTimeMillis() - lastRefreshTime <= 10 * 60 * 1000) {
            return;
        }
        boolean isLogin = LazAccountProvider.getInstance().isLoggedIn();
        if (!isLogin) {
            return;
        }
        // refetch session when its expiry is unknown and 25 min have passed, or it expires within 10 min
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LazGlobal.application);
        long sessionExpiredTime = preferences.getLong("v_session_expired_time", 0);
        boolean shouldRefresh;
        if (sessionExpiredTime == 0) {
            shouldRefresh = System.currentTimeMillis() - lastRefreshTime > 25 * 60 * 1000;
        } else {
            // Compared against server time rather than the device clock; for example, an expiry 5
            // minutes ahead gives 300000 < 600000, so the session is refreshed.
            shouldRefresh = sessionExpiredTime - LazTimeUtil.getServerTime() < 10 * 60 * 1000;
        }
        if (shouldRefresh) {
            lastRefreshTime = System.currentTimeMillis();
            refreshLogin();
        }
    }

    private void refreshLogin() {
        // Any Throwable from obtaining or calling the remote login is swallowed here, so it never
        // escapes into the posted run.
        try {
            IRemoteLogin login = RemoteLogin.a(MtopProvider.getMtop());
            if (login.c()) {
                if (!login.b()) {
                    login.a(this, false);
                }
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void a() {
        a_2.n("LoginHelper", "Refresh login cancel.");
    }

    @Override
    public void b() {
        a_2.n("LoginHelper", "Refresh login failed.");
        // 1125000 ms is 18.75 minutes, so the 10-minute throttle is already passed and, when the
        // expiry is unknown, the 25-minute rule fires after another 6.25 minutes.
        lastRefreshTime = System.currentTimeMillis() - 1125000;
    }
}
