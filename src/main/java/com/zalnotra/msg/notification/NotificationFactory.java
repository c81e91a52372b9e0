/*
 * Decides how an incoming push message becomes a notification and shows it. showNotification tries
 * four routes in order: a custom colorful layout loaded asynchronously, then a live-activity
 * notification from the message body when its template type is 6, then a live-activity
 * notification described in the intent's extData, and finally a template-based notification from
 * createNotification. The fallback flag skips the custom-layout step; DynamicNotificationCallback
 * on error, and this method itself, rerun with it set. Each exit reports a numbered MessageLogInfo
 * step, and any Throwable is caught and reported rather than thrown.
 */
package com.zalnotra.msg.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.android.MessageLogInfo;
import com.zalnotra.android.launcher.notification.NotificationParam;
import com.zalnotra.android.launcher.notification.ParseListener;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.NotificationHelper;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.msg.colorful.ColorfulLayoutLoader;
import com.zalnotra.msg.colorful.CusLayout;
import com.zalnotra.msg.notification.config.NotifyAnimConfig;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessageBody;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

public final class NotificationFactory {
    static void showNotification(Intent intent, AgooPushMessage agooPushMessage, Context context, boolean fallback) {
        String cusLayout;
        try {
            cusLayout = AgooPushMessage.safeGetCusLayout(agooPushMessage);
            AgooPushMessageBody body = AgooPushMessage.safeGetBody(agooPushMessage);
            MrvLogger.logInfo("NotificationFactory", "showNotification---createNotification---fallback:" + fallback + "----cusLayoutJson: " + cusLayout + "\n---body:" + body);
            // The custom-layout branch runs only on a first pass with a non-empty layout string;
            // the colorful_switch config defaults to true.
            if (!fallback && !TextUtils.isEmpty(cusLayout)) {
                boolean booleanValue = PushConfigManager.getConfig("colorful_switch", Boolean.TRUE).booleanValue();
                if (booleanValue) {
                    CusLayout layout = null;
                    try {
                        // A parse failure is reported and leaves layout null, which sends the
                        // message down the fallback pass.
                        layout = JSON.parseObject(cusLayout, CusLayout.class);
                    } catch (Throwable th) {
                        MrvLogger.reportException("message_middleware", "NotificationFactory.showDynamicNotification", th);
                    }
                    if (layout != null) {
                        // Loading is asynchronous. The callback either shows the rendered views or
                        // reruns this method in fallback mode.
                        ColorfulLayoutLoader.create().loadColorfulLayout(cusLayout, layout, new DynamicNotificationCallback(agooPushMessage, intent, context, layout));
                    } else {
                        showNotification(intent, agooPushMessage, context, true);
                    }
                } else {
                    showNotification(intent, agooPushMessage, context, true);
                }
                MessageLogInfo logInfo = new MessageLogInfo("NotificationFactory.showNotification.2", intent);
                logInfo.putInfo("configOpen", "" + booleanValue);
                AgooPushReportUtil.reportLogByUT(logInfo);
                // When the switch is off or parsing failed, the fallback pass above has already
                // shown the notification.
                return;
            } else if (body != null && TextUtils.equals("6", body.getTemplateType()) && body.getExts() != null) {
                // Template type 6 carries live-activity data: the event comes from exts, and the
                // payload comes from the nested content object of the body content. If getContent
                // returns null, the next call throws and the outer catch reports it.
                String liveActivityEvent = body.getExts().getLiveActivityEvent();
                JSONObject content = body.getContent();
                MrvLogger.logInfo("NotificationFactory", "bodyContent:" + content);
                JSONObject contentJson = content.getJSONObject("content");
                MrvLogger.logInfo("NotificationFactory", "liveNotification---contentJson: " + contentJson);
                // If the live path is refused, control falls through to the extData live check and
                // then to the template notification.
                if (showLiveNotification(contentJson, liveActivityEvent, intent)) {
                    MessageLogInfo logInfo = new MessageLogInfo("NotificationFactory.showNotification.7", intent);
                    AgooPushReportUtil.reportLogByUT(logInfo);
                    return;
                }
            }
            // Here the payload comes from the intent's extData and the event is an empty string.
            if (showLiveNotification(getLiveNotificationInfo(intent), "", intent)) {
                MessageLogInfo logInfo = new MessageLogInfo("NotificationFactory.showNotification.3", intent);
                AgooPushReportUtil.reportLogByUT(logInfo);
                return;
            }
            // The application context is passed, so the notification keeps the application context
            // whatever context was handed in.
            BaseNotification notification = createNotification(context.getApplicationContext(), intent, agooPushMessage);
            if (notification != null) {
                MessageLogInfo logInfo = new MessageLogInfo("NotificationFactory.showNotification.5", intent);
                AgooPushReportUtil.reportLogByUT(logInfo);
                notification.buildNotification();
                return;
            }
            // Reached when createNotification returns null, either because the body is missing or
            // because creation threw.
            MessageLogInfo logInfo = new MessageLogInfo("NotificationFactory.showNotification.4", intent);
            AgooPushReportUtil.reportLogByUT(logInfo);
        } catch (Throwable th) {
            MrvLogger.reportException("message_middleware", "NotificationFactory.showNotification", th);
            MessageLogInfo logInfo = new MessageLogInfo("NotificationFactory.showNotification.6", intent);
            logInfo.putErrorMsg(th.getMessage());
            AgooPushReportUtil.reportLogByUT(logInfo);
        }
    }

