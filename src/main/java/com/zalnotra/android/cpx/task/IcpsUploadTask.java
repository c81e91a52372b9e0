/*
 * Upload task for the "icps" type. It skips the upload unless an exlaz id was set, and it adds
 * that id and the source URL to the model. When the reply's type is "icps", it stores the returned
 * click info and publishes it, along with the stored install id, as UT global properties. The id
 * and URL must be set through the setters before startUpload is called.
 */
package com.zalnotra.android.cpx.task;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.cpx.CpxEnvironment;
import com.zalnotra.android.cpx.CpxUtReporter;
import com.zalnotra.android.cpx.model.CpxModel;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

public final class IcpsUploadTask extends CpxUploadTask {

    private String exlazId;
    private String sourceUrl;

    public IcpsUploadTask(Application application, CpxEnvironment environment, String appId, String appVersion) {
        super(application, environment, appId, appVersion);
    }

    @Override
    final boolean shouldSkip() {
        // Without an exlaz id there is nothing to attribute, so startUpload returns before any
        // thread is started.
        if (TextUtils.isEmpty(exlazId)) {
            a_2.n("CPX_UTILS", "upload i_exlaz is empty, ignore");
            return true;
        }
        return false;
    }

    @Override
    final void onResult(int result, String type, String clickInfo, String resultJson, String errorMsg) {
        // Replies of any type other than "icps" are ignored completely, with no report and no
        // stored change.
        if("icps".equals(type)){
            CpxUtReporter.reportClickInfo(uploadType, "mkt_icps_receive", clickInfo, String.format("result:%s# i_exlaz:%s# rsp:%s #except:%s ", result, exlazId, resultJson, errorMsg), null);
            // An empty click info, or the literal text "null" in any case such as "NULL", falls
            // back to the stored value. This keeps an earlier click info from being erased by a
            // blank reply.
            if (TextUtils.isEmpty(clickInfo) || "null".equals(clickInfo.toLowerCase())) {
                clickInfo = prefs.getString4("iCpsClickInfo");
            }
            if (context != null) {
                a_2.c("CPX_UTILS", String.format("saveAndRefreshUTGlobalProperty: key : %s -> clickInfo : %s ", "iCpsClickInfo", clickInfo));
                prefs.putString2("iCpsClickInfo", clickInfo);
                UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
                tracker.setGlobalProperty("iCpsClickInfo", clickInfo);
                // The install id is read from the same preferences; it is "" if getInstallId has
                // never stored one.
                tracker.setGlobalProperty("app_install_id", prefs.getString4("installid"));
            }
            // Reports "null" or "valid" depending on whether any click info is present after the
            // fallback.
            CpxUtReporter.reportClickInfo(uploadType, "mkt_icps_set", clickInfo, TextUtils.isEmpty(clickInfo) ? "null" : "valid", null);
        }
    }

    @Override
    final void fillModel(CpxModel model) {
        model.i_exlaz = exlazId;
        // A missing source URL is sent as "" rather than null.
        model.sourceUrl = sourceUrl == null ? "" : sourceUrl;
        CpxUtReporter.reportClickInfo(uploadType, "mkt_icps_send", null, null, model.i_exlaz);
    }

    public final void setExlazId(String exlazId){
        this.exlazId = exlazId;
    }

    public final void setSourceUrl(String sourceUrl){
        this.sourceUrl = sourceUrl;
    }
}
