/*
 * Fetches sign-up page content and the device's phone registration flag at startup, and caches
 * both in shared preferences. run$___twin___ returns early unless cookie authorization is granted.
 * Otherwise it always requests the content, and it requests the registration flag only while no
 * value is cached under PHONE_IS_REGISTER. Each request builds a GET LazMtopRequest with JSON
 * parameters, hands it with a listener to LazMtopClient and starts it. The listeners write results
 * back to shared preferences, and new content is also announced by a local broadcast. run goes
 * through the nested _lancet helper, which times the body and reports it to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.ha.fulltrace.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.compat.launcher.LauncherManager;
import com.google.gson.Gson;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.app_init.entity.MedusaUSPContentBean;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;

import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class MtopPreRequestTask extends BaseLauncherTask {
    private static final String TAG = "MtopPreRequestTask";

    /**
     * API name and version for the registration flag request sent by getPhoneIsRegister.
     */
    public static final String REMOTE_API_PHONE_IS_REGISTER = "mtop.arise.member.user.biz.hasDevice";
    public static final String REMOTE_API_VERSION_PHONE_IS_REGISTER = "1.0";
    public MtopPreRequestTask() {
        super("task_mtop_pre_request");
    }

    final void run$___twin___() {
        if (!CookieAuthorHelper.getInstance().isCookieAuthorized()) {
            MrvLogger.logInfo(TAG, "Start getMedusaContent Data not Authorized");
            return;
        }
        MrvLogger.logInfo(TAG, "Start getMedusaContent Data start");
        getMedusaContent("signupPageUSPContent");
        // The request repeats on each start until getPhoneIsRegister has stored a non-empty
        // result; after that the cached value is non-empty and the call is skipped.
        String isRegister = SharedPrefHelper.getString("PHONE_IS_REGISTER", "");
        MrvLogger.logDebug(TAG, "isRegister:" + isRegister);
        if (TextUtils.isEmpty(isRegister)) {
            getPhoneIsRegister();
        }

        LauncherManager.getInstance();
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    public void getMedusaContent(String medusaKeys) {
        try {
            JSONObject jsonParams = new JSONObject();
            // The key is wrapped as a one-element JSON array string, so signupPageUSPContent
            // becomes ["signupPageUSPContent"].
            jsonParams.put("medusaKeys", "[\"" + medusaKeys + "\"]");
            LazMtopRequest request = new LazMtopRequest("mtop.arise.member.user.biz.getcontent", "1.0");
            request.setRequestParams(jsonParams);
            request.httpMethod = MethodEnum.GET;
            LazMtopClient client = new LazMtopClient(request, new LazAbsRemoteListener() {
                @Override
                public void onResultError(MtopResponse response, String propertyName) {
                    MrvLogger.logDebug(TAG, a_2.a("errorCode: ").append(response.getRetCode()).append(" errorMsg: ").append(response.getRetMsg()).toString());
                }
                @Override
                public void onResultSuccess(JSONObject response) {
                    // A null reply only logs, and nothing cached changes.
                    if (response == null) {
                        MrvLogger.logDebug(TAG, "medusa usp no response data");
                        return;
                    }
                    MrvLogger.logDebug(TAG, "medusa usp success:" + response);
                    Gson con = new Gson(); //初始化过程
                    // The fastjson object is written back to text and read with Gson into
                    // MedusaUSPContentBean, and only the first ResultDTO is used.
                    MedusaUSPContentBean medusaUSPContentBean = con.fromJson(response.toJSONString(), MedusaUSPContentBean.class);
                    List<MedusaUSPContentBean.ResultDTO> result = medusaUSPContentBean.getResult();
                    if (result == null || result.isEmpty()) {
                        return;
                    }
                    MedusaUSPContentBean.ResultDTO resultDTO = result.get(0);
                    String content = resultDTO.getContent ();
                    String fontColor = resultDTO.getFontColor ();
                    // The empty-string defaults let equals compare when nothing is cached yet, so
                    // the first non-empty content always counts as new.
                    String oldUspContent = SharedPrefHelper.getString("SIGN_UP_USP_CONTENT", "");
                    String oldUspContentFontColor = SharedPrefHelper.getString("SIGN_UP_USP_CONTENT_TEXT_COLOR", "");
                    // Content is stored and broadcast only when it is non-empty and differs from
                    // the cached value; the broadcast carries the fetched font color even when
                    // that color is empty or unchanged.
                    if (!TextUtils.isEmpty(content) && !oldUspContent.equals(content)) {
                        SharedPrefHelper.putString("SIGN_UP_USP_CONTENT", content);
                        Intent intent = new Intent("com.zalnotra.android.update.sign.up.usp.content");
                        intent.putExtra("SIGN_UP_USP_CONTENT", content);
                        intent.putExtra("SIGN_UP_USP_CONTENT_TEXT_COLOR", fontColor);
                        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
                    }
                    // The color is cached under its own condition, so a changed color with
                    // unchanged content is stored without a broadcast.
                    if (!TextUtils.isEmpty(fontColor) && !oldUspContentFontColor.equals(fontColor)) {
                        SharedPrefHelper.putString("SIGN_UP_USP_CONTENT_TEXT_COLOR", fontColor);
                    }
                }
            });
            client.start();

        } catch (Exception e) {
            // Failures while building or starting the request are reported instead of thrown, so
            // startup continues.
            MrvLogger.reportException(TAG, a_2.a( "MtopPreRequestTask.onResultError getMedusaContent error: ").append(e.getMessage()).toString(), e);
        }
    }

    public void getPhoneIsRegister() {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("platform", "ANDROID");
            LazMtopRequest request = new LazMtopRequest(REMOTE_API_PHONE_IS_REGISTER,REMOTE_API_VERSION_PHONE_IS_REGISTER);
            request.setRequestParams(jsonParams);
            request.httpMethod = MethodEnum.GET;
            LazMtopClient client = new LazMtopClient(request, new LazAbsRemoteListener() {
                @Override
                public void onResultError(MtopResponse response, String propertyName) {
                    MrvLogger.logDebug(TAG, a_2.a("errorCode: ").append(response.getRetCode()).append(" errorMsg: ").append(response.getRetMsg()).toString());
                }
                @Override
                public void onResultSuccess(JSONObject jsonObject) {
                    if (jsonObject == null) {
                        MrvLogger.logDebug(TAG, "no phone register or not response data");
                        return;
                    }
                    MrvLogger.logDebug(TAG, "no phone register success:" + jsonObject);
                    // A missing or empty result key leaves the cached flag empty, so the request
                    // is sent again the next time run$___twin___ runs.
                    if(jsonObject.containsKey("result")) {
                        String isPhoneRegister = jsonObject.getString("result");
                        if (!TextUtils.isEmpty(isPhoneRegister)) {
                            SharedPrefHelper.putString("PHONE_IS_REGISTER", isPhoneRegister);
                        }
                    }
                }
            });
            client.start();
        } catch (Exception e) {
            MrvLogger.reportException(TAG, a_2.a( "MtopPreRequestTask.onResultError getPhoneIsRegister error: ").append(e.getMessage()).toString(), e);
        }
    }

    static class _lancet {
        private _lancet() {}

        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(MtopPreRequestTask task) {
            long startTime = System.currentTimeMillis();
            // TaskTracker receives the start time taken before the body, and a tracking failure is
            // reported, not rethrown.
            task.run$___twin___();
            try {
                TaskTracker.trackTask(startTime, task, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }
        }
    }
}
