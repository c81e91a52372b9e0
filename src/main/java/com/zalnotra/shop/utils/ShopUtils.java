package com.zalnotra.shop.utils;

import android.net.Uri;
import android.text.TextUtils;

/** Helpers for store links. */
public final class ShopUtils {

    private ShopUtils() {
    }

    /**
     * The store's url key in a store link: its "url_key" or "seller_key" parameter, else the last
     * path segment of a ".../shop/<key>" link (null when there is none).
     */
    public static String getShopUrlKey(String url) {
        // An empty query value counts as missing, so the next source is tried.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String key = uri.getQueryParameter("url_key");
        if (TextUtils.isEmpty(key)) {
            key = uri.getQueryParameter("seller_key");
        }
        if (TextUtils.isEmpty(key)) {
            java.util.List<String> segments = uri.getPathSegments();
            // A path of /shop/abc/items gives "abc". With no "shop" segment, or with "shop" last,
            // the last segment is used, which can be "shop" itself.
            int shop = segments.indexOf("shop");
            if (shop >= 0 && shop + 1 < segments.size()) {
                key = segments.get(shop + 1);
            } else if (!segments.isEmpty()) {
                key = segments.get(segments.size() - 1);
            }
        }
        return key;
    }
}
