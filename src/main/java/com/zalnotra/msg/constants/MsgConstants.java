/*
 * Resolves and caches the IM namespace for the current country. getNamespace reads the
 * im_namespace entry of im_config as a JSON object keyed by the environment country code, and
 * falls back to 42. The first result, fallback included, is kept for the life of the process.
 */
package com.zalnotra.msg.constants;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

public final class MsgConstants {

    private static Integer cachedNamespace;

    public final static int FIRST_CODE = 40001;

    public final static int SECOND_CODE = 40002;

    public final static int THIRD_CODE = 40003;

    /**
     * Synchronized, so concurrent first calls resolve the namespace only once. Example: if the
     * config maps the current country code to 7, the result is 7. An empty config, an absent
     * country or any thrown error leaves 42, and because that value is cached the config is never
     * read again.
     */
    public static synchronized int getNamespace() {
        if (cachedNamespace == null) {
            int namespace = 42;
            try {
                ConfigService configService = ServiceLocator.getService(ConfigService.class);
                if (configService != null) {
                    String config = configService.resolveConfig("im_config", "im_namespace", "");
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject jsonObject = JSON.parseObject(config);
                        String country = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
                        Integer value = jsonObject.getInteger(country);
                        if (value != null) {
                            namespace = value;
                            MrvLogger.logDebug("LazMsgConstants", "im namespace orange: " + namespace + " country: " + country);
                        }
                    }
                }
            } catch (Throwable th) {
                MrvLogger.reportException("LazMsgConstants", "LazMsgConstants.getNamespace", th);
            }
            MrvLogger.logDebug("LazMsgConstants", "im namespace final: " + namespace);
            cachedNamespace = namespace;
        }
        return cachedNamespace;
    }
}
