/*
 * Runs named countdown timers on request from DinamicX events. handleEvent reads a key and an
 * action. "start" builds a TimerTaskInfo, starts a TimerTaskCountDown and records both in the
 * static runningTasks map under that key. "cancel" stops the timer, removes the entry and may send
 * a last message. Messages go out through Chameleon.sendEvent under the task key. Because the map
 * is static, tasks outlive the handler instance that started them.
 */
package com.zalnotra.android.chameleon.event;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.concurrent.ConcurrentHashMap;

public final class DXMRVSchedulerEventHandler extends DXAbsEventHandler {

    public static final String LOG_TAG = "DXMRVSchedulerEventHandler";
    /**
     * Sentinel rest-time values; cancelTask sends its last message only when the rest time is
     * neither of these.
     */
    public static final Long UNLIMITED_TIME = -1L;
    public static final Long CANCELLED_TIME = -2L;

    /**
     * Keyed by task key and shared by every instance; an entry is added when a task starts and
     * removed by cancelTask.
     */
    public static ConcurrentHashMap<String, Pair<TimerTaskInfo, CountDownTimer>> runningTasks = new ConcurrentHashMap<>();

    @Override
    public final void prepareBindEventWithArgs(Object[] argArray, DXRuntimeContext dxRuntimeContext) {
    }

    @Override
    public final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] argArray) {
        try {
            Context context = dxRuntimeContext.getContext();
            // Expected arguments are [key, action, totalTime, intervalTime, optional JSONObject
            // params].
            if (argArray.length < 2 || context == null) {
                AppLogger.log(LOG_TAG, "args invalid || context is null");
                return;
            }
            Chameleon chameleon = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
            if (chameleon == null) {
                AppLogger.log(LOG_TAG, "chameleon is null");
                return;
            }
            String key = null;
            if (argArray[0] instanceof String) {
                key = (String) argArray[0];
            }
            String action = null;
            if (argArray[1] instanceof String) {
                action = (String) argArray[1];
            }
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(action)) {
                AppLogger.log(LOG_TAG, "key or action is null");
                return;
            }
            AppLogger.log(LOG_TAG, "key: " + key + "  action: " + action);
            // A "start" with fewer than four arguments is ignored without logging, as is any
            // action other than start or cancel.
            if (TextUtils.equals(action, "start") && argArray.length >= 4) {
                Pair<TimerTaskInfo, CountDownTimer> pair = runningTasks.get(key);
                // A second start for a key whose entry still holds a timer is ignored, so one key
                // never has two timers at once.
                if (pair != null && pair.second != null) {
                    AppLogger.log(LOG_TAG, "key: " + key + "  action: " + action + "return because task is running now");
                    return;
                }
                Long totalTime = null;
                Long intervalTime = null;
                // Times are parsed from their string form, so both numbers and numeric strings are
                // accepted; a parse failure leaves a null that the check below rejects.
                try {
                    totalTime = argArray[2] != null ? Long.valueOf(argArray[2].toString()) : null;
                    intervalTime = argArray[3] != null ? Long.valueOf(argArray[3].toString()) : null;
                } catch (Throwable e) {
                    AppLogger.logError(LOG_TAG, "handleEvent params", e);
                }
                JSONObject furtherParams = new JSONObject();
                if (argArray.length >= 5 && argArray[4] instanceof JSONObject) {
                    furtherParams = (JSONObject) argArray[4];
                }
                AppLogger.log(LOG_TAG, "start key: " + key + "  totalTime: " + totalTime + "  intervalTime: " + intervalTime +
                        "  furtherParams: " + furtherParams.toJSONString());
                // Both times must be positive and total at least interval, e.g. total 10000 with
                // interval 1000 passes, total 500 with interval 1000 is rejected.
                if (totalTime == null || totalTime <= 0 || intervalTime == null || intervalTime <= 0 || totalTime < intervalTime) {
                    AppLogger.log(LOG_TAG, "totalTime or intervalTime invalid");
                    return;
                }
                TimerTaskInfo timerTaskInfo = new TimerTaskInfo();
                timerTaskInfo.key = key;
                timerTaskInfo.totalTime = totalTime;
                timerTaskInfo.intervalTime = intervalTime;
                // The rest time starts at the full total.
                timerTaskInfo.restTime = totalTime;
                timerTaskInfo.furtherParams = furtherParams;
                CountDownTimer timer = new TimerTaskCountDown(this, totalTime, intervalTime, timerTaskInfo, chameleon);
                timer.start();
                // The entry is stored only after the timer has started, and it keeps the same
                // TimerTaskInfo the timer holds.
                runningTasks.put(key, new Pair<TimerTaskInfo, CountDownTimer>(timerTaskInfo, timer));
            } else if (TextUtils.equals(action, "cancel")) {
                cancelTask(key, chameleon);
            }
        } catch (Throwable e) {
            AppLogger.logError(LOG_TAG, "handleEvent", e);
        }
    }

    /**
     * 外部主动调用取消倒计时任务
     */
    private static void cancelTask(String key, Chameleon chameleon) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Pair<TimerTaskInfo, CountDownTimer> pair = runningTasks.get(key);
        if (pair == null) {
            return;
        }
        PlatformInfoProvider.logMessage("cancel key: ", key, LOG_TAG);
        TimerTaskInfo timerTaskInfo = pair.first;
        CountDownTimer timer = pair.second;
        // The timer is stopped before its entry is removed, so its message for this task is not
        // sent once cancelled.
        timer.cancel();
        runningTasks.remove(key);
        AppLogger.log(LOG_TAG, "cancel key: " + timerTaskInfo.key + "  totalTime: " + timerTaskInfo.totalTime +
                "  intervalTime: " + timerTaskInfo.intervalTime + "  furtherParams: " + timerTaskInfo.furtherParams.toJSONString());
        // Marks the task as cancelled and tells the receiver once; a task already marked cancelled
        // or unlimited gets no further message.
        if (!timerTaskInfo.restTime.equals(CANCELLED_TIME) && !timerTaskInfo.restTime.equals(UNLIMITED_TIME)) {
            timerTaskInfo.restTime = CANCELLED_TIME;
            sendTaskMessage(timerTaskInfo, chameleon);
        }
    }

    /**
     * Forwards to sendTaskMessage, giving TimerTaskCountDown a static entry point.
     */
    static void sendTimerTaskMessage(DXMRVSchedulerEventHandler handler, TimerTaskInfo timerTaskInfo, Chameleon chameleon) {
        sendTaskMessage(timerTaskInfo, chameleon);
    }

    static void sendTaskMessage(TimerTaskInfo timerTaskInfo, Chameleon chameleon) {
        // Event arguments are, in order, rest time, total time, interval time and the extra
        // params.
        chameleon.sendEvent(timerTaskInfo.key, new Object[]{timerTaskInfo.restTime, timerTaskInfo.totalTime, timerTaskInfo.intervalTime, timerTaskInfo.furtherParams});
        AppLogger.log(LOG_TAG, "message key: " + timerTaskInfo.key + "  restTime: " + timerTaskInfo.restTime + "  totalTime: " + timerTaskInfo.totalTime +
                "  intervalTime: " + timerTaskInfo.intervalTime + "  furtherParams: " + timerTaskInfo.furtherParams.toJSONString());
    }

    /**
     * Mutable per-task state shared by the map entry and its timer; restTime holds the remaining
     * time or one of the sentinel values.
     */
    public static class TimerTaskInfo {
        public String key;
        public Long totalTime;
        public Long intervalTime;
        public Long restTime;
        public JSONObject furtherParams;
    }
}
