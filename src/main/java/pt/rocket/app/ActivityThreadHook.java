/*
 * Replaces the callback of the framework main thread's internal message handler, found through
 * reflection on ActivityThread, so that HookCallback sees each lifecycle message first.
 * hookActivityThread stores the delegate in static fields that the callback reads later; on SDK M
 * and below it also records whether the launch came from an activity. When it did not, the
 * callback tells the activity manager early that broadcasts and service creations are done, and
 * runs onApplicationCreateReal once. Stop, pause, service-args and sleeping messages first empty
 * QueuedWork's pending finishers.
 */
package pt.rocket.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ActivityThreadHook {
    /**
     * Compared against msg.what in HookCallback, so each value has to equal the code that the
     * running framework uses for that message.
     */
    private static final int RECEIVER = 113;
    private static final int CREATE_SERVICE = 114;
    public static final int SERVICE_ARGS = 115;
    private static final int STOP_SERVICE = 116;
    private static final int STOP_ACTIVITY_SHOW = 103;
    private static final int STOP_ACTIVITY_HIDE = 104;
    public static final int LOW_MEMORY = 124;
    public static final int CREATE_BACKUP_AGENT = 128;
    public static final int DESTROY_BACKUP_AGENT = 129;
    public static final int SUICIDE = 130;
    public static final int ENABLE_JIT = 132;
    public static final int DUMP_HEAP = 135;
    public static final int SLEEPING = 137;
    public static final int SET_CORE_SETTINGS = 138;
    public static final int UPDATE_PACKAGE_COMPATIBILITY_INFO = 139;
    public static final int TRIM_MEMORY = 140;
    public static final int DUMP_PROVIDER = 141;
    public static final int UNSTABLE_PROVIDER_DIED = 142;
    public static final int REQUEST_ASSIST_CONTEXT_EXTRAS = 143;
    /**
     * Messages whose code is 158 or higher never trigger the deferred onApplicationCreateReal
     * call.
     */
    public static final int MAX_ID_FOR_H = 158;
    public static final int PROFILER_CONTROL = 127;
    public static final int GC_WHEN_IDLE = 120;
    public static final int BACKGROUND_VISIBLE_BEHIND_CHANGED = 148;
    public static final int CANCEL_VISIBLE_BEHIND = 147;
    public static final int PAUSE_ACTIVITY = 101;
    public static final int PAUSE_ACTIVITY_FINISHING = 102;
    /**
     * Passed as the type argument of serviceDoneExecuting: ANON after CREATE_SERVICE and START
     * after SERVICE_ARGS.
     */
    public static final int SERVICE_DONE_EXECUTING_ANON = 0;
    public static final int SERVICE_DONE_EXECUTING_START = 1;
    /**
     * Set only on SDK M and below. While it is non-null, real creation is still pending and
     * receivers and service creations are reported early. It is cleared after its first
     * onApplicationCreateReal call, so that call happens at most once.
     */
    @Nullable
    private static IApplicationDelegate mApp = null;
    /**
     * Set on each hook call whose delegate is an Application, and cast to Context for the
     * main-process check after the original handler has run.
     */
    @Nullable
    private static IApplicationDelegate mContext = null;
    /**
     * Starts true, so when detection is skipped (SDK above M) or fails, the callback only forwards
     * messages and clears finishers.
     */
    private static boolean mIsStartFromActivity = true;
    /**
     * Reflective handles to QueuedWork's static finisher collection and its lock, looked up on
     * first use and then reused.
     */
    private static Object mFinisherList = null;
    private static Object mFinisherLock = null;

    /**
     * Tries sFinishers and falls back to sPendingWorkFinishers when that field is absent. If both
     * are absent, the throw lands in the outer catch and mFinisherList stays null, so the next
     * call tries again.
     */
    private static void clearQueuedWorkFinishers() {
        try {
            if (mFinisherList == null) {
                Class<?> queuedWorkClazz = Class.forName("android.app.QueuedWork");

                Field fieldFinisher;

                try {
                    fieldFinisher = queuedWorkClazz.getDeclaredField("sFinishers");
                } catch (Exception e) {
                    MrvLogger.reportException("launcher", "ActivityThreadHook.clearQueuedWorkFinishers", e);
                    fieldFinisher = queuedWorkClazz.getDeclaredField("sPendingWorkFinishers");
                }

                fieldFinisher.setAccessible(true);
                mFinisherList = fieldFinisher.get(null);

                // This sits inside the lookup block, so a failed sLock lookup is not tried again
                // once the collection has been found.
                if (mFinisherLock == null) {
                    try {
                        Field fieldLock = queuedWorkClazz.getDeclaredField("sLock");

                        fieldLock.setAccessible(true);
                        mFinisherLock = fieldLock.get(null);
                    } catch (Exception e) {
                        MrvLogger.reportException("launcher", "ActivityThreadHook.clearQueuedWorkFinishers", e);
                    }
                }
            }

            // A LinkedList is cleared only while holding sLock, and not at all when the lock is
            // unknown. A ConcurrentLinkedQueue is cleared without a lock. Any other type is left
            // alone.
            if (mFinisherList instanceof LinkedList) {
                LinkedList<Runnable> finisherList = (LinkedList<Runnable>) mFinisherList;

                if (mFinisherLock != null) {
                    synchronized (mFinisherLock) {
                        int finisherSize = finisherList.size();

                        finisherList.clear();
                    }
                }
            } else if (mFinisherList instanceof ConcurrentLinkedQueue) {
                ConcurrentLinkedQueue<Runnable> finisherList = (ConcurrentLinkedQueue<Runnable>) mFinisherList;

                int finisherSize = finisherList.size();

                finisherList.clear();
            }
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "ActivityThreadHook.clearQueuedWorkFinishers", e);
        }
    }

    /**
     * Returns without storing anything unless the delegate is also an Application, because it is
     * later cast to Application and Context.
     */
    public static void hookActivityThread(IApplicationDelegate application) {
        try {
            if (!(application instanceof Application)) {
                return;
            }

            mContext = application;

            // Launch detection runs only on SDK M and below. Above that, mApp stays null and the
            // flag stays true, so the callback skips its background-start work.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                mApp = application;
                mIsStartFromActivity = ActivityThreadHook.isStartByActivity((Application) application);
            }

            // On SDK R and below, reads the current ActivityThread, its handler mH and that
            // handler's mCallback. It then writes back a HookCallback wrapping both, so later
            // messages reach the wrapper first. Above R, no hook is installed.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                Class<?> clazzActivityThread = Class.forName("android.app.ActivityThread");

                Field fieldCurActThread = clazzActivityThread.getDeclaredField("sCurrentActivityThread");
                fieldCurActThread.setAccessible(true);

                Field fieldMH = clazzActivityThread.getDeclaredField("mH");
                fieldMH.setAccessible(true);

                Object objCurActThread = fieldCurActThread.get(null);
                Handler mH = (Handler) fieldMH.get(objCurActThread);

                Field fieldCallback = Handler.class.getDeclaredField("mCallback");
                fieldCallback.setAccessible(true);

                Handler.Callback mCallback = (Handler.Callback) fieldCallback.get(mH);
                fieldCallback.set(mH, new HookCallback(mCallback, mH));
            }
        } catch (Throwable e) {
            // Any failure resets the flag, so isStartFromActivity reports true and the
            // background-start path stays off.
            mIsStartFromActivity = true;
            MrvLogger.reportException("launcher", "ActivityThreadHook.hookActivityThread", e);
        }
    }

    /**
     * Outside the main process the result is false. Inside it, the package of the top activity of
     * the single most recent task is compared with this app's package: equal gives true, while
     * another package or an empty name gives false. Any exception, such as an empty task list,
     * gives true.
     */
    public static boolean isStartByActivity(Context context) {
        if (LazGlobal.checkMainProcess(context)) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                String pkgName = am.getRunningTasks(1).get(0).topActivity.getPackageName();

                if (!TextUtils.isEmpty(pkgName) && pkgName.equals(context.getPackageName()))
                    return true;
                else
                    return false;
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "ActivityThreadHook.isStartByActivity", e);
                return true;
            }
        } else
            return false;
    }

    public static boolean isStartFromActivity() {
        return mIsStartFromActivity;
    }

    public interface IApplicationDelegate {
        void onApplicationCreateReal();
    }

    // Sees the ActivityThread's H messages before forwarding them to the original callback and handler.
    private static class HookCallback implements Handler.Callback {
        private Handler.Callback mOldCallback;
        private Handler mOldHandler;

        public HookCallback(Handler.Callback callback, Handler handler) {
            mOldCallback = callback;
            mOldHandler = handler;
        }

        /**
         * Works in three steps: background-start handling, then finisher clearing and delegation
         * to the original callback and handler, then SERVICE_ARGS completion. Each step has its
         * own catch, so a failure in one step does not skip the next, apart from rethrows in test
         * or debug builds.
         */
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (!ActivityThreadHook.isStartFromActivity()) {
                try {
                    if (ActivityThreadHook.mApp != null) {
                        // For a broadcast, mToken and mFlags are read from the superclass of
                        // msg.obj. finishReceiver is then called with the flags when they were
                        // read as an Integer, and through the five-argument overload otherwise.
                        if (msg.what == ActivityThreadHook.RECEIVER) {
                            Object mR = msg.obj;

                            if (mR != null) {
                                Field fieldMToken = mR.getClass().getSuperclass().getDeclaredField("mToken");
                                fieldMToken.setAccessible(true);
                                Object mToken = fieldMToken.get(mR);

                                if (mToken != null && mToken instanceof IBinder) {
                                    Object mFlags = null;
                                    try {
                                        Field fieldMFlags = mR.getClass().getSuperclass().getDeclaredField("mFlags");
                                        fieldMFlags.setAccessible(true);
                                        mFlags = fieldMFlags.get(mR);
                                    } catch (Throwable e) {
                                        MrvLogger.reportException("launcher", "ActivityThreadHook.handleMessage", e);
                                    }

                                    Class<?> clazzActMgrNative = Class.forName("android.app.ActivityManagerNative");
                                    Method methodGetDefault = clazzActMgrNative.getDeclaredMethod("getDefault");
                                    methodGetDefault.setAccessible(true);
                                    Object objActMgr = methodGetDefault.invoke(null);

                                    if (mFlags != null && mFlags instanceof Integer) {
                                        Method methodFinishReceiver = objActMgr.getClass().getDeclaredMethod("finishReceiver", IBinder.class, int.class, String.class, Bundle.class, boolean.class, int.class);
                                        methodFinishReceiver.setAccessible(true);
                                        methodFinishReceiver.invoke(objActMgr, mToken, 0, null, null, false, mFlags);
                                    } else {
                                        Method methodFinishReceiver = objActMgr.getClass().getDeclaredMethod("finishReceiver", IBinder.class, int.class, String.class, Bundle.class, boolean.class);
                                        methodFinishReceiver.setAccessible(true);
                                        methodFinishReceiver.invoke(objActMgr, mToken, 0, null, null, false);
                                    }

                                    mR.toString();
                                }
                            }
                        } else if (msg.what == ActivityThreadHook.CREATE_SERVICE) {
                            Object data = msg.obj;

                            if (data != null) {
                                Field fieldToken = data.getClass().getDeclaredField("token");
                                fieldToken.setAccessible(true);
                                Object token = fieldToken.get(data);

                                if (token != null && token instanceof IBinder) {
                                    Class<?> clazzActMgrNative = Class.forName("android.app.ActivityManagerNative");
                                    Method methodGetDefault = clazzActMgrNative.getDeclaredMethod("getDefault");
                                    methodGetDefault.setAccessible(true);
                                    Object objActMgr = methodGetDefault.invoke(null);
                                    Method methodServiceDoneExecuting = objActMgr.getClass().getDeclaredMethod("serviceDoneExecuting", IBinder.class, int.class, int.class, int.class);
                                    methodServiceDoneExecuting.setAccessible(true);
                                    methodServiceDoneExecuting.invoke(objActMgr, token, ActivityThreadHook.SERVICE_DONE_EXECUTING_ANON, 0, 0);
                                    data.toString();
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    MrvLogger.reportException("launcher", "ActivityThreadHook.handleMessage", e);
                }

                try {
                    // Any code below MAX_ID_FOR_H that is not in the exclusion list triggers the
                    // deferred creation. For example, PAUSE_ACTIVITY (101) or RECEIVER (113)
                    // qualifies, while TRIM_MEMORY (140) or a code of 160 does not. Because this
                    // runs after the block above, a qualifying RECEIVER is reported finished
                    // before creation runs.
                    if (msg.what < ActivityThreadHook.MAX_ID_FOR_H && msg.what != ActivityThreadHook.GC_WHEN_IDLE && msg.what != ActivityThreadHook.LOW_MEMORY && msg.what != ActivityThreadHook.PROFILER_CONTROL && msg.what != ActivityThreadHook.CREATE_BACKUP_AGENT && msg.what != ActivityThreadHook.DESTROY_BACKUP_AGENT && msg.what != ActivityThreadHook.SUICIDE && msg.what != ActivityThreadHook.ENABLE_JIT && msg.what != ActivityThreadHook.DUMP_HEAP && msg.what != ActivityThreadHook.SLEEPING && msg.what != ActivityThreadHook.SET_CORE_SETTINGS && msg.what != ActivityThreadHook.UPDATE_PACKAGE_COMPATIBILITY_INFO && msg.what != ActivityThreadHook.TRIM_MEMORY && msg.what != ActivityThreadHook.DUMP_PROVIDER && msg.what != ActivityThreadHook.UNSTABLE_PROVIDER_DIED && msg.what != ActivityThreadHook.REQUEST_ASSIST_CONTEXT_EXTRAS && msg.what != ActivityThreadHook.CANCEL_VISIBLE_BEHIND && msg.what != ActivityThreadHook.BACKGROUND_VISIBLE_BEHIND_CHANGED) {
                        if (ActivityThreadHook.mApp != null) {
                            ActivityThreadHook.mApp.onApplicationCreateReal();
                            ActivityThreadHook.mApp = null;
                        }
                    }
                } catch (Throwable e) {
                    // In test or debug builds the error escapes handleMessage; otherwise it is
                    // only logged.
                    if (Config.TEST_ENTRY || Config.DEBUG)
                        throw e;
                    MrvLogger.reportException("launcher", "ActivityThreadHook.handleMessage", e);
                }
            }

            try {
                // Finishers are cleared on these messages whether or not the launch came from an
                // activity, and before the original handler sees the message.
                if (msg.what == ActivityThreadHook.SERVICE_ARGS
                        || msg.what == ActivityThreadHook.STOP_SERVICE
                        || msg.what == ActivityThreadHook.STOP_ACTIVITY_SHOW
                        || msg.what == ActivityThreadHook.STOP_ACTIVITY_HIDE
                        || msg.what == ActivityThreadHook.SLEEPING
                        || msg.what == ActivityThreadHook.PAUSE_ACTIVITY
                        || msg.what == ActivityThreadHook.PAUSE_ACTIVITY_FINISHING) {
                    ActivityThreadHook.clearQueuedWorkFinishers();
                }

                // If the original callback consumes the message, the method returns here, so
                // neither the original handler nor the SERVICE_ARGS step below runs.
                if (mOldCallback != null && mOldCallback.handleMessage(msg))
                    return true;
                // Calls the original handler's own handleMessage directly. Returning true at the
                // end keeps the looper from dispatching the same message to it a second time.
                mOldHandler.handleMessage(msg);
            } catch (Throwable e) {
                if (Config.TEST_ENTRY || Config.DEBUG)
                    throw e;
                MrvLogger.reportException("launcher", "ActivityThreadHook.handleMessage", e);
            }

            try {
                // Runs only after the original handler has processed the message. A null msg.obj
                // throws here and is logged. If the start id cannot be read as an Integer, nothing
                // is reported.
                if (!ActivityThreadHook.isStartFromActivity() && LazGlobal.checkMainProcess((Context) ActivityThreadHook.mContext)) {
                    if (msg.what == ActivityThreadHook.SERVICE_ARGS) {
                        Object data = msg.obj;
                        Field fieldToken = data.getClass().getDeclaredField("token");
                        fieldToken.setAccessible(true);
                        Object token = fieldToken.get(data);

                        if (token != null && token instanceof IBinder) {
                            Object startId = null;

                            try {
                                Field fieldStartId = data.getClass().getDeclaredField("startId");
                                fieldStartId.setAccessible(true);
                                startId = fieldStartId.get(data);
                            } catch (Throwable e) {
                                MrvLogger.reportException("launcher", "ActivityThreadHook.handleMessage", e);
                            }

                            if (startId != null && startId instanceof Integer) {
                                Class<?> clazzActMgrNative = Class.forName("android.app.ActivityManagerNative");
                                Method methodGetDefault = clazzActMgrNative.getDeclaredMethod("getDefault");
                                methodGetDefault.setAccessible(true);
                                Object objActMgr = methodGetDefault.invoke(null);
                                Method methodServiceDoneExecuting = objActMgr.getClass().getDeclaredMethod("serviceDoneExecuting", IBinder.class, int.class, int.class, int.class);
                                methodServiceDoneExecuting.setAccessible(true);
                                methodServiceDoneExecuting.invoke(objActMgr, token, ActivityThreadHook.SERVICE_DONE_EXECUTING_START, startId, 2);
                                data.toString();
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "ActivityThreadHook.handleMessage", e);
            }
            return true;
        }
    }
}
