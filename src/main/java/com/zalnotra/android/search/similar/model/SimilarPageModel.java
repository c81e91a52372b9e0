/*
 * Builds the state for the similar-item and image-search result pages from the Intent that opens
 * them. createFromIntent merges the URI query parameters into business params, pulls out the
 * utParams entry, and picks a picture source from a bitmap binder in the extras or from URL keys.
 * It then stores a SimilarPictureModel and a JSON copy of the params. isImageSearch reads the "m"
 * business param, and both the page name and the spm value follow from its answer.
 */
package com.zalnotra.android.search.similar.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.CompatLog;
import com.zalnotra.aios.base.export.BitmapBinder;
import com.zalnotra.aios.base.utils.ParamsUtils;
import com.zalnotra.android.search.utils.BitmapUtils;
import com.zalnotra.android.search.utils.SearchLogUtils;
import com.zalnotra.android.utils.UrlUtils;
import com.taobao.android.searchbaseframe.util.d_2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The model is used for the search result page of 'find similar' and 'search by image'.
 */
public class SimilarPageModel implements Serializable {


    /**
     * Only "tpp_findSimilar" gives false; a null map, a missing "m" or any other value gives true.
     * For example, m=tpp_findSimilar yields page_findsameresult, while m=abc yields
     * page_photosearchresult.
     */
    public boolean isImageSearch() {
        if (mBizParams != null) {
            String sourceModule = mBizParams.get("m");
            if ("tpp_imageSearch".equals(sourceModule)) {
                return true;
            } else if ("tpp_findSimilar".equals(sourceModule)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both this and getSpmB depend on isImageSearch, so they always name the same kind of page.
     */
    public String getPageName() {
        return isImageSearch() ? "page_photosearchresult" : "page_findsameresult";
    }

    public String getSpmB() {
        return isImageSearch() ? "photosearchresult" : "findsameresult";
    }


    /**
     * 从 intent 解析出的业务参数。
     */
    private HashMap<String, String> mBizParams = new HashMap<>();

    /**
     * 从 intent 启动，跟商品搜同款相关的 ut 参数。
     */
    private Map<String, String> mUtParams = new HashMap<>();

    /**
     * 图搜相关信息的 model
     */
    private SimilarPictureModel mSimilarPictureModel = new SimilarPictureModel();

    /**
     * 图片base64编码
     */
    private transient String imageBase64Str = "";

    /**
     * 由业务参数转换而来的 jump 参数
     */
    private JSONObject mJumpParams = new JSONObject();

    public HashMap<String, String> getBizParams() {
        return mBizParams;
    }

    public String getImageBase64Str() {
        return imageBase64Str;
    }

    public JSONObject getJumpParams() {
        return mJumpParams;
    }

    /**
     * Returns null when the key is absent; a null map passed to setBizParams makes this throw.
     */
    public String getParamValueFromBizParams(String key) {
         return mBizParams.get(key);
     }

    /**
     * Delegates to the picture model, so it throws if setSimilarPictureModel was given null.
     */
    public PictureSource getPictureSource() {
        return mSimilarPictureModel.getPictureSource();
    }

    public SimilarPictureModel getSimilarPictureModel() {
        return mSimilarPictureModel;
    }

    public Map<String, String> getUtParams() {
        return mUtParams;
    }


    public void setSimilarPictureModel(SimilarPictureModel similarPictureModel) {
        this.mSimilarPictureModel = similarPictureModel;
    }

    public void setBizParams(HashMap<String, String> bizParams) {
        this.mBizParams = bizParams;
    }

    public void setImageBase64Str(String imageBase64Str) {
        this.imageBase64Str = imageBase64Str;
    }

    public void setJumpParams(JSONObject jumpParams) {
        this.mJumpParams = jumpParams;
    }


    public void setUtParams(Map<String, String> utParams) {
        this.mUtParams = utParams;
    }

    // 构造一个 SimilarPageModel
    public static SimilarPageModel createFromIntent(Intent intent) {
        // Always returns a model; without an intent or data URI it keeps the defaults: empty maps,
        // an UNKNOWN source and an empty jump object.
        SimilarPageModel searchPageModel = new SimilarPageModel();
        if (intent == null || intent.getData() == null) {
            CompatLog.logInfo("SimilarPageModel", "parseFromIntent: intent or data is null. intent=" + intent + "," +
                    "data=" + (intent != null ? intent.getData() : ""));
            return searchPageModel;
        }
        Uri uri = intent.getData();
        HashMap<String, String> intentParams = new HashMap<>();
        //解码原始链接中的特殊字符，返回字典结构
        //如果解码成功，把原始链接也放入
        String originalUrl = uri.getQueryParameter("__original_url__");
        // When present, the original URL is decoded and split into params, and its raw value is
        // stored back under the same key. If anything throws, only an error is logged, and nothing
        // from it is kept, not even the key.
        if (!TextUtils.isEmpty(originalUrl)) {
            HashMap<String, String> map = null;
            try {
                String encodeOriginalUrl = UrlUtils.decodeUrl(originalUrl);
                map = d_2.d(encodeOriginalUrl);
                map.put("__original_url__", originalUrl);
            } catch (Exception e) {
                SearchLogUtils.logError("SimilarPageModel", "decode originalUrl error , originalUrl = " + originalUrl);
                map = null;
            }
            if (map != null) {
                // These entries go in first, so any query parameter of the outer URI with the same
                // name overwrites them in the loop below.
                intentParams.putAll(map);
            }
        } else {
            //如果没有原始链接，则将当前链接放入，往下走
            intentParams.put("__original_url__", uri.toString());
        }

        //遍历拆分url中的参数
        Set<String> allKeys = uri.getQueryParameterNames();
        // For a repeated key, getQueryParameter gives its first value, so later duplicates are
        // dropped.
        for (String key : allKeys) {
            String value = uri.getQueryParameter(key);
            //把item的自定义ut参数解出来，存入uitParams中
            if (TextUtils.equals(key, "utParams")) {
                // utParams never enters the business params; if parsing returns null, the ut map
                // stays the default empty map.
                Map<String, String> map = ParamsUtils.parseToMap(value);
                if (map != null) {
                    searchPageModel.setUtParams(map);
                }
                SearchLogUtils.logDebug("SimilarPageModel", "parseIntent: mUtParams=" + searchPageModel.getUtParams());
            } else {
                intentParams.put(key, value);
            }
        }

        //Intent bundle 中 Bitmap 的处理
        SimilarPictureModel similarPictureModel = new SimilarPictureModel();
        Bundle bundle = intent.getExtras();
        PictureSource pictureSource = PictureSource.UNKNOWN;
        if (bundle != null) {
            // A binder of any other type is ignored, and the source is then chosen from the URL
            // params.
            IBinder srcBinder = bundle.getBinder("imageBitmapBinder");
            BitmapBinder binder = null;
            if (srcBinder instanceof BitmapBinder) {
                binder = (BitmapBinder) srcBinder;
            }
            // A bitmap takes priority over every URL key, and the source becomes LOCAL_BITMAP even
            // if base64 encoding comes back empty. The encoded string goes into the params as
            // base64str, not into imageBase64Str.
            if (binder != null && binder.getBitmap() != null) {
                String strBase64 = BitmapUtils.toBase64(binder.getBitmap());
                if (!TextUtils.isEmpty(strBase64)) {
                    intentParams.put("base64str", strBase64);
                }
                similarPictureModel.setDefaultBitmapBinder(binder);
                pictureSource = PictureSource.LOCAL_BITMAP;
            }
        }
        //如果不是 bitmap，则根据url中的参数进行判断类型
        if (pictureSource == PictureSource.UNKNOWN) {
            // Priority order is scan_img or item_img first, giving REMOTE_URL, then picurl, giving
            // LOCAL_PATH, else UNKNOWN. For example, item_img=x with picurl=y gives REMOTE_URL
            // with picUrl x.
            if (!intentParams.isEmpty()) {
                if (!TextUtils.isEmpty(intentParams.get("scan_img")) ||
                        !TextUtils.isEmpty(intentParams.get("item_img"))) {
                    pictureSource = PictureSource.REMOTE_URL;
                } else if (!TextUtils.isEmpty(intentParams.get("picurl"))) {
                    pictureSource = PictureSource.LOCAL_PATH;
                }
            }
        }
        // 解析 imageUrl
        String picUrl = "";
        similarPictureModel.setPictureSource(pictureSource);
        // For LOCAL_BITMAP and UNKNOWN the picture URL stays the empty string.
        if (similarPictureModel.getPictureSource() == PictureSource.LOCAL_PATH) {
            picUrl = intentParams.get("picurl");
        } else if (similarPictureModel.getPictureSource() == PictureSource.REMOTE_URL) {
            // 先取 scan_img，为空时再取 item_img
            picUrl = intentParams.get("scan_img");
            if (TextUtils.isEmpty(picUrl)) {
                picUrl = intentParams.get("item_img");
            }
        }
        similarPictureModel.setPicUrl(picUrl);
        searchPageModel.setSimilarPictureModel(similarPictureModel);

        //把intent中其他参数添加到jumpParam中
        searchPageModel.setBizParams(intentParams);
        // Round-tripping through a JSON string yields a separate JSONObject, so later edits to the
        // business params do not reach it. If the round trip throws, the jump params end up null
        // rather than empty.
        JSONObject jsonObject = null;
        try {
            String jsonStr = JSON.toJSONString(intentParams);
            jsonObject = JSON.parseObject(jsonStr);
        } catch (Exception e) {
            SearchLogUtils.logError("ParamsUtil", "getJumpParams, parse biz params error");
        }
        searchPageModel.setJumpParams(jsonObject);
        SearchLogUtils.logDebug("SimilarPageModel", "parseFromIntent: intentParams" + intentParams);
        return searchPageModel;
    }
}
