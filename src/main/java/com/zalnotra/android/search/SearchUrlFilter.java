/*
 * Decides whether shouldIgnoreUri returns true for a URI. It uses built-in path and scheme lists
 * plus extra paths, hosts and schemes that SearchUrlRuleListener stores in the "search_url_rules"
 * preferences. The lists are rebuilt on every call, so stored rules take effect on the next URI
 * checked. The singleton keeps the first Application passed to getInstance.
 */
package com.zalnotra.android.search;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SearchUrlFilter {

    private Context context;
    /**
     * Used as working lists that each shouldIgnoreUri call clears and fills again.
     */
    private ArrayList<String> allowedPaths = new ArrayList();
    private ArrayList<String> allowedHosts = new ArrayList();
    private ArrayList<String> allowedSchemes = new ArrayList();

    @SuppressLint("StaticFieldLeak")
    private static volatile SearchUrlFilter instance;

    public boolean isSwitchOn() {
        // This call makes sure the rule listener exists and is registered before the switch is
        // read. Boolean.valueOf gives true only for "true" in any letter case.
        SearchUrlRuleListener.getInstance(context);
        String rules = context.getSharedPreferences("search_url_rules", Context.MODE_PRIVATE).getString("_switch", "true");
        return Boolean.valueOf(rules);
    }

    public boolean shouldIgnoreUri(Uri uri) {
        if (uri == null) {
            return true;
        }
        allowedPaths.clear();
        allowedPaths.add("/brand");
        allowedPaths.add("/seller");
        allowedPaths.add("/category");
        allowedPaths.add("/highlight");
        allowedPaths.add("/static_page");
        allowedPaths.add("/catalog");
        allowedPaths.add("/page");
        allowedPaths.add("/search");
        allowedPaths.add("/searchdoor");
        allowedPaths.add("/searchpage");
        allowedPaths.add("/searchinshop");
        allowedPaths.add("go/searchdoor");
        // getRuleList returns null when no rule is stored for the key, so only stored entries are
        // added after the built-in ones.
        if (SearchUrlRuleListener.getInstance(context).getRuleList(context, "_path") != null) {
            allowedPaths.addAll(SearchUrlRuleListener.getInstance(context).getRuleList(context, "_path"));
        }
        allowedHosts.clear();
        if (SearchUrlRuleListener.getInstance(context).getRuleList(context, "_host") != null) {
            allowedHosts.addAll(SearchUrlRuleListener.getInstance(context).getRuleList(context, "_host"));
        }
        allowedSchemes.clear();
        allowedSchemes.add("http");
        allowedSchemes.add("https");
        if (SearchUrlRuleListener.getInstance(context).getRuleList(context, "_scheme") != null) {
            allowedSchemes.addAll(SearchUrlRuleListener.getInstance(context).getRuleList(context, "_scheme"));
        }

        String path = uri.getPath();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String searchFlag = uri.getQueryParameter("searchFlag");
        // A relative URI has a null scheme, which is not in the list, so it returns true.
        if (!allowedSchemes.contains(scheme)) {
            return true;
        }
        // The path must match exactly; "go/searchdoor" without a leading slash matches only a path
        // spelled that way.
        if (allowedPaths.contains(path)) {
            return true;
        }
        if (!TextUtils.isEmpty(searchFlag) && searchFlag.equals("1")) {//uri中searchFlag=1
            return true;
        }
        // The host rule applies only when the host list is non-empty and is not a single empty
        // entry. For example, with one stored host, any other host returns true.
        if (allowedHosts.size() != 0 && (allowedHosts.size() != 1 || !TextUtils.isEmpty(allowedHosts.get(0))) && !allowedHosts.contains(host)) {
            return true;
        }
        if (allowedHosts.size() != 0 && (allowedHosts.size() != 1 || !TextUtils.isEmpty(allowedHosts.get(0))) && !allowedHosts.contains(host)) {
            return true;
        }
        // False only for an allowed scheme, an unlisted path, no searchFlag=1, and a host that
        // passes the host rule.
        return false;
    }

    private SearchUrlFilter(Application ctx) {
        this.context = ctx;
    }

    /**
     * Double-checked locking on the volatile field; a context passed after the first call is
     * ignored.
     */
    public static SearchUrlFilter getInstance(Application ctx) {
        if (instance == null) {
            synchronized (SearchUrlRuleListener.class) {
                if (instance == null) {
                    instance = new SearchUrlFilter(ctx);
                }
            }
        }
        return instance;
    }
}
