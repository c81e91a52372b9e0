/*
 * Static helpers built on the JVM-wide default cookie handler. They install a CookieManager on
 * first use, backed by a persistent store that accepts every cookie. They also add cookies to it
 * and find the name of the first cookie whose name starts with "appc_". Both cookie methods go
 * through getOrCreateCookieManager, so they share one default handler.
 */
package com.zalnotra.core.network.auth;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.zalnotra.core.service.shop.ShopManager;
import com.zalnotra.core.storage.cookie.PersistentCookieStore;
import com.zalnotra.core.utils.ContextProvider;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class AuthToken {

    public static String getToken() {
        return null;
    }

    /**
     * Walks the store in its iteration order and returns the first matching cookie name. Returns
     * null when no cookie name starts with "appc_".
     */
    @Nullable
    public static String getAppcCookieName() {
        HttpCookie appcCookie = null;
        CookieManager cookieManager = getOrCreateCookieManager();
        if (cookieManager != null) {
            List<HttpCookie> cookies = cookieManager.getCookieStore().getCookies();
            for (HttpCookie cookie : cookies) {
                if (cookie.getName().startsWith("appc_")) {
                    appcCookie = cookie;
                    break;
                }
            }
        }

        return appcCookie == null ? null : appcCookie.getName();
    }

    @VisibleForTesting
    public static void setToken(String token) {
        throw null;
    }

    /**
     * A cookie without a domain first gets the current shop's guest domains. The domain string is
     * then parsed as the store URI. If the shop lookup or the parse throws, the exception is
     * dropped and the cookie is added with a null URI.
     */
    public static void setupCookie(HttpCookie cookie) {
        cookie.toString();
        CookieManager cookieManager = AuthToken.getOrCreateCookieManager();
        URI uri = null;

        try {
            if (TextUtils.isEmpty(cookie.getDomain())) {
                cookie.setDomain(ShopManager.getInstance().getCurrentShop().getGuestDomains());
            }
            uri = new URI(cookie.getDomain());
        } catch (Exception ex) { }

        cookieManager.getCookieStore().add(uri, cookie);
    }

    /**
     * Returns the current default handler cast to CookieManager. Only when no default is set does
     * it build one over a PersistentCookieStore with ACCEPT_ALL and register it as the default, so
     * later calls reuse that instance.
     */
    @VisibleForTesting
    public static CookieManager getOrCreateCookieManager() {
        CookieHandler default_handler = CookieHandler.getDefault();
        CookieManager cookieManager = (CookieManager) default_handler;

        if (default_handler != null) {
            cookieManager.getCookieStore();
        }

        if (cookieManager == null) {
            PersistentCookieStore persistentCookieStore = new PersistentCookieStore(ContextProvider.INSTANCE);
            cookieManager = new CookieManager(persistentCookieStore, CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);
        }
        return cookieManager;
    }
}
