// Stand-in for Huawei's install-referrer connection listener (com.huawei.hms.ads.installreferrer.api).
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
