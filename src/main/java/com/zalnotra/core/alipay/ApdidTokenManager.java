/*
 * Gets a device token from APSecuritySdk and passes it to MtopSetting.g under "HEADER" as
 * x-apdid-token. initSdk marks an init as in progress and hands the SDK to AliPayCountriesUtils,
 * with this object as the result listener. onResult clears that mark and then either stores and
 * applies a non-empty token or tracks a failure. Before setting the header, applyTokenHeader and
 * applyTokenToMtop reread the SDK's token when no init is pending. If that token is empty, they
 * call updateEnvironment, which picks an env mode and starts initSdk again.
 */
package com.zalnotra.core.alipay;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.alipay.alipaysecuritysdk.apdid.face.APSecuritySdk;
import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.utils.AliPayCountriesUtils;
import com.zalnotra.core.utils.LogTagHelper;

import mtopsdk.mtop.intf.MtopSetting;

import tracking.AliPayTracker;

public final class ApdidTokenManager implements APSecuritySdk.InitResultListener {

    /**
     * The last non-empty token seen. It starts empty and is only ever replaced by non-empty
     * values.
     */
    @VisibleForTesting
    String apdidToken;

    private static final String TAG = LogTagHelper.create(ApdidTokenManager.class);
    private final APSecuritySdk securitySdk;

    /**
     * True from initSdk until onResult. While it is set, the reread of the token and the retry in
     * both apply methods are skipped.
     */
    @VisibleForTesting
    boolean initInProgress;

    /**
     * 0 for ONLINE and 2 for every other env mode, as set by updateEnvironment.
     * notifyCountryChanged passes the current value along, which is 0 until updateEnvironment has
     * run.
     */
    @VisibleForTesting
    int envMode;

    /**
     * The instance is created the first time getInstance touches this holder class, and JVM class
     * initialization runs that only once.
     */
    private static final class InstanceHolder {
        private static ApdidTokenManager INSTANCE = new ApdidTokenManager();
    }

    public ApdidTokenManager() {
        apdidToken = "";
        envMode = 0;
        // LazGlobal.application is read here, so its value at the first getInstance is the one the
        // SDK is built with.
        securitySdk = APSecuritySdk.getInstance(LazGlobal.application);
    }

    public static ApdidTokenManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void initSdk() {
        // The flag is set before the call. If the listener is called back synchronously inside
        // initAPToken, onResult's reset then wins instead of being overwritten afterwards.
        initInProgress = true;
        AliPayCountriesUtils.initAPToken(securitySdk, this);
    }

    @Override
    public void onResult(APSecuritySdk.TokenResult tokenResult) {
        initInProgress = false;

        // On failure the previous token is kept and no retry is started from here.
        if (tokenResult == null || TextUtils.isEmpty(tokenResult.apdidToken)) {
            AliPayTracker.trackResult(1, -1, "");
            a_2.e(TAG, "ap security is empty");
        } else {
            apdidToken = tokenResult.apdidToken;
            // initInProgress is already false at this point, so the token is reread from the SDK.
            // If that read is empty, a fresh updateEnvironment and initSdk cycle begins.
            applyTokenHeader();
            AliPayTracker.trackResult(1, 1, "");
        }
    }

    public void notifyCountryChanged() {
        // 通知国家切换
        AliPayCountriesUtils.updateCountryInfoWhenNotify("Arise", securitySdk, envMode, this);
    }

    public void updateEnvironment() {
        switch (LazUserMtopUtils.getEnvMode()) {
            case ONLINE:
                envMode = 0;
                break;
            case PREPARE:
            case TEST:
            default:
                envMode = 2;
        }
        // The SDK is reconfigured for the new env mode before the init restarts, so the init uses
        // the new mode.
        AliPayCountriesUtils.updateContryConfig(securitySdk, envMode, "Arise");
        initSdk();
    }

    /**
     * If the reread is empty, updateEnvironment sets initInProgress. The same check in
     * applyTokenToMtop is then skipped, which avoids starting a second init in the same call.
     */
    public void applyTokenHeader() {
        // 不在初始化虚拟机 sdk 的中间时候，去尝试获取 token 进行更新
        if (!initInProgress) {
            String tempToken = securitySdk.getApdidToken();
            if (!TextUtils.isEmpty(tempToken)) {
                apdidToken = tempToken;
            } else {
                // Retry init security sdk if apdid token is not available.
                updateEnvironment();
            }
        }

        // The header is only touched once some token exists.
        if (!TextUtils.isEmpty(apdidToken)) {
            applyTokenToMtop();
        }
    }

    private void applyTokenToMtop() {
        if (!initInProgress) {
            String tempToken = securitySdk.getApdidToken();
            if (!TextUtils.isEmpty(tempToken)) {
                apdidToken = tempToken;
            } else {
                // Retry init security sdk if apdid token is not available.
                updateEnvironment();
            }
        }
        // This is reached only through applyTokenHeader after a non-empty check, and apdidToken
        // never becomes empty again, so the value sent here is always non-empty.
        MtopSetting.g("HEADER", "x-apdid-token", apdidToken);
    }
}
