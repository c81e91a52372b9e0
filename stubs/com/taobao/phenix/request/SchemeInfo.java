// Stand-in for Phenix's SchemeInfo: what kind of source an image URL names, and its path part.
// Also builds the "res://" URL of a drawable resource, which the stand-in loader decodes.
package com.taobao.phenix.request;

import android.text.TextUtils;

public class SchemeInfo {
    public static final int NETWORK = 0x01;
    /** Bit set for every source read from this device (file, content, asset, resource). */
    public static final int LOCAL = 0x20;
    public static final int LOCAL_FILE = LOCAL | 0x02;
    public static final int LOCAL_CONTENT = LOCAL | 0x04;
    public static final int LOCAL_ASSET = LOCAL | 0x08;
    public static final int LOCAL_RES = LOCAL | 0x10;
    public static final int DATA_URI = 0x40;
    public static final int UNKNOWN = 0;

    public static final String RES_PREFIX = "res://";
    public static final String ASSET_PREFIX = "asset://";
    public static final String ANDROID_ASSET_PREFIX = "file:///android_asset/";

    public final String url;
    public final int type;
    /** The path part: a file path, an asset name, a resource id, a content URI or the data. */
    public final String baseName;

    private SchemeInfo(String url, int type, String baseName) {
        this.url = url;
        this.type = type;
        this.baseName = baseName;
    }

    public static SchemeInfo a(String url) {
        if (TextUtils.isEmpty(url)) {
            return new SchemeInfo(url, UNKNOWN, "");
        }
        String u = url.trim();
        if (u.startsWith(ANDROID_ASSET_PREFIX)) {
            return new SchemeInfo(url, LOCAL_ASSET, u.substring(ANDROID_ASSET_PREFIX.length()));
        }
        if (u.startsWith(ASSET_PREFIX)) {
            return new SchemeInfo(url, LOCAL_ASSET, u.substring(ASSET_PREFIX.length()));
        }
        if (u.startsWith("file://")) {
            return new SchemeInfo(url, LOCAL_FILE, u.substring("file://".length()));
        }
        if (u.startsWith("/") && !u.startsWith("//")) {
            return new SchemeInfo(url, LOCAL_FILE, u);
        }
        if (u.startsWith("content://")) {
            return new SchemeInfo(url, LOCAL_CONTENT, u);
        }
        if (u.startsWith(RES_PREFIX)) {
            String rest = u.substring(RES_PREFIX.length());
            int slash = rest.lastIndexOf('/');
            return new SchemeInfo(url, LOCAL_RES, slash >= 0 ? rest.substring(slash + 1) : rest);
        }
        if (u.startsWith("data:")) {
            return new SchemeInfo(url, DATA_URI, u.substring("data:".length()));
        }
        if (u.startsWith("http://") || u.startsWith("https://")) {
            return new SchemeInfo(url, NETWORK, u);
        }
        if (u.startsWith("//")) {
            return new SchemeInfo(url, NETWORK, "https:" + u);
        }
        return new SchemeInfo(url, UNKNOWN, u);
    }

    public boolean isLocal() {
        return (type & LOCAL) != 0;
    }

    public static String d(int resId) {
        return wrapRes(resId);
    }

    public static String wrapRes(int resId) {
        return RES_PREFIX + resId;
    }
}
