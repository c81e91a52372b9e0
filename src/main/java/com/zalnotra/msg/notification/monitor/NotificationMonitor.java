/*
 * Builds the tap and delete PendingIntents for push notifications and reports notification events
 * (arrival, click, delete, failures, recall scenes) as AppMonitor counters and UT hits.
 * attachNotificationIntents stores the commands "message_readed" or "message_deleted" with the
 * notify id and push extras. handleUserCommand takes an intent carrying such a command, reports
 * it, records status "8" or "9" through the NotifManager and AgooFactory that the constructor
 * initialised, and broadcasts the click type. Most static reporting goes through reportAction,
 * which merges buildMessageExtrasMap with call-specific parameters. The wrapper methods at the end
 * only forward to these.
 */
package com.zalnotra.msg.notification.monitor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alibaba.android.newsharedpreferences.c_2;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.android.MessageLogInfo;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.config.NotifyIntentExtras;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.controller.data.AgooPushMessageDataHelper;
import com.zalnotra.msg.PushManager;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessgeBodyExts;
import com.zalnotra.msg.notification.utils.NotificationUtils2;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.common.MsgDO;
import org.android.agoo.control.AgooFactory;
import org.android.agoo.control.NotifManager;
import org.android.agoo.intent.IntentUtil;

import com.ut.device.UTDevice;

public final class NotificationMonitor {
    /**
     * Initialised in the constructor with the context, and used by notifyMessage to report message
     * status.
     */
    private NotifManager notifManager;
    /**
     * Initialised with notifManager, and used by handleUserCommand to update a message's notify
     * status.
     */
    private AgooFactory agooFactory;
    /**
     * Used as the sender for the click and dismiss broadcast in handleUserCommand.
     */
    private Context context;

