package com.taobao.tao.messagekit.core;

// Stands in for com.taobao.tao.messagekit.core.a_2 of the message SDK, which the first commit uses but does not hold.
public class a_2 {
    public a_2() {
    }

    public static void d(android.content.Context p0, float p1) {
    }

    public static String h() {
        return null;
    }

    public static void r(String p0, String p1) {
    }
}
