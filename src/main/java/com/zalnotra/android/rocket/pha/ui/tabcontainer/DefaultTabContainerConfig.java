/*
 * Reads tab-container settings from the pha_tab_config remote-config namespace. A static
 * initializer registers, once at class load, a listener that copies the namespace's enable value
 * into the pha_sp_config shared preferences as tab_container_enable on each update. getConfig is
 * the single lookup the other methods use: isJavaExceptionTrapDisabled compares one key with
 * "true", and isTabUrl matches a URL's host and path against the comma-separated tab_header list.
 */
package com.zalnotra.android.rocket.pha.ui.tabcontainer;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;
import com.zalnotra.android.remoteconfig.ConfigUpdateListener;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerMarker;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.ali.ha.fulltrace.c_2;

/**
 * 默认标识
 */
public final class DefaultTabContainerConfig implements TabContainerMarker {
    static {
        RemoteConfigSys.getInstance().registerListener(
                new String[] {"pha_tab_config"},
                new ConfigUpdateListener() {
                    @Override
                    public final void onConfigUpdate(String module, RemoteConfigUpdateInfo info) {
                        if (c_2.q()) {
                            c_2.g("DefaultTabContainerConfig", "onConfigUpdate,s:" + module + ",info:" + info);
                        }

                        // Without an application context the update is dropped, so the stored flag
                        // keeps its previous value until a later update arrives.
                        if (PhaManager.getInstance().getContext() != null) {
                            // Boolean.parseBoolean turns anything other than a case-insensitive
                            // "true" into false, including the "false" default used when the key
                            // is missing.
                            String v = RemoteConfigSys.getInstance().getString("pha_tab_config", "enable", "false");
                            PhaManager.getInstance().getContext()
                                    .getSharedPreferences("pha_sp_config", 0)
                                    .edit()
                                    .putBoolean("tab_container_enable", Boolean.parseBoolean(v))
                                    .apply();
                        }
                    }
                });
    }

    public final boolean isJavaExceptionTrapDisabled() {
        // Exact, case-sensitive match: "TRUE" or "1" leave the trap enabled.
        return "true".equals(getConfig("__disable_trap_java_exception__", "false"));
    }

    /**
     * 判断url（去掉scheme和query后）是否包含tab_header配置中的任意一个header，配置为"*"时全部匹配。
     */
    public final boolean isTabUrl(String url) {
        String tabHeader = getConfig("tab_header", "wow/a/act/tmall/tmc/");
        boolean result;

        // "*" is tested before the emptiness checks, so it matches every URL, even a null or empty
        // one.
        if (TextUtils.equals("*", tabHeader)) {
            result = true;
        } else if (TextUtils.isEmpty(tabHeader) || TextUtils.isEmpty(url)) {
            result = false;
        } else {
            Uri uri = Uri.parse(url);
            String host = CommonUtils.getUriHost(uri);
            //拆Uri为： host + path
            Uri.Builder builder = uri.buildUpon().clearQuery().scheme("");
            // The host from CommonUtils is added as an extra path segment, so a header that names
            // the host can also match.
            if (!TextUtils.isEmpty(host)) {
                builder.appendPath(host);
            }
            String path = builder.toString();
            // With the scheme emptied, the rebuilt string can begin with "://"; removing it makes
            // the compared text start at the authority.
            if (path.startsWith("://")) {
                path = path.substring(3);
            }
            // Plain substring test per header, and the first hit returns true. The default
            // "wow/a/act/tmall/tmc/" has no comma, so it is one header, and the path must contain
            // that whole string.
            String[] headers = tabHeader.split(",");
            for (String header : headers) {
                if (path.contains(header)) {
                    return true;
                }
            }

            result = false;
        }

        return result;
    }

    /**
     * Reads the remote value on every call, with no caching here; a missing key gives
     * defaultValue.
     */
    public final String getConfig(String key, String defaultValue) {
        return RemoteConfigSys.getInstance().getString("pha_tab_config", key, defaultValue);
    }
}
