/*
 * Registers the signed-in account with the A/B testing and diagnosis libraries at launch, then
 * listens for local auth broadcasts to keep them in step and to run follow-up work after login,
 * sign-out or cancel. run() goes through the static timing helper into run$___twin___, which
 * pushes the current name and id and registers one LocalBroadcastManager receiver for three
 * actions. Each broadcast is handled on a background thread, where the account is pushed again
 * before the action-specific steps. The login path may open the personal authorization page after
 * a remote query, and it posts a JS callback result broadcast.
 */
package com.zalnotra.android.launcher.task;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.anrcanary.reason.ReasonUtils;
import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.UTABTest;
import com.alvavia.android.address.form.adapter.AddressBundles;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.compat.utils.NotificationUtils;
import com.zalnotra.android.appbundle.util.MiniAppUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.nav.Dragon;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;

import app.config.RomFeatures;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class UTAccountInitTask extends BaseLauncherTask {
    static String TAG = "UTAccountInitTask";

    /**
     * Deep link that Dragon opens when the discount query reports jumpSubscribePage as true.
     */
    private static final String AUTHORIZE_PERSON_URL = "zaldelio://native.m.zaldelio.com/user_authorize_personal";

    public UTAccountInitTask() {
        super("task_ut_set_user");
    }

    /**
     * Scans the tracked activity list from its end and returns the first entry that is non-null,
     * not finishing and not destroyed. For [A, B] where B is finishing, this returns A. An empty
     * list, or one with no usable entry, yields null.
     */
    @Nullable
    private Activity getCurrentTopActivity() {
        List<Activity> activities = LifecycleManager.getInstance().getActivityTasks();
        int size = activities.size();
        if (size > 0) {
            int index = size - 1;
            for (int i = index; i >= 0; i--) {
                Activity targetActivity = activities.get(i);
                if (targetActivity != null) {
                    if (!targetActivity.isFinishing() && !targetActivity.isDestroyed())
                        return targetActivity;
                }
            }
        }
        return null;
    }

    /**
     * The loginSuccess promotion is uploaded only when a live activity exists and notifications
     * are enabled for it. The tag formats to
     * notification_permission_check_all_uploadPromotionsCookie.
     */
    final void uploadPromotionIfLogin() {
        Activity activity = getCurrentTopActivity();
        if (activity != null) {
            boolean enable = NotificationUtils.isNotificationEnabled(activity);
            if (enable) {
                NotificationUtils.uploadPromotion("loginSuccess", String.format("notification_permission_check_%s_%s", "all", "uploadPromotionsCookie"));
            }
        }
    }

    /**
     * @param isRegister 是否是注册行为
     */
    final void goToAuthorizePersonalActivity(Context context, boolean isRegister) {
        // Three guards end the call with no request: a registration, a ROM type equal to "a", or
        // an account whose email is null or empty.
        if (isRegister) {
            return;
        }
        try {

            String romType = RomFeatures.getRomType();
            if ("a".equals(romType)) {
                return;
            }

            String email = LazAccountProvider.getInstance().getEmail();
            if (TextUtils.isEmpty(email)) {
                return;
            }

            // The query body is {source: lastPage3rdOrLogin, platform: app}, sent as version 1.0
            // of the discount query API.
            JSONObject request = new JSONObject();
            request.put("source", "lastPage3rdOrLogin");
            request.put("platform", "app");

            LazMtopRequest lazMtopRequest = new LazMtopRequest("mtop.arise.biz.crm.benefit.discount.query", "1.0");
            lazMtopRequest.setRequestParams(request);
            LazMtopClient mtopClient = new LazMtopClient(lazMtopRequest, new LazAbsRemoteListener() {
                @Override
                public void onResultSuccess(JSONObject jsonObject) {
                    // Navigation happens only when the response has a content object whose
                    // jumpSubscribePage is true, and a missing flag reads as false. The context is
                    // the one the caller passed, which here is the broadcast receiver's.
                    JSONObject content = jsonObject.getJSONObject("content");
                    if (content != null && content.getBooleanValue("jumpSubscribePage")) {
                        Bundle bundle = AddressBundles.createBundle("status", "loginSuccess");
                        Dragon dragon = Dragon.fromUrl(context, AUTHORIZE_PERSON_URL);
                        dragon.putExtras(bundle);
                        dragon.start();
                    }
                }

                @Override
                public void onResultError(MtopResponse mtopResponse, String codeGroup) {
                }
            });
            mtopClient.start();
        } catch (Exception e) {
            // Failures while building or starting the request are reported under the launcher tag
            // and are not rethrown.
            MrvLogger.reportException("launcher", "UTAccountInitTask.goToAuthorizePersonalActivity", e);
        }
    }

    final void run$___twin___() {
        try {
            Application application = LazGlobal.application;
            ReasonUtils.updateUserAccount2();
            // Pushes the account at launch, so experiments see the current user before any auth
            // broadcast arrives.
            UTABTest.updateUserAccount(LazAccountProvider.getInstance().getName(), LazAccountProvider.getInstance().getId());

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
            filter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
            filter.addAction("com.zalnotra.android.auth.AUTH_CANCEL");
            // The receiver is registered on the local manager, so only broadcasts sent in-process
            // through LocalBroadcastManager reach it.
            LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(new BroadcastReceiver() {

                @Override
                public void onReceive(final Context context, final Intent intent) {
                    // Work moves off the receiver's thread onto a named background task. The
                    // intent and context are captured as finals for that runnable.
                    TaskExecutor.postBgNamed(new Runnable() {

                        @Override
                        public void run() {
                            // This runs for all three actions, so sign-in, sign-out and cancel
                            // each refresh the A/B testing account before the branch below.
                            UTABTest.updateUserAccount(LazAccountProvider.getInstance().getName(), LazAccountProvider.getInstance().getId());
                            if ("com.zalnotra.android.auth.AUTH_SUCCESS".equals(intent.getAction())) {
                                uploadPromotionIfLogin();

                                MiniAppUtils.sendAuthSuccess(LazAccountProvider.getInstance().getUserId(), LazAccountProvider.getInstance().getSessionId());
                                CookieAuthorHelper.getInstance().fetchCookieFlag();
                                AppLogger.info("CookieAuthorHelper", "broadcastAuthSuccess");
                                // Calls LiveActivityTask's run directly on this background thread
                                // rather than scheduling it.
                                new LiveActivityTask().run();
                                TradeUtils.postRelationRecommend(null);
                                // A missing isRegister extra counts as false, which lets
                                // goToAuthorizePersonalActivity go on to its other checks.
                                boolean isRegister = intent.getBooleanExtra("isRegister", false);
                                goToAuthorizePersonalActivity(context, isRegister);

                                // send login success result after refresh login info.
                                sendBroadcastForJSCallBackResult("loginSuccess");
                                AppLogger.info(TAG, "ACTION_AUTH_SUCCESS");
                            } else if ("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(intent.getAction())) {
                                MiniAppUtils.sendSignOut();
                                CookieAuthorHelper.getInstance().fetchCookieFlag();
                                TradeUtils.postRelationRecommend(null);
                                AppLogger.info(TAG, "ACTION_AUTH_SIGN_OUT");
                            } else if ("com.zalnotra.android.auth.AUTH_CANCEL".equals(intent.getAction())) {
                                MiniAppUtils.sendAuthCancel();
                                // Cancel sends "canceled" as the JS callback result, where success
                                // sends "loginSuccess". Sign-out sends none.
                                sendBroadcastForJSCallBackResult("canceled");
                                AppLogger.info(TAG, "ACTION_AUTH_CANCEL");
                            }
                        }
                    }, "post_utaccount_broadcastreceiver");
                }
            }, filter);
        } catch (Exception e) {
            // The exception is reported and not rethrown, so the timing helper still records the
            // task. An exception thrown before registerReceiver leaves no listener in place.
            MrvLogger.reportException("launcher", "UTAccountInitTask.run", e);
        }
    }

    /**
     * Posts the result in-process under the action arise_member_om_login_js_call_back_result, with
     * the extra jsCallBackResult, for any local listener of that action.
     */
    final void sendBroadcastForJSCallBackResult(String jsCallBackResult) {
        AppLogger.info(TAG, "sendBroadcastForJSCallBackResult: " + jsCallBackResult);
        Intent intent = new Intent("arise_member_om_login_js_call_back_result");
        intent.putExtra("jsCallBackResult", jsCallBackResult);
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
      private _lancet() {
      }

      @Insert("run")
      @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(UTAccountInitTask _this) {
        long _startTime = System.currentTimeMillis();
        _this.run$___twin___();
        try {
          TaskTracker.trackTask(_startTime, _this, 0);
        } catch (Throwable t) {
          MrvLogger.reportException("launcher", "TaskLancet.run", t);
        }
      }
    }
}
