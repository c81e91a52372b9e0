package com.zalnotra.android.poplayer.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Sampling of the pop layer's switches: a key is hashed to a bucket 0..9999 and is hit when the
 * bucket is below the rate (the rate is per ten thousand: 10000 = always, 0 = never; unit GUESSED).
 */
public final class SampleUtils {

    public static final int FULL_RATE = 10000;

    private SampleUtils() {
    }

    /** An MD5 hex digest of the text (its hash code as hex if MD5 is unavailable). */
    public static String toHashKey(String text) {
        String value = text == null ? "" : text;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Two lowercase hex digits per byte, high nibble first, giving a 32-character key.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            // This fallback keeps sampling working, though its keys differ in form from MD5 ones.
            return Integer.toHexString(value.hashCode());
        }
    }

    public static int bucketOf(String key) {
        // Masking the sign bit keeps the bucket in 0..9999. A negative hashCode would otherwise
        // give a negative remainder that always hits.
        return ((key == null ? 0 : key.hashCode()) & Integer.MAX_VALUE) % FULL_RATE;
    }

    public static boolean isHit(int rate, String key) {
        // Out-of-range rates skip hashing. For example, rate 2500 hits buckets 0..2499, about a
        // quarter of keys.
        if (rate <= 0) {
            return false;
        }
        if (rate >= FULL_RATE) {
            return true;
        }
        return bucketOf(key) < rate;
    }
}
