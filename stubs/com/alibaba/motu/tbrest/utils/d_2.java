// Stand-in for com.alibaba.motu.tbrest.utils.d_2 of the crash/REST report SDK. Its members mirror MiscUtils
// (e=aesDecrypt, f=aesEncrypt, k=isJsonTrue, l=getJsonString, n=toAccountModels, o=toAccounts, t=parseIntentData).
// The account conversions need the message SDK's model types, which a stub cannot name: they answer an empty list;
// t, which must answer the payment module's IntentData, is not here.
package com.alibaba.motu.tbrest.utils;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class d_2 extends ZCacheUtils {

    private static final byte[] KEY = "PLACEHOLDER_KEY_".getBytes();

    public d_2() {
    }

    /** Whether json[key] is true (Boolean true, "true"/"Y"/"1", or a non-zero number). */
    public static boolean k(com.alibaba.fastjson.JSONObject json, String key) {
        if (json == null) {
            return false;
        }
        Object value = json.get(key);
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = value.toString().trim();
        return "true".equalsIgnoreCase(text) || "Y".equalsIgnoreCase(text) || "1".equals(text);
    }

    /** json[key] as text, "" when absent. */
    public static String l(String key, com.alibaba.fastjson.JSONObject json) {
        if (json == null) {
            return "";
        }
        Object value = json.get(key);
        return value == null ? "" : value.toString();
    }

    /** AES-encrypts text and answers upper-case hex; "" on failure. */
    public static String f(String plainText) {
        if (plainText == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] result = cipher.doFinal(plainText.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /** Decrypts the hex that f() makes; "" on failure. */
    public static String e(String hexText) {
        if (hexText == null || hexText.isEmpty() || hexText.length() % 2 != 0) {
            return "";
        }
        try {
            byte[] bytes = new byte[hexText.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hexText.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(cipher.doFinal(bytes), "UTF-8");
        } catch (Throwable e) {
            return "";
        }
    }

    /** Accounts to database models: needs the message SDK's types (see the header), so none. */
    public static ArrayList n(List accounts) {
        return new ArrayList();
    }

    /** Database models to accounts: needs the message SDK's types (see the header), so none. */
    public static ArrayList o(List models) {
        return new ArrayList();
    }

    /**
     * The monitor's script for PHA pages and workers: empty, as no page monitor runs here.
     */
    public static String j() {
        return "";
    }
}
