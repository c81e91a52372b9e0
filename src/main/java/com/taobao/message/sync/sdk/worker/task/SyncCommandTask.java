/*
 * Runs one command-driven sync for an account. execute drops the requested types whose in-memory
 * sync id already reaches the requested id, and doSync requests data for the rest. doSync then
 * handles server rebase signals, saves each type's last sync id in memory and hands the batches to
 * TaskExecutorManager, calling itself again while any type reports more data. The outcome reaches
 * the SyncAttempt through a TaskCallback, which marks it succeeded or for retry and notifies
 * GlobalSynStatusListener. The static rebasing flag is shared by all instances: rebase sets it,
 * RebaseCallback clears it, and while it is set execute succeeds without sending a request.
 */
package com.taobao.message.sync.sdk.worker.task;

import android.os.SystemClock;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import com.alibaba.motu.tbrest.utils.e_2;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.utim.UTMonitorTracker;
import com.taobao.message.platform.init.MessageDataInitializer;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;
import com.taobao.message.ripple.segment.helper.MixInboxHelper;
import com.taobao.message.sync.MessageSyncManager;
import com.taobao.message.sync.SyncSession;
import com.taobao.message.sync.common.SyncAttempt;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.TaskExecutorManager;
import com.taobao.message.sync.network.syncdata.NetworkSyncDataModel;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.DataSyncModel;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.DataSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.SyncContext;
import com.taobao.message.sync.smartheart.GlobalSynStatusListener;
import com.taobao.message.sync.smartheart.SmartHeartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * namespace, accountType, userId and firstSync are not declared here; they come from BaseSyncTask.
 */
public class SyncCommandTask extends BaseSyncTask {

    /**
     * Wall-clock start of the current execute; used only as a key so that each request start is
     * reported to GlobalSynStatusListener as a failure at most once.
     */
    private long requestStartTime;
    private CommandSyncModel commandSyncModel;
    private  SyncContext syncContext;
    /**
     * The requestStartTime value last reported; onSuccess sets it as well, so a later failure for
     * the same start is not reported.
     */
    private long lastCommitTime;
    /**
     * Elapsed-realtime baseline passed to LazUserMtopUtils.recordMtopTime on every exit path of
     * doSync.
     */
    private long startElapsedTime;
    /**
     * Set true when the server flags any type for rebase; otherwise set to the negation of hasData
     * for the last page handled.
     */
    public boolean taskNeedBroadCast = false;

