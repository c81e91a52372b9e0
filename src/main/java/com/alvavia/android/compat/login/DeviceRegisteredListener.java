package com.alvavia.android.compat.login;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.core.utils.SharedPrefHelper;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Answer of "has this device an account": the Google auto login then starts after the delay, for
 * a known device (sign in) or a new one (sign up). A failed query answers the page with "error".
 */
final class DeviceRegisteredListener extends LazAbsRemoteListener {
    final MrvLoginHelper helper;
    final String pageName;
    final int delayTime;
    final String naturalType;

    DeviceRegisteredListener(MrvLoginHelper helper, String pageName, int delayTime, String naturalType) {
        this.helper = helper;
        this.pageName = pageName;
        this.delayTime = delayTime;
        this.naturalType = naturalType;
    }

    @Override
    public void onResultSuccess(JSONObject data) {
        // A missing body or "result" counts as a new device, because getBooleanValue gives false.
        boolean hasDevice = data != null && data.getBooleanValue("result");
        MrvUtHelper ut = MrvUtHelper.createCustomHit(pageName, "/arise_member.auto_login_google.device_has_registered.result");
        ut.addArg("hasDevice", String.valueOf(hasDevice));
        // Reported for both answers, before any login starts.
        ut.send2();
        MrvLoginHelper.markCallbackPending(helper);
        // Only the exact string "true" allows it; a missing preference reads as "" and does not.
        boolean canAutoLogin = "true".equals(SharedPrefHelper.getString("CAN_AUTO_GOOGLE_LOGIN", ""));
        MrvLoginHelper.goGoogleAutoLogin(helper, hasDevice, delayTime, pageName, naturalType, canAutoLogin);
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errTag) {
        // Only "error" is reported here; no login page is opened for a failed query.
        helper.sendCallBackResult("error");
    }
}
