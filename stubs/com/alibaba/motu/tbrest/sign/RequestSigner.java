// Stand-in for com.alibaba.motu.tbrest.sign.RequestSigner of the crash/REST report SDK: signs a report's digest. With
// the app secret it is the HMAC-SHA256 of the value keyed by the secret; without one (degraded signing) it is the
// SHA-256 of app key and value. Lower-case hex.
package com.alibaba.motu.tbrest.sign;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {

    private final String appKey;
    private final String appSecret;
    private final boolean useSecret;

    public RequestSigner(String appKey, String appSecret, boolean useSecret) {
        this.appKey = appKey == null ? "" : appKey;
        this.appSecret = appSecret == null ? "" : appSecret;
        this.useSecret = useSecret;
    }

    public String sign(String value) {
        String text = value == null ? "" : value;
        try {
            byte[] out;
            if (useSecret && !appSecret.isEmpty()) {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(appSecret.getBytes("UTF-8"), "HmacSHA256"));
                out = mac.doFinal(text.getBytes("UTF-8"));
            } else {
                out = MessageDigest.getInstance("SHA-256").digest((appKey + text).getBytes("UTF-8"));
            }
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
