/*
 * Builds tracking parameter maps for messaging events and sends them through
 * TrackUtils.sendControlEvent with the fixed arguments MessageUTTrack and im. Each event method
 * starts from buildBaseTrackParams, which adds log time, venture and sender device id, then adds a
 * message key, a log_step naming the stage, and fields for that event. trackWithParams instead
 * adds venture to the caller's own map and sends it as a custom hit. trackPage also posts a
 * SessionCleanupTask for the message id to a background thread.
 */
package com.zalnotra.msg.msgcompat.provider;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.android.dingtalk.diagnosis.base.HomepageUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.msg.track.TrackUtils;
import com.taobao.message.kit.provider.MessageUTTrackProvider;

import java.util.HashMap;

import com.ut.device.UTDevice;

/**
 * UT tracking implementation
 */
public final class UtTrackProvider implements MessageUTTrackProvider {

    private static HashMap buildBaseTrackParams() {
        HashMap hashMap = new HashMap();
        // The timestamp and venture code are stored as strings built through UtTrackHelper's
        // builder.
        hashMap.put("log_time", UtTrackHelper.startBuilder("").append(AppUtils.getTimestamp()).toString());
        hashMap.put("venture", UtTrackHelper.startBuilder("").append(HomepageUtils.getVentureCode()).toString());
        // Every event built from this base carries sender_device_id, including receive events;
        // trackExpose adds receiver_device_id next to it.
        hashMap.put("sender_device_id", UTDevice.getUtdid(LazGlobal.application));
        return hashMap;
    }
    @Override
    public final void trackPage(String messageId) {
        HashMap buildBaseTrackParams = buildBaseTrackParams();
        buildBaseTrackParams.put("message_id", messageId);
        buildBaseTrackParams.put("log_step", "openAccsPushByClient");
        TrackUtils.sendControlEvent("MessageUTTrack", "im", buildBaseTrackParams, "");
        // Cleanup is posted to a background thread after the event is sent, keyed by the same
        // message id.
        TaskExecutor.postBg(new SessionCleanupTask(messageId));
    }

    @Override
    public final void trackWithParams(String msgID, HashMap params) {

        // Writes into the caller's map, so params must be non-null and mutable, and the caller
        // sees the added venture entry afterwards.
        params.put("venture", UtTrackHelper.startBuilder("").append(HomepageUtils.getVentureCode()).toString());
        TrackUtils.sendCustomHitWithId(msgID, "", "", params);
    }

    @Override
    public final void trackClick(String identifier, String msgId, String senderId, String successSendTime, String direction) {
        HashMap baseTrackParams = buildBaseTrackParams();
        // Keys are filled by parameter position, not by parameter name: identifier fills
        // message_id, msgId fills buyer_user_id and senderId fills seller_id.
        baseTrackParams.put("message_id", identifier);
        baseTrackParams.put("born_time_client", successSendTime);
        baseTrackParams.put("log_step", "successSendByClient");
        baseTrackParams.put("direction", direction);
        baseTrackParams.put("seller_id", senderId);
        baseTrackParams.put("buyer_user_id", msgId);
        // Overwrites the base entry; string concatenation turns a null device id into the text
        // null instead of a null value.
        baseTrackParams.put("sender_device_id", "" + UTDevice.getUtdid(LazGlobal.application));
        baseTrackParams.put("sender_side", "BuyerApp");
        baseTrackParams.put("sender_device_type", "Android");
        TrackUtils.sendControlEvent("MessageUTTrack", "im", baseTrackParams, "");
    }

    @Override
    public final void trackExpose(String key, String bornTimeClient, String bornTimeServer, String direction, String senderId) {
        HashMap baseTrackParams = buildBaseTrackParams();
        baseTrackParams.put("message_id", key);
        baseTrackParams.put("log_step", "receiveAccsPushByClient");
        // Positional mapping here: bornTimeServer fills direction, direction fills buyer_user_id
        // and bornTimeClient fills born_time_server.
        baseTrackParams.put("direction", bornTimeServer);
        baseTrackParams.put("buyer_user_id", direction);
        baseTrackParams.put("seller_id", senderId);
        baseTrackParams.put("born_time_server", bornTimeClient);
        // As in trackClick, concatenation stores a null device id as the text null.
        baseTrackParams.put("receiver_device_id", "" + UTDevice.getUtdid(LazGlobal.application));
        baseTrackParams.put("receiver_side", "BuyerApp");
        baseTrackParams.put("receiver_device_type", "Android");
        TrackUtils.sendControlEvent("MessageUTTrack", "im", baseTrackParams, "");
    }

    @Override
    public final void trackCustom(String key, String bornTimeClient, String bornTimeServer, String direction, String senderId) {
        // Same positional mapping as trackExpose, but with log_step receiveAgooPushByClient and
        // without the receiver device fields.
        HashMap baseTrackParams = buildBaseTrackParams();
        baseTrackParams.put("message_id", key);
        baseTrackParams.put("log_step", "receiveAgooPushByClient");
        baseTrackParams.put("direction", bornTimeServer);
        baseTrackParams.put("buyer_user_id", direction);
        baseTrackParams.put("seller_id", senderId);
        baseTrackParams.put("born_time_server", bornTimeClient);
        TrackUtils.sendControlEvent("MessageUTTrack", "im", baseTrackParams, "");
    }

    @Override
    public final void trackEventInfo(String key, String msg, String level) {
        HashMap baseTrackParams = buildBaseTrackParams();
        // key goes to biz_uniq rather than message_id, and level fills born_time_client.
        baseTrackParams.put("biz_uniq", key);
        baseTrackParams.put("born_time_client", level);
        baseTrackParams.put("error_msg", msg);
        baseTrackParams.put("log_step", "failedSendByClient");
        TrackUtils.sendControlEvent("MessageUTTrack", "im", baseTrackParams, "");
    }

}
