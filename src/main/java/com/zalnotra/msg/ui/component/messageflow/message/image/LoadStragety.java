package com.zalnotra.msg.ui.component.messageflow.message.image;

/**
 * Pairs a load mode (1 local file, 2 web url, 3 resolved url, 4 resolve from oss key) with a key
 * naming the image shown.
 */
public class LoadStragety {
    public int stragegy;
    public String key;

    public LoadStragety(int stragegy, String key) {
        this.stragegy = stragegy;
        this.key = key;
    }

    // Joins the non-null parts with '|' and returns the hash of the result as the key.
    public static String buildKey(String... keys) {
        // Null parts are skipped, so ("a", null) and ("a") give the same key. With no parts, or
        // only nulls, the hash of the empty string is returned.
        StringBuilder sb = new StringBuilder();
        if (keys.length > 0) {
            for (String k : keys) {
                if (k != null) {
                    sb.append(k + "|");
                }
            }
        }
        // Drops the trailing '|', so "a", "b" joins to "a|b".
        StringBuilder joined = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1) : sb;
        // The key is a hash, so two different url sets can collide and a reload would then be
        // wrongly skipped.
        return String.valueOf(joined.toString().hashCode());
    }
}
