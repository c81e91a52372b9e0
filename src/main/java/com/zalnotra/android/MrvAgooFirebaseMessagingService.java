/*
 * Receives Firebase Cloud Messaging callbacks, passes push payloads into an Agoo factory, and
 * reports each step as a MessageLogInfo through AgooPushReportUtil. onCreate first installs a log
 * hook on AgooFactoryLogUtils and then creates and initialises the factory. The hook's four
 * callbacks forward scene logs, pick an A/B/C/D label from remote config, read a delay from remote
 * config, and send intents to the private notification path. onMessageReceived hands the raw
 * payload bytes to the factory. The token, sent and send-error callbacks report what they receive.
 */
package com.zalnotra.android;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.SendException;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.accs.common.ThreadPoolExecutorFactory;
import com.taobao.accs.dispatch.AgooFactoryLog;
import com.taobao.accs.dispatch.AgooFactoryLogUtils;

import java.net.URLEncoder;

import org.android.agoo.control.AgooFactory;

/**
 * Android calls onCreate before any message callback, which is what lets onMessageReceived use the
 * factory without a null check.
 */
public class MrvAgooFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Stays null until onCreate creates and initialises it.
     */
    private AgooFactory agooFactory;
    NotificationDispatcher messageHelper;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Read once per service creation and captured by the hook below; the default of "1" keeps
        // logging on unless the config holds some other value.
        boolean logEnabled = TextUtils.equals("1", ServiceLocator.getService(ConfigService.class).resolveConfig("laz_msg_config", "agoo_server_log_switch", "1"));
        AgooFactoryLogUtils.setAgooFactoryLog(new AgooFactoryLog() {
            @Override
            public final void b(String scene, Object... items) {
                // Both the switch and a null scene drop the call before any MessageLogInfo is
                // built.
                if (!logEnabled) return;
                if (scene == null) return;

                MessageLogInfo info = new MessageLogInfo(scene, null);

                // Each non-null item is filed by its position i: an Intent is attached to the
                // record, a String is URL-encoded under a key such as
                // AgooFactoryLogItem[2][String], and any other object is stored as its toString
                // plus its simple class name; null items leave a gap in the indices.
                if (items != null && items.length > 0) {
                    for (int i = 0; i < items.length; i++) {
                        Object item = items[i];
                        if (item != null) {
                            if (item instanceof Intent) {
                                info.setIntent((Intent) item);
                            } else if (item instanceof String) {
                                String s = (String) item;
                                try {
                                    String encoded = URLEncoder.encode(s, "utf-8");
                                    info.putInfo("AgooFactoryLogItem[" + i + "][String]", encoded);
                                } catch (Exception e) {
                                    MrvLogger.reportException("MrvAgooFirebaseMessagin", "MrvAgooFirebaseMessagingService.setAgooFactoryLog", e);
                                }
                            } else {
                                info.putInfo(android.taobao.windvane.extra.jsbridge.a_2.a("AgooFactoryLogItem[", i, "][Other]"), item.toString());
                                info.putInfo("AgooFactoryLogItem[" + i + "][Type]", item.getClass().getSimpleName());
                            }
                        }
                    }
                }

                // The record goes to the local log first and is then reported, so both carry the
                // same scene and collected info.
                MrvLogger.logInfo("MrvAgooFirebaseMessagin", com.ali.ha.fulltrace.a_2.a("setAgooFactoryLog---scene:").append(info.getScene()).append("---otherInfo").append(info.getOtherInfo()).toString());
                AgooPushReportUtil.reportLogByUT(info);
            }

            @Override
            public final String a() {
                // "A" is returned both when the selector yields 0 or an unlisted value and when
                // anything in the lookup throws.
                String abValue = "A";
                try {
                    String abStr = ServiceLocator.getService(ConfigService.class)
                            .resolveConfig("laz_msg_config", "agoo_server_start_type_ab", "{\"abTestVA\":0,\"abTestVB\":0,\"abTestVC\":0,\"abTestVD\":100}");
                    MrvLogger.logInfo("MrvAgooFirebaseMessagin", "MrvAgooFirebaseMessagingService.getAB.1:" + abStr);
                    // These defaults match the config default, so a null config string keeps the
                    // weights 0, 0, 0, 100; if parsing throws midway, the fields read before the
                    // failure keep their parsed values.
                    int a = 0, b = 0, c = 0, d = 100;
                    if (abStr != null) {
                        try {
                            JSONObject abConfig = JSON.parseObject(abStr);
                            a = abConfig.getIntValue("abTestVA");
                            b = abConfig.getIntValue("abTestVB");
                            c = abConfig.getIntValue("abTestVC");
                            d = abConfig.getIntValue("abTestVD");
                        } catch (Exception e) {
                            MrvLogger.reportException("MrvAgooFirebaseMessagin", "MrvAgooFirebaseMessagingService.getAB.2", e);
                        }
                    }
                    // The value g returns for the four weights picks the label: 1 gives "B", 2
                    // gives "C", 3 gives "D", and anything else gives "A".
                    int val = r_2.g(a, b, c, d);
                    switch (val) {
                        case 1: return "B";
                        case 2: return "C";
                        case 3: return "D";
                        case 0:
                        default: return abValue;
                    }
                } catch (Exception e) {
                    MrvLogger.reportException("MrvAgooFirebaseMessagin", "MrvAgooFirebaseMessagingService.getAB.3", e);
                    return "A";
                }
            }

            @Override
            public final void c(Intent intent) {
                // Hands the intent to the private notification path, which checks the action
                // before showing anything.
                MrvAgooFirebaseMessagingService.this.showNotificationByFirebaseServer(intent);
            }

            @Override
            public final int d() {
                // Example: a config value of "15" returns 15, while an empty value or text such as
                // "abc" ends at the fallback of 8.
                String delayStr = ServiceLocator.getService(ConfigService.class).resolveConfig("laz_msg_config", "agoo_server_delay_time", "8");
                MrvLogger.logInfo("MrvAgooFirebaseMessagin", "MrvAgooFirebaseMessagingService.getDelayTime.1:" + delayStr);
                if (!TextUtils.isEmpty(delayStr)) {
                    try {
                        return Integer.valueOf(delayStr);
                    } catch (Exception e) {
                        MrvLogger.reportException("MrvAgooFirebaseMessagin", "MrvAgooFirebaseMessagingService.getDelayTime.2", e);
                    }
                }
                return 8;
            }
        });

        // The hook is installed before the factory is constructed and initialised, so it is
        // already in place when the factory is first used.
        AgooPushReportUtil.reportLogByUT(new MessageLogInfo("MrvAgooFirebaseMessagingService.onCreate.1", null));
        agooFactory = new AgooFactory();
        agooFactory.init(this, null, null);
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        MessageLogInfo info;
        try {
            AgooPushReportUtil.reportLogByUT(new MessageLogInfo("MrvAgooFirebaseMessagingService.onMessageReceived.1", null));
            if (remoteMessage.getData() != null) {
                String msg = remoteMessage.getData().get("payload");
                String notification1 = remoteMessage.getData().get("gcm.n.e");
                // The replace turns "gcm.n.e" into "gcm.notification.e", so both the short and the
                // long form of the same flag are read; either may be null and is reported as
                // found.
                String notification2 = remoteMessage.getData().get("gcm.n.e".replace("gcm.n.", "gcm.notification."));
                String encodeMsg = "";
                MrvLogger.logInfo("MrvAgooFirebaseMessagin", "msg:" + msg);
                AgooPushReportUtil.reportLogByUT(new MessageLogInfo("MrvAgooFirebaseMessagingService.onMessageReceived.2", null));

                // Only a non-empty payload reaches the factory; an empty or absent one falls
                // through to scene .5.
                if (!TextUtils.isEmpty(msg)) {
                    // encodeMsg stays empty unless buildMsgInfo returns text that encodes without
                    // error; scene .3 reports the encoded text, .8 an empty result, and .4 an
                    // encoding failure.
                    String info2 = AgooPushReportUtil.buildMsgInfo(msg);
                    try {
                        if (!TextUtils.isEmpty(info2)) {
                            encodeMsg = URLEncoder.encode(info2, "utf-8");
                            MessageLogInfo reportInfo = new MessageLogInfo("MrvAgooFirebaseMessagingService.onMessageReceived.3", null);
                            reportInfo.putInfo("msg_json_encode", encodeMsg);
                            reportInfo.putInfo("enable_notification1", notification1);
                            reportInfo.putInfo("enable_notification2", notification2);
                            AgooPushReportUtil.reportLogByUT(reportInfo);
                        } else {
                            AgooPushReportUtil.reportLogByUT(new MessageLogInfo("MrvAgooFirebaseMessagingService.onMessageReceived.8", null));
                        }
                    } catch (Exception e) {
                        MessageLogInfo reportInfo = new MessageLogInfo("MrvAgooFirebaseMessagingService.onMessageReceived.4", null);
                        reportInfo.putErrorMsg(e.getMessage());
                        AgooPushReportUtil.reportLogByUT(reportInfo);
                    }

                    // Scene .9 is reported for every non-empty payload whatever happened above,
                    // pairing the encoded form with the raw payload.
                    MessageLogInfo reportInfo2 = new MessageLogInfo("MrvAgooFirebaseMessagingService.onMessageReceived.9", null);
                    reportInfo2.putInfo("msg_json_encode", encodeMsg);
                    reportInfo2.putInfo("msg_json_origin", msg);
                    reportInfo2.putInfo("enable_notification1", notification1);
                    reportInfo2.putInfo("enable_notification2", notification2);
                    AgooPushReportUtil.reportLogByUT(reportInfo2);

                    // The payload is passed as UTF-8 bytes with source "gcm", and the return skips
                    // the scene .5 report below.
                    agooFactory.msgRecevie(msg.getBytes("UTF-8"), "gcm", null);
                    return;
                }
                info = new MessageLogInfo("MrvAgooFirebaseMessagingService.onMessageReceived.5", null);
            } else {
                info = new MessageLogInfo("MrvAgooFirebaseMessagingService.onMessageReceived.6", null);
            }
            AgooPushReportUtil.reportLogByUT(info);
        } catch (Throwable e) {
            MessageLogInfo reportInfo3 = new MessageLogInfo("MrvAgooFirebaseMessagingService.onMessageReceived.7", null);
            reportInfo3.putErrorMsg(e.getMessage());
            AgooPushReportUtil.reportLogByUT(reportInfo3);
        }
    }

    private void showNotificationByFirebaseServer(Intent intent) {
        MessageLogInfo info;
        // Only an intent with action org.agoo.android.intent.action.RECEIVE and an available
        // application context leads to a ShowNotificationTask; every other case ends in a single
        // report: .0 for null, .1 with the action name for a mismatch, and .7 when the context is
        // null.
        if (intent == null) {
            info = new MessageLogInfo("MrvAgooFirebaseMessagingService.showNotificationByFirebaseServer.0", intent);
        } else {
            String actionName = intent.getAction();
            if (!TextUtils.equals("org.agoo.android.intent.action.RECEIVE", actionName)) {
                info = new MessageLogInfo("MrvAgooFirebaseMessagingService.showNotificationByFirebaseServer.1", intent);
                info.putInfo("actionName", actionName);
            } else {
                Context context = getApplicationContext();
                if (context != null) {
                    // The task runs on the ACCS thread pool, and this path returns without a
                    // report of its own.
                    ThreadPoolExecutorFactory.execute(new ShowNotificationTask(this, intent, context));
                    return;
                }
                info = new MessageLogInfo("MrvAgooFirebaseMessagingService.showNotificationByFirebaseServer.7", intent);
            }
        }
        AgooPushReportUtil.reportLogByUT(info);
    }

    @Override
    public final void onNewToken(@NonNull String newToken) {
        MessageLogInfo info = new MessageLogInfo("MrvAgooFirebaseMessagingService.onNewToken.1", null);
        // The token itself goes into the report.
        info.putInfo("token", newToken);
        AgooPushReportUtil.reportLogByUT(info);
    }

    @Override
    public final void onDeletedMessages() {
        com.alibaba.fastjson.serializer.j_2.b("MrvAgooFirebaseMessagingService.onDeletedMessages.1", null);
    }

    @Override
    public final void onMessageSent(@NonNull String status) {
        MessageLogInfo info = new MessageLogInfo("MrvAgooFirebaseMessagingService.onMessageSent.1", null);
        info.putInfo("onMessageInfo", status);
        AgooPushReportUtil.reportLogByUT(info);
    }

    @Override
    public final void onSendError(@NonNull String error, @NonNull Exception e) {
        MessageLogInfo info = new MessageLogInfo("MrvAgooFirebaseMessagingService.onSendError.1", null);
        info.putInfo("onMessageInfo", error);
        // Both the error string and the exception message go into the same record.
        info.putErrorMsg(e.getMessage());
        AgooPushReportUtil.reportLogByUT(info);
    }
}
