/*
 * Sends UT custom hits for the authorize screens. Every public method goes through send, which
 * sets the event page, optional properties and an spm property built by spmOf. Click methods pass
 * a page constant plus the caller's event name and spmC/spmD. Exposure methods build a fixed event
 * name of the form /page.suffix and, where given, add version and expired properties.
 */
package com.zalnotra.userauthorize;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User-tracking of the authorize (cookies, personal data, privacy notice) screens. Clicks are sent
 * as custom hits named by their spm path; exposures as custom hits of the page they show on.
 */
public final class AuthorizeTracker {

    /**
     * First spm segment; every spm built by spmOf starts with it.
     */
    public static final String SPM_A = "a211g0";
    public static final String PAGE_COOKIES_SHOW = "buyer_user_authorize.cookies_show";
    public static final String PAGE_COOKIES_CHOOSE = "buyer_user_authorize.cookies_choose";
    public static final String PAGE_COOKIES_SETTING = "buyer_user_authorize.cookies_setting";
    public static final String PAGE_COOKIES_PERSONAL = "buyer_user_authorize.cookies_personal";
    public static final String PAGE_PRIVACY_NOTICE = "buyer_user_authorize.privacy_notice";
    public static final String PAGE_AUTHORIZE_PERSONAL = "authorize_personal";

    private AuthorizeTracker() {
    }

    /**
     * args may be null, and then no properties are set. A null spm adds no spm property. The hit
     * goes to the default tracker of the shared UTAnalytics instance.
     */
    private static void send(String page, String eventName, String spm, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(page);
        if (args != null) {
            builder.setProperties(args);
        }
        if (spm != null) {
            builder.setProperty("spm", spm);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /** spm of a click: a211g0.page.spmC.spmD (spmD left out when null). */
    private static String spmOf(String page, String spmC, String spmD) {
        // For example, page buyer_user_authorize.cookies_show with spmC "btn" and spmD null gives
        // a211g0.buyer_user_authorize.cookies_show.btn. A null spmC with a non-null spmD puts spmD
        // straight after the page.
        StringBuilder sb = new StringBuilder(SPM_A).append('.').append(page);
        if (spmC != null) {
            sb.append('.').append(spmC);
        }
        if (spmD != null) {
            sb.append('.').append(spmD);
        }
        return sb.toString();
    }

    private static void click(String page, String eventName, String spmC, String spmD, Map<String, String> args) {
        send(page, eventName, spmOf(page, spmC, spmD), args);
    }

    /**
     * The event name is /page.expose, for example /buyer_user_authorize.privacy_notice.expose, and
     * the spm is only a211g0.page.
     */
    private static void expose(String page, String version, boolean expired) {
        Map<String, String> args = new HashMap<>();
        args.put("version", version);
        args.put("expired", String.valueOf(expired));
        send(page, "/" + page + ".expose", spmOf(page, null, null), args);
    }

    /**
     * Same as trackCookiesPersonal: these clicks are filed under the cookies_personal page.
     */
    public static void trackClick(String eventName, String spmC, String spmD, Map<String, String> args) {
        click(PAGE_COOKIES_PERSONAL, eventName, spmC, spmD, args);
    }

    public static void trackCookiesShow(String eventName, String spmC, String spmD, Map<String, String> args) {
        click(PAGE_COOKIES_SHOW, eventName, spmC, spmD, args);
    }

    public static void trackCookiesChoose(String eventName, String spmC, String spmD, Map<String, String> args) {
        click(PAGE_COOKIES_CHOOSE, eventName, spmC, spmD, args);
    }

    public static void trackCookiesSetting(String eventName, String spmC, String spmD, Map<String, String> args) {
        click(PAGE_COOKIES_SETTING, eventName, spmC, spmD, args);
    }

    public static void trackCookiesPersonal(String eventName, String spmC, String spmD, Map<String, String> args) {
        click(PAGE_COOKIES_PERSONAL, eventName, spmC, spmD, args);
    }

    /**
     * Unlike the click methods, the spm holds only the page: a211g0.authorize_personal.
     */
    public static void trackAuthorizePersonal(String eventName, Map<String, String> args) {
        send(PAGE_AUTHORIZE_PERSONAL, eventName, spmOf(PAGE_AUTHORIZE_PERSONAL, null, null), args);
    }

    /** A click on the privacy notice: page, control (spmC), event name and extra properties. */
    public static void trackPrivacyNotice(String page, String spmC, String eventName, Map<String, String> args) {
        // page is a short name that gets the buyer_user_authorize prefix. For example,
        // privacy_notice becomes page buyer_user_authorize.privacy_notice with spm
        // a211g0.buyer_user_authorize.privacy_notice.spmC.
        String fullPage = "buyer_user_authorize." + page;
        send(fullPage, eventName, spmOf(fullPage, spmC, null), args);
    }

    public static void trackEdmSubscribeResult(Map<String, String> args) {
        // Fixed event /buyer_user_authorize.cookies_personal.edm_subscribe_result with an spm
        // ending in .edm_subscribe; the result details come only from args.
        send(PAGE_COOKIES_PERSONAL, "/" + PAGE_COOKIES_PERSONAL + ".edm_subscribe_result",
                spmOf(PAGE_COOKIES_PERSONAL, "edm_subscribe", null), args);
    }

    public static void exposeCookiesShow(String version, boolean expired) {
        expose(PAGE_COOKIES_SHOW, version, expired);
    }

    public static void exposeCookiesChoose(String version, boolean expired) {
        expose(PAGE_COOKIES_CHOOSE, version, expired);
    }

    public static void exposePrivacyNotice(String version, boolean expired) {
        expose(PAGE_PRIVACY_NOTICE, version, expired);
    }

    public static void exposePrivacyRejectDialog(String version, boolean expired) {
        // Takes the same version and expired properties as expose, but uses its own event suffix
        // and the reject_dialog spmC.
        Map<String, String> args = new HashMap<>();
        args.put("version", version);
        args.put("expired", String.valueOf(expired));
        send(PAGE_PRIVACY_NOTICE, "/" + PAGE_PRIVACY_NOTICE + ".reject_dialog_expose",
                spmOf(PAGE_PRIVACY_NOTICE, "reject_dialog", null), args);
    }

    public static void exposeCookiesSetting() {
        // No properties are passed, so the hit carries only the spm property.
        send(PAGE_COOKIES_SETTING, "/" + PAGE_COOKIES_SETTING + ".expose", spmOf(PAGE_COOKIES_SETTING, null, null), null);
    }

    public static void exposeCookiesSettingError(String msg) {
        Map<String, String> args = new HashMap<>();
        args.put("errorMsg", msg);
        send(PAGE_COOKIES_SETTING, "/" + PAGE_COOKIES_SETTING + ".error_expose", spmOf(PAGE_COOKIES_SETTING, "error", null), args);
    }

    /** Exposure of the personal-data items: their count is sent with the hit. */
    public static void exposeCookiesPersonal(List<?> items) {
        Map<String, String> args = new HashMap<>();
        // A null list is sent as an itemCount of 0.
        args.put("itemCount", String.valueOf(items == null ? 0 : items.size()));
        send(PAGE_COOKIES_PERSONAL, "/" + PAGE_COOKIES_PERSONAL + ".expose", spmOf(PAGE_COOKIES_PERSONAL, null, null), args);
    }
}
