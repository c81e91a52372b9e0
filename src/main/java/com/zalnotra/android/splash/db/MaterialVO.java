/*
 * Holds one splash material as public fields with matching getters and setters; the class is
 * Serializable, and MaterialDataSource also writes it as JSON inside MaterialListWrapper. Timing
 * fields, start flags and resource locations are plain values with no checks here. The only logic
 * is in getDuration, which turns a zero duration into DURATION_DEFAULT, and in toString.
 */
package com.zalnotra.android.splash.db;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.splash.mtop.api.ExtendInfo;

import java.io.Serializable;

public class MaterialVO implements Serializable {

    /**
     * Changing this value makes previously Java-serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 2779015452599643860L;

    /**
     * These codes are the values expected in materialType; nothing in this class checks that
     * materialType holds one of them.
     */
    public static final int MATERIAL_TYPE_SPLASH_IMAGE = 1;//图片
    public static final int MATERIAL_TYPE_SPLASH_GIF = 2;//GIF
    public static final int MATERIAL_TYPE_SPLASH_VIDEO = 3;//视频

    public static final int MATERIAL_TYPE_OTHER_VIDEO = 4;//视频
    /**
     * In milliseconds; getDuration substitutes it when duration is 0.
     */
    public static final long DURATION_DEFAULT = 3000L;//默认展示时长

    /**
     * MaterialListWrapper merges and deletes entries by comparing this field, so
     * saveUpdateMaterial keeps at most one material per id.
     */
    public String materialId; //广告素材文件的ID
    public int materialType;//广告素材文件的类型，1：图片，2：GIF，3：视频
    public long duration;//广告素材的展现时长，单位毫秒
    public long startTime;//广告素材的生效时间
    public long expireTime;//广告素材的失效时间
    public long showInterval;//广告素材的展现间隔
    public String useAnimation;//是否使用入场动画
    public String startFrom;
    public boolean isColdStartShow;//是否用于冷启动
    public boolean isHotStartShow;//是否用于暖启动
    public boolean isMobilePreload;//是否预加载资源

    public JSONObject adData;//广告相关数据
    public boolean isSponsored;//是否是广告

    public String resourceConfig;//资源配置信息
    /**
     * Declared as Object, so after a JSON round trip its runtime type is whatever the JSON parser
     * creates, which need not be the type that was set.
     */
    public Object resourceData;
    public String signature;//签名
    public String language;//什么语种
    public String regionId;

    /**
     * A value of 0 or less counts as never shown when MaterialListWrapper merges an update, and a
     * stored positive value is then carried over.
     */
    public long lastShowTime; //最近一次展示时间

    public ExtendInfo extendInfo;
    public String resourceUrl;
    /**
     * Has no getter or setter; it is read and written directly as a field and appears in toString.
     */
    public String resourceLocal; //当前语言对应的本地资源
    public String resourceUrlEn;
    public String action;
    public int retryCount;
    public boolean isSynced;

    public String getAction() {
        return action;
    }

    public JSONObject getAdData() {
        return adData;
    }

    public long getDuration() {
        // A zero duration is written back as 3000, so the first call changes the field itself;
        // negative values are returned unchanged.
        if (duration == 0){
            duration = DURATION_DEFAULT;
        }
        return duration;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public ExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public String getLanguage() {
        return language;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public String getMaterialId() {
        return materialId;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getResourceConfig() {
        return resourceConfig;
    }

    public Object getResourceData() {
        return resourceData;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getResourceUrlEn() {
        return resourceUrlEn;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getShowInterval() {
        return showInterval;
    }

    public String getSignature() {
        return signature;
    }

    public String getStartFrom() {
        return startFrom;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUseAnimation() {
        return useAnimation;
    }

    public boolean isColdStartShow() {
        return isColdStartShow;
    }

    public boolean isHotStartShow() {
        return isHotStartShow;
    }

    public boolean isMobilePreload() {
        return isMobilePreload;
    }

    public boolean isSponsored() {
        return isSponsored;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdData(JSONObject extInfo) {
        this.adData = extInfo;
    }

    public void setColdStartShow(boolean coldStartShow) {
        isColdStartShow = coldStartShow;
    }

    /**
     * Setting 0 brings back the default, because the next getDuration call replaces it with 3000.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExtendInfo(ExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setHotStartShow(boolean hotStartShow) {
        isHotStartShow = hotStartShow;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * MaterialListWrapper.saveUpdateMaterial calls this to carry an earlier show time onto a
     * replacing material.
     */
    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setMobilePreload(boolean mobilePreload) {
        isMobilePreload = mobilePreload;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setResourceConfig(String resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public void setResourceData(Object resourceData) {
        this.resourceData = resourceData;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setResourceUrlEn(String resourceUrlEn) {
        this.resourceUrlEn = resourceUrlEn;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setShowInterval(long showInterval) {
        this.showInterval = showInterval;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSponsored(boolean sponsored) {
        isSponsored = sponsored;
    }

    public void setStartFrom(String startFrom) {
        this.startFrom = startFrom;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public void setUseAnimation(String useAnimation) {
        this.useAnimation = useAnimation;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the raw duration field, so it shows 0 if getDuration has not yet run; adData and
        // isSponsored are left out.
        return "MaterialVO{" +
                "materialId='" + materialId + '\'' +
                ", materialType=" + materialType +
                ", duration=" + duration +
                ", startTime=" + startTime +
                ", expireTime=" + expireTime +
                ", showInterval=" + showInterval +
                ", useAnimation='" + useAnimation + '\'' +
                ", startFrom=" + startFrom +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", resourceLocal='" + resourceLocal + '\'' +
                ", resourceUrlEn='" + resourceUrlEn + '\'' +
                ", extendInfo=" + extendInfo +
                ", action='" + action + '\'' +
                ", isColdStartShow=" + isColdStartShow +
                ", isHotStartShow=" + isHotStartShow +
                ", isMobilePreload=" + isMobilePreload +
                ", signature='" + signature + '\'' +
                ", resourceConfig='" + resourceConfig + '\'' +
                ", resourceData=" + resourceData +
                ", language='" + language + '\'' +
                ", regionId='" + regionId + '\'' +
                ", retryCount=" + retryCount +
                ", isSynced=" + isSynced +
                ", lastShowTime=" + lastShowTime +
                '}';
    }


}
