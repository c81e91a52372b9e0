/*
 * Collects sync tracking records and reports them two ways: createRealtimeLog batches JSON records
 * for an mtop upload, and utLog sends the same fields as a UT event. Records are posted to a
 * main-looper Handler as message 2, which buffers them and, if no flush is pending, schedules
 * message 1 one second later. Message 1 moves the whole buffer into one upload request, and
 * RealtimeTrackCallback receives the result. getCollectResult builds the collectResult JSON array
 * string, which both reporting methods skip when it is empty or "[]".
 */
package com.taobao.message.sync.track;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.e_2;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.sync.sdk.model.body.SyncContext;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public final class SyncTrackLogger {
    public static final int TYPE_UNKNOWN = 0;

    /**
     * Used only inside handleMessage on the main thread, so adds and flushes never interleave.
     */
    private static final JSONArray pendingLogs = new JSONArray();
    private static final Handler uploadHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1) {
                JSONArray ja = new JSONArray();
                // Copying and then clearing lets the buffer take the next batch while this one is
                // sent.
                ja.addAll(pendingLogs);
                pendingLogs.clear();

                JSONObject requestData = new JSONObject();
                requestData.put("accessKey", e_2.q());
                requestData.put("accessToken", e_2.r());
                requestData.put("logList", ja.toJSONString());

                Map<String, Object> args = new HashMap<>();
                args.put("apiName","mtop.im.use.app.seller.mtopLogService.uploadLog");
                args.put("requestMode","post");
                args.put("apiVersion","1.0");
                args.put("needEcode", true);
                args.put("needSession", true);
                args.put("requestData", requestData.toJSONString());
                // The callback registered under key 1 sends the request, and RealtimeTrackCallback
                // receives its result.
                CallbackRegistry.getInstance().getCallback(1).request(args, new RealtimeTrackCallback());
                return true;
            } else if(msg.what == 2) {
                pendingLogs.add(msg.obj);
                // Records that arrive within one second share one upload: records posted at 0, 300
                // and 800 ms all go out in the flush at 1000 ms.
                if(!uploadHandler.hasMessages(1)){
                    uploadHandler.sendMessageDelayed(uploadHandler.obtainMessage(1),1 * 1000);
                }
                return true;
            }
            return false;
        }
    });

    public static void createRealtimeLog(@NonNull SyncContext syncContext,
                                      String phase,
                                      String handleTime,
                                      String collectResult){
        // "[]" is what getCollectResult returns when it collected nothing, so such records are
        // dropped.
        if(TextUtils.isEmpty(collectResult)||TextUtils.equals(collectResult,"[]")){
            return;
        }
        Handler uploader=uploadHandler;
        //请求参数
        JSONObject data=new JSONObject();
        data.put("accs_dataId",syncContext.dataId);
        //服务端返回的SyncId
        data.put("accs_syncId", syncContext.syncId);
        //数据来源 2-推 3-直推
        data.put("type",TextUtils.equals(syncContext.triggerType,"server_sync_push")?"3":"2");
        //扩展字段
        JSONObject extInfo = new JSONObject();
        extInfo.put("trigger_type",syncContext.triggerType);
        extInfo.put("phase",phase);
        extInfo.put("handle_time",handleTime);
        if (collectResult!=null){
            extInfo.put("collect_result",collectResult);
        }
        extInfo.put("event_Id",String.valueOf(19999));
        extInfo.put("event_name","im_client_statis_collection");
        extInfo.put("site_id", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
        extInfo.put("device_id", UTDevice.getUtdid(LazGlobal.application));
        extInfo.put("app_key", OrangeServerConfig.appKeyAlt);
        data.put("ext",extInfo.toJSONString());

        a_2.c("MessageSync", "createRealtimeLog: " + data.toJSONString());
        // The record is posted rather than added directly, so pendingLogs changes only on the main
        // thread and callers on other threads need no lock.
        uploader.obtainMessage(2, data).sendToTarget();
    }

    public static String getCollectResult(JSONObject msgBody){
        JSONArray ja = new JSONArray();
        try {
            if(msgBody!=null&&msgBody.containsKey("type")){
                int type=msgBody.getIntValue("type");
                // Only positive types other than 12 add an entry: type 1 with messageId m1 gives
                // one entry with type msg and id m1, while type 12 gives [].
                if(type > TYPE_UNKNOWN && type != 12){
                    JSONObject js = new JSONObject();
                    js.put("type","msg");
                    js.put("id",msgBody.getString("messageId"));
                    ja.add(js);
                }
            }
        }catch (Exception e){
            // A failure while reading msgBody is caught, and the array built so far is still
            // returned.
            a_2.f("MessageSync", "IMKeyLinkTrack.getCollectResult", e);
        }
        return ja.toJSONString();
    }

    public static void utLog(SyncContext syncContext, String phase, String handleTime, String collectResult){
        if (TextUtils.isEmpty(collectResult)||TextUtils.equals(collectResult,"[]")){
            return;
        }
        // Holds the same fields as createRealtimeLog, flattened into a String map for the UT
        // event, so syncId is converted with String.valueOf here.
        Map<String,String> args = new HashMap<>();
        args.put("accs_dataId",syncContext.dataId);
        //服务端返回的SyncId
        args.put("accs_syncId", String.valueOf(syncContext.syncId));
        //数据来源 2-推 3-直推
        args.put("type",TextUtils.equals(syncContext.triggerType,"server_sync_push")?"3":"2");
        //信道类型
        args.put("trigger_type",syncContext.triggerType);
        //执行阶段
        args.put("phase",phase);
        //是否有拉取结果
        if (syncContext.directPush){
            // hasBizData is added only for direct-push syncs and is absent otherwise.
            args.put("hasBizData", String.valueOf(true));
        }
        //执行时间
        args.put("handle_time",handleTime);
        if(!TextUtils.isEmpty(collectResult)){
            args.put("collect_result",collectResult);
        }
        a_2.c("MessageSync", "utLog args: " + args);
        //上报UT
        ConfigManager
                .getInstance()
                .getUtTrackProvider()
                .commitEvent("Page_SyncData", 19999, "im_client_statis_collection", args);
    }
}
