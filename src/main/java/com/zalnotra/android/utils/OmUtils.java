/*
 * Gives process-wide access to the UT session id and session time through a provider chosen once
 * from a remote config switch, and reports session lookups as custom UT hits. Every public session
 * method first calls initUtSessionImpl. On its first call, that method picks the provider, reports
 * the choice and clears coldStart; later calls reuse the provider. These methods synchronize on
 * the class, so provider creation and use are serialized.
 */
package com.zalnotra.android.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utsession.DefaultUTSessionIdProvider;
import com.zalnotra.android.utsession.ZaldelioUTSessionIdProvider;
import com.zalnotra.android.utsession.UTSessionIdProvider;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.ut.mini.internal.UTTeamWork;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class OmUtils {
    /**
     * Cold-start flag; cleared once the session id implementation has been initialized.
     */
    public static AtomicBoolean coldStart = new AtomicBoolean(true);

    /**
     * Holds the chosen provider; set only while empty inside initUtSessionImpl, and never replaced
     * afterwards.
     */
    private static AtomicReference<UTSessionIdProvider> sessionRef = new AtomicReference<>();

    /**
     * Builds a hit tagged with the caller's function name, process name, thread name and process
     * id; callers add their own args and send it.
     */
    public static MrvUtHelper createSessionTracker(String funcName) {
        MrvUtHelper tracker = MrvUtHelper.createCustomHit("utSession", funcName);
        tracker.setArg2(LazGlobal.getCurrProcessName());
        tracker.setArg3(Thread.currentThread().getName());
        tracker.addArg("myPid", android.os.Process.myPid() + "");
        return tracker;
    }

    /**
     * Returns the UT session id and reports the lookup.
     * @param category the scene reported with the lookup.
     */
    public static String fetchUtsid(String category) {
        // Reads the id straight from UTTeamWork, not from the chosen provider.
        String utsid = UTTeamWork.getInstance().getUtsid();
        MrvUtHelper tracker = createSessionTracker("OmUtils_getUTSessionId");
        tracker.addArg("scene", category);
        tracker.addArg("utsid", utsid);
        tracker.send2();
        return utsid;
    }

    /**
     * Synchronized so two first callers cannot both create a provider; the public callers already
     * hold the same class lock, and Java locks are reentrant.
     */
    private static synchronized void initUtSessionImpl(String initScene) {
        //如果sessionRef.get不为空,则走正常流程
        if (sessionRef.get() == null) {
            //初始化UtSessionIdProvide,需要通过orange开关判断是哪个版本
            //1.initScene 初始化调用的上下文
            //2.coldStart 当前是否冷启动
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmUtils", "initUTSessionIdImpl---initScene:" + initScene + "---coldStart:" + coldStart.get() + "---currentThread:" + Thread.currentThread() + "----processName:" + LazGlobal.getCurrProcessName() );

            String orangeValue = null;
            try {
                // Defaults to 1 when the key is absent; if the lookup throws, orangeValue stays
                // null and the default provider is used.
                orangeValue = ServiceLocator.getService(ConfigService.class)
                        .resolveConfig("zaldelio_cpx_config", "getUtSessionIdByNow5", "1");
            } catch (Exception e) {
                //do nothing
            }
            MrvUtHelper tracker = MrvUtHelper.createCustomHit("cpx","cpx_ut_session_id_switch");
            tracker.addArg("value", orangeValue);
            tracker.send2();
            // Only the exact string 1 selects the Zaldelio provider; null, 0 or any other value
            // selects the default one.
            boolean orangeSwitch = TextUtils.equals("1", orangeValue);

            if (orangeSwitch) {
                sessionRef.set(new ZaldelioUTSessionIdProvider());
            } else {
                sessionRef.set(new DefaultUTSessionIdProvider());
            }
            MrvUtHelper tracker2 = createSessionTracker("OmUtils_initUTSessionIdImpl");
            tracker2.addArg("orangeSwitch", "" + orangeSwitch);
            tracker2.addArg("initScene", initScene);
            // coldStart is appended as an object whose string form is its current boolean, still
            // true on the first cold start.
            tracker2.addArg("coldStart", "" + coldStart);
            tracker2.send2();

            // Cleared only after the first provider is in place, so the report above records the
            // value at first use.
            coldStart.set(false);
        }
    }

    public static synchronized void updateSessionTime(long timestamp, String startupProcessName, String startupThreadName) {
        initUtSessionImpl("updateSessionTime");

        if (sessionRef.get() != null) {
            sessionRef.get().updateSessionTime(timestamp, startupProcessName, startupThreadName);
        }
    }

    @Keep
    public static synchronized long getSessionTimestamp() {
        initUtSessionImpl("getSessionTimestamp");

        if (sessionRef.get() != null) {
            return sessionRef.get().getSessionTime();
        }

        return 0;
    }

    @Keep
    public static synchronized String getUtsid() {
        initUtSessionImpl("getUtsid");

        if (sessionRef.get() != null) {
            return sessionRef.get().getSessionId();
        }

        return null;
    }

    @Keep
    public static synchronized void sessionTimeout() {
        initUtSessionImpl("sessionTimeout");

        if (sessionRef.get() != null) {
            sessionRef.get().sessionTimeout();
        }
    }
}
