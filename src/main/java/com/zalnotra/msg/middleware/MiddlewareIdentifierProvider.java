/*
 * Builds the account identifier used as the Agoo alias: the lowercase venture, an underscore and
 * the user id. It returns an empty string when logged out or when the venture cannot be read.
 */
package com.zalnotra.msg.middleware;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.msg.middleware.provider.IdentifierProvider;

final class MiddlewareIdentifierProvider implements IdentifierProvider {
    @Override
    public final String getIdentifier() {
        // A failed login check is logged and treated as logged out.
        boolean isLogin = false;
        try {
            isLogin = LazAccountProvider.getInstance().isLoggedIn();
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("MiddlewareLoginUtils", "isLogin error", e);
        }
        if (isLogin) {
            try {
                String venture = I18NMgt.getInstance(LazGlobal.application).getEVNVenture().toLowerCase();
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MiddlewareLoginUtils", "getAgooAlias: venture=" + venture);
                // Example: venture SG and user id 123 give sg_123. An empty venture or any
                // exception falls through to the empty string.
                if (!TextUtils.isEmpty(venture)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(venture);
                    sb.append("_");
                    sb.append(com.alibaba.poplayer.utils.MtopProvider.getUserId());
                    return sb.toString();
                }
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}
