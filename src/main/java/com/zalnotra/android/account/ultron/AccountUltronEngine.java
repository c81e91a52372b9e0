/*
 * Sets up an UltronEngine with the app client tag, the Mtop instance from MtopProvider and the
 * account ComponentFactory. requestAccountInfo builds the getMyAccountInfo 1.0 request with tag
 * ultronV2 and the current notification setting, then hands it with the listener to the inherited
 * queryModule.
 */
package com.zalnotra.android.account.ultron;

import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.account.ultron.mode.ComponentFactory;
import com.zalnotra.android.common.LazGlobal;

public final class AccountUltronEngine extends UltronEngine {
    public AccountUltronEngine() {
        super(OrangeServerConfig.clientTag, com.alibaba.poplayer.utils.MtopProvider.getMtop(), new ComponentFactory());
    }

    /**
     * 请求用户profile
     */
    public final void requestAccountInfo(Bundle bundle, AbsUltronRemoteListener listener) {
        UltronMtopRequest mtopRequest = new UltronMtopRequest("mtop.arise.myaccount.getMyAccountInfo", "1.0");
        mtopRequest.addRequestParam("tag", "ultronV2");
        // Defaults to true, so if checking the notification setting throws, the request still
        // sends "1".
        boolean enable = true;
        try {
            enable = NotificationManagerCompat.from(LazGlobal.application).areNotificationsEnabled();
        } catch (Throwable e) {
        }
        mtopRequest.addRequestParam("notification", enable ? "1" : "0");
        queryModule.sendRequest(mtopRequest, listener);
    }
}
