/*
 * Base model for one PDP section, built from a JSON object whose data, style, tracking, exposure
 * and click blocks are split out by the constructor. Subclasses read typed values through the data
 * and style getters, which return 0, false, "" or empty lists instead of failing on missing keys.
 * A section whose data carries an async config can be loaded later: requestDxData posts an event
 * and marks the request as sent, and setDxDataSectionModel takes the result, swaps in the new data
 * and reports back through CallBack. Atmosphere and async values are read lazily and cached in
 * fields.
 */
package com.zalnotra.android.pdp.common.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.eventcenter.AsyncDxDataSectionEvent;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PDP多个版块Model的抽象，子类可以重写多个方法，实现每个版块的功能。
 * 获取数据有两个渠道：
 * 1、PDP模板中包含。({@link SectionModel#SectionModel(JSONObject)})
 * 2、打开PDP之后，异步拉取。({@link SectionModel#hasAsyncRequest()})
 */

public class SectionModel implements Serializable {

    /**
     * Key of the section type in the source JSON, read once by the constructor.
     */
    public static final String KEY_TYPE = "type";

    public static String EXPOSUREINFO = "exposureInfo";

    // 版块数据
    @NonNull
    protected JSONObject data;

    /**
     * Never null after construction: a missing style becomes an empty JSONObject, so the style
     * getters need no null check.
     */
    @NonNull
    protected JSONObject style;
    // 版块的api名
    public String api;
    // 版块的api版本号
    public String apiVersion;
    // 版块异步请求的类型
    public String asyncType;

    public JSONObject tracking;

    public JSONObject exposureInfo;

    public JSONObject clickInfo;

    /**
     * 上层跟版块交互通过该元素
     */
    public transient CallBack callBack;
    /**
     * Filled lazily from the async config by getAsyncParams unless it has already been set, since
     * the field is public.
     */
    public Map<String, Object> requestParam;

    protected String skuId;

    /**
     * Holds the caller's object itself, not a copy; setData writes new data back into it, and
     * getObject(Class) reads data from it.
     */
    protected final JSONObject oriJSONObject;


    protected String type;
    /**
     * 版块的位置
     */
    public int position;
    protected String sectionId;

    public Object objectTag;

    /**
     * ！！！！！！【Atmosphere】！！！！！！！！！！！
     */
    private boolean isTopAtmosphere;
    private boolean isBottomAtmosphere;
    private boolean hasBrandTag;
    private boolean hasPromotionTag;
    /**
     * Cached value where 0 means not loaded, so a style value that really is 0 is read again from
     * style on every call.
     */
    private float contentMargin;

    /**
     * Null means not loaded yet; a missing key caches "" through getString, so the lookup then
     * runs only once.
     */
    private String atmosphereColorValue;
    private String atmosphereImageUrl;
    private List<CampaignsModel> campaigns;

    /**
     * 下面的成员变量都是针对异步请求交互的时候，需要的一些变量
     */
    private boolean isLoadAsyncDataSuccess = false;
    /**
     * True from requestDxData until a result or error arrives; requestSectionAsyncData skips a
     * model with this set, so that path never sends a second request while one is pending.
     */
    private boolean apiRequestSent;
    private DxAsyncModel dxAsyncModel;

    /**
     * Delegates with an empty section id.
     */
    public SectionModel(JSONObject jsonObject) {
        this(jsonObject, "");
    }

    public SectionModel(JSONObject jsonObject, String sectionId) {
        oriJSONObject = jsonObject;
        // type stays null when the key is absent.
        if (jsonObject.containsKey(KEY_TYPE)) {
            type = jsonObject.getString(KEY_TYPE);
        }
        if (jsonObject.containsKey("data")) {
            data = jsonObject.getJSONObject("data");
        }
        // Falls back to an empty object when data is absent, which keeps the @NonNull contract
        // that every data getter relies on.
        if (data == null) {
            data = new JSONObject();
        }


        if (jsonObject.containsKey("style")) {
            style = jsonObject.getJSONObject("style");
        }
        if (style == null) {
            style = new JSONObject();
        }

        // tracking, exposureInfo and clickInfo stay null when absent; the hasValidate checks at
        // the end test for this.
        if (jsonObject.containsKey("tracking")) {
            tracking = jsonObject.getJSONObject("tracking");
        }

        if (jsonObject.containsKey("exposureInfo")) {
            exposureInfo = jsonObject.getJSONObject("exposureInfo");
        }

        if (jsonObject.containsKey("clickInfo")) {
            clickInfo = jsonObject.getJSONObject("clickInfo");
        }
        this.sectionId = sectionId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public boolean isTopAtmosphere() {
        return isTopAtmosphere;
    }

    public void setTopAtmosphere(boolean topAtmosphere) {
        isTopAtmosphere = topAtmosphere;
    }

    public boolean isBottomAtmosphere() {
        return isBottomAtmosphere;
    }

    public void setBottomAtmosphere(boolean bottomAtmosphere) {
        isBottomAtmosphere = bottomAtmosphere;
    }

    public boolean isHasBrandTag() {
        return hasBrandTag;
    }

    public void setHasBrandTag(boolean hasBrandTag) {
        this.hasBrandTag = hasBrandTag;
    }

    public boolean isHasPromotionTag() {
        return hasPromotionTag;
    }

    public void setHasPromotionTag(boolean hasPromotionTag) {
        this.hasPromotionTag = hasPromotionTag;
    }

    /**
     * 获取atmosphereColorValue
     */
    public String getAtmospherePromotionColorValue() {
        if (atmosphereColorValue == null) {
            atmosphereColorValue = getString("atmosphereColorValue");
        }
        return atmosphereColorValue;
    }

    /**
     * 拿到活动色
     */
    public String getAtmospherePromotionColorValue(String skuId) {
        // A non-empty section-wide color wins. Otherwise the first campaign whose supportSkus
        // contains skuId supplies its color. For example, with no section color and one campaign
        // listing "1" with color "red", skuId "1" gives "red" and skuId "2" gives null.
        if (TextUtils.isEmpty(getAtmospherePromotionColorValue())) {
            List<CampaignsModel> campaignsModels = getCampaigns();
            if (campaignsModels != null && !TextUtils.isEmpty(skuId)) {
                for (CampaignsModel model : campaignsModels) {
                    if (model != null) {
                        List<String> strings = model.supportSkus;
                        if (strings != null && strings.contains(skuId)) {
                            return model.atmosphereColorValue;
                        }
                    }
                }
            }
            // Returns null, not "", when nothing matches or skuId is empty.
            return null;
        }
        return getAtmospherePromotionColorValue();
    }

    /**
     * 获取atmosphereImageUrl
     */
    public String getAtmospherePromotionImageUrl() {
        if (atmosphereImageUrl == null) {
            atmosphereImageUrl = getString("atmosphereImageUrl");
        }
        return atmosphereImageUrl;
    }

    /**
     * 沉浸图容边距变量
     */
    public float getContentPromotionMargin() {
        if (contentMargin == 0) {
            contentMargin = getStyleFloat("contentMargin");
        }
        return contentMargin;
    }

    public List<CampaignsModel> getCampaigns() {
        if (campaigns == null) {
            campaigns = getItemList("campaigns", CampaignsModel.class);
        }
        return campaigns;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The data getters share one pattern: an empty or missing key yields the type's default (0,
     * 0F, false or "") without touching data.
     */
    protected int getInt(String key) {
        if (!TextUtils.isEmpty(key) && data.containsKey(key)) {
            return data.getIntValue(key);
        }
        return 0;
    }

    protected float getFloat(String key) {
        if (!TextUtils.isEmpty(key) && data.containsKey(key)) {
            return data.getFloatValue(key);
        }
        return 0F;
    }

    protected boolean getBoolean(String key) {
        if (!TextUtils.isEmpty(key) && data.containsKey(key)) {
            return data.getBooleanValue(key);
        }
        return false;
    }

    protected String getString(String key) {
        if (!TextUtils.isEmpty(key) && data.containsKey(key)) {
            // A key that is present with a null value returns null rather than "".
            return data.getString(key);
        }
        return "";
    }

    @Nullable
    protected <T> T getObject(String key, @NonNull Class<T> clazz) {
        // Conversion errors are swallowed and reported as null, so callers cannot tell a bad value
        // from a missing one.
        if (!TextUtils.isEmpty(key) && data.containsKey(key)) {
            try {
                return data.getObject(key, clazz);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    protected <T> T getObject(@NonNull Class<T> clazz) {
        // Reads data from the source object rather than the data field; the two match after
        // setData because setData writes back.
        return oriJSONObject.getObject("data", clazz);
    }

    @NonNull
    protected <T> List<T> getItemList(String key, Class<T> clazz) {
        // Missing keys, a null array and parse errors all give a new empty list, so callers may
        // iterate the result directly.
        if (!TextUtils.isEmpty(key) && data.containsKey(key)) {
            try {
                JSONArray jsonArray = data.getJSONArray(key);
                if (jsonArray != null) {
                    return JSON.parseArray(jsonArray.toString(), clazz);
                }
            } catch (Exception ex) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    // style
    protected int getStyleInt(String key) {
        if (!TextUtils.isEmpty(key) && style.containsKey(key)) {
            return style.getIntValue(key);
        }
        return 0;
    }

    protected float getStyleFloat(String key) {
        if (!TextUtils.isEmpty(key) && style.containsKey(key)) {
            return style.getFloatValue(key);
        }
        return 0F;
    }

    protected boolean getStyleBoolean(String key) {
        if (!TextUtils.isEmpty(key) && style.containsKey(key)) {
            return style.getBooleanValue(key);
        }
        return false;
    }

    protected String getStyleString(String key) {
        if (!TextUtils.isEmpty(key) && style.containsKey(key)) {
            return style.getString(key);
        }
        return "";
    }

    @Nullable
    protected <T> T getStyleObject(String key, @NonNull Class<T> clazz) {
        if (!TextUtils.isEmpty(key) && style.containsKey(key)) {
            try {
                return style.getObject(key, clazz);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @NonNull
    protected <T> List<T> getStyleItemList(String key, Class<T> clazz) {
        if (!TextUtils.isEmpty(key) && style.containsKey(key)) {
            try {
                JSONArray jsonArray = style.getJSONArray(key);
                if (jsonArray != null) {
                    return JSON.parseArray(jsonArray.toString(), clazz);
                }
            } catch (Exception ex) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 获取data中指定key的double值
     */
    public double getDouble(String key) {
        if (!TextUtils.isEmpty(key) && data.containsKey(key)) {
            return data.getDoubleValue(key);
        }
        return 0;
    }

    public long getLong(String key) {
        if (!TextUtils.isEmpty(key) && data.containsKey(key)) {
            return data.getLongValue(key);
        }
        return 0;
    }

    public double getStyleDouble(String key) {
        if (!TextUtils.isEmpty(key) && style.containsKey(key)) {
            return style.getDoubleValue(key);
        }
        return 0;
    }

    public long getStyleLong(String key) {
        if (!TextUtils.isEmpty(key) && style.containsKey(key)) {
            return style.getLongValue(key);
        }
        return 0;
    }

    public String getType() {
        return type;
    }

    /**
     * 是否在模型渲染前需要查询额外的API。
     *
     * @return 默认false
     */
    public boolean hasAsyncRequest() {
        return false;
    }

    /**
     * 如果为异步环境，返回要请求的API
     */
    public String getApi() {
        // Copied lazily from the async config and cached; a value already set on the public field
        // takes precedence. getApiVersion, getAsyncType and getAsyncParams follow the same
        // pattern.
        if (api == null && getDxAsyncModel() != null) {
            api = getDxAsyncModel().api;
        }
        return api;
    }

    /**
     * 如果为异步环境，返回要请求的API版本号
     */
    public String getApiVersion() {
        if (apiVersion == null && getDxAsyncModel() != null) {
            apiVersion = getDxAsyncModel().v;
        }
        return apiVersion;
    }

    /**
     * 如果为异步环境，返回异步类型
     */
    public String getAsyncType() {
        if (asyncType == null && getDxAsyncModel() != null) {
            asyncType = getDxAsyncModel().asyncType;
        }
        return asyncType;
    }

    public Map<String, Object> getAsyncParams() {
        if (requestParam == null && getDxAsyncModel() != null) {
            requestParam = getDxAsyncModel().requestParam;
        }
        return requestParam;
    }

    /**
     * 异步结果中表示请求成功的key
     */
    public String getAsyncSeccessKey() {
        // Overridable key that isSuccess looks up in an async result.
        return "asyncSuccess";
    }

    /**
     * data中异步配置的key
     */
    public String getAsyncKey() {
        return "async";
    }

    /**
     * 从结果对象获取async数据
     */
    public JSONObject getAsyncData(JSONObject jsonObject) {
        // Returns null when the result is null or has no data key; setDxDataSectionModel then
        // keeps the old data.
        if (jsonObject != null && jsonObject.containsKey("data")) {
            return jsonObject.getJSONObject("data");
        }
        return null;
    }

    /**
     * 询问是否api请求成功
     */
    public boolean isSuccess(JSONObject jsonObject) {
        // A missing success key counts as failure.
        if (jsonObject != null && jsonObject.containsKey(getAsyncSeccessKey())) {
            return jsonObject.getBoolean(getAsyncSeccessKey());
        }
        return false;
    }

    public boolean isHasAsyncApiData() {
        // All three of api, version and type must be non-empty; requestSectionAsyncData checks
        // this first.
        return !TextUtils.isEmpty(getApi()) && !TextUtils.isEmpty(getApiVersion()) && !TextUtils.isEmpty(getAsyncType());
    }

    /**
     * 获取异步请求参数
     */
    public Map<String, Object> getReAsyncParams() {
        // Packs only the type and the parameters; the api name and version travel as separate
        // event arguments.
        Map<String, Object> map = new HashMap<>();
        map.put("asyncType", getAsyncType());
        map.put("requestParam", getAsyncParams());
        return map;
    }


    /**
     * 返回版块当前的data
     */
    @NonNull
    public JSONObject getData() {
        return data;
    }

    public void setData(@NonNull JSONObject data) {
        // Writing through to the source object keeps getOriJSONObject and getObject(Class)
        // consistent with the new data.
        this.data = data;
        if (oriJSONObject != null) {
            oriJSONObject.put("data", data);
        }
    }

    /**
     * 返回版块的style
     */
    @NonNull
    public JSONObject getStyle() {
        return style;
    }

    /**
     * 返回版块的Tracking信息
     */
    @Nullable
    public JSONObject getTracking() {
        return tracking;
    }

    /**
     * 设置Tracking信息
     *
     * @param tracking JSONObject
     */
    public void setTracking(JSONObject tracking) {
        this.tracking = tracking;
    }

    public JSONObject getOriJSONObject() {
        return oriJSONObject;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * 默认可重写
     * 预加载，版块刚获得版块数据
     */
    public void preloadData() {
    }

    /******************************************** 下面的代码和异步数据请求回调相关 ******************************************************/

    public DxAsyncModel getDxAsyncModel() {
        // Parsed from the async key of data and cached; stays null, and is looked up again on each
        // call, when the key is missing or fails to convert.
        if (dxAsyncModel == null) {
            dxAsyncModel = getObject(getAsyncKey(), DxAsyncModel.class);
        }
        return dxAsyncModel;
    }

    public boolean isLoadAsyncDataSuccess() {
        return isLoadAsyncDataSuccess;
    }

    public void setLoadAsyncDataSuccess(boolean loadAsyncDataSuccess) {
        isLoadAsyncDataSuccess = loadAsyncDataSuccess;
    }

    public boolean isApiRequestSent() {
        return apiRequestSent;
    }

    public void setApiRequestSent(boolean apiRequestSent) {
        this.apiRequestSent = apiRequestSent;
    }

    public void onDxDataError() {
        // Clearing the flag lets requestSectionAsyncData send again; the error goes to the
        // callback last passed to requestDxData.
        apiRequestSent = false;
        if (callBack != null) {
            callBack.showError();
        }
    }

    public void requestDxData(CallBack callBack) {
        // Stores the callback before posting so the result handler can reach it. With a negative
        // position nothing is posted, showLoading is not called and the sent flag is left
        // unchanged. callBack must be non-null when position is zero or more.
        this.callBack = callBack;
        if (position >= 0) {
            callBack.showLoading();
            EventCenter2.getInstance().post(new AsyncDxDataSectionEvent(position, getApi(), getApiVersion(), getApiVersion(), getReAsyncParams()));
            apiRequestSent = true;
        }
    }

    public void setDxDataSectionModel(JSONObject jsonObject) {
        // The sent flag is cleared on both outcomes. On success the loaded flag is set, data is
        // replaced only when the result holds a data object, and onDataLoaded gets the whole
        // result rather than just its data.
        apiRequestSent = false;
        if (jsonObject != null && isSuccess(jsonObject)) {
            isLoadAsyncDataSuccess = true;
            JSONObject data = getAsyncData(jsonObject);
            if (data != null) {
                setData(data);
            }
            if (callBack != null) {
                callBack.onDataLoaded(jsonObject);
            }
        } else {
            if (callBack != null) {
                callBack.showError();
            }
        }
    }

    public boolean requestSectionAsyncData(SectionModel model, CallBack callBack) {
        // Acts on the given model, not on this instance. It sends only when the model has a full
        // async config, no request pending and no earlier success. After a success it returns
        // false until the loaded flag is reset; after an error it may send again.
        if (model != null && model.isHasAsyncApiData() && !model.isApiRequestSent() && !model.isLoadAsyncDataSuccess()) {
            model.requestDxData(callBack);
            return true;
        }
        return false;
    }

    public void handleAsyncRequest() {
    }

    public boolean hasValidateClickInfo() {
        // All three keys arg1, spmc and spmd must be present; their values are not checked.
        // hasValidateExposureInfo applies the same rule to exposureInfo.
        return clickInfo != null && clickInfo.containsKey("arg1") && clickInfo.containsKey("spmc") && clickInfo.containsKey("spmd");
    }

    public boolean hasValidateExposureInfo() {
        return exposureInfo != null && exposureInfo.containsKey("arg1") && exposureInfo.containsKey("spmc") && exposureInfo.containsKey("spmd");
    }

    /**
     * Section-to-host interface: showLoading is called before a request, then showError or
     * onDataLoaded with the full async result.
     */
    public interface CallBack {
        void showLoading();

        void showError();

        void onDataLoaded(JSONObject data);
    }
}
