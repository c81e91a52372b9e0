/*
 * Keeps a per-Context registry of ReceiverDispatch wrappers that can be dropped by single receiver
 * or by whole Context. The singleton fixes whether the mechanism is open at construction, and
 * 10000 ms later registers ReceiverSwitchListener to persist remote changes. register wraps the
 * receiver on the caller's Handler, or the main looper, and files it in that Context's
 * ReceiverRecord. The unregister methods detach dispatches under the same lock and clear them
 * outside it.
 */
package com.zalnotra.android.anr;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.core.Config;

import java.util.HashMap;

public class ReceiverMgr {
    private static ReceiverMgr instance;

    /**
     * Set only in the constructor. A remote change stored by saveOpen therefore takes effect only
     * when a new ReceiverMgr reads the preferences.
     */
    static boolean isOpen;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps the boxed identity hash of a Context to its ReceiverRecord. All access happens under
     * lock.
     */
    private final HashMap records = new HashMap();

    private final Object lock = new Object();

    private Handler workHandler;

    private Application application;

    private ReceiverMgr(Application application) {
        this.application = application;
        boolean open = true;
        // Debug builds are always open. Release builds read the stored "on" value, defaulting to
        // true when it is absent, and stay closed if reading throws.
        if (!Config.DEBUG) {
            open = false;
            // 根据云端开关下发
            try {
                SharedPreferences sp = application.getSharedPreferences("lzd_anr_broadcast", Context.MODE_MULTI_PROCESS);
                open = sp.getBoolean("on", true);
            } catch (Throwable e) {
            }
            Log.println(Log.ERROR, "ReceiveMgr", "isOpen =" + open);
        }
        isOpen = open;

        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addOrangeConfig(ReceiverMgr.this);
            }
        }, 10000);
    }

    /**
     * Only the main process registers the listener; other processes only read the stored value.
     */
    static void addOrangeConfig(ReceiverMgr rs) {
        // 云端开关下发
        try {
            if (!LazGlobal.isMainProcess()) {
                return;
            }
            RemoteConfigSys.getInstance().registerListeners(new String[]{"common_switch"}, new ReceiverSwitchListener(rs));
        } catch (Throwable e) {

        }
        Log.println(Log.ERROR, "ReceiveMgr", "addOrangeConfig orange, isOpen =" + isOpen);
    }

    /**
     * Writes the "on" key that the constructor reads; failures are ignored.
     */
    static void saveOpen(ReceiverMgr mgr, boolean open) {
        try {
            SharedPreferences.Editor editor = mgr.application.getSharedPreferences("lzd_anr_broadcast", Context.MODE_MULTI_PROCESS).edit();
            editor.putBoolean("on", open);
            editor.apply();
        } catch (Throwable e) {

        }
    }


    /**
     * The first caller's Application is kept; later arguments are ignored. The lock is the
     * ReceiverDispatch class, shared with getWorkHandler.
     */
    public static ReceiverMgr getInstance(Application application) {
        if (ReceiverMgr.instance == null) {
            synchronized (ReceiverDispatch.class) {
                if (ReceiverMgr.instance == null) {
                    ReceiverMgr.instance = new ReceiverMgr(application);
                }
            }
        }
        return ReceiverMgr.instance;
    }

    public static boolean isOpen() {
        return isOpen;
    }

    /**
     * Starts one "receive_mgr" HandlerThread lazily and shares it across all dispatches.
     */
    public final Handler getWorkHandler() {
        if (this.workHandler == null) {
            synchronized (ReceiverDispatch.class) {
                if (this.workHandler == null) {
                    HandlerThread workThread = new HandlerThread("receive_mgr");
                    workThread.start();
                    this.workHandler = new Handler(workThread.getLooper());

                }
            }

        }
        return this.workHandler;
    }


    /**
     * @param context         注册所在的context
     * @param BCReceiver      将要被注册的原始BCReceiver
     * @param targetScheduler BCReceiver 的分发线程、 默认MainLooper
     * @return null: 表示该receiver 被过滤，不需要走解决方案
     */
    public final ReceiverDispatch register(Context context, BroadcastReceiver BCReceiver, Handler targetScheduler) {
        ReceiverDispatch dispatch = null;

        // When closed, or given a null receiver or context, nothing is recorded and null is
        // returned.
        if (isOpen && BCReceiver != null) {
            if (null == context) {
                return dispatch;
            }
            if (null == targetScheduler) {
                targetScheduler = this.mainHandler;
            }

            // Every call makes a new dispatch, even for a receiver already recorded;
            // ReceiverRecord.add chains it behind the existing one.
            dispatch = new ReceiverDispatch(BCReceiver, targetScheduler, getWorkHandler());
            synchronized (this.lock) {
                Integer key = System.identityHashCode(context);
                ReceiverRecord receiverRecord = (ReceiverRecord) this.records.get(key);
                if (receiverRecord == null) {
                    receiverRecord = new ReceiverRecord();
                    this.records.put(key, receiverRecord);
                }
                receiverRecord.add(dispatch);
            }
        }
        return dispatch;
    }

    /**
     * Removes the Context's whole record. drainChain joins all its chains into one list, so the
     * single clearChain below reaches every dispatch of that Context. It returns the head, or null
     * if there was none.
     */
    public final ReceiverDispatch unregisterContext(Context context) {
        ReceiverDispatch dispatch = null;

        if (null == context) {
            return dispatch;
        }

        ReceiverRecord receiverRecord;
        Integer key = System.identityHashCode(context);

        synchronized (this.lock) {
            receiverRecord = (ReceiverRecord) this.records.remove(key);
            if (receiverRecord == null) {
                return dispatch;
            }
            dispatch = receiverRecord.drainChain();
        }

        if (null != dispatch) {
            dispatch.clearChain();
        }

        return dispatch;
    }

    /**
     * 记录为空时同时移除 records 中的 ReceiverRecord
     */
    public final ReceiverDispatch unregisterReceiver(Context context, BroadcastReceiver BCReceiver) {
        ReceiverDispatch dispatch = null;

        if (null == BCReceiver || null == context) {
            return dispatch;
        }

        ReceiverRecord receiverRecord;
        Integer key = System.identityHashCode(context);

        synchronized (this.lock) {
            receiverRecord = (ReceiverRecord) this.records.get(key);

            if (receiverRecord == null) {
                return dispatch;
            }

            // Only the head for this receiver leaves the map, but clearChain then also clears
            // every dispatch chained behind it for the same receiver.
            dispatch = receiverRecord.remove(BCReceiver);

            if (receiverRecord.isEmpty()) {
                this.records.remove(key);
            }

        }
        if (null != dispatch) {
            dispatch.clearChain();
        }
        return dispatch;
    }
}
