/*
 * Builds and sends one sync-data request for a namespace and account type, then returns the parsed
 * NetworkSyncDataModel or null. It returns null when the value looked up under sync_data_api_key
 * is empty, when the call fails, or when the result carries no data; each of these failures except
 * the empty key is recorded under sync_request_rate. On success it records the elapsed time and
 * counts and collects the sync id of every returned model. An error in that reporting is logged,
 * but the data is still returned.
 */
package com.taobao.message.sync.sdk.worker.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.kit.result.ProtocolResult;
import com.taobao.message.sync.network.syncdata.NetworkSyncDataModel;
import com.taobao.message.sync.network.syncdata.SyncDataRequest;
import com.taobao.message.sync.network.syncdata.SyncDataResponse;
import com.taobao.message.sync.sdk.model.DataSyncModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SyncDataRequester {

    /**
     * Holds the start timestamp until the response arrives, then the elapsed milliseconds.
     */
    private long costMillis = 0;//请求耗时
    /**
     * @param syncIdMap <type,syncId>
     */
    public NetworkSyncDataModel requestSyncData(int namespace,
            int accountType,
            HashMap<String,Long> syncIdMap,final Integer source) {
        String syncDataApi = (String) com.google.android.gms.internal.icing.a_2.b("sync_data_api_key");
        costMillis = SystemClock.elapsedRealtime();
        // An empty API name throws when e_2.v() is true; otherwise it returns null before any
        // request is made.
        if (TextUtils.isEmpty(syncDataApi)) {
            if (e_2.v()) {
                throw new IllegalArgumentException("Sync data api not registered");
            }
            return null;
        }
        SyncDataRequest request = new SyncDataRequest();
        request.setApiName(syncDataApi);
        request.setNamespace(namespace);
        request.setAccountType(accountType);
        request.setDataTypeIdMap(syncIdMap);
        // A null source falls back to SOURCE_VALUE_PASSIVE.
        request.setSource(source==null? SyncDataRequest.SOURCE_VALUE_PASSIVE:source);
        request.setFetchSize("100");
        ProtocolResult result = CallbackRegistry.getInstance().getCallback(1).request(
                request,
                SyncDataResponse.class,null);
        // Converts the stored start time into the duration used in the log and in the timeCost
        // value.
        costMillis = SystemClock.elapsedRealtime() - costMillis;
        ConfigManager.getInstance().getLogAdapter().log("NetworkSyncData", "sync请求成功 耗时" + costMillis+"");
        // A null result is reported with code "-1"; an unsuccessful one is reported with its own
        // code and message.
        if (result == null || !result.isSuccess()) {
            if (result != null) {
                ConfigManager.getInstance().getLogAdapter().log("NetworkSyncData", "sync请求失败 RetCode "+result.getCode());
                com.zalnotra.android.chameleon.c_2.x("sync_request_rate", result.getCode(), result.getErrorMsg());
            } else {
                com.zalnotra.android.chameleon.c_2.x("sync_request_rate", "-1", "mtop error");
            }
            return null;
        }
        NetworkSyncDataModel data = (NetworkSyncDataModel) result.getData();
        if (data == null) {
            com.zalnotra.android.chameleon.c_2.x("sync_request_rate", "-1", "data is null");
            return null;
        }
        // The metrics and id tracking run inside the try, so a model without a sync body throws
        // there. The exception is logged and recorded, and the data is still returned.
        try {
            com.zalnotra.android.chameleon.c_2.A("sync_request_rate");
            Map<String, String> pros = new HashMap<>();
            pros.put("accountType",String.valueOf(accountType));
            // The type-to-id map is recorded in its toString form.
            pros.put("syncDataType", "" + syncIdMap);
            Map<String, Double> values = new HashMap<>();
            values.put("timeCost", (double) costMillis);
            values.put("syncCount", (double) data.size());
            com.zalnotra.android.chameleon.c_2.z("sync_request", pros, values);
            //监控链路跟踪点
            if (data.getSyncDataValuesMap() != null) {
                List<String> list = new ArrayList<>();
                Iterator<Map.Entry<String,List<DataSyncModel>>> iterator = data.getSyncDataValuesMap().entrySet().iterator();
                while (iterator.hasNext()) {
                    List<DataSyncModel> models = iterator.next().getValue();
                    for (DataSyncModel model : models) {
                        list.add(String.valueOf(model.getSyncBody().getSyncId()));
                    }
                }
                com.alibaba.analytics.core.logbuilder.c_2.q(list);
            }
        } catch (Exception e) {
            ConfigManager.getInstance().getLogAdapter().log("NetworkSyncData", "sync解析失败 "+e.toString());
            com.zalnotra.android.chameleon.c_2.x("sync_request_rate", "-1", e.toString());
            return data;
        }
        return data;
    }
}
