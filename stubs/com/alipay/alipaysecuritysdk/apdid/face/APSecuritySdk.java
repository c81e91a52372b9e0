// Stand-in for the Alipay device-security SDK (com.alipay.alipaysecuritysdk.apdid.face.APSecuritySdk): no
// security service here, so no device token is issued: initToken() answers a TokenResult with an empty
// token, and getApdidToken() answers "".
package com.alipay.alipaysecuritysdk.apdid.face;

import android.content.Context;

import java.util.Map;

public class APSecuritySdk {
    private static APSecuritySdk sInstance;
    private Configuration configuration;

    public static synchronized APSecuritySdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new APSecuritySdk();
        }
        return sInstance;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public void initToken(Map<String, String> params, InitResultListener listener) {
        if (listener != null) {
            listener.onResult(new TokenResult());
        }
    }

    public String getApdidToken() {
        return "";
    }

    /** The answer of initToken(). */
    public interface InitResultListener {
        void onResult(TokenResult result);
    }

    /** A device token (empty here). */
    public static class TokenResult {
        public String apdidToken = "";
    }
}
