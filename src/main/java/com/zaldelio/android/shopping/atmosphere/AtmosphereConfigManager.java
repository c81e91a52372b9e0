/*
 * Owns the cached header configuration. fetchConfig sends a request with fixed business keys plus
 * device, language and account values, and AtmosphereConfigListener writes the parsed result back
 * into configData and the preferences file. getCachedConfig then serves that result and prefers
 * the in-memory copy over the stored string. The singleton keeps one preferences handle and one
 * configData, both shared with the listener.
 */
package com.zaldelio.android.shopping.atmosphere;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.network.LazMtopRequest;
import com.zalnotra.android.component.recommend.network.MtopRequestTracker;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.ut.device.UTDevice;

public final class AtmosphereConfigManager {
    private static volatile AtmosphereConfigManager instance;
    /**
     * Package-private so AtmosphereConfigListener can write them directly; the preferences file
     * and the stored key both use the name header_search_configData.
     */
    SharedPreferences preferences;
    JSONObject configData;

    private AtmosphereConfigManager() {
        preferences = LazGlobal.application.getSharedPreferences("header_search_configData", Context.MODE_PRIVATE);
    }

    public static AtmosphereConfigManager getInstance() {
        if (instance == null) {
            synchronized (AtmosphereConfigManager.class) {
                if (instance == null) {
                    instance = new AtmosphereConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 异步拉取搜索头配置，结果会缓存到 SharedPreferences
     */
    public final void fetchConfig() {
        JSONObject param = new JSONObject();
        Context context = LazGlobal.application;
        I18NMgt i18nMgt = I18NMgt.getInstance(context);
        param.put("code", "ATM_MODULE_HEADER");
        param.put("bizCode", "ATMOSPHERE");
        param.put("utdid", UTDevice.getUtdid(context));
        param.put("cna", "");
        param.put("language", i18nMgt.getENVLanguage().getTag());
        param.put("userId", LazAccountProvider.getInstance().getId());
        param.put("platform", "android");
        param.put("scene", "TPP-31504");
        param.put("isDebugEnabled", true);
        param.put("biz_domain", "lazada");
        param.put("version", "2");

        LazMtopRequest mtopRequest = new LazMtopRequest("mtop.arise.guidedshopping.delivery.module.get", "1.0");
        mtopRequest.setRequestParams(param);

        int currentIndex = MtopRequestTracker.DEFAULT_INDEX;
        synchronized (MtopRequestTracker.class) {
        }

        // The listener keeps a reference to this manager so it can update the manager's fields
        // when the response arrives.
        IRemoteBaseListener listener = new AtmosphereConfigListener(this);
        mtopRequest.startRequest(context, listener);
    }

    /**
     * 获取本地缓存的搜索头配置 数据对象
     */
    public final JSONObject getCachedConfig() {
        try {
            // The stored string is read before the in-memory check. A stored string is parsed
            // again on every call, and the parsed object is not kept in configData. A missing
            // entry returns null, and so does any exception, such as malformed stored JSON.
            String json = preferences.getString("header_search_configData", null);
            if (configData != null) {
                return configData;
            }
            return json != null ? JSON.parseObject(json) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
