/*
 * This Mtop callback belongs to one screenshot upload. It holds the uploader that issued the
 * request and the detection Data the screenshot belongs to. Only onSuccess acts: it reads the
 * response's data JSON and, when a non-empty URL is present, passes that URL with the detection
 * data to upload2UT. upload2UT builds a custom UT hit and hands the resulting map on. onError and
 * onSystemError only call Objects.toString on the response and discard the value, so failures send
 * no event.
 */
package com.zalnotra.android.weex.utils;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Mtop listener for the screenshot upload; the "model" string in the response data is taken as the
 * photo URL.
 */
class ScreenshotUploadListener implements IRemoteBaseListener {
    final ScreenDetectUploadManager.DefaultPhotoUploader owner;
    /**
     * This is the detection the screenshot belongs to. upload2UT copies its originalUrl and
     * screenType into the event.
     */
    final ScreenDetectUploadManager.Data data;

    @Override
    public void onError(int arg1, MtopResponse mtopResponse, Object arg0) {
        Objects.toString(mtopResponse);
    }

    @Override
    public void onSuccess(int arg1, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object arg0) {
        Objects.toString(mtopResponse);
        // A null response, or one without a data object, ends the call without any event.
        if (mtopResponse != null) {
            JSONObject jsonObject = mtopResponse.getDataJsonObject();
            if (jsonObject != null) {
                // When the key is absent, optString returns the given default, so the isEmpty
                // check below also covers a missing URL.
                String url = jsonObject.optString("model", "");
                // An empty or missing URL skips the analytics event.
                if (!TextUtils.isEmpty(url)) {
                    upload2UT(url, data);
                }
            }
        }
    }

    @Override
    public void onSystemError(int arg1, MtopResponse mtopResponse, Object arg0) {
        Objects.toString(mtopResponse);
    }

    /**
     * 截图上传后，将链接信息上传到UT
     *
     * @param photo_url      已上传截图的链接
     * @param detectResponse 检测信息
     */
    private void upload2UT(String photo_url, ScreenDetectUploadManager.Data detectResponse) {

        // The map starts with photo_url; original_url and screen_type may be null values.
        HashMap<String, String> args = k_2.b("photo_url", photo_url);
        args.put("original_url", detectResponse.originalUrl);
        args.put("screen_type", detectResponse.screenType);

        // Custom event 19999 on page "white_screen_photo_sample"; the event is handed on through
        // the full-trace utility rather than sent with the UT tracker.
        UTOriginalCustomHitBuilder utOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder("white_screen_photo_sample",
                19999, null, "", "", args);

        // build() turns the hit into the string map that is passed on below.
        Map<String, String> result = utOriginalCustomHitBuilder.build();

        com.ali.ha.fulltrace.a_2.b(result);

    }

    /**
     * Both fields are final and assigned only here, so every callback of one instance reports
     * against the same Data.
     */
    ScreenshotUploadListener(ScreenDetectUploadManager.DefaultPhotoUploader owner,
            final ScreenDetectUploadManager.Data data) {
        this.owner = owner;
        this.data = data;
    }
}
