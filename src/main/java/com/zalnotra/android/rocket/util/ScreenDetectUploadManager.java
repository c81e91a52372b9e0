/*
 * Uploads a sampled share of white-screen snapshots. upload drops null bitmaps, asks the current
 * SampleStrategy whether this device may upload now, and if so hands the bitmap to the current
 * PhotoUploader. By default, sampling combines a hash of the device id with a daily cap kept in
 * SharedPreferences. The default uploader posts the bitmap as Base64 JPEG in an MTOP request, then
 * reports the returned photo URL with the original URL and screen type as a custom hit.
 */
package com.zalnotra.android.rocket.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.ta.utdid2.device.UTDevice;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * 处理 bitmap 采样上传的问题
 * <p>
 * 使用方式:
 * 默认使用方式：ScreenDetectUploadManager.getInstance().upload(xx, xx);
 * 若要切换默认实现，可以先调用 ScreenDetectUploadManager.getInstance().setXXX(...)，再 upload(...);
 */

public class ScreenDetectUploadManager {

    /**
     * Created on the first getInstance call, with the hash sampler and the default uploader.
     */
    private static ScreenDetectUploadManager instance;

    private SampleStrategy sampleStrategy;
    private PhotoUploader photoUploader;

    private ScreenDetectUploadManager() {
        this.sampleStrategy = new HashSampleStrategy();
        this.photoUploader = new DefaultPhotoUploader();
    }

