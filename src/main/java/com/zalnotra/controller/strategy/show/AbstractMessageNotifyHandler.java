/*
 * Base class for handlers that show a recalled push message as a heads-up notification and record
 * what the user does with it. scheduleShow posts a delayed UI task, using the delay from the
 * subclass's getDelayMillis. That task shows the heads-up with this handler as its listener unless
 * the app is in the foreground. The listener callbacks onShown and onNotifyAction report to
 * NotificationMonitor and keep daily display counts and a consecutive-cancel count in the xfw
 * preferences. They also update the stored message status on the IO executor.
 */
package com.zalnotra.controller.strategy.show;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.AppLifeCycleCacher;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.controller.data.AgooPushMessageDataHelper;
import com.zalnotra.controller.sp.PushSharedPrefs;
import com.zalnotra.controller.view.HeadsUpNotificationManager;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.model.AgooPushMessageBody;
import com.zalnotra.msg.notification.model.AgooPushMessgeBodyExts;
import com.zalnotra.msg.notification.monitor.NotificationMonitor;

import org.android.agoo.intent.IntentUtil;

public abstract class AbstractMessageNotifyHandler implements HeadsUpNotificationManager.HeadsUpListener {

    /**
     * Tag added to every monitor report and to the delete broadcast. It is read through
     * getSceneName, which turns null into an empty string.
     */
    private String sceneName;

    public final void onNotifyAction(int declaredActionType, AgooPushMessage msg) {
        // Action 101 is reported as an xfw_swipe. It broadcasts the message_deleted command and
        // counts consecutive cancels.
        if (declaredActionType == 101) {

            NotificationMonitor.reportRecallScene(msg, "xfw_swipe", getSceneName());

            // 发送消息删除广播
            Intent agooDeleteIntent = IntentUtil.createComandIntent(LazGlobal.application, "message_deleted");
            if (agooDeleteIntent != null) {
                agooDeleteIntent.putExtra("id", msg.getMessageId());
                agooDeleteIntent.putExtra("body", JSON.toJSONString(msg.getBody()));
                agooDeleteIntent.putExtra("message_source", msg.getMessageSource());
                agooDeleteIntent.putExtra("is_recall_message", "1");
                agooDeleteIntent.putExtra("recall_scene", getSceneName());
                try {
                    LazGlobal.application.sendBroadcast(agooDeleteIntent);
                } catch (Throwable ignore) {
                }
            } else {
                NotificationMonitor.reportRecallScene(msg, "agoo_delete_intent_null", getSceneName());
            }


            // 连续撤回点击的次数的统计
            int lastAction = PushSharedPrefs.getXfwInt("push_xfw_last_user_action");
            // 上一次用户动作
            if (lastAction == 3) {
                // 如果连续次数，继续累计
                int userCancelCount = PushSharedPrefs.getXfwInt("push_xfw_user_continue_cancel_count");

                PushSharedPrefs.putXfwInt(userCancelCount + 1, "push_xfw_user_continue_cancel_count");
            } else {
                // 记录本次用户动作，重置连续取消次数
                PushSharedPrefs.putXfwInt(3, "push_xfw_last_user_action");
                PushSharedPrefs.putXfwInt(1, "push_xfw_user_continue_cancel_count");
            }
        } else if (declaredActionType == 1000) {
            // 清除连续取消次数
            PushSharedPrefs.putXfwInt(1, "push_xfw_last_user_action");
            // The removed count reads back as 0 until the next 101 action.
            PushSharedPrefs.removeContinueCancelCount();
        } else if (declaredActionType == 100) {
            // 最后用户动作
            PushSharedPrefs.putXfwInt(2, "push_xfw_last_user_action");
        }

        // Every action code, including ones not matched above, is passed to MessageShowTask, so
        // the stored message status is updated on the IO executor.
        TaskExecutor.postIO(new MessageShowTask(msg, declaredActionType));
    }

    public final void onShown(AgooPushMessage msg) {
        NotificationMonitor.reportRecallScene(msg, "xfw_show", getSceneName());

        // Storage writes run on the IO executor. The overall count uses laz_msg_xfw_show_time and
        // push_xfw_all_display_count, and a second count is kept per collapsed id.
        TaskExecutor.postIO(new Runnable() {
            @Override
            public final void run() {
                AgooPushMessageDataHelper.markDisplayed(msg);
                recordDisplay("laz_msg_xfw_show_time", "push_xfw_all_display_count");
                recordCollapsedDisplay(AbstractMessageNotifyHandler.this, msg);
            }
        });
    }

    static void recordCollapsedDisplay(AbstractMessageNotifyHandler handler, AgooPushMessage msg) {
        String keyTime;
        String keyCount;
        if (msg != null) {
            AgooPushMessageBody messageBody = msg.getBody();
            if (messageBody != null) {
                AgooPushMessgeBodyExts exts = messageBody.getExts();
                if (exts == null) {
                    return;
                }

                String collapsedId = exts.getCollapsedId();
                if (TextUtils.isEmpty(collapsedId)) {
                    return;
                }

                // Only collapsed ids 1001, 1002 and 1003 have counters, under promotion, order and
                // alert keys. Any other id, or a missing message, body, exts or id, records
                // nothing.
                if (TextUtils.equals(collapsedId, "1001")) {
                    keyTime = "laz_msg_promotion_xfw_display_time";
                    keyCount = "laz_msg_promotion_xfw_display_count";
                } else if (TextUtils.equals(collapsedId, "1002")) {
                    keyTime = "laz_msg_order_xfw_display_time";
                    keyCount = "laz_msg_order_xfw_display_count";
                } else {
                    if (!TextUtils.equals(collapsedId, "1003")) {
                        return;
                    }

                    keyTime = "laz_msg_alert_xfw_display_time";
                    keyCount = "laz_msg_alert_xfw_display_count";
                }

                recordDisplay(keyTime, keyCount);
            }
        }

    }

    private static void recordDisplay(String keyTime, String keyCount) {
        long lastTime = PushSharedPrefs.getXfwLong(keyTime);
        // DateUtils.isToday checks the device's local calendar day. Example: count 5 with a last
        // time from yesterday becomes 1. A missing time reads as 0, which is not today, so the
        // count also starts at 1.
        if (DateUtils.isToday(lastTime)) {
            int count = PushSharedPrefs.getXfwInt(keyCount);
            PushSharedPrefs.putXfwInt(count + 1, keyCount);
        } else {
            PushSharedPrefs.putXfwInt(1, keyCount);
        }

        // The time is refreshed on every display, so the day check compares against the latest
        // display.
        PushSharedPrefs.putXfwLong(System.currentTimeMillis(), keyTime);
    }

    protected abstract int getDelayMillis();

    public void scheduleShow(AgooPushMessage msg) {
        Runnable showTask = new Runnable() {
            @Override
            public void run() {
                // The foreground check happens when the delay ends, not when scheduleShow is
                // called, so a message is dropped if the app came to the foreground meanwhile.
                if (AppLifeCycleCacher.getInstance().isForeground()) {
                    NotificationMonitor.reportRecallScene(msg, "app_foreground", getSceneName());
                } else {
                    HeadsUpNotificationManager.getInstance().showHeadsUp(LazGlobal.application, msg, AbstractMessageNotifyHandler.this);
                }
            }
        };

        int delay = getDelayMillis();
        TaskExecutor.postUiDelayed(delay, showTask);
    }

    public String getSceneName() {
        return this.sceneName == null ? "" : this.sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
