/*
 * Data model for a page's resources. A package holds items, and each item has its dependency Info
 * entries, the indices of the entries filled from combined remote text, and a buffer that joins
 * all their code. Info entries derive their cache key from the MD5 of their path.
 */
package com.zalnotra.android.rocket.pha.core.rescache;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Vector;

public class Package {
    public String referer;
    public String urlKey;
    public ArrayList<Item> pkgItems = new ArrayList<>();

    /**
     * Returns the digest as lowercase hex with two characters per byte, which is 32 characters for
     * MD5. If MD5 is unavailable, it falls back to the decimal hashCode string.
     */
    public static String md5(String str) {
        String ret = null;
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(str.getBytes());
            byte[] result = m.digest();
            if (result != null) {
                StringBuilder hex = new StringBuilder();
                for (byte b : result) {
                    String n = Integer.toHexString(b & 0xFF);
                    // Pads bytes that give a single hex digit: 0x0A gives "a", which becomes "0a".
                    while (n.length() < 2) {
                        n = "0" + n;
                    }
                    hex.append(n);
                }
                ret = hex.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            ret = String.valueOf(str.hashCode());
        }
        return ret;
    }

    public static class Info implements Serializable {
        public String name;
        public String relpath;
        public String path;
        public String key;
        public String version;
        public String code;
        public byte[] bytes;
        public String from;
        public long requestTime;

        /**
         * Shallow copy: the bytes array is shared with the source.
         */
        public static Info cloneInstance(Package.Info info) {
            Package.Info ret = new Package.Info();
            ret.name = info.name;
            ret.relpath = info.relpath;
            ret.path = info.path;
            ret.key = info.key;
            ret.version = info.version;
            ret.code = info.code;
            ret.bytes = info.bytes;
            ret.from = info.from;
            ret.requestTime = info.requestTime;
            return ret;
        }

        public String getMD5CacheKey() {
            // Fills key lazily from the path and stores it, so an explicit key always wins. When
            // both are empty, the key is returned unchanged.
            if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(path)) {
                key = md5(path);
            }
            return key;
        }
    }

    public static class RemoteInfo {
        /**
         * Positions in depInfos, one for each combo segment, in segment order.
         */
        public Vector<Integer> remoteInfoIndex = new Vector<>();
        public String comboJsData;
        public String depComboUrl;
    }

    public static class ComboInfo {
        public String comboMd5;
        public byte[] bytes;
        public boolean isFullComboBaos;
        public ByteArrayOutputStream baos;
    }

    public static class Item {
        public Vector<Info> depInfos = new Vector<>();
        public Vector<Integer> cachedInfoIndex = new Vector<>();
        public RemoteInfo remoteInfo = new RemoteInfo();
        public ComboInfo comboInfo = new ComboInfo();
        public String group;
    }
}
