/*
 * Handles arriving push messages: onMessage parses the intent into an AgooPushMessage, records
 * receipt, then decides whether the IM path consumes it or it becomes a notification. When the
 * process check passes, messages with a direction are forwarded to AgooForIMService, unhandled
 * ones may be broadcast to the ripple receiver and the registered IntentHandlers, and a
 * new-message broadcast task is posted. Messages not consumed pass silent, empty-body and
 * promotion filters before dispatchMessage saves them off-thread, posts a scene event and shows a
 * notification, either directly or under frequency control. onStartCommand lets an intent with id
 * "mock" run this whole path in-process plus a heads-up.
 */
package com.zalnotra.android;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.im.ImMessageManager;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.config.NotifyIntentExtras;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.config.SafeSwitch;
import com.zalnotra.controller.data.AgooPushMessageDataHelper;
import com.zalnotra.controller.orange.OrangeConfigs;
import com.zalnotra.controller.scenes.ScenesEvent;
import com.zalnotra.controller.scenes.ScenesManager;
import com.zalnotra.controller.strategy.show.ArrivalNotifyHandler;
import com.zalnotra.controller.view.HeadsUpNotificationManager;
import com.zalnotra.msg.PushManager;
import com.zalnotra.msg.middleware.MsgMiddlewareManager;
import com.zalnotra.msg.middleware.stat.MiddlewareStatTracker;
import com.zalnotra.msg.middleware.stat.PushStatReporter;
import com.zalnotra.msg.notification.NotificationCenter;
import com.zalnotra.msg.notification.controller.NotifyController;
import com.zalnotra.msg.notification.controller.scenes.NOTIFY_SCENE;
import com.zalnotra.msg.notification.controller.scenes.SceneReporter;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;
import com.zalnotra.msg.notification.utils.NotificationUtils2;
import com.zalnotra.msg.statusbar.NotifyId;

import java.util.List;

public class TaobaoIntentService extends AgooMessageHandlerBase {
  public TaobaoIntentService() {
  }

