/*
 * Fetches live-activity notification content and turns each returned entry into a
 * NotificationService start. The constructor registers the task with LifecycleManager, so
 * onSwitchToForeground calls run() again each time the app returns to the foreground. Each run is
 * throttled by a static timestamp and checks notification permission. It then sends a GET request
 * and clears every current notification on both success and error. On success it hands each JSON
 * object from the two content lists to a NotificationContentForwarder, which starts the service
 * once per object.
 */
package com.zalnotra.android.launcher.task;

import android.content.Intent;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.launcher.LauncherManager;
import com.alvavia.android.compat.login.LoginMtopRequestFactory;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.compat.utils.NotificationUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.launcher.listener.NotificationContentListener;
import com.zalnotra.android.launcher.notification.NotificationService;
import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.utils.NotificationHelper;
import com.zalnotra.utils.IslandTracker;

import java.util.Iterator;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class LiveActivityTask extends BaseLauncherTask implements ForegroundStateListener {
    /**
     * Shared by all instances. It starts at 0, so the first run after process start always passes
     * the 3-second throttle.
     */
    private static long lastTime = 0;

    private static final String TAG = "LiveActivityTask";
    public static final String REMOTE_API_NOTIFICATION_INFO = "mtop.arise.ug.biz.live.activity.query";
    public static final String REMOTE_API_VERSION_NOTIFICATION_INFO = "1.0";

    final void run$___twin___() {
        // Example: a run at t=10000 sets lastTime to 10000, and a foreground switch at t=12000
        // gives 2000 < 3000, so it is skipped. A skipped call does not update lastTime, so it does
        // not push the window forward. lastTime is set before the request, so a failed request
        // still blocks retries for 3 seconds.
        if(System.currentTimeMillis() - lastTime < 3000){
            MrvLogger.logDebug(TAG, "LiveActivityTask begin run too fast");
            return;
        }
        MrvLogger.logDebug(TAG, "LiveActivityTask begin run");
        lastTime = System.currentTimeMillis();
        getNotificationContent(new NotificationContentForwarder(this));
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    private void getNotificationContent(NotificationContentListener pushContentListener) {
        // Without notification permission nothing is requested, and the notifications already
        // showing are not cleared either.
        if (!NotificationUtils.isNotificationEnabled(LazGlobal.application)) {
            MrvLogger.logDebug(TAG, "the app not have notification permission");
            return;
        }

        JSONObject requestParams = k_2.a("platform", "ANDROID");
        // userId is sent only for a logged-in account with a non-empty id. Guests send just the
        // platform field.
        if (LazAccountProvider.getInstance().isLoggedIn() && !TextUtils.isEmpty(LazAccountProvider.getInstance().getUserId())) {
            requestParams.put("userId", LazAccountProvider.getInstance().getUserId());
        }

        LazMtopRequest request = LoginMtopRequestFactory.buildRequest(REMOTE_API_NOTIFICATION_INFO, REMOTE_API_VERSION_NOTIFICATION_INFO, requestParams);
        request.httpMethod = MethodEnum.GET;
        new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String errorCode) {
                IslandTracker.trackInterfaceRequest(false);
                closeAllNotification();
                MrvLogger.logError(TAG, android.taobao.windvane.cache.c_2.b("get notification content failed! errorCode:", errorCode, "errorMsg:").append(mtopResponse.getRetMsg()).toString());
            }

            @Override
            public void onResultSuccess(com.alibaba.fastjson.JSONObject o) {
                IslandTracker.trackInterfaceRequest(true);

                //clear all notification
                closeAllNotification();

                MrvLogger.logDebug(TAG, "jsonObject:" + o);
                try {
                    if (o != null && !o.isEmpty()) {
                        com.alibaba.fastjson.JSONObject data = o.getJSONObject("content");
                        if (data != null && !data.isEmpty()) {
                            // Both arrays are read before either is used. Ongoing voucher entries
                            // are forwarded first, then dynamic island entries. Elements that are
                            // not JSON objects are skipped. trackParseResult(true) can be sent
                            // twice in one response, once for each non-empty list.
                            com.alibaba.fastjson.JSONArray dynamicIslandJSONArray = data.getJSONArray("dynamicIslandDTOList");
                            com.alibaba.fastjson.JSONArray ongoingVoucherAndActivityJSONArray = data.getJSONArray("ongoingVoucherAndActivityDTOList");
                            if (ongoingVoucherAndActivityJSONArray == null || ongoingVoucherAndActivityJSONArray.isEmpty()) {
                                MrvLogger.logError(TAG, "get notification content failed! the ongoingVoucherAndActivityJSONArray is no data!");
                            } else {
                                IslandTracker.trackParseResult(true);
                                Iterator iterator = ongoingVoucherAndActivityJSONArray.iterator();
                                while (iterator.hasNext()) {
                                    Object object = iterator.next();
                                    if (object instanceof com.alibaba.fastjson.JSONObject) {
                                        pushContentListener.onGetContent((JSONObject) object);
                                    }
                                }
                            }

                            if (dynamicIslandJSONArray == null || dynamicIslandJSONArray.isEmpty()) {
                                MrvLogger.logError(TAG, "get notification content failed! the dynamicIslandJSONArray is no data!");
                            } else {
                                IslandTracker.trackParseResult(true);
                                Iterator iterator = dynamicIslandJSONArray.iterator();

                                while (iterator.hasNext()) {
                                    Object object = iterator.next();
                                    if (object instanceof com.alibaba.fastjson.JSONObject) {
                                        pushContentListener.onGetContent((JSONObject) object);
                                    }
                                }
                            }
                        } else {
                            MrvLogger.logError(TAG, "get notification content failed! the pushDataJSONObject is no data!");
                        }
                    } else {
                        MrvLogger.logError(TAG, "get notification content failed! the jsonObject is no data!");
                    }
                } catch (Exception e) {
                    IslandTracker.trackParseResult(false);
                }
            }
        }).start();
    }

    /**
     * The three steps run in order inside one try. If clearMapValue throws, cancelling and
     * stopping the timer are skipped silently.
     */
    private void closeAllNotification(){
        try{
            NotificationHelper.getInstance().clearMapValue();
            NotificationHelper.getInstance().cancelAllNotification();
            NotificationHelper.getInstance().stopTimer();
        } catch (Exception ex){

        }
    }

    /**
     * The content travels as a JSON string in the NOTIFICATION_CONTENT extra. There is one
     * startService call per forwarded entry, so a response with three entries starts the service
     * three times.
     */
    final void launcherNotificationService(String notification_content) {
        MrvLogger.logDebug(TAG, "notification service launch success");
        Intent intent = new Intent(LazGlobal.application, NotificationService.class);
        intent.putExtra("NOTIFICATION_CONTENT", notification_content);
        LazGlobal.application.startService(intent);
    }

    public LiveActivityTask() {
        super("task_live_activity");
        // Registration happens at construction rather than in run(), so foreground switches can
        // trigger a fetch independently of the launcher.
        LifecycleManager.getInstance().addSwitchListener(this, true, false);
    }

    @Override
    public void onAppExit() {
        MrvLogger.logDebug(TAG, "onAppExit");
    }

    @Override
    public void onSwitchToBackground() {
        MrvLogger.logDebug(TAG, "onSwitchToBackground");
        // Backgrounding only logs and forwards the event to LauncherManager. No request or
        // notification change happens here.
        LauncherManager.getInstance().onAppBackground();
    }

    @Override
    public void onSwitchToForeground() {
        MrvLogger.logDebug(TAG, "onSwitchToForeground");
        // Calls run() rather than run$___twin___, so each foreground fetch passes through the
        // throttle and is tracked like a launcher run. DeviceIDTools is notified after run()
        // returns.
        run();
        DeviceIDTools.onAppForeground();
    }

    static class NotificationContentForwarder implements NotificationContentListener {
        final LiveActivityTask owner;

        NotificationContentForwarder(LiveActivityTask task) {
            owner = task;
        }

        @Override
        public void onGetContent(JSONObject content) {
            MrvLogger.logDebug("LiveActivityTask", "notification content data get begin launch service");
            // Null or empty objects are dropped after the log line, so the log alone does not mean
            // a service was started.
            if (content != null && !content.isEmpty()) {
                String pushContent = content.toJSONString();
                owner.launcherNotificationService(pushContent);
            }

        }
    }

    static class _lancet {
        private _lancet() {}

        @Insert("run")
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(LiveActivityTask task){long startTime=System.currentTimeMillis();task.run$___twin___();try {
                TaskTracker.trackTask(startTime ,task,0 );
            } catch (Throwable ex) {
    MrvLogger.reportException("launcher", "TaskLancet.run", ex);
            }}
    }
}
