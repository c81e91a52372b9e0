/*
 * Static helpers for running work on the main thread through one shared Handler bound to the main
 * Looper, plus a named new-thread launcher and a main-thread check. The posting methods build a
 * Message and set its callback field by reflection, so the runnable runs when the handler
 * dispatches that message. A reflective pair lets another thread temporarily see the main Looper
 * as its own. Each overrideMainLooperThreadLocal call needs a matching removeMainLooperThreadLocal
 * on the same thread.
 */
package com.zalnotra.android.traffic.landingpage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvavia.android.compat.utils.MrvLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class MainThreadUtils {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 通过反射把主线程Looper写入Looper.sThreadLocal,使当前线程的Looper.myLooper()返回主Looper
    public static boolean overrideMainLooperThreadLocal() {
        // Returns false only when sThreadLocal cannot be read or is null. A failure inside the
        // later set call is logged, but the method still returns true.
        boolean hasReplace = false;
        Object fieldValue = null;
        try {
            Field field = Looper.class.getDeclaredField("sThreadLocal");
            field.setAccessible(true);
            fieldValue = field.get(null);
        } catch (NoSuchFieldException ex) {
            MrvLogger.reportException("trafficx", "LPTools.getStaticFieldValue", ex);
        } catch (Exception e) {
            MrvLogger.reportException("trafficx", "LPTools.getStaticFieldValue", e);
        }
        ThreadLocal threadLocal = (ThreadLocal) fieldValue;
        if (threadLocal == null) {
            return hasReplace;
        }
        hasReplace = true;
        Looper looper = Looper.getMainLooper();
        // ThreadLocal.set takes an Object after erasure, so the lookup uses Object.class as its
        // single parameter type.
        Class<?>[] paraTypes = new Class[1];
        paraTypes[0] = Object.class;
        Object[] paras = new Object[1];
        paras[0] = looper;
        Method method = null;
        try {
            method = threadLocal.getClass().getMethod("set", paraTypes);
            method.setAccessible(true);
            method.invoke(threadLocal, paras);
        } catch (Exception e) {
            MrvLogger.reportException("trafficx", "LPTools.invokeObjectMethod", e);
        }
        return hasReplace;
    }

    /**
     * Undoes overrideMainLooperThreadLocal, so the pool thread that ran the preload has no looper
     * again; otherwise later tasks on it would take it for the main thread.
     */
    public static void removeMainLooperThreadLocal() {
        try {
            Field field = Looper.class.getDeclaredField("sThreadLocal");
            field.setAccessible(true);
            ((ThreadLocal) field.get(null)).remove();
        } catch (Exception e) {
            MrvLogger.reportException("trafficx", "LPTools.getStaticFieldValue", e);
        }
    }

    public static void cancelMainThreadTask(Runnable runnable) {
        // A null token removes every pending post of this runnable, whatever token it carries.
        // This includes messages built by the reflective helpers below, since they set the same
        // callback field.
        mainHandler.removeCallbacks(runnable, null);
    }

    public static void runOnNewThread(Runnable runnable) {
        Thread t = new Thread(runnable);
        t.setName("LP THREAD");
        t.start();
    }
    public static boolean isMainThread() {
        // Compares threads rather than Loopers, so the check stays correct even after
        // overrideMainLooperThreadLocal changes what Looper.myLooper returns.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void postToMainThread(Runnable r) {
        // Handler dispatch runs a message's callback instead of handleMessage, so setting the
        // field is what makes r execute.
        Message message = new Message();
        MessageCallbackHelper.setMessageCallback(message, r);
        mainHandler.sendMessage(message);
    }

    public static void postAtFrontOfMainQueue(Runnable r) {
        Message message = new Message();
        MessageCallbackHelper.setMessageCallback(message, r);
        // Queued with time zero, ahead of every message already waiting.
        mainHandler.sendMessageAtFrontOfQueue(message);
    }

    public static void postToMainThreadDelayed(Runnable r, long delay) {
        Message message = new Message();
        MessageCallbackHelper.setMessageCallback(message, r);
        mainHandler.sendMessageDelayed(message, delay);
    }

    private static final class MessageCallbackHelper {
        /**
         * If the field cannot be found by either lookup, the error is logged and the message keeps
         * no callback, so sending it runs nothing.
         */
        public static void setMessageCallback(Message message, Object callback) {
            Field field = null;
            try {
                field = message.getClass().getDeclaredField("callback");
            } catch (Exception e) {
                try {
                    field = message.getClass().getField("callback");
                    MrvLogger.reportException("trafficx", "LPTools.setReflectField", e);
                } catch (Exception ex) {
                    MrvLogger.reportException("trafficx", "LPTools.setReflectField", ex);
                    return;
                }
            }
            try {
                field.setAccessible(true);
                field.set(message, callback);
            } catch (Exception e) {
                MrvLogger.reportException("trafficx", "LPTools.setReflectField", e);
            }
        }
    }
}
