/*
 * Runs one upload of attribution data in the background and turns the server's reply into an
 * integer result code. startUpload checks the subclass's shouldSkip, the context and the running
 * flag, then hands an UploadRunnable to the environment's executor. On that thread doUpload builds
 * a CpxModel from stored preferences, the user id and a ROM token, lets the subclass add its
 * fields through fillModel, and posts the model as JSON in a synchronous mtop POST. The result
 * code and parsed reply fields go to the subclass's onResult, then the runnable sends the code to
 * CpxMonitor and clears running.
 */
package com.zalnotra.android.cpx.task;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.jsbridge.api.d_2;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.cpx.AttributionUploadManager;
import com.zalnotra.android.cpx.CpxEnvironment;
import com.zalnotra.android.cpx.CpxLaunchUrlManager;
import com.zalnotra.android.cpx.CpxMonitor;
import com.zalnotra.android.cpx.model.CpxModel;
import com.zalnotra.android.cpx.util.CpxPreferences;
import com.ut.mini.UTAnalytics;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class CpxUploadTask {
    protected CpxEnvironment environment;
    protected Context context;
    protected String uploadType;
    protected CpxPreferences prefs;

    // isRunning
    volatile boolean running = false;

    private String appId;
    private String appVersion;

    public CpxUploadTask(Application application, CpxEnvironment environment, String appId, String appVersion) {
        this.environment = environment;
        this.context = application;
        this.appId = appId;
        this.appVersion = appVersion;
        // Defaults to "icps" and serves as the tag in logs, in the worker thread name and in the
        // monitor commit.
        uploadType = "icps";
        prefs = new CpxPreferences(application);
    }

    abstract boolean shouldSkip();

    abstract void onResult(int result, String type, String taoClickId, String cpsJson, String msg);

    /**
     * Copies the stored click info into the UT tracker's global property; getString4 yields ""
     * when nothing is stored, so the property is then set to an empty string.
     */
    public final void applyGlobalProperty() {
        String clickInfo = prefs.getString4("iCpsClickInfo");
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("iCpsClickInfo", clickInfo);
    }

    /**
     * Blocks on the network, so it runs only on the worker thread that UploadRunnable gives it.
     */
    static int doUpload(CpxUploadTask uploadTask) {
        CpxPreferences prefs = new CpxPreferences(uploadTask.context);
        final CpxModel model = CpxModel.buildModel(uploadTask.context, prefs, uploadTask.appId, uploadTask.appVersion);

        // read persist values
        model.referChangeCount = prefs.getInt4("refercount");
        model.lastRequestTimestamp = System.currentTimeMillis();
        // getFirstLauncherTime returns -1 when nothing is stored or the read fails, so the first
        // upload records the current time, and setFirstLauncherTime never overwrites an earlier
        // positive value.
        long firstLauncherTime = model.firstLauncherTime = prefs.getFirstLauncherTime();
        if (firstLauncherTime < 0) {
            long ts = System.currentTimeMillis();
            prefs.setFirstLauncherTime(ts);
            model.firstLauncherTime = ts;
        }
        String userId = uploadTask.environment.getUserId();
        model.userId = userId == null ? "" : userId;
        // The ROM token comes from the separate "sp_rom" preferences file, with "" when the key is
        // absent.
        model.romToken = uploadTask.context.getSharedPreferences("sp_rom", Context.MODE_PRIVATE).getString("rom_token", "");

        // Called after the shared fields are filled, so a subclass can add its own fields or
        // replace shared ones before serialisation.
        uploadTask.fillModel(model);

        // The model is serialised once; the same string goes into the request parameters and to
        // uploadFirebaseInstanceId below.
        String requestJson = model.toJson(null);
        JSONObject params = k_2.a("jsonData", requestJson);

        MtopResponse response;
        try {
            // A synchronous POST with useWua set; any exception here is logged and leaves response
            // as null.
            LazMtopRequest mtopRequest = new LazMtopRequest("mtop.arise.attribution.gateway.info.upload", "1.0");
            mtopRequest.requestParams = params;
            mtopRequest.httpMethod = MethodEnum.POST;
            mtopRequest.useWua = true;
            LazMtopClient client = new LazMtopClient(mtopRequest, null);
            response = client.executeSync();
        } catch (Exception e) {
            a_2.n("CPX_UTILS_UploadManager", "attributionInfoUpload---error:" + e.getMessage());
            response = null;
        }
        // Runs whatever the mtop call returned, passing the same request JSON.
        new AttributionUploadManager().uploadFirebaseInstanceId(3,requestJson ) ;

        // Starts at 1 for success and is changed only on the error paths below.
        int result = 1;
        String resultJson = "";
        String cpsResponseType = "";
        String taoClickId = "";
        String errMsg = "";


        // On an API success: no data gives -4, data without a resultJson object gives -5, a parse
        // failure gives -7, and otherwise the result stays 1.
        if (response.isApiSuccess()) {
            org.json.JSONObject data = response.getDataJsonObject();
            if(data != null){
                try {
                    org.json.JSONObject resultJsonValue = data.optJSONObject("resultJson");
                    if(resultJsonValue == null){
                        result = -5;
                    } else {
                        resultJson = resultJsonValue.toString();
                        a_2.n("CPX_UTILS", "result json value:" + resultJsonValue);
                        cpsResponseType = resultJsonValue.optString("type");
                        a_2.n("CPX_UTILS", "cpx response type:" + cpsResponseType);

                        taoClickId = resultJsonValue.optString("clickInfo");
                        // A non-empty launchUrl is stored in CpxLaunchUrlManager and
                        // tryJumpDefault is called straight away; an empty one leaves the manager
                        // untouched.
                        String launchUrl = resultJsonValue.optString("launchUrl");
                        if(!TextUtils.isEmpty(launchUrl)){
                            CpxLaunchUrlManager.getInstance().setLaunchUrl(launchUrl, 5);
                            CpxLaunchUrlManager.getInstance().tryJumpDefault();
                        }
                    }
                } catch (Throwable e){
                    a_2.f("CPX_UTILS", "cpi parse error ", e);
                    result = -7;
                    errMsg = e.getMessage();
                }
            } else {
                result = -4;
            }
            a_2.n("CPX_UTILS", "mtop request succ " + response.getRetCode() + " " + response.getRetMsg() + " " + result);
        } else {
            // Failures are sorted in order: network error gives -1, mtop server error gives -2,
            // anything else gives -3.
            a_2.n("CPX_UTILS", "mtop request failed. code =" + response.getRetCode() + " msg=" + response.getRetMsg());
            if (response.isNetworkError()) {
                result = -1;
            } else if (response.isMtopServerError()) {
                result = -2;
            } else {
                result = -3;
            }
        }

        a_2.n("CPX_UTILS", "updateCpsSucc =" + result);
        // onResult is called on every path that reaches here, with "" for any reply field that was
        // not parsed.
        uploadTask.onResult(result, cpsResponseType, taoClickId, resultJson, errMsg);

        return result;
    }

    /**
     * Entry point for callers. It returns quietly when the subclass asks to skip, when no context
     * is set, or while an earlier upload is still running, so a repeated call does not queue a
     * second upload.
     */
    public final void startUpload() {
        if (shouldSkip()) {
            return;
        }

        d_2.b(new StringBuilder("start upload uploadType:"), uploadType, "CPX_UTILS");

        if (context == null) {
            a_2.n("CPX_UTILS", String.format("upload %s not inited", uploadType));
            return;
        }

        com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.b(new StringBuilder()
                .append(String.format("upload %s isRunning=", uploadType)), running, "CPX_UTILS");
        if (running) {
            return;
        }

        running = true;

        // The work runs on a thread from the environment's executor, named from uploadType, for
        // example "icps thread".
        Runnable r = new UploadRunnable((IcpsUploadTask) this) ;
        environment.execute(r, uploadType + " thread");

    }

    abstract void fillModel(CpxModel model);

    /**
     * Holds the task and runs one upload on the worker thread, then reports the result code to
     * CpxMonitor.
     */
    private static final class UploadRunnable implements Runnable {
        final CpxUploadTask owner;

        UploadRunnable(IcpsUploadTask owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            try {
                int result = doUpload(owner);
                CpxMonitor.commitMonitor(result, owner.uploadType);
            } catch (Throwable e) {
                // Any Throwable from the upload or the monitor commit goes to the environment's
                // reporter instead of ending the worker thread.
                owner.environment.report(owner.context, owner.uploadType + " exception", e.getMessage(), e, null, null);
            }
            // Placed after the try/catch so the flag is cleared on both success and failure, which
            // lets a later startUpload run again.
            owner.running = false;
        }
    }
}
