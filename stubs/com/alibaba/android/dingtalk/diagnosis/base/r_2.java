// Stands in for com.alibaba.android.dingtalk.diagnosis.base.r_2 of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.diagnosis.base;

public class r_2 {
    public r_2() {
    }

    public static int g(int p0, int p1, int p2, int p3) {
        return 0;
    }

    /** The "scm" tracking value of a data object, or null. */
    public static String f(com.alibaba.fastjson.JSONObject data) {
        return data == null ? null : data.getString("scm");
    }

    /** A tracking value ready to send: null becomes "". */
    public static String a(String value) {
        return value == null ? "" : value;
    }

    public static com.taobao.android.tcrash.core.n_2 j() {
        return null;
    }

    /** Whether the diagnosis SDK may hook the activity manager (ApmTask clears it). */
    public static boolean i = true;

    /** The application whose country the diagnosis reports use; refreshed on each country change. */
    public static android.app.Application application;

    public static void q(android.app.Application app) {
        application = app;
    }
}
