/*
 * Builds and sends an asynchronous Mtop request from caller-set public fields: API name, version,
 * method, timeout and the ecode and session flags. doRequet hands the internal parameter map,
 * header map and finish listener to doMtopRequest, which chooses the request data, configures an
 * MtopBuilder, starts the call and returns its ApiID. The listener attached is whichever was set
 * through setMtopFinishedListener before doRequet.
 */
package com.zalnotra.android.malacca.data;

import android.text.TextUtils;

import androidx.fragment.app.StringBuilderFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.OrangeServerConfig;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Mtop请求基类
 */
public class BaseMtopRequest implements IMTOPDataObject {
    protected static final String TAG = "BaseMtopRequest";
    public String API_NAME; //API的Name
    public MethodEnum mHttpMethod;//请求方法
    public String VERSION; //API的版本号
    public int mTimeout;//超时时间，大于0有效
    public boolean NEED_ECODE=false; //是否需要检验ECODE
    public boolean NEED_SESSION=false; //是否需要登录态身份
    /**
     * Empty at construction; while it stays empty, doMtopRequest sends mData instead.
     */
    private HashMap<String, Object> mParams = new HashMap<>();//请求Map，内部参数
    private String mData;//请求data
    private HashMap<String, String> mHeaders = new HashMap<>();//请求头，内部参数
    private MtopCallback.MtopFinishListener mMtopListener;//请求回调

    private ApiID doMtopRequest(HashMap<String,Object> params, HashMap<String, String> headers,
                                MtopCallback.MtopFinishListener listener){
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion(VERSION);
        request.setNeedEcode(NEED_ECODE);
        request.setNeedSession(NEED_SESSION);
        String data;
        // A non-empty map takes precedence over mData; for a null or empty map the stored string
        // is sent as is, even if null.
        if(params != null && params.size() > 0){
            data = convertMapToDataStr(params);
        } else {
            data = mData;
        }
        request.setData(data);

        MtopBuilder mtopBuilder = new MtopBuilder(MtopProvider.getMtop(),request, OrangeServerConfig.clientTag);
        mtopBuilder.reqMethod(mHttpMethod);
        mtopBuilder.useWua();
        mtopBuilder.ttid(OrangeServerConfig.clientTag);
        mtopBuilder.setJsonType(JsonTypeEnum.JSON);
        // A value of 0 or below leaves the builder's own connection timeout in place; mTimeout =
        // 5000 sets 5000 ms.
        if (mTimeout > 0) {
            mtopBuilder.setConnectionTimeoutMilliSecond(mTimeout);
        }
        mtopBuilder.addListener(listener);

        // An empty header map is not passed to the builder at all.
        if (headers != null && !headers.isEmpty()) {
            mtopBuilder.headers(headers);
        }

        // 此处开始发起MTOP网络请求
        ApiID apiId = mtopBuilder.asyncRequest();
        return apiId;
    }

    private ApiID doMtopRequest(HashMap<String, Object> params, MtopCallback.MtopFinishListener listener) {

        HashMap<String, String> mtopHeaders = mHeaders;
        return doMtopRequest(params, mtopHeaders, listener);
    }

    public ApiID doRequet() {
        return doMtopRequest(mParams, mHeaders, mMtopListener);
    }

    /**
     * 设置MTOP请求结果监听器
     *
     * @param mtopListener 结果监听器
     */
    public void setMtopFinishedListener(MtopCallback.MtopFinishListener mtopListener) {
        this.mMtopListener = mtopListener;
    }


    /**
     * Writes each entry as a JSON-quoted key, a colon and a value, separates entries with commas
     * and closes with a brace. For entries n=12, s="x", b=true the pieces are "n":12, "s":"x" and
     * "b":true, in the map's iteration order, which a HashMap does not fix.
     */
    public static String convertMapToDataStr(Map<String, Object> paramsMap) {
        StringBuilder dataBuilder = StringBuilderFactory.create(64, "");
        if(paramsMap == null || paramsMap.isEmpty()){
            return dataBuilder.append("}").toString();
        }

        String key;
        Object value;
        for(Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();
            // Entries with a null key or value are dropped rather than written as null.
            if (key == null || value == null) {
                continue;
            }

            try {
                dataBuilder.append(JSON.toJSONString(key));
                dataBuilder.append(":");

                // 数字，bool不用转String
                if (!(value instanceof String) && !TextUtils.isEmpty(value.toString())) {
                    // isDigitsOnly rejects signs and decimal points, so -3 or 1.5 fall through to
                    // JSON.toJSONString, which still writes them as numbers.
                    if (TextUtils.isDigitsOnly(value.toString())) {
                        dataBuilder.append(value);
                    } else if (Boolean.TRUE.equals(value)) {
                        dataBuilder.append(true);
                    } else if (Boolean.FALSE.equals(value)) {
                        dataBuilder.append(false);
                    } else {
                        if (value instanceof JSONObject) {
                        }
                        dataBuilder.append(JSON.toJSONString(value));
                    }
                } else {
                    dataBuilder.append(JSON.toJSONString(value));
                }

                dataBuilder.append(",");
            } catch (Throwable e) {
                StringBuilder errormsg = new StringBuilder(64);
                errormsg.append("[converMapToDataStr] convert key=").append(key)
                        .append(",value=").append(value).append(" to dataStr error.");
                TBSdkLog.e("mtopsdk.ReflectUtil", errormsg.toString(), e);
            }

        }

        // Each written entry ends with a comma, so the final character is removed before the
        // closing brace.
        int length = dataBuilder.length();
        if(length>1){
            dataBuilder.deleteCharAt(length - 1);
        }

        return dataBuilder.append("}").toString();
    }

    public static class Builder{
        public int mTimeout;
        public MethodEnum mHttpMethod;

        public Builder() {
            new HashMap<>();
            new HashMap<>();
        }
    }



}
