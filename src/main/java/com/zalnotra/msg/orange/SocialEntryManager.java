/*
 * Keeps a social entry URL in sync with remote configuration and notifies one listener on the UI
 * thread when it changes. register installs a remote-config listener for the laz_msg_config
 * namespace. On each update that listener reads the social_entry value, parses it into
 * socialEntryUrl through parseEntryUrl, then posts onUpdate to the UI thread. getSocialEntryUrl
 * returns the last parsed value, which is null before any update has arrived.
 */
package com.zalnotra.msg.orange;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;
import com.zalnotra.android.threadpool.TaskExecutor;

public final class SocialEntryManager {

    /**
     * Written on the config callback thread and read through getSocialEntryUrl; null when no entry
     * is open for the current country.
     */
    private String socialEntryUrl;

    private ConfigUpdateListener updateListener;
    private com.zalnotra.android.remoteconfig.ConfigUpdateListener configListener;

    public String getSocialEntryUrl() {
        return socialEntryUrl;
    }

    public void register(ConfigUpdateListener updateListener) {
        this.updateListener = updateListener;
        this.configListener = new com.zalnotra.android.remoteconfig.ConfigUpdateListener() {
            @Override
            public void onConfigUpdate(String namespace, RemoteConfigUpdateInfo updateInfo) {
                // Any failure here ends the update without notifying the listener and leaves
                // socialEntryUrl at its previous value.
                try {
                    boolean isFromCache = updateInfo.isFromCache;
                    String jsonStr = RemoteConfigSys.getInstance()
                            .getConfig("laz_msg_config", "social_entry", "").getValue();
                    socialEntryUrl = parseEntryUrl(jsonStr);
                    TaskExecutor.postUi(new Runnable() {
                        @Override
                        public void run() {
                            if (SocialEntryManager.this.updateListener != null) {
                                SocialEntryManager.this.updateListener.onUpdate();
                            }
                        }
                    });
                } catch (Throwable throwable) {

                }
            }
        };
        RemoteConfigSys.getInstance().registerKeyListener("laz_msg_config", configListener);
    }

    public void unregister() {
        RemoteConfigSys.getInstance().removeConfigListener(configListener);
    }

    /**
     * Expects a JSON array of objects with countryCode, linkUrl and openEntry, and the first entry
     * whose countryCode equals the lowercased device country decides the result. For country sg,
     * [{countryCode:my,...},{countryCode:sg,linkUrl:u,openEntry:1}] yields u. An openEntry of 0,
     * or a missing one (read as 0), yields null. Empty input, no matching entry, or any parse
     * failure also yields null.
     */
    static String parseEntryUrl(String jsonStr) {
        String url = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                String country = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase();
                JSONArray array = JSON.parseArray(jsonStr);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    String countryCode = object.getString("countryCode");
                    String linkUrl = object.getString("linkUrl");
                    int openEntry = object.getIntValue("openEntry");
                    if (countryCode.equals(country)) {
                        url = openEntry == 1 ? linkUrl : null;
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {

        }
        return url;
    }
}
