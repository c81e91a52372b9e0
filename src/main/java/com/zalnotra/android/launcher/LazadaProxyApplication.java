package com.zalnotra.android.launcher;

import android.app.Application;
import android.webkit.CookieManager;

import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.hng.LazCookieManager;
import com.zalnotra.android.i18n.I18NMgt;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * The launcher's handle on the application: the application object and the configured network
 * environment, with the launch-time jobs that need them (such as syncing the web cookies after a
 * country change). One instance per process, made on first use from LazGlobal.application.
 */
public final class LazadaProxyApplication {
    /**
     * volatile so the double-checked getInstance never hands out a partly built object.
     */
    private static volatile LazadaProxyApplication instance;

    /** The network environment the launcher set up with; read when mtop must be made late. */
    public static EnvModeEnum envConfig;

    public final Application application;

    private LazadaProxyApplication(Application application) {
        this.application = application;
        // A value the launcher set before the first getInstance is kept; a failing read leaves
        // envConfig null.
        if (envConfig == null) {
            try {
                envConfig = EnvInstance.getConfigedEnvMode();
            } catch (Throwable ignored) {
            }
        }
    }

    public static LazadaProxyApplication getInstance() {
        if (instance == null) {
            synchronized (LazadaProxyApplication.class) {
                if (instance == null) {
                    // Takes LazGlobal.application as it is at the first call; if that is still
                    // null, this instance keeps null for the life of the process.
                    instance = new LazadaProxyApplication(LazGlobal.application);
                }
            }
        }
        return instance;
    }

    /**
     * After the country or language changed: drops the web cookies of the old site, keeping the
     * hng entries of the country domain, then writes the hng cookie of the current country and
     * language and flushes the store. Failures leave the cookies as they are.
     */
    public void syncCookie(I18NMgt i18nMgt) {
        // Without a country there is no hng cookie to write, so the old cookies are kept.
        if (i18nMgt == null || i18nMgt.getENVCountry() == null) {
            return;
        }
        try {
            // Clear first, then set, so the new hng cookie is not removed by the clear.
            LazCookieManager.clearHngCookies();
            LazCookieManager.setCookieHng();
            // Writes the cookie store to disk, so the change survives the process being killed.
            CookieManager.getInstance().flush();
        } catch (Throwable ignored) {
        }
    }
}
