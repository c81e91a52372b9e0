// Stand-in for PopLayer's config-check tracker switch (com.alibaba.poplayer.track.b_2, obfuscated name kept):
// c() sets whether failed config checks are reported; a() reads it.
package com.alibaba.poplayer.track;

public class b_2 {
    private static volatile boolean useConfigCheckFail;

    public static void c(boolean use) {
        useConfigCheckFail = use;
    }

    public static boolean a() {
        return useConfigCheckFail;
    }
}
