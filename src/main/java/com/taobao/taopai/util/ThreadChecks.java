/*
 * Checks whether the caller is running on the thread of a Handler's Looper. One method throws
 * CalledFromWrongThreadException on a mismatch, and the other returns the answer as a boolean.
 */
package com.taobao.taopai.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.exception.CalledFromWrongThreadException;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ThreadChecks
{
    /**
     * assert that this is an accepted handler thread, otherwise throw {@link CalledFromWrongThreadException}
     */
    public static void assertOnHandlerThread(Handler h) {
        Thread t = h.getLooper().getThread();
        if (Thread.currentThread() != t) {
            throw new CalledFromWrongThreadException(t);
        }
    }

    public static boolean isOnHandlerThread(Handler h) {
        Looper looper = h.getLooper();
        // From API 23 (M) onward, Looper.isCurrentThread answers directly. Older releases compare
        // the looper's thread with the current thread by identity.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            return looper.isCurrentThread();
        }
        else {
            return (looper.getThread() == Thread.currentThread());
        }
    }
}