    public static ScreenDetectUploadManager getInstance() {
        if (instance == null) {
            synchronized (ScreenDetectUploadManager.class) {
                if (instance == null) {
                    instance = new ScreenDetectUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * A bitmap that is not sampled is left to the caller. The default uploader recycles the bitmap
     * once its request has started, so callers should not use it afterwards.
     */
    public final void upload(Bitmap bitmap, Data data) {
        if (bitmap == null) {
            return;
        }

        if (this.sampleStrategy.shouldSample()) {
            this.photoUploader.upload(bitmap, data);
        }
    }

    public void setPhotoUploader(PhotoUploader photoUploader) {
        this.photoUploader = photoUploader;
    }

    public void setSampleStrategy(SampleStrategy sampleStrategy) {
        this.sampleStrategy = sampleStrategy;
    }

    public static class Data {
        public String originalUrl;
        public String detectTime;
        public String screenType;
    }

    public interface PhotoUploader {
        void upload(Bitmap bitmap, Data data);
    }

    /**
     * 返回 true 表示抽到了, 需要被上传.
     */
    public interface SampleStrategy {
        boolean shouldSample();
    }

    /**
     * 默认 Bitmap 的上传实现.
     */
    public static final class DefaultPhotoUploader implements PhotoUploader {

        @Override
        public final void upload(Bitmap bitmap, Data data) {
            // Builds a POST to the image upload API; the body is a JSON object holding the image
            // under "data".
            try {
                Mtop mtopInstance = com.alibaba.poplayer.utils.MtopProvider.getMtop();
                MtopRequest mtopRequest = new MtopRequest();
                mtopRequest.setApiName("mtop.lazada.mobile.ulysses.app.feedback.imageupload");
                mtopRequest.setVersion("1.0");
                mtopRequest.setNeedEcode(false);
                JSONObject jsonObject = new JSONObject();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG quality 80, then Base64 without line breaks; the pixels are copied into the
                // byte array at this point.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                jsonObject.put("data", Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP));
                mtopRequest.setData(jsonObject.toJSONString());

                MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, mtopRequest);
                // Only onSuccess has any effect: a non-empty "model" string in the response data
                // is reported as photo_url, and the error callbacks report nothing.
                IRemoteBaseListener baseListener = new IRemoteBaseListener() {

                    // The map that comes back also gets original_url and screen_type from the Data
                    // of this upload call.
                    private void upload2UT(String photoUrl, Data data) {
                        HashMap<String, String> params = k_2.b("photo_url", photoUrl);
                        params.put("original_url", data.originalUrl);
                        params.put("screen_type", data.screenType);
                        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("white_screen_photo_sample"
                                , 19999
                                , null
                                , ""
                                , ""
                                , params);
                        com.ali.ha.fulltrace.a_2.b(builder.build());
                    }

                    @Override
                    public void onSuccess(int action, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object tag) {
                        String sResponse = String.valueOf(mtopResponse);
                        if (mtopResponse != null) {
                            org.json.JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                            if (dataJsonObject != null) {
                                String photoUrl = dataJsonObject.optString("model", "");
                                if (!TextUtils.isEmpty(photoUrl)) {
                                    upload2UT(photoUrl, data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int action, MtopResponse mtopResponse, Object tag) {
                        String sResponse = String.valueOf(mtopResponse);
                    }

                    @Override
                    public void onSystemError(int action, MtopResponse mtopResponse, Object tag) {
                        String sResponse = String.valueOf(mtopResponse);

                    }
                };
                mtopBusiness.registerListener(baseListener);
                mtopBusiness.reqMethod(MethodEnum.POST);
                mtopBusiness.useWua();
                mtopBusiness.setConnectionTimeoutMilliSecond(-1);
                mtopBusiness.setSocketTimeoutMilliSecond(-1);
                mtopBusiness.retryTime(3);
                mtopBusiness.startRequest(null);
                // The image bytes were already encoded into the request body, so recycling here
                // does not change what is sent.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                // Any failure above is dropped with no report, and the bitmap is not recycled on
                // this path.
                e.toString();
            }
        }
    }

    /**
     * 这个策略是基于, 手机的 UtdId, 结合远程开关的灰度采样策略
     */
    public static final class HashSampleStrategy implements SampleStrategy {

        @Override
        public final boolean shouldSample() {
            // Returns true only when four things all pass: the remote switch, the device hash
            // bucket, the 24-hour window and the daily count. Each true result uses up one of the
            // day's uploads.
            try {
                // The switch defaults to "false", so sampling is off unless remote config turns it
                // on.
                if ("false".equals(RemoteConfigSys.getInstance().getString("laz_performace_config", "sample_upload_photo", "false"))) {
                    return false;
                }
                // 1. 看看本机的 UTDID Hash 能不能摸到.
                String utdid = UTDevice.getUtdid(LazGlobal.application);
                // Masking the sign bit keeps the hash non-negative. A device is in the sample when
                // hash % mod falls in 1..remainder: with the defaults 100000 and 2, hash 300001
                // gives 1 and is in, while 300000 gives 0 and 300003 gives 3, and both are out.
                int utdidHash = utdid.hashCode() & 0x7fffffff;
                int phoneSampleMod = Integer.parseInt(RemoteConfigSys.getInstance().getString("laz_performace_config", "sample_upload_photo_mod", "100000"));
                int phoneSampleRemainder = Integer.parseInt(RemoteConfigSys.getInstance().getString("laz_performace_config", "sample_upload_photo_mod_remainder", "2"));
                // 命中了.
                int utdidModValue = utdidHash % phoneSampleMod;
                if (utdidModValue <= 0 || utdidModValue > phoneSampleRemainder) {
                    return false;
                }
                // 2. 检查一下现在是多少张图片了.

                int dailySampleCount = Integer.parseInt(RemoteConfigSys.getInstance().getString("laz_performace_config", "sample_upload_photo_count", "10"));

                // last_upload_time is written only when the count is reset, so it marks the start
                // of the window rather than the last upload.
                SharedPreferences counterPreferences = LazGlobal.application.getSharedPreferences("white_screen_sample_sp", Context.MODE_PRIVATE);
                long lastUploadTime = counterPreferences.getLong("last_upload_time", 0);
                long TIME_DAY = 24 * 3600 * 1000;
                // The first call on a device always resets, because the stored time defaults to 0.
                // The check below still compares against the time read before the reset, so the
                // call that resets returns false; later calls within the next 24 hours may sample
                // up to the daily count, which is 10 by default.
                if (System.currentTimeMillis() - lastUploadTime > TIME_DAY) { // 重置.
                    counterPreferences.edit().putInt("upload_count", 0)
                            .putLong("last_upload_time", System.currentTimeMillis())
                            .apply();
                }
                int uploadCount = counterPreferences.getInt("upload_count", 0);
                // 今日已经命中了.
                if (uploadCount >= dailySampleCount || System.currentTimeMillis() - lastUploadTime >= TIME_DAY) {
                    // Also reached at exactly 24 hours, when no reset has happened yet.
                    return false;
                }
                // 真正命中了才 ++
                counterPreferences.edit().putInt("upload_count", uploadCount + 1).apply();

                return true;
            } catch (Exception e) {
                // A null device id, a mod of 0 or a non-numeric config value all end up here and
                // give false.
                e.toString();
            }
            return false;
        }
    }

}
