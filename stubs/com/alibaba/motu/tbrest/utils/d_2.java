// Stands in for com.alibaba.motu.tbrest.utils.d_2 of the crash/REST report SDK, which the first commit uses but does not hold.
package com.alibaba.motu.tbrest.utils;

public class d_2 {
    public d_2() {
    }

    public static boolean k(com.alibaba.fastjson.JSONObject p0, String p1) {
        return false;
    }

    public static String l(String p0, com.alibaba.fastjson.JSONObject p1) {
        return null;
    }
}
