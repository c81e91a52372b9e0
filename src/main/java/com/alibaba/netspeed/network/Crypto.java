/*
 * Checks a Base64-encoded JSON credential. It decodes the credential, reads four fields, and
 * passes the uid joined to the app id, along with the secret and signature, to the native verify.
 * Only a zero result stores the uid and app id through Utils.setAppInfo and yields true. Any
 * decode, parse or native failure is reported to ErrorReporter and yields false.
 */
package com.alibaba.netspeed.network;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import com.ali.ha.fulltrace.Messages;

public class Crypto {
    private static final String TAG = "ns-crypto";

    /**
     * verifySecret treats a return of 0 as a match and every other value as a rejection.
     */
    static native int verify(String src, String secret, String signature);

    static native String getPolicyKey();

    /**
     * Takes a new secret key; true when it verifies (and its app info is stored).
     */
    static boolean setSecretKey(String secretKey) {
        return secretKey != null && verifySecret(secretKey);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    static boolean verifySecret(String secretKey) {
        try {
            String decodeSec = new String(Base64.decode(secretKey.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
            JSONObject object = new JSONObject(decodeSec);
            // getString throws when a key is missing, so a credential lacking any of the four
            // fields ends in the catch and returns false.
            String aliyunUid = object.getString("aliyun_uid");
            String ipaAppId = object.getString("ipa_app_id");
            String secret = object.getString("sec_key");
            String signature = object.getString("sign");
            // The signed text is the uid immediately followed by the app id with no separator,
            // e.g. "12" and "ab" give "12ab".
            String src = aliyunUid + ipaAppId;
            if (0 == verify(src, secret, signature)) {
                Log.logError(TAG, "verify secret success");
                Utils.setAppInfo(aliyunUid, ipaAppId);
                return true;
            }
        } catch (Throwable throwable) {
            ErrorReporter.log(throwable, Messages.prefix("exception: "), "ns-crypto");
        }
        return false;
    }
}
