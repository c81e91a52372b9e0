// Stand-in for Huawei's install-referrer client (com.huawei.hms.ads.installreferrer.api.InstallReferrerClient): no
// HMS service on this machine, so a connection finishes with SERVICE_UNAVAILABLE and there is no referrer.
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

public class InstallReferrerClient {
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;

    public static final class Builder {
        private final Context context;
        private boolean test;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setTest(boolean test) {
            this.test = test;
            return this;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * The listener hears back at once, before this method returns; the Huawei client answers only
     * after it has bound to its service.
     */
    public void startConnection(InstallReferrerStateListener listener) {
        if (listener != null) {
            listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
        }
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        throw new RemoteException("no HMS install-referrer service on this machine");
    }

    public void endConnection() {
    }
}
