// Stand-in for com.alibaba.motu.tbrest.utils.HexUtils of the crash/REST report SDK: bytes as lower-case hex.
package com.alibaba.motu.tbrest.utils;

public class HexUtils {
    public HexUtils() {
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
