// Stands in for com.uc.sdk.safemode.callback.a_2 of an outside SDK, which the first commit uses but does not hold:
// the callback that the SDK entry hands on to its client as the watched process's SafeModeCallback.
package com.uc.sdk.safemode.callback;

public interface a_2 extends SafeModeCallback {

    int b = 0;

    static Object a(java.util.ArrayList p0, java.io.File p1) {
        return null;
    }

    default void afterRecoveryJob(android.app.Activity p0, int p1) {
    }

    static void b(java.util.ArrayList p0, String p1, String p2, String p3, String p4) {
    }

    static void e(String p0, String p1) {
    }

    default android.view.View getWelcomeView(android.content.Context p0, int p1) {
        return null;
    }

    default boolean isLastTimeCrash() {
        return false;
    }

    default void tryRecoveryFirstTime(android.content.Context p0) {
    }

    default void tryRecoverySecondTime(android.content.Context p0) {
    }

    default void tryRecoveryThirdTime(android.content.Context p0) {
    }
}
