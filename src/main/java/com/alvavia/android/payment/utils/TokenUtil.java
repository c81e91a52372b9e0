/*
 * Encrypts a string for a token request under a fresh random AES key, wraps that key with an RSA
 * public key, and posts both through the shared HTTP client. requestToken runs in one pass: it
 * builds the key, RSA-encrypts it into the encrypt header, AES-encrypts the value into the request
 * uri, and then sends. TokenCallback receives the response text, or null when the request fails.
 */
package com.alvavia.android.payment.utils;

import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.alvavia.android.payment.core.encrypt.Base64Codec;
import com.alvavia.android.payment.core.network.data.HttpRequest;
import com.alvavia.android.payment.core.network.io.StringCallback;
import com.alvavia.android.payment.core.network.remote.HttpClientManager;
import com.google.android.gms.common.util.Base64Utils;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class TokenUtil {
    /**
     * key is a Base64 X.509 RSA public key, and the built-in one is used when it is empty; req
     * becomes the API name. An empty originValue returns before any work, so the callback is never
     * invoked in that case.
     */
    public static void requestToken(String originValue, String key, String clientId, String signature, String originalHost, String req, TokenCallback callback) {
        if (TextUtils.isEmpty(originValue)) {
            return;
        }
        // 获取请求时间戳
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The time comes from the device's default time zone, in a 19-character form with no zone
        // marker.
        String requestTime = df.format(new Date());
        // Only the length of originValue is logged, never its content.
        PlatformInfoProvider.logMessage("value length: ", String.valueOf(originValue.length()), "TokenUtil");
        // 生成32位随机AES密钥，只取字符表前16个字符
        String charMap = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom random = new SecureRandom();
        char[] uuidCharArray = new char[32];
        for (int i=0; i<32; i++) {
            uuidCharArray[i] = charMap.charAt(random.nextInt(16));
        }
        final String uuid = new String(uuidCharArray);
        //公钥秘钥 AES256的秘钥
        String privacyKey = null;

        // The uuid always has 32 characters, so this branch always runs.
        if (!TextUtils.isEmpty(uuid)) {
            // 以下是使用默认的公钥
            key = TextUtils.isEmpty(key) ? "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjXZHS+CDj67jV3A"
                    + "+c4hoO4u7OljPWi3BLnnYZpjehUX3p7ObpSQNF046kd9dPXBtf3Q3+SlZPlO3AVwvmOmnmw9LutjxsKyhkX4cuOrq7+3T6veaSJ4+3pAG1Aurofk"
                    + "5etcoSZdiNiPOZJablkuC/pt2ZmhgCLgeymAZx1tvzUh2QMVT7tiyN3uGB3JFpwsbAbDUcnODVe2uIQXI7R47I+Ergju1M6X39nhNUgfJG5+4"
                    + "bAvBWVRDJGyvV8Zbi/ine0LSRBi8yBMSD5PAm8DnzxJdk3FdHkOFgj+aHFBagL/7njPaTM1r4N5/NqIthrrHRTbmrIfnRZfW1QwTn5GEuwIDAQAB" : key;
            // 245 bytes is the PKCS#1 v1.5 plaintext limit for a 2048-bit RSA key (256 - 11). The
            // 32-character uuid is below it, so subUUID equals uuid.
            String subUUID = uuid.length() > 245 ? uuid.substring(0, 245) : uuid;
            // The loop makes up to 10 attempts and keeps the first result of the expected length.
            // If every attempt throws or gives a wrong length, privacyKey is left null.
            for (int i = 10; i > 0; i--) {
                privacyKey = null;
                try {
                    byte[] lybytes = Base64Codec.decode(key.getBytes());
                    X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(lybytes);
                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    PublicKey pubKey = keyFactory.generatePublic(bobPubKeySpec);
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, pubKey);
                    byte[] plainBytes = cipher.doFinal(subUUID.getBytes());
                    privacyKey = new String(Base64Codec.encode(plainBytes), "UTF-8");
                } catch (Exception e) { }
                // A 2048-bit RSA block is 256 bytes, and its Base64 form is ceil(256 / 3) * 4 =
                // 344 characters.
                if (null != privacyKey && privacyKey.length() == 344) {
                    break;
                }
            }
        }
        //urlencode的编码
        privacyKey = URLEncoder.encode(privacyKey);
        // 拼接Header中encrypt的内容
        final String encrypt = "algorithm=AES256, keyVersion=0, symmetricKey=" + privacyKey;
        AppLogger.logDebug("TokenUtil", "privacyKey: " + privacyKey);

        // 封装header参数
        final Map<String, String> header = new HashMap<>();
        // HashMap accepts null values, so a null clientId, signature or originalHost is passed on
        // as is.
        header.put("Content-Type", "text/plain");
        header.put("client-id", clientId);
        header.put("request-time", requestTime);
        header.put("signature", signature);
        header.put("original_host", originalHost);
        header.put("encrypt", encrypt);
        //AES加密的真正逻辑
        byte[] enCodeFormat = uuid.getBytes();
        byte[] input=null;
        String aesEncrypt = null;
        try {
            // Plain "AES" leaves the cipher mode and padding to the provider's default.
            Cipher cipher = Cipher.getInstance("AES");
            input = originValue.getBytes("UTF-8");
            SecretKeySpec key2 = new SecretKeySpec(enCodeFormat, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key2);
            byte[] cipherText = cipher.doFinal(input);
            // If any step throws, aesEncrypt stays null and is still passed to setUri below.
            aesEncrypt = Base64Utils.encode(cipherText);
        } catch (Exception e) { }
        AppLogger.logDebug("TokenUtil", "aesEncrypt: " + aesEncrypt);
        // 封装请求参数
        // This client sends the headers as the request params and the text body as the uri; it
        // neither caches nor retries.
        HttpRequest.HttpRequestBuilder requestBuilder = new HttpRequest.HttpRequestBuilder();
        requestBuilder.setApiName(req);
        requestBuilder.useMethodPost();
        // The copy widens the value type to Object and leaves header itself unchanged.
        requestBuilder.setParams(new HashMap<String, Object>(header));
        requestBuilder.useTextPlainContentType();
        requestBuilder.setUri(aesEncrypt);
        HttpRequest request = requestBuilder.build();
        // 先取得桥接实例，再发送请求
        JsBridgeUtils.getInstance();
        // A null callback is allowed. Callers should treat a null token as a failed request.
        HttpClientManager.getInstance().execute(request, new StringCallback() {
            @Override
            public void onSuccess(String content) {
                if (callback != null) {
                    callback.onResult(content);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * onResult runs at most once per requestToken call, and it never runs when originValue is
     * empty.
     */
    public interface TokenCallback {
        void onResult(String token);
    }
}
