package com.zalnotra.android.chameleon.util;

/** A tagged debug logger: a(format, arg) writes the formatted line to the Android log under the tag given to g. */
public class e_2 {
    private final String tag;

    private e_2(String tag) {
        this.tag = tag;
    }

    public void a(java.lang.String p0) {
        android.util.Log.d(tag, String.valueOf(p0));
    }

    public void a(java.lang.String p0, java.lang.Object p1) {
        // A null format logs "null" instead of throwing.
        a(p0 == null ? null : String.format(p0, p1));
    }

    /**
     * Makes a new logger on each call; nothing is cached per tag.
     */
    public static com.zalnotra.android.chameleon.util.e_2 g(java.lang.String p0) {
        return new e_2(p0);
    }
}
