// Stands in for com.alibaba.android.bindingx.core.AuthEventHelper of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.android.bindingx.core;

public class AuthEventHelper {
    public AuthEventHelper() {
    }

    public static void onFailed(Object p0) {
    }

    public static void onNewUserSuccess(Object p0) {
    }

    public static void onRequestStart() {
    }

    public static void onSuccess(Object p0) {
    }

    public static void sendAction(android.os.Bundle p0, String p1) {
    }
}
