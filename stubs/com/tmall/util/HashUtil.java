// Stand-in for com.tmall.util.HashUtil of the safe-mode SDK: hashes text to lower-case MD5 hex (the safe-mode
// config hashes the device id with it).
package com.tmall.util;

import java.security.MessageDigest;

public class HashUtil {
    public HashUtil() {
    }

    /** MD5 of the UTF-8 text as lower-case hex; null for null. */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
