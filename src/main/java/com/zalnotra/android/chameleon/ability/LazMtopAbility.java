/*
 * Builds an MTOP request from its params, sends it asynchronously, and reports the outcome later
 * through the success or failure callback. It returns at once with the JSON object read from the
 * widget's runtime context through the expression parser, before the response arrives. Only the
 * finish listener fires callbacks: a fastjson object of the response data on success, or a code
 * and message pair on failure.
 */
package com.zalnotra.android.chameleon.ability;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.chameleon.util.ParamUtils;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.c_2;
import com.taobao.android.abilitykit.d_2;
import com.taobao.android.abilitykit.f_2;
import com.taobao.android.abilitykit.g_2;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.e_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 *  @api 接口名称
 *  @version 接口版本
 *  @httpMethod 'GET' | 'POST'
 *  @apiParams 接口参数
 *  @needJsonStr
 *  @needEcode
 *  @needSession
 *  @connectionTimeoutMills
 *  @socketTimeoutMills
 *  @useWua
 *  @headers
 */
public final class LazMtopAbility extends AKBaseAbility {
    @Override
    protected c_2 b(final f_2 access, AKAbilityRuntimeContext abilityRuntimeContext,
                               final AKIAbilityCallback callback) {
        try {
            //构建Mtop请求类
            String apiName = access.h("api");
            String version = access.h("version");
            MtopRequest request = new MtopRequest();
            request.setApiName(apiName);
            request.setVersion(version);
            // needEcode, needSession and useWua fall back to false when access.c gives null.
            request.setNeedEcode(access.c("needEcode") != null ? access.c("needEcode") : false);
            request.setNeedSession(access.c("needSession") != null ? access.c("needSession") : false);

            //构建参数内容
            JSONObject apiParamsJSON = access.f("apiParams");
            // Params are copied key by key; when apiParams is missing or empty, no data is set on
            // the request.
            Map<String, Object> apiParams = new HashMap<>();
            if (apiParamsJSON != null) {
                Iterator iterator = apiParamsJSON.keySet().iterator();
                if (iterator != null && iterator.hasNext()) {
                    while (iterator.hasNext()) {
                        String mapKey = (String) iterator.next();
                        apiParams.put(mapKey, apiParamsJSON.get(mapKey));
                    }
                }
            }
            if (!apiParams.isEmpty()) {
                // needJsonStr is tested only for being non-null, so even false picks the JSON
                // string from ParamUtils.toJsonParams and only an absent param uses
                // ParamUtils.toDataString. The same test picks the success conversion in the
                // listener.
                request.setData(access.c("needJsonStr") != null ? JSON.toJSONString(ParamUtils.toJsonParams(apiParams)) : ParamUtils.toDataString(apiParams));
            }

            //mtop请求参数
            MtopBuilder mtopBuilder = new MtopBuilder(com.alibaba.poplayer.utils.MtopProvider.getMtop(), request, OrangeServerConfig.clientTag);
            MethodEnum method = MethodEnum.GET;
            String httpMethod = access.h("httpMethod");
            if (!TextUtils.isEmpty(httpMethod)) {
                // Enum valueOf matches only the exact constant name, so "get" in lowercase throws
                // and is caught, leaving GET.
                try {
                    method = MethodEnum.valueOf(httpMethod);
                } catch (Exception e) {
                    //无法识别的httpMethod时保持GET
                }
            }
            mtopBuilder.reqMethod(method);

            //链接超时
            int connectionTimeoutMills = access.d("connectionTimeoutMills");
            // Zero or negative values leave the builder's own timeout unchanged; the socket
            // timeout below follows the same rule.
            if (connectionTimeoutMills > 0) {
                mtopBuilder.setConnectionTimeoutMilliSecond(connectionTimeoutMills);
            }
            //读取超时
            int socketTimeoutMills = access.d("socketTimeoutMills");
            if (socketTimeoutMills > 0) {
                mtopBuilder.setSocketTimeoutMilliSecond(socketTimeoutMills);
            }
            //设置userWua
            boolean useWua = access.c("useWua") != null ? access.c("useWua") : false;
            if (useWua) {
                mtopBuilder.useWua();
            }
            //设置headers
            JSONObject headersJSON = access.f("headers");
            Map<String, String> headers = new HashMap<>();
            if (headersJSON != null) {
                Iterator iterator = headersJSON.keySet().iterator();
                if (iterator != null && iterator.hasNext()) {
                    while (iterator.hasNext()) {
                        String mapKey = (String) iterator.next();
                        // getString turns non-string header values into their string form.
                        headers.put(mapKey, headersJSON.getString(mapKey));
                    }
                }
            }
            if (!headers.isEmpty()) {
                mtopBuilder.headers(headers);
            }
            mtopBuilder.setJsonType(JsonTypeEnum.JSON);
            //发起请求
            mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    try {
                        // code and msg stay empty when the event or response is null, or when the
                        // call succeeded but carried no data object; the failure callback then
                        // gets {code:"", msg:""}.
                        String code = "";
                        String msg = "";
                        if (mtopFinishEvent != null) {
                            MtopResponse mtopResponse = mtopFinishEvent.mtopResponse;
                            if (mtopResponse != null) {
                                if (!mtopResponse.isApiSuccess()) {
                                    code = mtopResponse.getRetCode();
                                    msg = mtopResponse.getRetMsg();
                                } else {//成功
                                    // Serialising to text and reparsing with fastjson turns nested
                                    // org.json objects and arrays into fastjson types.
                                    if (access.c("needJsonStr") != null) {
                                        org.json.JSONObject dataJSON = mtopResponse.getDataJsonObject();
                                        if (dataJSON != null) {
                                            JSONObject data = JSON.parseObject(dataJSON.toString());
                                            callback.a("success", new d_2(data));
                                            return;
                                        }
                                    } else {
                                        org.json.JSONObject dataJSON = mtopResponse.getDataJsonObject();
                                        if (dataJSON != null) {
                                            // Copies only top-level keys with opt, so nested
                                            // values stay org.json objects and arrays, unlike the
                                            // reparse above.
                                            Iterator keys = dataJSON.keys();
                                            JSONObject data = new JSONObject();
                                            while (keys.hasNext()) {
                                                String key = (String) keys.next();
                                                data.put(key, dataJSON.opt(key));
                                            }
                                            callback.a("success", new d_2(data));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        //失败
                        JSONObject data = new JSONObject();
                        data.put("code", code);
                        data.put("msg", msg);
                        callback.a("failure", new d_2(data));
                    } catch (Throwable e) {
                        // Exceptions while handling the response, including ones thrown by the
                        // callback itself, go to a_2.f and no further callback fires for this
                        // response.
                        a_2.f("LazMtopAbility", "process mtop exception", e);
                    }
                }
            });
            // Sent after the listener is attached; the code below returns without waiting for the
            // response.
            mtopBuilder.asyncRequest();

            DXUIAbilityRuntimeContext context = (DXUIAbilityRuntimeContext) abilityRuntimeContext;
            //获取默认值
            e_2 dataParser = new com.taobao.android.dinamicx.expression.parser.f_2();
            JSONObject data = (JSONObject) dataParser.c(null, context.getWidgetNode().getDXRuntimeContext());
            return new d_2(data);
        } catch (Throwable e) {
            // Failures while building or sending the request hand the Throwable to a_2.f and the
            // method returns null.
            a_2.f("LazMtopAbility", "execute exception", e);
        }
        return null;
    }

    public static final class LazMtopAbilityFactory implements g_2 {
        @Override
        public AKBaseAbility build() {
            return new LazMtopAbility();
        }
    }
}
