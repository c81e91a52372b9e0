/*
 * Builds an attribution record for this device, sends it to the attribution gateway, and acts on
 * the reply. uploadAttribution is the main path: it fills a CpxModel from CpxPreferences, the
 * "sp_rom" preferences, the user provider and, when asked, the referrer cache, adds Facebook or
 * Instagram install-referrer data if a provider answers, and posts it through
 * uploadAttributionInfo. It then stores click info, hands any landing page to CpxLaunchUrlManager,
 * and maps the outcome to an integer code. For installs with no landing page it asks a second
 * endpoint for one. Tracker global properties are set from the reply or from stored preferences,
 * and the same JSON then feeds a Firebase app-instance-id upload.
 */
package com.zalnotra.android.cpx;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.taobao.windvane.cache.g_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.d0;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.cpx.model.CpxModel;
import com.zalnotra.android.cpx.util.CpxPreferences;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zalnotra.core.Config;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.HashMap;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class AttributionUploadManager {

    /**
     * Application context used to open CpxPreferences and the "sp_rom" preferences;
     * setGlobalTrackerProperties returns early when it is null.
     */
    private Context context;

    /**
     * Passed with deviceId to CpxModel.buildModel on every upload.
     */
    private String appKey;

    private String deviceId;

    /**
     * Supplies the user id for each model; a null id is sent as an empty string.
     */
    private CpxEnvironment userInfoProvider;

    /**
     * Built from the context in the full constructor; used only when uploadAttribution is called
     * with updateFromChannels set, to fill referrer fields on the model.
     */
    private ModelCache modelStore;

    /**
     * Leaves every field null, so only the static helpers and the null-context guard in
     * setGlobalTrackerProperties are usable on such an instance.
     */
    public AttributionUploadManager() {
    }

    public AttributionUploadManager(@NonNull Application context, CpxEnvironment userInfoProvider, String appKey,
                                    String deviceId) {
        this.context = context;
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.userInfoProvider = userInfoProvider;
        this.modelStore = new ModelCache(context);
    }

    /**
     * Sends one POST to the attribution gateway and blocks on executeSync for the reply. Any
     * exception is caught and null is returned, which uploadAttribution turns into result code -3.
     */
    public static MtopResponse uploadAttributionInfo(JSONObject attributionDatas) {
        try {
            LazMtopRequest request = new LazMtopRequest("mtop.arise.attribution.gateway.info.upload", "1.0");
            request.requestParams = attributionDatas;
            request.httpMethod = MethodEnum.POST;
            request.useWua = false;

            LazMtopClient mtopBuilder = new LazMtopClient(request, null);
            return mtopBuilder.executeSync();
        } catch (Exception e) {
            a_2.n("CPX_UTILS_UploadManager",
                        com.ali.ha.fulltrace.a_2.a("attributionInfoUpload---error:").append(e.getMessage()).toString());
        }
        return null;
    }

    /**
     * Passing null makes setGlobalTrackerProperties take cps click info from stored preferences,
     * and each cacheAndSetGlobalProperty call goes through its g_2.o branch with a null value.
     */
    final void resetGlobalProperties() {
        setGlobalTrackerProperties(null);
        cacheAndSetGlobalProperty("exlazInfo", null);
        cacheAndSetGlobalProperty("exlaz", null);
    }

    /**
     * Returns 1 on a cpi reply, on a cps reply with click info, or when shouldUploadForType
     * rejects the type. Other codes: -1 network error, -2 server error, -3 null response or other
     * failure, -4 no data object, -6 unknown attribution type, -7 parse error, -8 cps reply
     * without click info. The network calls run synchronously on the calling thread.
     */
    protected final int uploadAttribution(String reffer, String exlaz, String sourceUrl, String from,
                                          String uploadType,
                                          boolean updateFromChannels) {
        // -8 is the starting value and is overwritten by every branch after the response is
        // checked.
        int result = -8;
        if (!shouldUploadForType(uploadType)) {
            return 1;
        }
        CpxPreferences spe = new CpxPreferences(context);
        long itime = System.currentTimeMillis();
        // Referrer collection must run before referrer is overwritten below, because allRef later
        // reads gpReferrer and channelReferrer, which the cache can fill.
        CpxModel model = CpxModel.buildModel(context, spe, appKey, deviceId);
        if (updateFromChannels) {
            modelStore.collectReferrers(model);
        }
        model.referrer = reffer == null ? "" : reffer;

        // The "cpx_laz_link_support_key" value is a marker, not a real exlaz: the model keeps the
        // exlaz that buildModel gave it, and nothing is reported or cached for it below.
        if (!"cpx_laz_link_support_key".equals(exlaz)) {
            model.exlaz = exlaz == null ? "" : exlaz;
        }

        model.sourceUrl = sourceUrl == null ? "" : sourceUrl;
        model.lastRequestTimestamp = System.currentTimeMillis();
        model.firstLauncherTime = spe.getFirstLauncherTime();
        // A negative stored time means no first launch is recorded yet, so the current time is
        // stored once and reused by every later call.
        if (model.firstLauncherTime < 0) {
            model.firstLauncherTime = System.currentTimeMillis();
            spe.setFirstLauncherTime(model.firstLauncherTime);
        }

        model.userId = userInfoProvider.getUserId();
        if (model.userId == null) {
            model.userId = "";
        }

        SharedPreferences romSpe = context.getSharedPreferences("sp_rom", Context.MODE_PRIVATE);
        model.romToken = romSpe.getString("rom_token", "");
        System.currentTimeMillis();
        model.referChangeCount = spe.getInt4("refercount");

        // The model is serialised here, before the Facebook data is read, so the merge below works
        // on a parsed copy of this string.
        String jsonDataStr = model.toJson(null);

        if (!TextUtils.isEmpty(exlaz) && !"cpx_laz_link_support_key".equals(exlaz)) {
            CpxUtReporter.reportLinkClick("mkt_cps_send", null, null, exlaz);
            cacheAndSetGlobalProperty("exlaz", exlaz);
        }

        // Example: referrer "a", gpReferrer "b" and channelReferrer "" give "a|b|". The same
        // string goes to both landing-page requests and to CpxLaunchUrlManager.
        String allRef = model.referrer + "|" + model.gpReferrer + "|" + model.channelReferrer;
        CpxUtReporter.reportLinkStep("1", updateFromChannels, false, allRef, null, from, 11 );
        CpxUtReporter.reportLinkClick("mkt_cps_upload_send", String.valueOf(updateFromChannels), reffer, exlaz);

        JSONObject attributionDatas = new JSONObject();
        attributionDatas.put("uploadType", uploadType);
        JSONObject fbObject = null;
        Cursor cursor = null;
        try {
            // The Facebook provider is tried before the Instagram one; the query URI is the
            // provider path followed by the Facebook app id. Only the first row is read, and the
            // cursor is closed in finally on every path.
            String[] fbColumns = { "install_referrer", "is_ct", "actual_timestamp" };
            a_2.n("CPX_UTILS", "getFaceBookExpData fb_app_id:" + FacebookSdk.getApplicationId());
            String fbCurProvider;
            String fbCursorProvider = "com.facebook.katana.provider.InstallReferrerProvider";
            String igCursorProvider = "com.instagram.contentprovider.InstallReferrerProvider";
            if (LazGlobal.application.getPackageManager()
                    .resolveContentProvider(fbCursorProvider, 0) != null) {
                fbCurProvider = "content://" + fbCursorProvider + "/";
            } else if (LazGlobal.application.getPackageManager()
                    .resolveContentProvider(igCursorProvider, 0) != null) {
                fbCurProvider = "content://" + igCursorProvider + "/";
            } else {
                fbCurProvider = null;
            }

            if (fbCurProvider != null) {
                Uri uri = Uri.parse(fbCurProvider +FacebookSdk.getApplicationId());
                cursor = LazGlobal.application.getContentResolver().query(uri, fbColumns, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int r = cursor.getColumnIndex("install_referrer");
                    int t = cursor.getColumnIndex("actual_timestamp");
                    int c = cursor.getColumnIndex("is_ct");

                    String reassignment = cursor.getString(r);
                    long stamp = cursor.getLong(t);
                    int cloackt = cursor.getInt(c);
                    fbObject = new JSONObject();
                    fbObject.put("fb_install_traffic_install_referrer", reassignment);
                    fbObject.put("fb_install_traffic_actual_timestamp", stamp);
                    fbObject.put("fb_install_traffic_is_ct", cloackt);
                    a_2.n("CPX_UTILS", "getFaceBookExpData success:" + fbObject);
                } else {
                    a_2.e("CPX_UTILS", "getFaceBookExpData fail: Cursor data empty");
                }
            } else {
                a_2.e("CPX_UTILS", "getFaceBookExpData fail: provider data empty");
            }
        } catch (Exception e) {
            // Any failure while reading the provider drops partial data, so the upload goes
            // without Facebook fields.
            fbObject = null;
            a_2.f("CPX_UTILS", "getFaceBookExpData fail:", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Facebook fields are merged only for "install" and "app_open" uploads; every other type
        // sends the model JSON unchanged.
        if (fbObject != null && (TextUtils.equals("install", uploadType) || TextUtils.equals("app_open", uploadType))) {
            try {
                JSONObject data = JSON.parseObject(jsonDataStr);
                data.putAll(fbObject);
                attributionDatas.put("jsonData", data.toJSONString());
            } catch (Exception e) {
            }
        } else {
            attributionDatas.put("jsonData", jsonDataStr);
        }

        // This call happens before the network request, so CpxLaunchUrlManager is told about the
        // home screen whatever the upload returns.
        if( TextUtils.equals( "install", uploadType ) ){
            CpxLaunchUrlManager.getInstance().onEnterHomeActivity();
        }

        MrvUtHelper utHelper = MrvUtHelper.createCustomHit("UploadManager", "cpx_upload_attribution_start");;
        utHelper.addArg("updateFromChannels", updateFromChannels + "");
        utHelper.addArg("reffer", reffer + "");
        utHelper.addArg("ex", exlaz + "");
        utHelper.addArg("sourceUrl", sourceUrl);
        utHelper.addArg("from", from);
        utHelper.addArg("uploadType", uploadType);
        utHelper.send2();

        MtopResponse response = uploadAttributionInfo(attributionDatas);

        String info = "";
        String rsp = "";
        String cpsRst = "";
        boolean updateCpsSucc = false;
        String extraMsg = "";
        String launchUrl = null;

        // Only an API-level success reaches the attribution-type parsing; everything else falls to
        // the failure branch below and keeps launchUrl null.
        if (response != null && response.isApiSuccess()) {
            org.json.JSONObject data = response.getDataJsonObject();
            if (data != null) {
                if (Config.DEBUG) {
                    data.toString();
                }
                try {
                    rsp = data.toString();
                    String cpType = data.optString("attributionType");
                    info = data.optString("clickInfo");
                    a_2.n("CPX_UTILS_UploadManager", "cpx type:" + cpType);
                    // A cpi reply counts as success even with empty click info; "null" in any
                    // letter case is treated as empty and not stored.
                    if (TextUtils.equals("cpi", cpType)) {
                        updateCpsSucc = true;
                        if (!TextUtils.isEmpty(info) && !TextUtils.equals("null", info.toLowerCase())) {
                            spe.putString2("cpiClickInfo", info);
                        }
                        if (updateFromChannels) {
                            persistModelToCache(spe, model);
                        }
                        result = 1;
                    } else if (TextUtils.equals("cps", cpType)) {
                        // For cps, empty or "null" click info is a failure (-8). The last-request
                        // time is still saved and the model is still cached when
                        // updateFromChannels is set.
                        if (TextUtils.isEmpty(info) || TextUtils.equals("null", info.toLowerCase())) {
                            a_2.n("CPX_UTILS_UploadManager", "cpx info is empty");
                            result = -8;
                            updateCpsSucc = false;
                        } else {
                            result = 1;
                            cpsRst = info;
                            updateCpsSucc = true;
                            spe.putStringStrict("cpsClickInfo", info);
                        }
                        if (updateFromChannels) {
                            persistModelToCache(spe, model);
                        }
                        // "cpslasttime" is written for any cps reply, including the -8 case.
                        spe.putString2("cpslasttime", String.valueOf(model.lastRequestTimestamp));
                    } else {
                        result = -6;
                    }

                    // optString returns "" when landingPage is absent, so launchUrl is non-null
                    // from here on in this branch.
                    launchUrl = data.optString("landingPage");
                    if (TextUtils.isEmpty(launchUrl)) {
                        // A missing landing page is reported as -9 but does not change result.
                        reportUploadError(-9, "landingPage is null", updateFromChannels, reffer, exlaz, sourceUrl, from, uploadType);
                    } else {
                        MrvUtHelper utHelper2 = MrvUtHelper.createCustomHit("UploadManager", "cpx_upload_attribution_result");;
                        utHelper2.addArg("result", "success");
                        utHelper2.addArg("attributionType", cpType);
                        utHelper2.addArg("clickInfo", info);
                        utHelper2.addArg("launchUrl", CpxUtReporter.decodeUrl(launchUrl));
                        utHelper2.addArg("updateFromChannels", updateFromChannels + "");
                        utHelper2.addArg("reffer", reffer + "");
                        utHelper2.addArg("ex", exlaz + "");
                        utHelper2.addArg("sourceUrl", CpxUtReporter.decodeUrl(sourceUrl));
                        utHelper2.addArg("from", from);
                        utHelper2.addArg("uploadType", uploadType);
                        utHelper2.send2();
                    }
                    if (launchUrl != null && launchUrl.trim().length() > 6 && sourceUrl == null) {
                        persistModelToCache(spe, model);
                    }

                    // Storing the URL must come before tryJumpLaunchUrl, which is passed source 1
                    // here and 2 for the organic fallback below.
                    if (!TextUtils.isEmpty(launchUrl)) {
                        CpxLaunchUrlManager.getInstance().setLaunchUrl(launchUrl, 5);
                        CpxLaunchUrlManager.getInstance().tryJumpLaunchUrl(1, allRef, from, updateFromChannels);
                    }
                    extraMsg = "";
                } catch (Throwable e) {
                    a_2.f("CPX_UTILS_UploadManager", "cpi parse error ", e);
                    extraMsg = e.getMessage();
                    result = -7;
                    reportUploadError(-7, extraMsg, updateFromChannels, reffer, exlaz, sourceUrl, from, uploadType);
                }
            } else {
                // The response succeeded but carried no data object.
                result = -4;
                reportUploadError(-4, "netError1", updateFromChannels, reffer, exlaz, sourceUrl, from, uploadType);
            }

            a_2.n("CPX_UTILS_UploadManager", com.ali.ha.fulltrace.a_2.a("mtop request succ " ).append(response.getRetCode()).append(" ")
                         .append(response.getRetMsg()).append(" ").append(result).toString());
        } else {
            if (response == null) {
                a_2.n("CPX_UTILS_UploadManager","mtop request failed.response is null");
                result = -3;
            } else {
                a_2.n("CPX_UTILS_UploadManager",com.ali.ha.fulltrace.a_2.a("mtop request failed. code =" ).append(response.getRetCode())
                             .append(" msg=").append(response.getRetMsg()).toString());
                // A response that is neither a network nor a server error is counted as -3, the
                // same code as a null response.
                if (response.isNetworkError()) {
                    result = -1;
                } else if (response.isMtopServerError()) {
                    result = -2;
                } else {
                    result = -3;
                }
            }
            reportUploadError(result, "netError2", updateFromChannels, reffer, exlaz, sourceUrl, from, uploadType);
        }

        // -6 and -8 are left out, so a parsed reply with an unknown type or empty cps info does
        // not send step "10".
        if (result == -1 || result == -2 || result == -3 || result == -4 || result == -7 || result == -5){
            CpxUtReporter.reportLinkStep("10", updateFromChannels, false, d0.a("", result), null, from, 13);
        }

        a_2.n("CPX_UTILS_UploadManager", "updateCpsSucc =" + updateCpsSucc + " " + result);

        // Only install uploads try the organic fallback; it also runs when the first request
        // failed, because launchUrl stays null in that case.
        if (TextUtils.equals(uploadType, "install")) {
            boolean hasPid = false;
            // hasPid is set only when click info is non-empty and does not contain "pid"; it is
            // only written to the log.
            if (!TextUtils.isEmpty(info) && !info.contains("pid")) {
                hasPid = true;
            }

            if (TextUtils.isEmpty(launchUrl)) {
                String gpReferrer = model.gpReferrer;
                try {
                    MrvUtHelper utHelper2 = MrvUtHelper.createCustomHit("UploadManager", "organic_download_start");;
                    utHelper2.addArg("updateFromChannels", updateFromChannels + "");
                    utHelper2.addArg("allRef", allRef);
                    utHelper2.addArg("from", from);
                    utHelper2.addArg("gpReferrer", gpReferrer);
                    utHelper2.send2();

                    // Second synchronous request, sent only when the gateway gave no landing page,
                    // that looks up one from allRef and the Play referrer.
                    LazMtopRequest request = new LazMtopRequest("mtop.arise.biz.match.landing.page.url.get", "1.0");
                    request.httpMethod = MethodEnum.GET;
                    JSONObject paramsJson = new JSONObject();
                    paramsJson.put("allRef", allRef);
                    paramsJson.put("referrer", gpReferrer);
                    request.requestParams = paramsJson;

                    LazMtopClient mtopBuilder = new LazMtopClient(request, null);
                    MtopResponse mtopResponse = mtopBuilder.executeSync();

                    if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                        org.json.JSONObject mtopJsonObject = mtopResponse.getDataJsonObject();
                        a_2.n("CPX_UTILS_UploadManager", "getLandingUrl---mtopJsonObject:" + mtopJsonObject);
                        if (mtopJsonObject != null) {
                            // org.json getJSONObject throws when "content" is missing; that
                            // exception is caught below and reported with code -6.
                            org.json.JSONObject contentJson = mtopJsonObject.getJSONObject("content");
                            if (contentJson != null) {
                                a_2.n("CPX_UTILS_UploadManager", "getLandingUrl---contentJson:" + contentJson);
                                String clpUrl = null;
                                if (contentJson.has("lpUrl")) {
                                    clpUrl = contentJson.getString("lpUrl");
                                }
                                // Error codes for this lookup: -1 no lpUrl, -2 no content object,
                                // -3 no data object, -4 null response, -5 failed response, -6
                                // exception.
                                if (TextUtils.isEmpty(clpUrl)) {
                                    reportLandingPageError(allRef, from, gpReferrer, "", updateFromChannels, -1);
                                } else {
                                    a_2.n("CPX_UTILS_UploadManager", "getLandingUrl---clpUrl:" + clpUrl);

                                    utHelper2 = MrvUtHelper.createCustomHit("UploadManager", "organic_download_lp_jump");;
                                    utHelper2.addArg("lpUrl", CpxUtReporter.decodeUrl(clpUrl));
                                    utHelper2.addArg("updateFromChannels", updateFromChannels + "");
                                    utHelper2.addArg("allRef", allRef);
                                    utHelper2.addArg("from", from);
                                    utHelper2.addArg("gpReferrer", gpReferrer);
                                    utHelper2.send2();

                                    CpxLaunchUrlManager.getInstance().setLaunchUrl(clpUrl, 5);
                                    CpxLaunchUrlManager.getInstance().tryJumpLaunchUrl(2, allRef, from, updateFromChannels);
                                }
                            } else {
                                reportLandingPageError(allRef, from, gpReferrer, "contentJson is null", updateFromChannels, -2);
                            }
                        } else {
                            reportLandingPageError(allRef, from, gpReferrer, "mtopJsonObject is null", updateFromChannels, -3);
                        }
                    } else {
                        if (mtopResponse == null) {
                            reportLandingPageError(allRef, from, gpReferrer, "mtopResponse is null", updateFromChannels, -4);
                        }else{
                            reportLandingPageError(allRef, from, gpReferrer, mtopResponse.getRetMsg() + "|" + mtopResponse.getRetCode(), updateFromChannels, -5);
                        }
                    }
                } catch (Exception e) {
                    reportLandingPageError(allRef, from, gpReferrer, e.getMessage(), updateFromChannels, -6);
                }
            }

            a_2.n("CPX_UTILS_UploadManager", uploadType + "---clickInfo---hasPid:" + hasPid + "----clickInfo" + info);
        }

        // The receive report runs only for a non-empty exlaz, including the support-key marker,
        // and errors while building it are caught so they cannot stop the tracker and Firebase
        // steps.
        if (!TextUtils.isEmpty(exlaz)) {
            try {
                // Example: result -8, exlaz "x", with empty rsp and extraMsg, gives "result:-8#
                // exlaz:x# rsp: #except: ".
                String logInfo = String.format("result:%s# exlaz:%s# rsp:%s #except:%s " , result, exlaz, rsp,
                                               extraMsg);
                CpxUtReporter.reportLinkClick("mkt_cps_receive", cpsRst, logInfo, null);
            } catch (Throwable t) {
                a_2.f("CPX_UTILS_UploadManager", "cpx reportlink step err:", t);
            }
        }

        // cpsRst is set only on a successful cps reply; otherwise it is "", so the stored cps
        // click info is applied instead.
        setGlobalTrackerProperties(cpsRst);
        if (!TextUtils.isEmpty(exlaz)) {
            CpxUtReporter.reportLinkClick("mkt_cps_set", cpsRst, TextUtils.isEmpty(cpsRst) ? "null" : "valid", null);
        }

        // Source 0 marks this path in Firebase error messages; uploadFbDeferredDeeplink passes 2.
        uploadFirebaseInstanceId(0, jsonDataStr);

        return result;
    }

    /**
     * Sends one "cpx_upload_attribution_result" hit with result "error", using the same event name
     * as the success hit so both outcomes share one event.
     */
    private static void reportUploadError(int code, String msg, boolean updateFromChannels, String reffer, String exlaz, String sourceUrl, String from, String uploadType) {
        MrvUtHelper utHelper = MrvUtHelper.createCustomHit("UploadManager", "cpx_upload_attribution_result");;
        utHelper.addArg("result", "error");
        utHelper.addArg("errorCode", code + "");
        utHelper.addArg("errorMsg", msg);
        utHelper.addArg("updateFromChannels", updateFromChannels + "");
        utHelper.addArg("reffer", reffer + "");
        utHelper.addArg("ex", exlaz + "");
        utHelper.addArg("sourceUrl", CpxUtReporter.decodeUrl(sourceUrl));
        utHelper.addArg("from", from);
        utHelper.addArg("uploadType", uploadType);
        utHelper.send2();
    }

    /**
     * Returns true for a null type, when "MARKETING" is authorised, or for any type outside the
     * four update types. Example: "install" is always uploaded; "referer_update" without
     * authorisation is not.
     */
    private static boolean shouldUploadForType(String uploadType) {
        // Update types other than these four upload regardless of marketing authorization
        boolean uploadLink = uploadType == null
                || UserAuthorizeMgr.getInstance().isUserAuthorize("MARKETING")
                || (!uploadType.equals("venture_update")
                    && !uploadType.equals("referer_update")
                    && !uploadType.equals("asa_update")
                    && !uploadType.equals("fb_ddl_update")
        );

        return uploadLink;
    }

    /**
     * Records why the organic landing-page lookup did not yield a URL, with one of the codes
     * listed in uploadAttribution.
     */
    private static void reportLandingPageError(String allRef, String from, String gpReferrer, String error, boolean updateFromChannels, int errorCode) {
        MrvUtHelper utHelper = MrvUtHelper.createCustomHit("UploadManager", "organic_download_lp_jump_error");;
        utHelper.addArg("error", error);
        utHelper.addArg("errorCode", errorCode + "");
        utHelper.addArg("updateFromChannels", updateFromChannels + "");
        utHelper.addArg("allRef", allRef);
        utHelper.addArg("from", from);
        utHelper.addArg("gpReferrer", gpReferrer);
        utHelper.send2();
    }

    /**
     * Saves venture, last request time and referrer under the "cpi…" and "refersucc" keys, then
     * sends an install-open hit. It is called for both cpi and cps replies and may run twice in
     * one upload.
     */
    static void persistModelToCache(CpxPreferences spe, CpxModel model) {
        spe.putString2("cpiventure", model.venture);
        spe.putString2("cpilasttime", String.valueOf(model.lastRequestTimestamp));
        spe.putString2("refersucc", model.referrer);
        MrvUtHelper utHelper = MrvUtHelper.createCustomHit("attribution", "/attribution.install_open");;
        utHelper.send2();
    }

    /**
     * Sets three global properties on the default tracker: the stored install id, the cps click
     * info (the argument if non-empty, otherwise the stored value) and the stored cpi click info.
     */
    final void setGlobalTrackerProperties(String info) {

        if(context == null){
            return;
        }

        UTTracker defTracker = UTAnalytics.getInstance().getDefaultTracker();
        CpxPreferences spe = new CpxPreferences(context);

        String appInstallId = spe.getString4("installid");
        a_2.n("CPX_UTILS_UploadManager", "setglobal appInstallId=" + appInstallId + "=");
        defTracker.setGlobalProperty("app_install_id", appInstallId);
        String cpsinfo = info;
        // If reading the stored value throws, the empty argument is used instead, so the property
        // is still set.
        if (TextUtils.isEmpty(cpsinfo)) {
            try {
                cpsinfo = spe.getClickInfo();
            } catch (Throwable th) {
                a_2.f("CPX_UTILS_UploadManager", "cps get value exception:", th);
                cpsinfo = info;
            }
        }
        a_2.n("CPX_UTILS_UploadManager", "setglobal cpsinfo=" + cpsinfo + "=");
        defTracker.setGlobalProperty("cpsClickInfo", cpsinfo);
        String cpiinfo = spe.getString4("cpiClickInfo");
        a_2.n("CPX_UTILS_UploadManager", "setglobal cpiinfo=" + cpiinfo + "=");
        defTracker.setGlobalProperty("cpiClickInfo", cpiinfo);
        // Only new, non-empty info is saved, on a background task, so a null call never overwrites
        // stored click info.
        if (!TextUtils.isEmpty(info)) {
            TaskExecutor.postBg(new ClickInfoSaveTask(info, spe));
        }
    }

    /**
     * When g_2.o reports true for the value, the value stored under key is used and nothing is
     * written; otherwise the value is stored. The tracker property is set only when the final
     * value passes the g_2.o check again.
     */
    final void cacheAndSetGlobalProperty(String key, String value) {
        CpxPreferences spe = new CpxPreferences(context);
        String result = value;
        if (g_2.o(result)) {
            result = spe.getString4(key);
        } else {
            spe.putStringStrict(key, value);
        }
        a_2.n("CPX_UTILS_UploadManager", "setglobal " + key + " = " + value);
        if (!g_2.o(result)) {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(key, result);
        }
    }

    /**
     * Same model build as uploadAttribution, without referrer collection, the Facebook merge or
     * response handling; the extra map goes into toJson. All throwables are swallowed, so callers
     * never see a failure.
     */
    protected final void uploadFbDeferredDeeplink(HashMap map) {
        try {
            // The "fb_ddl_update" type needs "MARKETING" authorisation, so this returns early
            // without it.
            if (!shouldUploadForType("fb_ddl_update")) {
                return;
            }
            CpxPreferences spe = new CpxPreferences(context);
            long itime = System.currentTimeMillis();
            CpxModel model = CpxModel.buildModel(context, spe, appKey, deviceId);
            model.userId = userInfoProvider.getUserId();
            if (model.userId == null) {
                model.userId = "";
            }

            SharedPreferences romSpe = context.getSharedPreferences("sp_rom", Context.MODE_PRIVATE);
            model.romToken = romSpe.getString("rom_token", "");
            System.currentTimeMillis();
            model.referChangeCount = spe.getInt4("refercount");

            String jsonDataStr = model.toJson(map);

            JSONObject attributionDatas = new JSONObject();
            attributionDatas.put("uploadType", "fb_ddl_update");
            attributionDatas.put("jsonData", jsonDataStr);
            // The gateway reply is not read; the Firebase upload runs whatever the result.
            uploadAttributionInfo(attributionDatas);

            uploadFirebaseInstanceId(2, jsonDataStr);
            attributionDatas.toString();
        } catch (Throwable t) {
            // failures of this upload are ignored
        }
    }

    /**
     * Asynchronous: the parsed attribution JSON is given to FirebaseInstanceIdListener, which runs
     * only when Firebase delivers the app-instance id. A parse or setup exception is logged with
     * the caller's source number and nothing is sent.
     */
    @SuppressLint("MissingPermission")
    public final void uploadFirebaseInstanceId(int from, String jsonDataStr){
        try {
            JSONObject attributionData = new JSONObject();
            attributionData.put("uploadType", "firebaseAppInstance");
            JSONObject jsonObject = JSON.parseObject(jsonDataStr);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(LazGlobal.application);
            firebaseAnalytics.getAppInstanceId().addOnSuccessListener(new FirebaseInstanceIdListener(jsonObject));
        } catch (Exception e) {
            a_2.n("CPX_UTILS_UploadManager", android.taobao.windvane.extra.uc.a_2.a("uploadFireBase---type:", from,
                         "---error:").append(e.getMessage()).toString());
        }
    }
}
