/*
 * Describes a video to save and turns it into a fastjson object through toJSONObject. Instances
 * come only from SaveVideoModelBuilder.build, because the constructor is private. The builder
 * copies its ten fields, leaves description, tag, features, local paths and extraParams null, and
 * sets appKey to APP_KEY_ES. toJSONObject copies non-empty extraParams first, then writes the
 * fixed fields, so those override extras with the same name. It nests userData, which holds
 * sellerId, as a JSON string.
 */
package com.zalnotra.android.videoenable.module.savevideo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * SaveVideoModel 储存视频参数
 */
public class SaveVideoModel implements Serializable {
    public static final String USAGE_LIVE = "live";
    public static final String USAGE_PRO_DEC_VIDEO = "pro_dec_video";
    public static final String USAGE_PRO_MAIN_VIDEO = "pro_main_video";
    public static final String USAGE_REVIEW = "review";
    public static final String USAGE_OTHER = "other";
    public static final String OWNER_TYPE_SHOP = "SHOP";
    public static final String OWNER_TYPE_BUYER = "BUYER";
    public static final String OWNER_TYPE_KOL = "KOL";
    public static final String APP_KEY_FR = "4003102";
    public static final String APP_KEY_ES = "4003101";
    public String videoFileId;
    public String title;
    public String description;
    public String coverUrl;
    public String tag;
    public String videoUsage;
    public String appKey;
    public String ownerType;
    public String sellerId;
    public long shopId;
    public String userId;
    public String userName;
    public String videoLocalPath;
    public String coverLocalPath;
    public String features;
    public HashMap<String, String> extraParams;
    /**
     * One final object per model that toJSONObject mutates on each call, so keys put into it
     * persist across calls.
     */
    public final JSONObject userData = new JSONObject();

    private SaveVideoModel() {

    }

    public static SaveVideoModelBuilder newBuilder() {
        return new SaveVideoModelBuilder();
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        // Extras go in first, so the fixed keys below overwrite extras with the same name; extras
        // {"title":"x","k":""} lose "k" for being empty, and "title" is replaced by the field.
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                String value = extraParams.get(key);
                if (!TextUtils.isEmpty(value)) {
                    jsonObject.put(key, value);
                }
            }
        }

        jsonObject.put("fileId", videoFileId);
        jsonObject.put("title", title);
        jsonObject.put("description", description);
        jsonObject.put("coverUrl", coverUrl);
        jsonObject.put("tag", tag);
        jsonObject.put("videoUsage", videoUsage);
        jsonObject.put("appKey", appKey);
        jsonObject.put("ownerType", ownerType);
        jsonObject.put("userId", userId);
        // The user name is written under the key "user", not "userName".
        jsonObject.put("user", userName);
        jsonObject.put("shopId", shopId);
        userData.put("sellerId", sellerId);
        // Stored as text rather than a nested object; sellerId "s1" yields the string
        // {"sellerId":"s1"}.
        jsonObject.put("userData", userData.toJSONString());
        jsonObject.toJSONString();
        return jsonObject;
    }


    public static final class SaveVideoModelBuilder {
        private String videoFileId;
        private String title;
        private String coverUrl;
        private String videoUsage;
        private String appKey;
        private String ownerType;
        private String userId;
        private String userName;
        private String sellerId;
        private long shopId;

        public SaveVideoModelBuilder() {
            new JSONObject();
        }

        public final void setVideoFileId(String videoFileId) {
            this.videoFileId = videoFileId;
        }

        public final void setTitle(String title) {
            this.title = title;
        }


        public final void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public final void setVideoUsage(String videoUsage) {
            this.videoUsage = videoUsage;
        }

        public final void setOwnerType(String ownerType) {
            this.ownerType = ownerType;
        }

        public final void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public final void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public final void setUserId(String userId) {
            this.userId = userId;
        }

        public final void setUserName(String userName) {
            this.userName = userName;
        }


        public final SaveVideoModel build() {
            // The builder has no appKey setter, so appKey is always empty here and every built
            // model gets APP_KEY_ES.
            if (TextUtils.isEmpty(appKey)) {
                appKey = APP_KEY_ES;
            }
            SaveVideoModel saveVideoModel = new SaveVideoModel();

            saveVideoModel.coverUrl = coverUrl;
            saveVideoModel.appKey = appKey;
            // Fields the builder cannot set are nulled explicitly, so a built model never carries
            // description, tag, features, paths or extras.
            saveVideoModel.description = null;
            saveVideoModel.features = null;
            saveVideoModel.ownerType = ownerType;
            saveVideoModel.sellerId = sellerId;
            saveVideoModel.title = title;
            saveVideoModel.videoFileId = videoFileId;
            saveVideoModel.videoUsage = videoUsage;
            saveVideoModel.userId = userId;
            saveVideoModel.shopId = shopId;
            saveVideoModel.userName = userName;

            saveVideoModel.tag = null;
            saveVideoModel.videoLocalPath = null;
            saveVideoModel.coverLocalPath = null;
            saveVideoModel.extraParams = null;
            return saveVideoModel;
        }
    }

}
