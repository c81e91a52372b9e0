/*
 * The shared base for recommendation cards, keeping the raw card data in originalJson. Setters for
 * ad click URL, spm, scene, page name, spmb, position and feedback params write keys into that
 * object, and do nothing when it is null. traceId, item config, source type and tab data live in
 * private fields. getItemId and getSpmD read back from originalJson. The public fields are set
 * directly, and some subclasses hide them.
 */
package com.zalnotra.android.component.recommendation.been.component;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class RecommendBaseComponent implements Serializable, IRecommendationComponent {
    public String spm;
    public String trackInfo;
    public JSONObject trackingParam;
    public String clickTrackInfo;
    public String scm;
    public String adClickUrl;
    public String adImpUrl;
    public String adPid;
    public String clickUrl;

    public JSONObject adData;
    public String dataType;
    public JSONObject originalJson;

    private String traceId;

    // 当前item特殊配置
    private JSONObject itemSpecialConfig;

    // 当前item能力位配置
    private JSONObject recommendSelfConfig;

    private String itemPosition = "0";

    private String sourceType;

    private String tabKey;
    private String tabId;


    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public void setAdClickUrl(String adClickUrl) {
        // Without originalJson the URL is dropped, and the public adClickUrl field is not touched
        // either.
        if(originalJson==null) return;
        originalJson.put("adClickUrl", adClickUrl);
    }

    @Override
    public void setItemConfig(JSONObject itemConfig) {
        this.itemSpecialConfig = itemConfig;
    }

    @Override
    public void setItemSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String getItemSourceType() {
        return sourceType;
    }

    @Override
    public void setItemTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    @Override
    public String getItemTabKey() {
        return tabKey;
    }

    @Override
    public void setItemTabId(String tabId) {
        this.tabId = tabId;
    }

    @Override
    public String getItemTabId() {
        return tabId;
    }

    @Override
    public void setRecommendSelfConfig(JSONObject selfConfig) {
        // A null argument changes nothing, and keys already present are overwritten. Merging {a:1}
        // then {a:2,b:3} leaves {a:2,b:3}.
        if(selfConfig == null){
            return;
        }

        if (recommendSelfConfig == null) {
            recommendSelfConfig = new JSONObject();
        }

        recommendSelfConfig.putAll(selfConfig);
    }

    @Override
    public JSONObject getRecommendSelfConfig() {
        return recommendSelfConfig;
    }


    @Override
    public void setItemPosition(String itemPosition) {
        // The field takes the value even when it is null, but originalJson only gets non-null
        // positions. So after a null, getItemPosition returns null while the JSON keeps the older
        // value.
        this.itemPosition = itemPosition;
        if(itemPosition!=null && originalJson!=null) {
            originalJson.put("itemPosition", itemPosition);
        }
    }

    @Override
    public String getItemPosition() {
        return itemPosition;
    }

    public String getItemId(){
        // Returns an empty string only when originalJson is null. A JSON without itemId gives
        // null.
        return originalJson!=null ? originalJson.getString("itemId"): "";
    }

    public String getSpmD(){
        return originalJson!=null ? originalJson.getString("spmd"): "";
    }
    @Override
    public JSONObject getItemConfig() {
        return itemSpecialConfig;
    }

    @Override
    public void setChameleonSpm(String spm) {
        if(originalJson!=null){
            originalJson.put("spm",spm);
        }
    }

    @Override
    public void setJfyScene(String jfyScene) {
        if(originalJson!=null){
            // Written under spm_b, a different key from the spmb that setSpmb uses.
            originalJson.put("spm_b",jfyScene);
        }
    }

    @Override
    public void setPageName(String pageName) {
        if(originalJson!=null){
            originalJson.put("pageName",pageName);
        }
    }

    public void setSpmb(String spmb){
        if(originalJson!=null){
            originalJson.put("spmb",spmb);
        }
    }


    @Override
    public void resetComponentConfig() {
        if(recommendSelfConfig != null){
            // Clears the contents but keeps the same object, so a later setRecommendSelfConfig
            // merges into an empty map.
            recommendSelfConfig.clear();
        }
    }

    public void setNegFeedbackParam(JSONObject param){
        if(originalJson!=null && param!=null){
            originalJson.put("interactionConfig", param);
        }
    }
}