    /**
     * Folds another task's ids into this task's own map, keeping the larger id for each type:
     * target {im:5} merged with source {im:7, x:2} becomes {im:7, x:2}. The other task must be a
     * SyncCommandTask, and both bodies must be CommandSyncMsgBody, or the casts fail. If either
     * map is null, nothing merges.
     */
    @Override
    public final void mergeFrom(MergeableTask mergeable) {
        BaseSyncModel source = ((SyncCommandTask) mergeable).commandSyncModel;
        if (source == null) {
            return;
        }

        BaseSyncModel target = commandSyncModel;
        Map<String, Long> targetMap = ((CommandSyncMsgBody) target.getSyncBody()).getTypeAndIdMap();
        Map<String, Long> sourceMap = ((CommandSyncMsgBody)source.getSyncBody()).getTypeAndIdMap();
        if (targetMap != null && sourceMap != null) {
            for (Map.Entry<String, Long> entry : sourceMap.entrySet()) {
                Long id = targetMap.get(entry.getKey());
                if (id == null || entry.getValue() > id) {
                    targetMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Checks run in this order: empty input, ids already covered in memory, then a running rebase.
     * Only then is timing captured and the request chain started.
     */
    @Override
    public final void execute(final SyncAttempt attempt) {
        d_2.l(1, "MessageSync", "SyncCommandTask  execute start...");
        Map<String, Long> modelSyncIds = commandSyncModel.getSyncBody().getTypeAndIdMap();
        // An empty id map throws when e_2.v() is true; otherwise it counts as success, so the
        // attempt is not retried.
        if (modelSyncIds == null || modelSyncIds.isEmpty()) {
            d_2.l(4, "MessageSync", "modelSyncIds = null");
            if (e_2.v()) {
                throw new RuntimeException("model syncIds is empty");
            } else {
                attempt.markSucceeded();
                return;
            }
        }

        //根据内存的IDsync 进行过滤
        Map<String, Long> sendMtopSyncIds = new HashMap<>();
        for (Map.Entry<String, Long> syncIdEntry : modelSyncIds.entrySet()) {
            // A type is skipped when its in-memory id is at least the requested one. With a memory
            // id of 10, a request for 10 is skipped and a request for 11 is sent; a type with no
            // memory id is always sent.
            Long  memSyncId = SyncDataSource.getInstance().getMemSyncId(namespace, accountType, userId,syncIdEntry.getKey());
            d_2.l(1, "MessageSync", "namespace "+namespace+", accountType "+accountType+", accountId "+userId+", " +
                    "memSyncId = "+memSyncId+"; needSyncId = "+syncIdEntry.getValue());
            if (memSyncId != null && memSyncId >= syncIdEntry.getValue()) {
                d_2.l(4, "MessageSync", "memSyncId >= needSyncId, return");
                continue;
            } else {
                sendMtopSyncIds.put(syncIdEntry.getKey(), syncIdEntry.getValue());
            }
        }
        // Nothing left to fetch counts as success.
        if (sendMtopSyncIds.isEmpty()) {
            d_2.l(4, "MessageSync", "mtop sync ids is null, will not request mtopAPI,so return");
            attempt.markSucceeded();
            return;
        }
        // While a rebase runs, the attempt is marked succeeded without a request, so these ids are
        // not retried by this attempt.
        if (rebasing) {
            //rebase
            d_2.l(4, "MessageSync", "execute rebase, return");
            attempt.markSucceeded();
            return;
        }

        // Both timestamps are taken before doSync because the callbacks and doSync read them.
        requestStartTime = System.currentTimeMillis();
        startElapsedTime = SystemClock.elapsedRealtime();
        final String sessionId = LazUserMtopUtils.generateUuid();
        LazUserMtopUtils.startMonitor(sessionId);
        doSync(sendMtopSyncIds.keySet(), new TaskCallback() {
            @Override
            public void onFailure() {
                attempt.markRetry();
                // Limits onError to one call per requestStartTime value.
                if(lastCommitTime !=requestStartTime) {
                    lastCommitTime =requestStartTime;
                    if(commandSyncModel!=null) {
                        GlobalSynStatusListener.onError(commandSyncModel.getFromType());
                    }else {
                        // 0 is reported as the fromType when the task has no model.
                        GlobalSynStatusListener.onError(0);
                    }
                }
            }

            @Override
            public void onSuccess() {
                attempt.markSucceeded();
                lastCommitTime =requestStartTime;
                if(commandSyncModel!=null) {
                    GlobalSynStatusListener.onSuccess(commandSyncModel.getFromType());
                }else {
                    GlobalSynStatusListener.onSuccess(0);
                }

            }
        },sessionId,attempt);
    }

    /**
     * Only the type names from syncIds are used. The offsets sent are re-read from the in-memory
     * sync ids, and types whose id is missing or -1 are left out, so memory {im:42, x:-1} sends
     * {im:42}.
     */
    private void doSync(Set<String> syncIds, final TaskCallback taskCallback,final String sessionId,SyncAttempt attempt) {
        if(!ConfigManager.getInstance().getLoginAdapter().isLogin(userId)){
            d_2.l(4, "MessageSync", "mtop request return because is unlogin");
            return;
        }
        Map<String, Long> offSetMap = new HashMap<>();
        for (String type : syncIds) {
            Long offSetId = SyncDataSource.getInstance().getMemSyncId(namespace,accountType,userId,type);
            if (offSetId != null && offSetId != -1) {
                offSetMap.put(type, offSetId);
            }
        }
        //开始请求
        SyncDataRequester dataRequester = new SyncDataRequester();
        if(commandSyncModel!=null) {
            GlobalSynStatusListener.getInstance();
            if(commandSyncModel.getFromType() == 2) {
                SmartHeartManager.getInstance();
            }
        }
        // The cast holds because offSetMap is created as a HashMap above.
        NetworkSyncDataModel syncData = dataRequester.requestSyncData(namespace, accountType, (HashMap < String, Long >) offSetMap,
                commandSyncModel.getSource());
        // A null response goes to onFailure, which marks the attempt for retry.
        if (syncData == null) {
            d_2.l(4,"MessageSync","sync data mtop return null");
            //mtop请求返回null
            LazUserMtopUtils.recordMtopTime(startElapsedTime, sessionId);
            com.taobao.android.dinamic.d_2.g("constant_sync2DB", sessionId);
            taskCallback.onFailure();
            return;
        }
        if (syncData.getLastSyncId() <= 0) {
            com.zalnotra.android.chameleon.c_2.w("sync_idzero", "accountId： " + userId);
        }

        //优先处理rebase
        int rebaseStatus = 10;
        Map<String, Integer> rebaseStatusMap = syncData.getSyncRebaseStatusMap();
        if (rebaseStatusMap != null && !rebaseStatusMap.isEmpty()) {
            Integer status = rebaseStatusMap.get("im");
            if(status!=null&&status>0) {
                rebaseStatus = status.intValue();
            }
        }
        // If syncSession returns true, the page's data is not stored: the chain ends as a success
        // and the skipped records are reported under code 101. If it returns false or there is no
        // listener, handling falls through to the status map.
        if(rebaseStatus ==  11) {
            //强制拉取会话列表
            SyncSession sessionSync = MessageSyncManager.getInstance().getSessionListener();
            if(sessionSync!=null) {
                boolean forceRebase = sessionSync.syncSession(namespace,accountType,userId,attempt);
                if(forceRebase) {
                    taskCallback.onSuccess();
                    reportSkipped("101","101",syncData.getSyncDataValuesMap());
                    return;
                }
            }
        }else  if(rebaseStatus ==  12){
            //强制重建,清除数据表
            rebase();
            taskCallback.onSuccess();
            reportSkipped("102","102",syncData.getSyncDataValuesMap());
            return;
        }


        //处理消息data
        Map<String, Long> statusMap = syncData.getSyncDataStatusMap();
        // A response with no status map ends the chain as a failure, so the attempt is retried.
        if (statusMap == null || statusMap.isEmpty()) {
            d_2.l(4,"MessageSync","statusMap is null");
            //fixme 无新消息时,定位时间戳
            LazUserMtopUtils.recordMtopTime(startElapsedTime, sessionId);
            com.taobao.android.dinamic.d_2.g("constant_sync2DB", sessionId);
            taskCallback.onFailure();
            return;
        }
        final Set<String> nextSyncIds = new HashSet<>();
        final Set<String> rebaseTypes = new HashSet<>();
        // Per-type status 1 means more data is pending, so the type is requested again; 2 means
        // rebase. Any other value just ends that type.
        for (Map.Entry<String, Long> entry : statusMap.entrySet()) {
            if (entry.getValue() == 1L) {
                nextSyncIds.add(entry.getKey());
            } else if (entry.getValue() == 2L) {
                rebaseTypes.add(entry.getKey());
            }
        }


        e_2.y();

        // Computed before dispatch so that every BizModel of this page carries the same hasMore
        // flag.
        final boolean hasMore = !nextSyncIds.isEmpty();
        // If any type is flagged for rebase, none of this page's data is dispatched. rebase runs
        // once for each flagged type whose local init succeeded.
        if (!rebaseTypes.isEmpty()) {
            for (String type : rebaseTypes) {
                boolean isContains = SyncDataSource.getInstance().isInitSuccess(namespace, accountType, userId,type);
                if (isContains) {
                    //rebase
                    rebase();
                }
            }
            taskNeedBroadCast = true;
        } else {
            // These locals take the account from the response and shadow the task's fields for the
            // dispatch below.
            final int namespace = syncData.getNamespace();
            final int accountType = syncData.getAccountType();
            final String userId = syncData.getAccountId();
            Map<String,List<DataSyncModel>> valueMap = syncData.getSyncDataValuesMap();
            //处理返回值
            boolean hasData = false;
            String needMonitorSessionId = sessionId;
            if (!rebaseTypes.isEmpty()) {
                needMonitorSessionId = "";
            }
            if (valueMap != null && !valueMap.isEmpty()) {
                hasData = true;
                for( Map.Entry<String,List<DataSyncModel>> entity: valueMap.entrySet()) {
                    String dataType = entity.getKey();
                    List<DataSyncModel> dataModels = entity.getValue();
                    // hasData is set true only before the loop, and an empty list or an empty
                    // batch clears it, so it ends true only when every type yielded at least one
                    // BizModel.
                    if (dataModels == null || dataModels.isEmpty()) {
                        hasData = false;
                        continue;
                    }
                    //保存最后的syncId
                    DataSyncModel lastDataSyncModel = dataModels.get(dataModels.size() - 1);
                    if (lastDataSyncModel.getSyncBody() != null) {
                        Long lastSyncId = lastDataSyncModel.getSyncBody().getSyncId();
                        d_2.l(4, "MessageSync", "syncCommonTask handleDataSyncModels saveMemSyncId :" + lastSyncId);
                        SyncDataSource.getInstance().setMemSyncId(namespace, accountType, userId, dataType, lastSyncId);
                    }

                    //数据分发
                    List<BizModel> bizModels = new ArrayList<>();
                    String taskId = UTMonitorTracker.createTaskId();
                    for (DataSyncModel syncModel : dataModels) {
                        // Models missing a body or bizData are skipped, or throw when e_2.v() is
                        // true.
                        if (syncModel.getSyncBody() != null && !TextUtils.isEmpty(syncModel.getBizData())) {
                            long syncId = syncModel.getSyncBody().getSyncId();
                            int serializeType = syncModel.getSyncBody().getDataSerializeType();
                            BizModel bizModel = new BizModel(serializeType, syncId, syncModel.getBizData());
                            bizModel.setFirstSync(firstSync);
                            bizModel.setHasMore(hasMore);
                            // Monitor records of one type share a single taskId; every other
                            // record gets its own id. The id is stored on the BizModel as
                            // fromTaskId.
                            if (UTMonitorTracker.isMonitorData(syncModel.getBizData())) {
                                //taskId 进行赋值
                                UTMonitorTracker.getInstance().trackStep(taskId, syncModel.getBizData(),"syncRequest");
                                bizModel.setFromTaskId(taskId);
                            } else {
                                String monitorId = UTMonitorTracker.createTaskId();
                                bizModel.setFromTaskId(monitorId);
                                UTMonitorTracker.getInstance().trackStep(monitorId, syncModel.getBizData(),"syncRequest");

                            }
                            bizModels.add(bizModel);
                        } else {
                            if (e_2.v()) {
                                throw new RuntimeException("syncModel.body or syncModel.data is null");
                            }
                        }
                    }
                    // fromType 1 is passed on to the executor as the isFromPush flag.
                    final boolean isFromPush = (commandSyncModel != null && commandSyncModel.getFromType() == 1);
                    //入库
                    if (bizModels.isEmpty()) {
                        d_2.l(1, "MessageSync", "syncCommonTask bizModels is null");
                        hasData = false;
                    } else {
                        d_2.l(1, "MessageSync", "syncCommonTask bizModels size is " + bizModels.size() + " ,add to localDB");
                    }
                    // Runs even when the batch is empty, and passes a copy of the list.
                    TaskExecutorManager.getInstance().execute(namespace, accountType, userId, dataType, new ArrayList(bizModels), syncContext, isFromPush,needMonitorSessionId);
                }
                d_2.l(1,"MessageSync","syncCommonTask dataSyncModel has data  = "+hasData);
                if(!hasData) {
                    //fixme 无新消息时,定位时间戳
                    LazUserMtopUtils.recordMtopTime(startElapsedTime, needMonitorSessionId);
                    com.taobao.android.dinamic.d_2.g("constant_sync2DB", needMonitorSessionId);
                }
            } else {
                d_2.l(4,"MessageSync","syncCommonTask handleDataSyncModels valueMap == null return");
            }
            this.taskNeedBroadCast = !hasData;
        }
        // The recursion reuses the same callback and sessionId. Because the offsets were just
        // advanced in memory, a page ending at id 100 for im with status 1 makes the next request
        // send im:100. onSuccess fires only at the end of the chain.
        if (hasMore) {
            doSync(nextSyncIds,taskCallback,sessionId,attempt);
        } else {
            LazUserMtopUtils.recordMtopTime(startElapsedTime, sessionId);
            taskCallback.onSuccess();
        }
    }

    public SyncCommandTask(int namespace, int accountType, String userId, SyncContext syncContext, CommandSyncModel commandSyncModel) {
        super(namespace, accountType, userId);
        this.commandSyncModel = commandSyncModel;
        this.syncContext = syncContext;
    }

    /**
     * For each type's list, monitor records are tracked under one shared taskId and other records
     * each under a new id; then a failure with the given codes is recorded against the shared id
     * and every separate id. Any exception, including one from a null map, is swallowed, so
     * nothing more is reported.
     */
    private static void reportSkipped(String code1,String code2,Map<String,List<DataSyncModel>> caseList) {
        try {
            Iterator<Map.Entry<String, List<DataSyncModel>>> iterator = caseList.entrySet().iterator();
            while (iterator.hasNext()) {
                List<DataSyncModel> dataModels = iterator.next().getValue();
                if (dataModels == null || dataModels.isEmpty()) {
                    continue;
                }
                //数据分发
                List<String> bizModels = new ArrayList<>();
                String taskId = UTMonitorTracker.createTaskId();
                for (DataSyncModel syncModel : dataModels) {
                    if (syncModel.getSyncBody() != null && !TextUtils.isEmpty(syncModel.getBizData())) {
                        if (UTMonitorTracker.isMonitorData(syncModel.getBizData())) {
                            UTMonitorTracker.getInstance().trackStep(taskId, syncModel.getBizData(),"syncRequest");
                        } else {
                            String monitorId = UTMonitorTracker.createTaskId();
                            bizModels.add(monitorId);
                            UTMonitorTracker.getInstance().trackStep(monitorId, syncModel.getBizData(),"syncRequest");
                        }
                    }
                }
                // Recorded against the shared id even when no monitor record was found.
                UTMonitorTracker.getInstance().trackFailure(taskId, code1, "不可以执行入库，执行sessionlist",code2);
                if (!bizModels.isEmpty()) {
                    for (int i = 0; i < bizModels.size(); i++) {
                        UTMonitorTracker.getInstance().trackFailure(bizModels.get(i), code1, "不可以执行入库，执行sessionlist",code2);
                    }
                }
            }
        }catch (Exception e) {

        }
    }

    /**
     * Shared by every task and thread: set in rebase, cleared by RebaseCallback, and read in
     * execute to skip requests.
     */
    public static volatile boolean rebasing = false;
    private static void rebase() {
        // Set only when a rebase starts, so without an init listener no rebase runs and later
        // syncs are not blocked.
        if (MessageSyncManager.getInstance().getInitListener() != null) {
            rebasing = true;
            final RebaseCallback rebaseCallback = new RebaseCallback();
            d_2.l(0, "MessageSync", "start rebase");
            // Uses the login adapter's identifier, not this task's userId.
            String userId = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            // Failures while clearing are swallowed, so reInitialize still runs and RebaseCallback
            // can clear the flag.
            try {
                d_2.l(0, "MessageSync", "cleanLocalData("+userId+")");
                CallContext callContext = CallContext.obtain(userId);
                RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class,userId).clearSessions(callContext);
                callContext = CallContext.obtain(userId);
                MixInboxHelper mixInboxHelper = new MixInboxHelper(userId);
                mixInboxHelper.clear();
            }catch (Exception e) {

            }
            MessageDataInitializer.reInitialize(userId, rebaseCallback);
        }
    }

    /**
     * Lets doSync report its outcome to execute, which maps it onto the SyncAttempt and
     * GlobalSynStatusListener.
     */
    interface TaskCallback {
        void onFailure();

        void onSuccess();
    }

}
