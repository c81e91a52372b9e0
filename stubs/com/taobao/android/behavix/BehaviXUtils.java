// Stands in for com.taobao.android.behavix.BehaviXUtils of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix;

/**
 * Every helper in this stub returns null, whatever the argument.
 */
public class BehaviXUtils {
    public BehaviXUtils() {
    }

    public static String getRequestBizId(String[] p0) {
        return null;
    }

    public static String joinBizArgs(String[] p0) {
        return null;
    }

    public static java.util.HashMap parseBizArgs(Object p0) {
        return null;
    }

    public static com.alibaba.fastjson.JSONObject toJsonString(com.alibaba.fastjson.JSONObject p0) {
        return null;
    }
}