    private static CollageNotification createMultiImageNotification(Context context, Intent intent, AgooPushMessage agooPushMessage) {
        StringBuilder builder = com.ali.ha.fulltrace.a_2.a("getMultiImageNotification---isEnableAnimNotification:");
        builder.append(NotifyAnimConfig.getInstance().shouldAnimate());
        builder.append("---getConfig:");
        builder.append(PushConfigManager.getConfig("notify_anim_3images_switch", Boolean.FALSE));
        MrvLogger.logInfo("NotificationFactory", builder.toString());
        // The animated MultiImageNotification needs both the global animation config and the
        // 3images switch, which defaults to false, to be on. Otherwise a CollageNotification is
        // built. The return type means the animated class is a CollageNotification too.
        if (!NotifyAnimConfig.getInstance().shouldAnimate() || !PushConfigManager.getConfig("notify_anim_3images_switch", Boolean.FALSE).booleanValue()) {
            return new CollageNotification(context, intent, agooPushMessage);
        }
        return new MultiImageNotification(context, intent, agooPushMessage);
    }

    public static BaseNotification createNotification(Context context, @NonNull Intent intent, @NonNull AgooPushMessage agooPushMessage) {
        // A null body yields null, which the caller logs as step 4.
        AgooPushMessageBody body = agooPushMessage.getBody();
        if (body == null) {
            return null;
        }
        try {
            MrvLogger.logInfo("NotificationFactory", "createNotification getTemplateType=" + body.getTemplateType());
            // The empty check also keeps a null template type out of the string switch, which
            // would throw on null.
            if (TextUtils.isEmpty(body.getTemplateType())) {
                return createNormalNotification(context, intent, agooPushMessage);
            }
            int templateIndex = -1;
            switch (body.getTemplateType()) {
                case "1":
                    templateIndex = 0;
                    break;
                case "2":
                    templateIndex = 1;
                    break;
                case "3":
                    templateIndex = 2;
                    break;
                default:
                    break;
            }
            // Traced mapping: "1" gives 0 and a normal notification, "2" gives 1 and an
            // ImageNotification, and "3" gives 2 and the multi-image choice. Any other value stays
            // -1 and gets a normal notification.
            if (templateIndex != 0) {
                return templateIndex != 1 ? templateIndex != 2 ? createNormalNotification(context, intent, agooPushMessage) : createMultiImageNotification(context, intent, agooPushMessage) : new ImageNotification(context, intent, agooPushMessage);
            }
            return createNormalNotification(context, intent, agooPushMessage);
        } catch (Throwable th) {
            MrvLogger.reportException("message_middleware", "NotificationFactory.createNotification", th);
            return null;
        }
    }