    // 设置通知的点击事件和删除事件
    public static void attachNotificationIntents(NotificationCompat.Builder nb, Context context, Bundle extras, int notifyId)
    {
        // A null builder returns before any intent is created, so no failure is reported in that
        // case.
        if (nb == null)
            return;
        // 点击动作
        Intent clickIntent = IntentUtil.createComandIntent(context, "message_readed");
        if (clickIntent != null)
        {
            clickIntent.putExtra("agoo_notify_id", notifyId);
        }
        //用于跳转应用
        {
            PendingIntent contentIntent;
            if (clickIntent != null)
            {
                // The push extras are copied after the notify id. A key "agoo_notify_id" in extras
                // would replace the id.
                clickIntent.putExtras(extras);
                clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request codes are offset from notifyId so the click and delete intents of one
                // notification differ; for notifyId 100 they are 101 and 102. FLAG_IMMUTABLE is
                // added only from API 23, since the flag does not exist before that.
                contentIntent = PendingIntent.getActivity(context, notifyId + 1,
                        clickIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else
            {
                contentIntent = null;
                // Without a click intent the notification keeps no content intent, and the failure
                // is reported with this reason.
                reportNotifyFailure(extras, "agoo_click_intent_null");
            }


            if (contentIntent != null)
            {
                nb.setContentIntent(contentIntent);
            }
        }
        //用于删除提醒
        {
            PendingIntent deleteIntent;
            Intent delIntent = IntentUtil.createComandIntent(context, "message_deleted");
            if (delIntent != null)
            {
                delIntent.putExtra("agoo_notify_id", notifyId);
            }
            if (delIntent != null)
            {
                delIntent.putExtras(extras);
                // Unlike the click intent, which opens an activity, the delete command is
                // delivered as a broadcast.
                deleteIntent = PendingIntent.getBroadcast(context, notifyId + 2,
                        delIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else
            {
                deleteIntent = null;
                // Without a delete intent no delete intent is set, and the failure is reported
                // under its own reason.
                reportNotifyFailure(extras, "agoo_delete_intent_null");
            }

            if (deleteIntent != null)
            {
                nb.setDeleteIntent(deleteIntent);
            }
        }
    }

    // 上报通知相关事件到 APM 和 UT
    public static void reportAction(AgooPushMessage message, String actionDesc,  Map<String, String> extra) {
        // A non-null message gets the full APM and UT report. A null message only logs the action
        // and extras through MessageLogInfo.
        if (message != null) {
            // 上报属性到APM
            AppMonitor.Counter.commit("AgooNotifyReporter", actionDesc, message.getMessageId(), 0d);

            HashMap<String, String> pageProperties = buildMessageExtrasMap(message);
            // extra must not be null because isEmpty is called on it. Its entries replace message
            // fields that have the same key.
            if (!extra.isEmpty()) {
                pageProperties.putAll(extra);
            }

           String vivoBucket= "";

            if (LazGlobal.application != null) {
                // vivo_bucket is the "bucket" string of c_2.b(application, "stat_ab"). It stays ""
                // while LazGlobal.application is not set.
                vivoBucket = c_2.b(LazGlobal.application, "stat_ab")
                        .getString("bucket", "");
            }

            pageProperties.put("vivo_bucket", vivoBucket);
            // offline_bucket is always present and falls back to "" when the config key is
            // missing.
            String offlineMsgSwitch = PushConfigManager.getConfig("offline_msg_switch", "");
            pageProperties.put("offline_bucket", offlineMsgSwitch);
            String logContent = pageProperties.toString();
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("AgooNotifyReporter", 19999, actionDesc,null, null, pageProperties);
            Map<String, String> trackerParams = builder.build();
            com.ali.ha.fulltrace.a_2.b(trackerParams);
            return;
        }

        MessageLogInfo info = new MessageLogInfo("AgooNotifyReporter.reportAction.2", null);
        info.putAllInfo(extra);
        if (!TextUtils.isEmpty(actionDesc)) {
            info.putInfo("actionDesc", actionDesc);
        }
        AgooPushReportUtil.reportLogByUT(info);
    }

    private static void trackOpenPushByClient(AgooPushMessgeBodyExts bodyExts) {
        // Sends an "openAgooPushByClient" step only for messages whose exts carry a non-empty
        // direction.
        if (null == bodyExts) {
            return;
        }
        if (TextUtils.isEmpty(bodyExts.getDirection())) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        // log_time is the current time in milliseconds, appended to the builder that a_2.a("")
        // returns.
        data.put("log_time", com.ali.ha.fulltrace.a_2.a("").append(System.currentTimeMillis()).toString());
        data.put("venture", "" + r_2.j());
        data.put("message_id", bodyExts.getMessageId());
        data.put("log_step", "openAgooPushByClient");
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("MessageUTTrack", "im");
        builder.setProperties(data);
        Map<String, String> params = builder.build();
        // ARG1 is set to "" after build, so it replaces whatever the builder put there.
        params.put(LogField.ARG1.toString(), "");
        UTAnalytics utAnalytics = UTAnalytics.getInstance();
        utAnalytics.getDefaultTracker().send(params);
    }

    public static void trackReceivePushByClient(AgooPushMessgeBodyExts bodyExts) {
        if (null == bodyExts) {
            return;
        }
        // Same gate as the open step. The receive step also records the parties, the server send
        // time and this device's UTDID.
        if (TextUtils.isEmpty(bodyExts.getDirection())) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("log_time", com.ali.ha.fulltrace.a_2.a("").append(System.currentTimeMillis()).toString());
        data.put("venture", "" + r_2.j());
        data.put("message_id", bodyExts.getMessageId());
        data.put("log_step", "receiveAgooPushByClient");
        data.put("direction", bodyExts.getDirection());
        data.put("buyer_user_id", bodyExts.getBuyerUserId());
        data.put("seller_id", bodyExts.getSellerId());
        data.put("born_time_server", bodyExts.getSendTime());
        data.put("receiver_device_id", "" + UTDevice.getUtdid(LazGlobal.application));
        data.put("receiver_side", "BuyerApp");
        data.put("receiver_device_type", "Android");
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("MessageUTTrack", "im");
        builder.setProperties(data);
        Map<String, String> params = builder.build();
        params.put(LogField.ARG1.toString(), "");
        UTAnalytics utAnalytics = UTAnalytics.getInstance();
        utAnalytics.getDefaultTracker().send(params);
    }

    /**
     * The caller's map is modified in place, so its recall flag and both config buckets are still
     * there after the call.
     */
    public static void reportRecallMessage(@NonNull String messageId, @NonNull String actionDesc, @NonNull HashMap<String, String> data) {
        data.put("is_recall_message", "1");
        data.put("xfw_bucket_0819", PushConfigManager.getConfig("xfw_bucket_0819", ""));
        data.put("msg_frequency_control_bucket", PushConfigManager.getConfig("msg_frequency_control_bucket", ""));
        // 上报属性到APM
        AppMonitor.Counter.commit("AgooNotifyReporter", actionDesc, messageId, 0d);
        // 上报属性到UT
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("AgooNotifyReporter", 19999, actionDesc,null, null, data);
        Map<String, String> trackerParams = builder.build();
        com.ali.ha.fulltrace.a_2.b(trackerParams);

    }

    public final void handleUserCommand(Intent intent) {
        try {
            // PushManager sees every command intent first, including those with an empty command,
            // which are not processed further here.
            PushManager.getInstance().handleCommand(intent);
            String command = intent.getStringExtra("command");
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("AgooNotifyReporter", "onUserCommand,command=" + command + ",intent=" + intent.toString());
            if (TextUtils.isEmpty(command)) return;

            String messageId = intent.getStringExtra("id");
            String isRecallMessage = intent.getStringExtra("is_recall_message");
            // Only non-recall messages have their stored notify status set to -1000 on a tap.
            if (TextUtils.isEmpty(isRecallMessage)) {
                if (TextUtils.equals(command, "message_readed")) {
                    AgooPushMessageDataHelper.setNotifyStatusAsync(messageId, -1000);
                } else if (!TextUtils.equals(command, "message_deleted")) {}
            }

            String messageSource = intent.getStringExtra("message_source");
            // A delete reports "agoo_delete", records status "9" both through notifManager and
            // agooFactory, and broadcasts "dismiss". A tap does the same with "agoo_click", "8"
            // and "click". Any other command returns without reporting.
            if (TextUtils.equals(command, "message_deleted")) {
                messageId = intent.getStringExtra("id");
                reportAction(
                        NotificationUtils2.parseMessageFromIntent(intent),
                        "agoo_delete",
                        buildRecallParams(intent));
                notifyMessage(messageId, "9", messageSource);
                agooFactory.updateNotifyMsg(messageId, "9");
                broadcastNotifyMessage(context, intent.getExtras(), "dismiss");
            } else {
                if (!TextUtils.equals(command, "message_readed")) {
                    return;
                }
                messageId = intent.getStringExtra("id");
                AgooPushMessage clickMessage = NotificationUtils2.parseMessageFromIntent(intent);
                reportAction(clickMessage,
                        "agoo_click",buildRecallParams(intent));
                // 上报数据，直接从打开通知内容中取
                if (clickMessage.getBody() != null) {
                    trackOpenPushByClient(clickMessage.getBody().getExts());
                }
                notifyMessage(messageId, "8", messageSource);
                agooFactory.updateNotifyMsg(messageId, "8");
                broadcastNotifyMessage(context, intent.getExtras(), "click");
            }
        } catch (Throwable e) {
            String errorTag = "AgooNotifyReporter";
            String errorDesc = "handleUserCommand_exception";
            // Any failure, including from the reporting calls, is counted once and logged with the
            // prefix "handleUserCommand_exception" followed by the throwable text.
            AppMonitor.Counter.commit(errorTag, errorDesc, "", 0d);
            ThrowableLogger.logErrorWithAlias(e, new StringBuilder(errorDesc), errorTag);
        }
    }

    public NotificationMonitor(Context context) {
        this.context = context;
        notifManager = new NotifManager();
        // notifManager has to be initialised before agooFactory, because it is passed into the
        // factory's init.
        notifManager.init(context);
        agooFactory = new AgooFactory();
        agooFactory.init(context,notifManager,null);
    }

    public  static void putNotifyContentTargetUrl(Intent intent, AgooPushMessage agooMessage) {
        if (agooMessage == null) {
            return;
        }
        Intent _intent = intent;
        if (_intent == null) {
            _intent = new Intent();
        }

        // A target URL that is already on the intent is kept. The body URL is copied only when the
        // intent has none and the body URL is non-empty.
        if (TextUtils.isEmpty(_intent.getStringExtra("notifyContentTargetUrl"))
                && agooMessage.getBody() != null
                && !TextUtils.isEmpty(agooMessage.getBody().getUrl())) {
            _intent.putExtra("notifyContentTargetUrl", agooMessage.getBody().getUrl());
        }
    }

    /**
     * Recall flag and scene are added only when present. msg_frequency_control_bucket is always
     * present, as "" when missing. NotifyIntentExtras.copyExtras then adds entries from the
     * intent's extras.
     */
    private static HashMap buildRecallParams(Intent intent) {
        HashMap params = new HashMap();

        String isRecallMessage = intent.getStringExtra("is_recall_message");
        if (!TextUtils.isEmpty(isRecallMessage)) {
            params.put("is_recall_message", isRecallMessage);
        }

        String recallScene = intent.getStringExtra("recall_scene");
        if (!TextUtils.isEmpty(recallScene)) {
            params.put("recall_scene", recallScene);
        }

        String xfwBucket = intent.getStringExtra("msg_frequency_control_bucket");
        params.put("msg_frequency_control_bucket", xfwBucket == null ? "" : xfwBucket);

        NotifyIntentExtras.copyExtras(params, intent.getExtras());

        return params;
    }

    /**
     * Turns a bundle of push extras into a message through NotificationUtils2.buildMessage and
     * reports it with reason as the action. With a null bundle, id and body stay "".
     */
    public static void reportNotifyFailure(Bundle bundle, String reason) {
        try {
            String msgId = "";
            if (bundle != null) {
                msgId = bundle.getString("id");
            }

            String body = "";
            if (bundle != null) {
                body = bundle.getString("body");
            }

            HashMap<String, String> extras = new HashMap<>();
            // The bundle is passed on even when it is null.
            NotifyIntentExtras.copyExtras(extras, bundle);

            reportAction(NotificationUtils2.buildMessage(msgId, body), reason, extras);
        } catch (Exception ite) {
            MessageLogInfo info = new MessageLogInfo("AgooNotifyReporter.reportAction.1", null);
            info.putErrorMsg(ite.getMessage());
            AgooPushReportUtil.reportLogByUT(info);
        }
    }

    public static void reportRecallScene(@Nullable AgooPushMessage message, @NonNull String actionDesc, @NonNull String recallScene) {
        try {
            HashMap<String, String> data;
            // A null message still gets reported, with an empty data map and "" as the message id.
            if (message != null) {
                data = buildMessageExtrasMap(message);
            } else {
                data = new HashMap<>();
            }

            data.put("recall_scene", recallScene);

            reportRecallMessage(message != null ? message.getMessageId() : "", actionDesc, data);
        } catch (Throwable throwable) {
            // Any throwable is reported as a crash under "report_error" instead of reaching the
            // caller.
            AgooPushReportUtil.reportCrash("report_error", throwable);
        }
    }

    /**
     * 发送通知点击或删除的广播
     * @param context
     * @param bundle
     * @param clickType click 或者 dismiss
     */
    private static void broadcastNotifyMessage(Context context, Bundle bundle, String clickType) {
        Intent newIntent = new Intent();
        // The action is derived from the sending app's package name, and the broadcast is
        // restricted to a fixed package.
        newIntent.setAction(context.getPackageName() + ".intent.action.NOTFIY_MESSAGE");
        newIntent.putExtra("click_message_type", clickType);
        // The original push extras travel with the broadcast next to click_message_type.
        newIntent.putExtras(bundle);
        newIntent.setPackage("com.taobao.taobao");
        context.sendBroadcast(newIntent);
    }

    @NonNull
    public static HashMap buildMessageExtrasMap(@NonNull AgooPushMessage message) {
        HashMap<String, String> extras = new HashMap<>();

        extras.put("agooMessageId", message.getMessageId());
        String messageId = "";
        String publicAccountId = "";
        String pushMsgBizType = "";
        if (message.getBody() != null && message.getBody().getExts() != null) {
            try {
                JSONObject jsonObject = message.getBody().getExts();
                if (jsonObject != null) {
                    // Every exts key is copied first. The explicit messageId and publicAccountId
                    // puts below then replace copies with the same key.
                    for (String key : jsonObject.keySet()) {
                        extras.put(key, jsonObject.getString(key));
                    }
                }
            }catch (Exception e){
                // ignore
            }
            messageId = message.getBody().getExts().getMessageId();
            extras.put("messageId", messageId);
            publicAccountId = message.getBody().getExts().getPublicAccountId();
            extras.put("publicAccountId", publicAccountId);
            // tag is the exts "tag" value, or "" when the body or exts are missing.
            pushMsgBizType = message.getBody().getExts().getString("tag");
        } else {
            extras.put("messageId", messageId);
            extras.put("publicAccountId", publicAccountId);
        }
        extras.put("tag", pushMsgBizType);

        return extras;
    }

    public final void notifyMessage(String msgId, String msgStatus, String msgSource) {
        try {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AgooNotifyReporter", "TaobaoNotificationBaseIntentService,notifyMessage,messageId=" + msgId + ",msgStatus=" + msgStatus + ",source=" + msgSource);
            // An empty id is logged and dropped, so nothing is sent to notifManager.
            if (TextUtils.isEmpty(msgId)) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AgooNotifyReporter", "messageId == null");
                return;
            }

            String messageSource = msgSource;
            if (TextUtils.isEmpty(msgSource)) {
                // A missing source is reported as "accs".
                messageSource = "accs";
            }

            MsgDO msgDO = new MsgDO();
            msgDO.msgIds = msgId;
            msgDO.msgStatus = msgStatus;
            msgDO.messageSource = messageSource;
            // msgStatus comes from handleUserCommand: "8" for a tap, "9" for a delete.
            notifManager.reportNotifyMessage(msgDO);
        } catch (Throwable th) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("AgooNotifyReporter", "notifyMessage,error=" + th);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("AgooNotifyReporter", Log.getStackTraceString(th));
        }
    }

    // The names the notification styles call.

    /** Binds the tap and delete intents of the notification (attachNotificationIntents). */
    public static void attachTracking(NotificationCompat.Builder builder, Context context, Bundle extras, int notifyId) {
        attachNotificationIntents(builder, context, extras, notifyId);
    }

    /**
     * Same as attachTracking: both the click intent and the delete intent are bound.
     */
    public static void bindClickIntent(NotificationCompat.Builder builder, Context context, Bundle extras, int notifyId) {
        attachNotificationIntents(builder, context, extras, notifyId);
    }

    /** Records that the message arrived: its tap target on the intent and the "agoo_arrive" action. */
    public static void trackArrival(Intent intent, AgooPushMessage message) {
        putNotifyContentTargetUrl(intent, message);
        // buildRecallParams reads from the intent, so a null intent is reported with an empty
        // parameter map.
        reportAction(message, "agoo_arrive", intent == null ? new HashMap<String, String>() : buildRecallParams(intent));
    }

    /**
     * Records the arrival in the same way as trackArrival.
     */
    public static void recordMessage(Intent intent, AgooPushMessage message) {
        trackArrival(intent, message);
    }

    /** Reports an action of the notification whose push extras are given. */
    public static void reportEvent(Bundle extras, String actionDesc) {
        // Despite the callee's name, actionDesc becomes the reported action for any event, not
        // just a failure.
        reportNotifyFailure(extras, actionDesc);
    }

    /**
     * Same as reportEvent.
     */
    public static void report(Bundle extras, String actionDesc) {
        reportNotifyFailure(extras, actionDesc);
    }

    /**
     * Same as reportEvent, but for a bundle of extras.
     */
    public static void trackEvent(Bundle extras, String actionDesc) {
        reportNotifyFailure(extras, actionDesc);
    }

    /** Reports an action of the message with the given data. */
    public static void trackEvent(AgooPushMessage message, String actionDesc, HashMap<String, String> data) {
        // reportAction calls isEmpty on the map, so a null map is replaced by an empty one.
        reportAction(message, actionDesc, data == null ? new HashMap<String, String>() : data);
    }
}
