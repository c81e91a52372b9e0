package com.taobao.monitor.olympic.plugins.wakelock;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.zalnotra.android.common.LazGlobal;

import java.io.InputStream;

/**
 * The project's helper named com.taobao.monitor.olympic.plugins.wakelock.a_2 by its callers: a
 * screen wake lock held while a landing page loads, the bridge-page check and country code, a
 * stream reader, and logs of pop-layer web events.
 */
public final class a_2 {
    private static final String TAG = "PopLayerTrack";
    private static PowerManager.WakeLock wakeLock;

    private a_2() {
    }

    /** Holds (true) or releases (false) a wake lock keeping the screen on; at most 30 s. */
    public static synchronized void b(boolean hold) {
        // Synchronized so hold and release never interleave on the shared static lock.
        try {
            if (hold) {
                // The lock is created once and reused; without an application or power service a
                // hold does nothing.
                if (wakeLock == null && LazGlobal.application != null) {
                    PowerManager pm = (PowerManager) LazGlobal.application.getSystemService(Context.POWER_SERVICE);
                    if (pm != null) {
                        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "app:landingpage");
                    }
                }
                // The 30000 ms timeout frees the screen even if release is never called; holding
                // again while held neither stacks nor extends it.
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire(30_000L);
                }
            } else if (wakeLock != null && wakeLock.isHeld()) {
                // Released only while held, since releasing an unheld lock throws, which would
                // happen once the timeout has run out.
                wakeLock.release();
            }
        } catch (Throwable t) {
            // Errors are logged, never thrown, so callers need no try.
            Log.w(TAG, "wake lock: " + t);
        }
    }

    public static boolean f(String webUrl, String nativeUrl) {
        return BridgePageChecker.isJiYunPage(webUrl, nativeUrl);
    }

    public static String c() {
        return BridgePageChecker.getCountryCode();
    }

    public static byte[] a(InputStream in) {
        return StreamUtils.readBytes(in);
    }

    /** A JS bridge action of a pop-layer page. */
    public static void o(Object popRequest, String action, Object params, boolean displaying, String uuid) {
        Log.i(TAG, "jsAction uuid=" + uuid + " action=" + action + " displaying=" + displaying + " params=" + params);
    }

    /** The load result of a pop-layer page. */
    public static void n(Object popRequest, boolean success, String code, String desc) {
        Log.i(TAG, "webLoad success=" + success + " code=" + code + " desc=" + desc + " request=" + popRequest);
    }

    /** An event of the pop layer with its arguments. */
    public static void h(String event, String tag, Object args) {
        // Uses the caller's tag, not PopLayerTrack.
        Log.i(tag, event + " " + args);
    }
}
