// Stand-in for Phenix's navigation info holder (com.taobao.phenix.compat.stat.a_2): c() gives the
// shared obtainer; the app tells it the current window name and URL.
package com.taobao.phenix.compat.stat;

public final class a_2 implements NavigationInfoObtainer {
    private static final a_2 INSTANCE = new a_2();
    private volatile String url;
    private volatile String windowName;

    public static a_2 c() {
        return INSTANCE;
    }

    public void set(String windowName, String url) {
        this.windowName = windowName;
        this.url = url;
    }

    @Override
    public String a() {
        return url;
    }

    @Override
    public String b() {
        return windowName;
    }
}
