/*
 * Shows the review preview dialog either right away or after a feature install. openPopup reads
 * commonInfo and currentItem, builds the media list and review info, checks the activity, and then
 * calls launchPopup with no bridge callback. launchPopup sets up the video SDK session and shows
 * the dialog when c_2.R is true for the feature name; otherwise it hands everything to
 * PopupLoadCallback to finish on the UI thread.
 */
package com.alvavia.android.review.preview.plugin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.preview.dialog.ReviewPreviewDialog;
import com.alvavia.android.review.preview.model.entity.ReviewGalleryEntity;
import com.alvavia.android.review.preview.model.entity.ReviewMediaEntity;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.chameleon.c_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.taobao.highway.d_2;

import java.util.ArrayList;

/**
 * Opens the review preview popup, either from PreviewReviewWVPlugin or from a JSON payload.
 */
public final class PreviewPopupLauncher {


    /**
     * This is static, so a value set by one openPopup call stays in effect for every later launch
     * until another payload carries allTranslate; only the immediate branch of launchPopup passes
     * it to the dialog.
     */
    private static String translateAll = "0";


    public static void launchPopup(Activity activity, WVCallBackContext callBack, ReviewGalleryEntity reviewInfo, ArrayList mediaList, long reviewRateId, int index) {



        if (c_2.R("mrvandroid_avsdk_dynamic")) {
            SessionRuntime.getInstance().init(LazGlobal.application, new PluginVideoRuntimeConfig());
            ReviewPreviewDialog dialog = new ReviewPreviewDialog(activity, callBack, reviewInfo);
            dialog.setTranslateFlag(translateAll);
            dialog.showWithData(index, reviewRateId, mediaList);
        } else {
            PopupLoadCallback previewReadyCallback = new PopupLoadCallback(activity, callBack, reviewInfo, mediaList, reviewRateId, index);
            FeatureManager.getInstance().install(previewReadyCallback, "mrvandroid_avsdk_dynamic");
        }
    }

    static void initRuntime() {
        SessionRuntime.getInstance().init(LazGlobal.application, new PluginVideoRuntimeConfig());
    }

    public static void openPopup(Activity activity, JSONObject obj) {

        if (obj.containsKey("allTranslate")) {
            translateAll = obj.getString("allTranslate");
        }

        JSONObject commonInfo = d_2.g(obj, "commonInfo");
        JSONObject currentItem = d_2.g(obj, "currentItem");
        // A payload missing either object, or one that yields no media, returns without a popup or
        // any error report.
        if (null == commonInfo || null == currentItem) {
            return;
        }

        boolean isShowPhoto = d_2.d((commonInfo),  "isShowPhoto");

        ArrayList mediaList = ReviewMediaEntity.parseMediaList(obj, isShowPhoto);

        if (null == mediaList || mediaList.isEmpty()) {
            return;
        }

        long rateId = d_2.h((currentItem),  "reviewRateId");
        int index = d_2.e(0, (currentItem), "index");
        ReviewGalleryEntity newInfo = new ReviewGalleryEntity(commonInfo);

        // The activity is checked after parsing and before launching, so a request from a
        // finishing or destroyed activity is dropped silently.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        launchPopup(activity, (WVCallBackContext) null, newInfo, mediaList, rateId, index);
    }
}
