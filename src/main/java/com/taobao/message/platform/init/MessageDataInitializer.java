/*
 * Runs the first data pull for an account and tracks its state per identifier: 1 while
 * initializing, 2 for failed or never run, 3 for succeeded. initialize uses that state to decide
 * whether to return at once or to mark the account initializing and start a ChainEngine task. The
 * task's callback collects sync items, seeds their sync ids and triggers syncs, then calls
 * onInitSucceeded or onInitFailed; both update the state and post a data-init event. State lives
 * in one in-memory map shared by every method and is written to SharedPreferences only when
 * setInitStatus is asked to persist.
 */
package com.taobao.message.platform.init;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.taobao.windvane.config.a_2;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.motu.tbrest.utils.e_2;
import com.zalnotra.android.component.utils.TrackingUtils;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.remote.SyncItem;
import com.taobao.message.msgboxtree.tree.NodeCodes;
import com.taobao.message.sync.MessageSyncManager;
import com.taobao.message.sync.SyncCallbacks;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.sdk.SyncRequestSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MessageDataInitializer {

    /**
     * The identifier is appended to this prefix to form the preference key; for example, "abc"
     * becomes "message_data_init_abc".
     */
    private final static String initStatusKeyPrefix = "message_data_init_";

    private final static String TAG = "IM_MessageDataInit";

    //key：accountId value:1  初始化中，2 初始化失败，3：成功
    private static HashMap initStatusMap = new HashMap();

    /**
     * 第一次拉取数据
     */
    public static boolean initialize(@NonNull String identifier, boolean forcdInitIfSuccess,
                                     int forceInitType, SyncCallbacks.SyncCompletionCallback syncListener, boolean needCheckLogin) {

        // Returns true only when the account already counts as initialized. It returns false when
        // an init is running or when this call has just started one; callers then learn the
        // outcome through the callback and the posted events.
        d_2.l(2, TAG, "begin init identifier = " + identifier);
        Integer initStatus = getInitStatus(identifier);
        d_2.l(2, TAG, "init status = " + initStatus);
        if (initStatus == 3) {
            try {
                // A stored success is checked again here. If no sync data types are ready for the
                // current user, status 3 drops to 2 in this local variable only, so the code below
                // starts a fresh init. Neither the map nor the preferences change here.
                if (needCheckLogin && TrackingUtils.checkLoginAdapter(identifier)) {
                    int namespace = ConfigManager.getInstance().getEnvParamsProvider().getNamespace();
                    ConfigManager.getInstance().getLoginAdapter().getTargetId();
                    String currentAccountId = ConfigManager.getInstance().getLoginAdapter().getUserId();

                    if (SyncDataSource.getInstance().getReadySyncDataTypes(namespace, 1, currentAccountId).isEmpty()) {
                        d_2.l(2, TAG, "init status = success but sync data is error");
                        initStatus = 2;
                    }
                }
            } catch (Exception e) {
                // Any exception during the check keeps the status at 3, so the method still
                // returns true.
                d_2.e(TAG);
            }
            if (initStatus == 3) {
                d_2.l(2, TAG, "init status == success");
                // An already-initialized account can still request a sync of forceInitType. The
                // request runs on a background task, and this call returns true without waiting
                // for it.
                if (forcdInitIfSuccess) {
                    final int syncType = forceInitType;
                    final String accountId = identifier;
                    Coordinator.doBackgroundTask(new BaseTask2() {
                        @Override
                        public void execute() {
                            MessageSyncManager.getInstance().requestSync(syncType, accountId);
                        }
                    });
                }
                return true;
            }
        }

        if (initStatus == 1) {
            d_2.l(3, TAG, "init status == initing");
            return false;
        }

        synchronized (MessageDataInitializer.class) {
            Integer currentStatus = getInitStatus(identifier);
            if (currentStatus == 1) {
                d_2.l(3, TAG, "init status == initing");
                return false;
            }
            setInitStatus(1, identifier, false);
            runInitTask(identifier, syncListener);
        }

        return false;
    }

    private static void runInitTask(@NonNull final String identifier, final SyncCallbacks.SyncCompletionCallback callback) {
        Event event = new Event<>();
        event.type = EventType.DataInitEventType.name();
        event.name = "data_initing";
        final CallContext context = CallContext.create(identifier);
        final Task task = Task.create(1, null, NodeCodes.DEFAULT_CODE, null);
        MessageServiceRegistry.getInstance().getService(ChainEngine.class,
                identifier).execute(task, new TaskCallback() {

            // This list collects items across every onData call, because a task may deliver data
            // in several batches; it is read once, in onCompleted.
            private ArrayList cachedItems = new ArrayList();

            @Override
            public void onData(Object data, DataInfo dataInfo) {
                List items = (List) data;
                d_2.l(2, TAG, identifier + "=>INIT_NODE onData(" + items + ")");
                if (items != null && items.size() > 0) {
                    cachedItems.addAll(items);
                }
            }

            @Override
            public void onFailure(Object data, String code, String msg) {
                StringBuilder msgBuilder = new StringBuilder();
                a_2.c(msgBuilder, identifier, "=>INIT_NODE on error()", code, ", ");
                d_2.l(4, TAG, msgBuilder.append(msg).toString());
                if (callback != null) {
                    callback.onError(code, msg);
                }
                // Failure sets status 2 in memory only, so a persisted success from an earlier run
                // stays in the preferences.
                onInitFailed(identifier);
            }

            @Override
            public void onCompleted() {
                d_2.l(2, TAG, identifier + "=>INIT_NODE onComplete(), cacheData =" + cachedItems);
                if (cachedItems != null && !cachedItems.isEmpty()) {
                    try {
                        String accountId = ConfigManager.getInstance().getLoginAdapter() != null ? ConfigManager.getInstance().getLoginAdapter().getUserId() : "";
                        ConfigManager.getInstance().getLoginAdapter().getTargetId();

                        // Each cached item is treated as a SyncItem. Its sync id is stored for the
                        // current user, and then a sync is triggered for its namespace. Three
                        // items mean three initSyncId and three triggerSync calls.
                        for (SyncItem item : (ArrayList<SyncItem>) cachedItems) {
                            MessageSyncManager.getInstance();
                            SyncDataSource.getInstance().initSyncId(item.getSyncNamespace(),
                                    item.getSyncId(), accountId, 1, item.getSyncDataType());
                            MessageSyncManager.getInstance();
                            SyncRequestSender.getInstance().triggerSync(item.getSyncNamespace(), 1, 3, accountId);
                        }
                    } catch (Exception e) {
                        // The exception is rethrown only when e_2.v() is true; otherwise it is
                        // swallowed and the flow still reaches the success path below.
                        if (e_2.v()) {
                            throw e;
                        }
                        d_2.e(TAG);
                    }

                } else {
                    d_2.l(4, TAG, identifier + "=>INIT_NODE cacheData is null!!!!!");
                    // With no items, the outcome depends on TrackingUtils.checkLoginAdapter. When
                    // it returns true, the callback still gets onCompleted but the init is
                    // recorded as failed. When it returns false, control falls through and the
                    // init is recorded as a success.
                    if (TrackingUtils.checkLoginAdapter(identifier)) {
                        if (callback != null) {callback.onCompleted();}

                        onInitFailed(identifier);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onCompleted();
                }
                onInitSucceeded(identifier);
            }
        }, context);
    }

    /**
     * Reads from the in-memory map first. On a miss it loads the persisted value and caches it, so
     * each identifier reads the preferences at most once per process unless setInitStatus writes
     * to the map first.
     */
    private static synchronized Integer getInitStatus(@NonNull String identifier) {
        Integer status = (Integer) initStatusMap.get(identifier);
        if (status == null) {
            String prefKey = initStatusKeyPrefix + identifier;
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(e_2.l());
            // A missing key defaults to 2, so an account that has never been initialized is
            // treated like a failed one and initialize starts a run.
            status = pref.getInt(prefKey, 2);
            initStatusMap.put(identifier, status);
        }
        return status;
    }

    /**
     * Forces a new init. A persisted success is first overwritten with 2, both on disk and in
     * memory. initialize then runs with no forced sync (type 6 is passed but unused) and no login
     * check. If an init is already in progress, that call returns false and no new init starts.
     */
    public static void reInitialize(@NonNull String identifier, SyncCallbacks.SyncCompletionCallback syncListener) {
        d_2.l(4, TAG, "beginReInit");
        Integer initStatus = getInitStatus(identifier);
        if(initStatus == 3){
            setInitStatus(2, identifier, true);
        }
        initialize(identifier, false, 6, syncListener, false);
    }

    /**
     * The boolean controls only persistence. When it is true, the status is also written to the
     * preferences with apply(), so the write finishes asynchronously.
     */
    private static synchronized void setInitStatus(int status, @NonNull String identifier, boolean isSuccessful) {
        initStatusMap.put(identifier, status);
        if(isSuccessful){
            String prefKey = initStatusKeyPrefix + identifier;
            if (!TextUtils.isEmpty(prefKey)) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(e_2.l());
                SharedPreferences.Editor edit = pref.edit();
                edit.putInt(prefKey, status);
                edit.apply();
            }
        }
    }

    /**
     * Marks the account failed in memory and posts a data_init_failed event through that account's
     * EventDispatcher2 service.
     */
    static void onInitFailed(String identifier) {
        setInitStatus(2, identifier, false);

        Event event = new Event<>();
        event.type = EventType.DataInitEventType.name();
        event.name = "data_init_failed";
        MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, identifier)
                .postEvent(event);
    }

    /**
     * Persists status 3 so that later process starts skip the init, then posts data_init_success
     * through that account's EventDispatcher2 service.
     */
    static void onInitSucceeded(String identifier) {
        setInitStatus(3, identifier, true);
        //通知初始化成功
        Event event = new Event<>();
        event.type = EventType.DataInitEventType.name();
        event.name = "data_init_success";
        MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, identifier)
                .postEvent(event);
    }
}
