// Stand-in for AliWeex's helpers (com.alibaba.aliweex.a_2): c() sets up the default plugins (none
// here), h(url) records the current page URL (see AliWeexHelper).
package com.alibaba.aliweex;

public final class a_2 {
    static boolean pluginsReady;

    private a_2() {
    }

    public static void c() {
        pluginsReady = true;
    }

    public static void h(String url) {
        AliWeexHelper.updateCurrentUrl(url);
    }
}
