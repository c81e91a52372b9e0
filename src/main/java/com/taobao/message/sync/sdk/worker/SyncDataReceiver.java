/*
 * Turns two kinds of input into a CommandSyncModel for the SyncWorker of the matching namespace,
 * account type and user: a local sync request, or a JSON payload pushed from the server. Pushed
 * models run through the registered filters in the order they were added before dispatch. Local
 * requests skip the filters and are throttled to one per second.
 */
package com.taobao.message.sync.sdk.worker;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.network.syncdata.SyncDataRequest;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.SyncContext;

import android.taobao.windvane.util.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class SyncDataReceiver {
    /**
     * Filters in registration order; stays null until the first addFilter call.
     */
    private ArrayList filters;
    /**
     * Elapsed realtime of the last accepted request. It starts at 0, so the first request passes
     * once more than one second of realtime has elapsed.
     */
    private long lastSyncTime = 0;

    public void addFilter(SyncModelFilter syncModelFilter) {
        if (this.filters == null) {
            this.filters = new ArrayList();
        }
        this.filters.add(syncModelFilter);
    }

    public void requestSync(int namespace, int accountType, int syncType, String userId) {
        HashSet syncDataTypes = SyncDataSource.getInstance().getReadySyncDataTypes(namespace, accountType, userId);
        // Nothing is dispatched unless the data source reports at least one ready type for this
        // account.
        if (syncDataTypes.isEmpty()) {
            d_2.e("SyncSdkDataReceiver, syncDataTypes isEmpty：");
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Example: a request accepted at 5000 ms and another at 5600 ms gives a gap of 600, so the
        // second is dropped unless syncType is 1; a request at 6100 ms passes and becomes the new
        // lastSyncTime.
        if (elapsedRealtime - this.lastSyncTime > 1000 || syncType == 1) {
            this.lastSyncTime = elapsedRealtime;
            CommandSyncMsgBody commandSyncMsgBody = new CommandSyncMsgBody();
            CommandSyncModel commandSyncModel = new CommandSyncModel(commandSyncMsgBody, SyncDataRequest.SOURCE_VALUE_ACTIVE, syncType);
            HashMap hashMap = new HashMap();
            Iterator it = syncDataTypes.iterator();
            while (it.hasNext()) {
                // Each ready type is mapped to Long.MAX_VALUE in the command body.
                hashMap.put((String) it.next(), Long.MAX_VALUE);
            }
            commandSyncMsgBody.setTypeAndIdMap(hashMap);
            SyncWorker worker = SyncWorkerFactory.getWorker(namespace, accountType, userId);
            d_2.k("SyncSdkDataReceiver, syncCommandTask is add in syncWorker");
            worker.dispatch(commandSyncModel, new SyncContext("auto_refresh"));
            return;
        }
        d_2.e("SyncSdkDataReceiver, two sync request is less than 1 second should return ");
    }

    public void onSyncDataReceived(String json) {
        CommandSyncModel commandSyncModel = null;
        // An empty string or a parse failure leaves the model null and the push is dropped. When
        // e_2.v() returns true, the parse error is rethrown as a RuntimeException instead.
        if (!TextUtils.isEmpty(json)) {
            try {
                commandSyncModel = JSON.parseObject(json, CommandSyncModel.class);
            } catch (Exception e) {
                if (e_2.v()) {
                    throw new RuntimeException(e);
                }
                d_2.e("SyncModelConverter");
                commandSyncModel = null;
            }
        }
        if (commandSyncModel == null || commandSyncModel.getSyncBody() == null) {
            d_2.e("SyncSdkDataReceiver, syncModel is null || syncModel.getSyncBody is null");
            return;
        }
        // Exposure tracking runs only when a tracking provider is configured and the body carries
        // a non-empty message id.
        if (ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
            BaseSyncMsgBody syncBody = commandSyncModel.getSyncBody();
            d_2.l(1, "IM_SyncSdkDataReceiver", "msgBody:" + syncBody);
            if (!TextUtils.isEmpty(syncBody.getMessageId())) {
                ConfigManager.getInstance().getMessageUTTrackProvider().trackExpose(syncBody.getMessageId(), String.valueOf(syncBody.getSendTime()), syncBody.getDirection(), syncBody.getBuyerUserId(), syncBody.getSellerId());
            }
        }
        // Marks the model as passive, unlike the active source used by requestSync.
        commandSyncModel.setSource(SyncDataRequest.SOURCE_VALUE_PASSIVE);
        BaseSyncModel filteredModel = commandSyncModel;
        ArrayList arrayList = this.filters;
        if (arrayList != null && !arrayList.isEmpty()) {
            Iterator it = this.filters.iterator();
            while (it.hasNext()) {
                // Each filter gets the previous filter's output. A null result stops the chain and
                // the push is not dispatched.
                filteredModel = ((SyncModelFilter) it.next()).filter(filteredModel);
                if (filteredModel == null) {
                    d_2.l(4, "IM_SyncSdkDataReceiver", "filter ：syncModel == null");
                    break;
                }
            }
        }
        if (filteredModel == null) {
            d_2.e("SyncSdkDataReceiver, syncModel is null || syncModel.getSyncBody is null");
            return;
        }
        BaseSyncMsgBody filteredBody = filteredModel.getSyncBody();
        d_2.k("filterSyncModel:" + filteredModel);
        // The worker is picked from the filtered body's namespace, account type and account id.
        // The context keeps the data id of the originally parsed model.
        SyncWorkerFactory.getWorker(filteredBody.getNamespace(), filteredBody.getAccountType(), filteredBody.getAccountId()).dispatch(filteredModel, new SyncContext(commandSyncModel.getDataId(), "server_sync_push"));
    }
}
