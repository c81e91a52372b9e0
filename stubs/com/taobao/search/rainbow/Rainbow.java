// Stand-in for the A/B bucketing SDK's com.taobao.search.rainbow.Rainbow. A plain stand-in for an experiment service:
// it keeps the app key and device id it is started with, but no experiment server assigns buckets here, so every
// experiment answers "" (not in an experiment) and there are no cached bucket ids.
package com.taobao.search.rainbow;

import android.content.Context;

public class Rainbow {

    private static volatile String appKey;
    private static volatile String utdid;

    public Rainbow() {
    }

    /** Starts the service for this app key and device id. */
    public static void h(Context context, String appKey, String utdid) {
        Rainbow.appKey = appKey;
        Rainbow.utdid = utdid;
    }

    /** The bucket of an experiment: none assigned. */
    public static String i(String experiment) {
        return "";
    }

    /** The bucket of an experiment, read from the alternate source: none assigned. */
    public static String g(String experiment) {
        return "";
    }

    /** The bucket of an experiment, without tracking it: none assigned. */
    public static String f(String experiment) {
        return "";
    }

    /** The ids of the buckets this device is in, comma-separated: none. */
    public static String getBucketIdsFromCache() {
        return "";
    }
}