  @Override
  protected final void onMessage(Context context, Intent intent) {
    // The first trace is logged from the raw intent before parsing, so it is sent even if parsing
    // or a later step fails.
    AgooPushReportUtil.reportLogByUT(new MessageLogInfo("TaobaoIntentService.onMessage.1", intent));
    AgooPushMessage message = NotificationUtils2.parseMessageFromIntent(intent);
    MiddlewareStatTracker.getInstance().recordReceive();

    // Extras are added to the incoming intent here, before intentWrapper copies all of its extras,
    // so the forwarded and broadcast copies carry them too.
    NotifyIntentExtras.putExtras(intent, message);// 新增几个额外信息
    // Starts true and becomes false only when both switches are on, the running-process list is
    // non-null and no entry has the package name as its process name; if the lookup throws, it
    // stays true.
    boolean imProcessOptEnabled = true;
    try {
      if (com.alibaba.android.bindingx.core.g_2.isImProcessOptEnabled()
          && OrangeConfigs.getBoolean("im_process_opt_enable", true)) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) { // 进程存活
          String packageName = getPackageName();
          boolean processAliving = false;
          for (ActivityManager.RunningAppProcessInfo process : processInfos) {
            if (TextUtils.equals(packageName, process.processName)) {
              processAliving = true;
              break;
            }
          }
          imProcessOptEnabled = processAliving;
        }
      }
    } catch (Throwable t) {
    }
    // Once true, onMessage stops at the .2 log below: no arrival report, no filters and no
    // notification.
    boolean handled = false;
    if (imProcessOptEnabled) {
      try {
        Intent intentWrapper = new Intent();
        intentWrapper.putExtras(intent);
        if (message.getBody() != null
            && null != message.getBody().getExts()) {
          intentWrapper.putExtra("messageId", message.getBody().getExts().getMessageId());
          intentWrapper.putExtra("sessionViewId", message.getBody().getExts().getSessionViewId());
          intentWrapper.putExtra("userId", message.getBody().getExts().getUserId());
          // accountTypeId and namespaceId are fixed at 1 for every forwarded message.
          intentWrapper.putExtra("accountTypeId", 1);
          intentWrapper.putExtra("namespaceId", 1);
          String direction = message.getBody().getExts().getDirection();
          // Only a non-empty direction sends the message to AgooForIMService; without one, handled
          // stays false.
          if (!TextUtils.isEmpty(direction)) {
            NotificationMonitor.trackReceivePushByClient(message.getBody().getExts());
            android.taobao.windvane.util.d_2.q(
                AgooPushMessage.safeGetExtsMessageId(message), "main");
            ImMessageManager.getInstance().updateState(
                AgooPushMessage.safeGetExtsMessageId(message), false);
            try {
              // The clone carries the IM action and package, leaving intentWrapper untouched for
              // the ripple broadcast below.
              Intent agooForIMService = (Intent) intentWrapper.clone();
              agooForIMService.setAction("com.taobao.message.intent.action.AGOO_RECEIVER");
              agooForIMService.setPackage(context.getPackageName());
              // From Android 8.0 the intent goes through j_2.a with AgooForIMService.class; plain
              // startService is used only on older releases, where starting a service from the
              // background is not restricted.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                androidx.core.app.j_2.a(this, AgooForIMService.class, agooForIMService);
              } else {
                startService(agooForIMService);
              }
              // Reached only if the dispatch did not throw; a failure leaves handled false, so the
              // ripple fallback can still run.
              handled = true;
            } catch (Throwable t) {
              com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("TaobaoIntentService",
                  " handle IM msg error", t);
            }
          }
        }
        // The fallback broadcast and IntentHandler fan-out run only for unhandled messages and
        // only while im_process_opt_enable reads false.
        if (!handled && !OrangeConfigs.getBoolean("im_process_opt_enable", true)) {
          intentWrapper.setClassName(
              context.getPackageName(), "com.taobao.message.ripple.channel.MessagePushReceiver");
          intentWrapper.setAction("com.taobao.message.ripple.intent.action.PUSH_RECEIVE");
          intentWrapper.setPackage(context.getPackageName());
          context.sendBroadcast(intentWrapper);
          // The stream's monitor is held while its items are walked; code that changes that list
          // must take the same lock to avoid concurrent modification during the loop.
          synchronized (MsgMiddlewareManager.getInstance().getMessageStream()) {
            List<IntentHandler> handleList = MsgMiddlewareManager.getInstance()
                .getMessageStream().getItems();
            for (IntentHandler handler : handleList) {
              if (handler != null) {
                handler.handle(context, intentWrapper);
              }
            }
          }
        }
      } catch (Throwable t) {
        com.alibaba.fastjson.serializer.j_2.c("dispatch error", t, "TaobaoIntentService");
      }
      // Posted for every message on this branch, including ones whose dispatch threw, because the
      // catch above swallows the error.
      TaskExecutor.postBg(new NewMessageBroadcastTask(context));
    } else if (AgooPushMessage.isIMMessages(message)) {
      String targetUserId = AgooPushMessage.safeGetExtsUserId(message);
      // A message addressed to another user is dropped: target 123 with current user 456 reports
      // agoo_wrong_user_msg and sets handled. An empty target id is treated as belonging to the
      // current user.
      if (!TextUtils.isEmpty(targetUserId) && !TextUtils.equals(
          targetUserId, com.alibaba.poplayer.utils.MtopProvider.getUserId())) {
        NotificationMonitor.reportEvent(intent.getExtras(), "agoo_wrong_user_msg");
        handled = true;
      } else {
        // Here the state is updated with true, while the forwarding branch above passes false.
        ImMessageManager.getInstance().updateState(
            AgooPushMessage.safeGetExtsMessageId(message), true);
        String direction = AgooPushMessage.safeGetDirection(message);
        if (!TextUtils.isEmpty(direction)) {
          NotificationMonitor.trackReceivePushByClient(AgooPushMessage.safeGetExts(message));
        }
      }
    }
    if (handled) {
      com.alibaba.fastjson.serializer.j_2.b("TaobaoIntentService.onMessage.2", intent);
      return;
    }
    // Arrival is reported before the silent check, so silent messages still count as arrived.
    NotificationMonitor.reportEvent(intent.getExtras(), "agoo_arrive");
    PushStatReporter.reportStat(context, true);
    if (AgooPushMessage.isSilent(message)) {
      com.alibaba.fastjson.serializer.j_2.b("TaobaoIntentService.onMessage.3", intent);
      // 静音消息
      return;
    }

    // A message without a body is reported as invalid and is never saved or shown.
    boolean hasMessageBody = message.getBody() != null;

    if (!hasMessageBody) { // 推送无效
      NotificationMonitor.reportEvent(intent.getExtras(), "agoo_invalid_msg");
      AgooPushReportUtil.reportLogByUT(new MessageLogInfo("TaobaoIntentService.onMessage.4", intent));
      return;
    }

    boolean receivePromotion = true;
    // Only collapsed id "1001" consults promotion_switch (default true); any other id, including
    // null, keeps receivePromotion true.
    if (TextUtils.equals("1001", AgooPushMessage.safeGetCollapsedId(message))){
      receivePromotion = PushConfigManager.getConfig("promotion_switch", Boolean.TRUE);
    } 

    if (!receivePromotion) {
      message.getMessageId();
      AgooPushReportUtil.reportLogByUT(new MessageLogInfo("TaobaoIntentService.onMessage.5", intent));
      return;
    }
    // offline_msg_switch (default false) is only recorded in the .7 log entry; dispatchMessage
    // does not receive it.
    boolean offlineMsg = PushConfigManager.getConfig("offline_msg_switch", Boolean.FALSE);
    MessageLogInfo messageLogInfo = new MessageLogInfo("TaobaoIntentService.onMessage.7", intent);
    messageLogInfo.putInfo("offLineMsg", "" + offlineMsg);
    AgooPushReportUtil.reportLogByUT(messageLogInfo);
    // Everything reaching here has a body, is not silent and passed the promotion switch.
    dispatchMessage(intent, message);
  }

  /**
   * Saves the message, posts a MESSAGE_ARRIVAL scene event, then shows a notification now or
   * defers it, depending on frequency control and priority.
   */
  private static void dispatchMessage(final Intent intent, final AgooPushMessage message) {
    AgooPushReportUtil.reportLogByUT(new MessageLogInfo("TaobaoIntentService.doHandleMessage.1", intent));
    // Saving runs on the IO pool, so it is not ordered against the notification shown below.
    TaskExecutor.postIO(() -> AgooPushMessageDataHelper.saveMessageIfValid(message));
    ScenesManager.getInstance().post(new ScenesEvent(ScenesEvent.TYPE.MESSAGE_ARRIVAL,
            com.ali.ha.fulltrace.b_2.p(AgooPushMessage.safeGetCollapsedId(message)
        )));
    AgooPushReportUtil.reportLogByUT(new MessageLogInfo("TaobaoIntentService.doHandleMessage.2", intent));
    // Frequency control applies only when SafeSwitch enables it and msg_frequency_control_enable
    // (default false) is true; otherwise every message is shown at once.
    if (SafeSwitch.getInstance().isPushFrequencyEnabled() && PushConfigManager.getConfig(
            "msg_frequency_control_enable", Boolean.FALSE)) {
      // Priority 0 or below is not shown now but handed to scheduleNotify; e.g. priority 0 is
      // scheduled, while priority 2 takes the else branch.
      if (AgooPushMessage.safeGetPriority(message) <= 0) {
        AgooPushReportUtil.reportLogByUT(new MessageLogInfo("TaobaoIntentService.doHandleMessage.3", intent));
        NotifyController.getInstance().scheduleNotify(NOTIFY_SCENE.MESSAGE_ARRIVAL);
      } else {
        AgooPushReportUtil.reportLogByUT(new MessageLogInfo("TaobaoIntentService.doHandleMessage.4", intent));
        String messageId = message.getMessageId();
        if (AgooPushMessage.safeGetPriority(message) > 0) {
          NOTIFY_SCENE scene = NOTIFY_SCENE.MESSAGE_ARRIVAL;
          String sceneName = scene.name();
          SceneReporter.trigger(sceneName);
          // A count-limited scene reports the limit and shows nothing.
          if (scene.isDisplayCountLimit()) {
            SceneReporter.displayCountLimit(sceneName);
          } else {
            // With a line limit, one notification id is polled from PushManager and, if there is
            // one, its stored status is set to -2 before the new notification is shown.
            if (scene.isDisplayLineLimit()) {
              SceneReporter.displayLineLimit(sceneName);
              NotifyId recallId = PushManager.getInstance().pollNotification();
              if (recallId != null) {
                SceneReporter.messageRecall(sceneName);
                AgooPushMessageDataHelper.setNotifyStatusAsync(recallId.id, -2);
              }
            }
            NotificationCenter.getInstance().showNotification(LazGlobal.application, intent, message);
          }
        }
      }
    } else {
      AgooPushReportUtil.reportLogByUT(new MessageLogInfo("TaobaoIntentService.doHandleMessage.5", intent));
      // 直接弹
      NotificationCenter.getInstance().showNotification(LazGlobal.application, intent, message);
    }
  }

  /**
   * An intent whose id extra is "mock" runs onMessage on this thread, then shows a heads-up for a
   * freshly parsed copy of the message and skips the base class; any other intent, or null, goes
   * to super. The result is START_NOT_STICKY either way, and super's return value is ignored.
   */
  @Override
  public final int onStartCommand(final Intent intent, int flags, int startId) {
    com.alibaba.fastjson.serializer.j_2.b("TaobaoIntentService.onStartCommand.1", intent);
    if (intent != null) {
      String messageId = intent.getStringExtra("id");
      if ("mock".equals(messageId)) {
        onMessage(this, intent);
        ArrivalNotifyHandler defaultHandler = new ArrivalNotifyHandler();
        HeadsUpNotificationManager.getInstance()
            .showHeadsUp(LazGlobal.application,
                NotificationUtils2.parseMessageFromIntent(intent), defaultHandler);
        AgooPushReportUtil.reportLogByUT(new MessageLogInfo("TaobaoIntentService.onStartCommand.2", intent));
        return Service.START_NOT_STICKY;
      }
    }
    com.alibaba.fastjson.serializer.j_2.b("TaobaoIntentService.onStartCommand.3", intent);
    super.onStartCommand(intent, flags, startId);
    return Service.START_NOT_STICKY;
  }
}
