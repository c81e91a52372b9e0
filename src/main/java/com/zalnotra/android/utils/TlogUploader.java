/*
 * Uploads the recent TLog files on demand through one shared LogFileUploadManager built on the
 * application. uploadTlog first checks that log files exist for the last day. It then picks the
 * feedback business code from remote config keyed by the device's country code. Finally it hands
 * the caller's map and a LogUploadListener to the uploader.
 */
package com.zalnotra.android.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.upload.LogFileUploadManager;

import java.util.HashMap;
import java.util.List;

/**
 * 上传Tlog
 */
public final class TlogUploader{
    private static final class Holder{
        private static final TlogUploader instance = new TlogUploader();
    }

    public static TlogUploader getInstance(){
        return Holder.instance;
    }

    private LogFileUploadManager uploader;

    TlogUploader(){
        uploader = new LogFileUploadManager(LazGlobal.application);
    }

    public final void uploadTlog(HashMap map){
        int lastDay = 0;
        int duration = 1;
        String[] days = com.taobao.tao.log.c_2.getDays(duration);
        String tlogDir = TLogInitializer.h().k();
        List files = com.taobao.tao.log.c_2.getFilePath(tlogDir, lastDay, days);
        // The file list only decides whether to go on; it is not passed to the uploader.
        if(files == null || files.isEmpty()){
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LogUploader", " upload tlog manually failed, path is empty");
            return;
        }

        String feedbackCountryEnable = OrangeConfig.getInstance().getConfig("feedback_country_switch", "enable", "{\"es\":\"true\"}");
        String country = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
        boolean enableFeedback;
        JSONObject jo = JSON.parseObject(feedbackCountryEnable);
        if (jo != null) {
            // Feedback is on only when the country's entry is the string true; with the default
            // config, country code es qualifies.
            enableFeedback = "true".equals(jo.getString(country));
        } else {
            enableFeedback = false;
        }
        String bizCode = "YOUR_FEEDBACK_BIZ_CODE";
        if (enableFeedback) {
            String appKey = OrangeConfig.getInstance().getConfig("feedback_country_switch", "upload_tlog_bizCode", "{\"es\":\"\"}");
            country = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
            jo = JSON.parseObject(appKey);
            // A country missing from this map gives a null bizCode; when feedback is off, the
            // initial code is kept.
            bizCode = jo == null ? "" : jo.getString(country);

        }
        LogUploadListener listener = new LogUploadListener();
        uploader.uploadWithFilePrefix("FEEDBACK", bizCode, map, listener);
    }


}
