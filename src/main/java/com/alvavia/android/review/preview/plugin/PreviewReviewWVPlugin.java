/*
 * Exposes a JS bridge action that opens the review preview popup. execute accepts only
 * showPreviewPopup, and parseParams turns the JSON string into a media list, review info, rate id
 * and start index, then hands them with the bridge callback to PreviewPopupLauncher.launchPopup.
 * Each validation failure makes parseParams return false, which execute turns into PARAMS_ERROR
 * passed to callBack.e; anything thrown along the way is caught and passed on as a separate error
 * string.
 */
package com.alvavia.android.review.preview.plugin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.preview.model.entity.ReviewGalleryEntity;
import com.alvavia.android.review.preview.model.entity.ReviewMediaEntity;
import com.alvavia.android.review.utils.ReviewUtils;
import com.zalnotra.android.compat.wvweex.WxWvComponent;
import com.taobao.highway.d_2;

import java.util.ArrayList;

@WxWvComponent(
        bundleName = "ariseandroid_review",
        /**
         * js调用时用。js中需要用WindVane.call('LAWVReviewListHandler', 'action'...) 的形式才能调用到这个组件的方法
         */
        key = "LAWVReviewListHandler"
)
public class PreviewReviewWVPlugin extends android.taobao.windvane.jsbridge.b_2 {

    private static final String TAG = "LazReviewWVPlugin";

    /**
     * This is compared against the action argument in execute; any other name makes execute return
     * false.
     */
    private static final String ACTION_SHOW_PREVIEW = "showPreviewPopup";

    /**
     * init parameters
     * @param context
     * @param paramsString data source
     * @param callBack callback to h5
     * @return true if the preview popup was launched
     */
    private boolean parseParams (Activity context, String paramsString, WVCallBackContext callBack) {
        if (TextUtils.isEmpty(paramsString)) {
            return false;
        }

        // Malformed JSON makes fastjson throw here rather than return null, and execute's
        // Throwable catch turns that into the second error string.
        JSONObject dataJson = JSON.parseObject(paramsString);


        if (null == dataJson) {
            return false;
        }

        JSONObject commonInfo = d_2.g(dataJson, "commonInfo");
        JSONObject currentItem = d_2.g(dataJson,  "currentItem");

        if (null == commonInfo || null == currentItem) {
            return false;
        }

        //get media list
        ArrayList mediaList = ReviewMediaEntity.parseMediaList(dataJson,
                d_2.d(commonInfo,  "isShowPhoto"));
        if (null == mediaList || mediaList.isEmpty()) {
            return false;
        }

        //current item and current review info
        long reviewRateId = d_2.h((currentItem),  "reviewRateId");
        int index = d_2.e(0, (currentItem), "index") ;

        //init review info
        ReviewGalleryEntity reviewInfo = new ReviewGalleryEntity(commonInfo);

        // The activity is checked only after the payload parses, so a finishing activity with
        // valid data also returns false and leads to PARAMS_ERROR.
        if (null == context || context.isFinishing() || context.isDestroyed()) {
            return false;
        }
        PreviewPopupLauncher.launchPopup(context, callBack, reviewInfo, mediaList, reviewRateId, index);
        return true;
    }

    /**
     * Handles the showPreviewPopup action called from JS.
     * @param action
     * @param params
     * @param callBack
     * @return true if the action is handled by this plugin
     */
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callBack) {
        int debugFlag = ReviewUtils.DEBUG;
        if (ACTION_SHOW_PREVIEW.equals(action)) {
            // When the plugin's context is not an Activity, nothing runs and no error reaches
            // callBack, yet true is still returned, so the action counts as handled.
            if (getContext() instanceof Activity) {
                try {
                    if (!parseParams((Activity) getContext(), params, callBack)) {
                        callBack.e("PARAMS_ERROR");
                    }

                } catch (Throwable e) {
                    callBack.e("PREVIEW_ERRAriseHeaderLoadingViewOR");

                }
            }
            return true;
        }
        return false;
    }
}