    /**
     * Unwraps three layers of JSON: the extData extra, its biz string, and that object's
     * liveActivityNotification string. A missing layer or an empty string logs and returns null; a
     * parse exception is reported and also yields null.
     */
    private static JSONObject getLiveNotificationInfo(Intent intent) {
        JSONObject bizJson;
        JSONObject extDataJson;
        String stringExtra = intent.getStringExtra("extData");
        MrvLogger.logInfo("NotificationFactory", "getLiveNotificationInfo---onMessage extra1=" + stringExtra);
        try {
            extDataJson = JSON.parseObject(stringExtra);
            if (extDataJson != null) {
                bizJson = JSON.parseObject(extDataJson.getString("biz"));
            } else {
                bizJson = null;
            }
            if (bizJson != null && bizJson.containsKey("liveActivityNotification")) {
                String string = bizJson.getString("liveActivityNotification");
                if (!TextUtils.isEmpty(string)) {
                    return JSON.parseObject(string);
                }
                MrvLogger.logInfo("NotificationFactory", "liveActivityNotificationJson is null");
                return null;
            }
            MrvLogger.logInfo("NotificationFactory", "liveActivityNotification is null ---bizJson:" + bizJson);
            return null;
        } catch (Exception e) {
            MrvLogger.reportException("message_middleware", "NotificationFactory.getLiveNotificationInfo", e);
        }
        return null;
    }

    public static Handler getNotificationHandler() {
        // With the switch at its default of false, notifications are built on the UI handler; when
        // it is on, they are built on the background handler.
        if (PushConfigManager.getConfig("notify_in_bg_thread_switch_6910", Boolean.FALSE).booleanValue()) {
            return TaskExecutor.getBgHandler();
        }
        return TaskExecutor.getUiHandler();
    }

    private static SystemNotification createNormalNotification(Context context, Intent intent, AgooPushMessage agooPushMessage) {
        // The sliding AnimNormalSlideNotification is used only when animation is enabled globally
        // and its own switch, default false, is on; otherwise a plain SystemNotification is used.
        return (!NotifyAnimConfig.getInstance().shouldAnimate() || !PushConfigManager.getConfig("notify_anim_normal_slide_switch", Boolean.FALSE).booleanValue()) ? new SystemNotification(context, intent, agooPushMessage) : new AnimNormalSlideNotification(context, intent, agooPushMessage);
    }

    /**
     * Returns false for a null payload or when starting the parse throws. True means only that
     * parsing started without an exception. A later onFail just sends an analytics hit, and the
     * caller has already stopped trying other notification kinds.
     */
    private static boolean showLiveNotification(JSONObject contentJson, String liveActivityEvent, Intent intent) {
        MrvLogger.logInfo("NotificationFactory", "liveNotification---liveActivityEvent:" + liveActivityEvent + "---contentJson:" + contentJson);
        if (contentJson != null) {
            try {
                NotificationHelper.getInstance().parseNotificationData(1, liveActivityEvent, contentJson, intent, new ParseListener() {
                    @Override
                    public final void onSuccess(NotificationParam notificationParam) {
                        MrvLogger.logInfo("NotificationFactory", "parseNotificationData---onSuccess: " + notificationParam);
                        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("lzdmessage", 19999, "/lzdmessage.agoo.notification_live_type", null, null, null);
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                        // On success the analytics hit is sent before the parsed notification is
                        // posted through NotificationHelper.
                        NotificationHelper.getInstance().sendNotification(notificationParam, intent);
                    }

                    @Override
                    public final void onFail(int code, String msg) {
                        MrvLogger.logInfo("NotificationFactory", "parseNotificationData---onFail: " + code + "---msg:" + msg);
                        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("lzdmessage", 19999, "/lzdmessage.agoo.notification_live_type.parseError_2", String.valueOf(code), msg, null);
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    }
                });
                return true;
            } catch (Exception e) {
                MrvLogger.reportException("message_middleware", "NotificationFactory.liveNotification", e);
                return false;
            }
        } else {
            return false;
        }
    }
}
