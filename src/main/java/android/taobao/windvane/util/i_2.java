/*
 * Null-safe passthrough: s gives back its argument unchanged, and an empty string in place of
 * null, so callers never receive null.
 */
package android.taobao.windvane.util;

/**
 * The string helper that the hot-patch runtime (InstantPatcher) names android.taobao.windvane.util.i_2:
 * {@link #s} hands back the string it keeps in its code; callers pass them already plain.
 */
public final class i_2 {
    private i_2() {
    }

    public static String s(String value) {
        return value == null ? "" : value;
    }
}
