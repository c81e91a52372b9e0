// Stand-in for Pexode's DecodeHelper: small checks decoders make on their options.
package com.taobao.pexode;

public final class DecodeHelper {
    private DecodeHelper() {
    }

    /** True when the options ask for a reduced decode (sample size above 1). */
    public static boolean d(PexodeOptions options) {
        return options != null && options.sampleSize > 1;
    }

    /** Scales the known out size down by the sample size (rounding up). */
    public static void o(PexodeOptions options, int sampleSize) {
        if (options == null || sampleSize <= 1 || !options.isSizeAvailable()) {
            return;
        }
        options.outWidth = (options.outWidth + sampleSize - 1) / sampleSize;
        options.outHeight = (options.outHeight + sampleSize - 1) / sampleSize;
    }

    /** True when the decode was cancelled. */
    public static boolean a(PexodeOptions options) {
        return options != null && options.cancelled;
    }
}
