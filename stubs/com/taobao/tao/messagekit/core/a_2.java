// Stands in for com.taobao.tao.messagekit.core.a_2 of the message SDK, which the first commit uses but does not hold.
package com.taobao.tao.messagekit.core;

public class a_2 {
    /** Set while a page waits for the PayPal cashier's result; cleared by its result broadcast. */
    public static boolean b;

    /** Notes (system log) that the page of bizName was created again while a PayPal result is awaited. */
    public static void s(String bizName) {
        android.util.Log.i("PaypalPending", "page recreated while waiting for PayPal: " + bizName);
    }

    public a_2() {
    }

    public static com.taobao.android.tcrash.core.d_2 d(android.content.Context p0, float p1) {
        return null;
    }

    public static String h() {
        return null;
    }

    public static String r(String p0, String p1) {
        return null;
    }
}
