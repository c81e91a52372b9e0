/*
 * Turns a generic request description map into an MTOP call and reports the outcome to a
 * ResultListener as a map. dispatchResult reads apiName, apiVersion, requestData and optional
 * flags from the map, builds the request through RemoteBusiness, and registers a listener that
 * answers with code 200 on success or 2000 on error. It then records the success rate and, on
 * success only, timing statistics. The request starts only after the timeout and the optional
 * needWua flag have been applied.
 */
package com.zalnotra.msg.msgcompat.connection;

import com.alibaba.android.dingtalk.anrcanary.base.utils.c_2;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.taobao.message.kit.network.BaseMtopExecutor;
import com.taobao.message.kit.network.ResultListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public final class MtopConnectionImpl extends BaseMtopExecutor {
    @Override // com.taobao.message.kit.network.f_2
    public final void dispatchResult(Map<String, Object> map, final ResultListener resultListener) {
        // Reading taken before the request is built; on success it is subtracted from a second
        // c_2.i() reading to give timeCost.
        final long currentTime = c_2.i();
        final MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName((String) map.get("apiName"));
        mtopRequest.setVersion((String) map.get("apiVersion"));
        Object needEcode = map.get("needEcode");
        // Flags are applied only when given as Booleans; a missing flag or a string such as "true"
        // leaves that setting untouched.
        if (needEcode instanceof Boolean) {
            mtopRequest.setNeedEcode(((Boolean) needEcode).booleanValue());
        }
        Object needSession = map.get("needSession");
        if (needSession instanceof Boolean) {
            mtopRequest.setNeedSession(((Boolean) needSession).booleanValue());
        }
        mtopRequest.setData((String) map.get("requestData"));
        // Only the exact lowercase string post selects POST; any other value, including null,
        // falls back to GET.
        MtopBusiness registerListener = RemoteBusiness.build(mtopRequest, OrangeServerConfig.clientTag).reqMethod("post".equals(map.get("requestMode")) ? MethodEnum.POST : MethodEnum.GET).reqContext(map.get("requestContext")).registerListener(new IRemoteListener() {
            @Override // com.taobao.tao.remotebusiness.IRemoteListener
            public void onError(int i, final MtopResponse mtopResponse, Object context) {
                // Error results carry code 2000 and, unlike success results, include retMsg;
                // responseData appears only when the response has a JSON data object.
                resultListener.onResult(2000, new HashMap<String, Object>() {
                    {
                        put("retCode", mtopResponse.getRetCode());
                        put("responseCode", mtopResponse.getResponseCode());
                        if (mtopResponse.getDataJsonObject() != null) {
                            put("responseData", mtopResponse.getDataJsonObject().toString());
                        }
                        put("requestContext", context);
                        put("retMsg", mtopResponse.getRetMsg());
                    }
                });
                ChameleonDimens.commitFail("mtop_request_rate", mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }

            @Override // com.taobao.tao.remotebusiness.IRemoteListener
            public void onSuccess(int i, final MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                resultListener.onResult(200, new HashMap<String, Object>() {
                    {
                        put("retCode", mtopResponse.getRetCode());
                        put("responseCode", mtopResponse.getResponseCode());
                        if (mtopResponse.getDataJsonObject() != null) {
                            put("responseData", mtopResponse.getDataJsonObject().toString());
                        }
                        put("requestContext", context);
                    }
                });
                ChameleonDimens.commitSuccess("mtop_request_rate");
                // The cost stat is tagged with apiName and apiVersion; for example, readings of
                // 1000 and 1250 record a timeCost of 250.0.
                HashMap dimensionValues = new HashMap();
                dimensionValues.put("apiName", mtopRequest.getApiName());
                dimensionValues.put("apiVersion", mtopRequest.getVersion());
                HashMap measureValues = new HashMap();
                measureValues.put("timeCost", Double.valueOf((c_2.i() - currentTime) * 1.0d));
                ChameleonDimens.commitStat("mtop_request_cost", dimensionValues, measureValues);
            }
        });
        Object requestTimeOut = map.get("requestTimeOut");
        // The value must be an Integer when present, or the cast throws; 15 becomes 15000
        // milliseconds.
        if (requestTimeOut != null) {
            // the timeout is given in seconds
            registerListener.setSocketTimeoutMilliSecond(((Integer) requestTimeOut).intValue() * 1000);
        }
        // Any exception while reading needWua or enabling it is swallowed, so the request is still
        // sent.
        try {
            Object needWua = map.get("needWua");
            if ((needWua instanceof Boolean) && ((Boolean) needWua).booleanValue()) {
                registerListener.useWua();
            }
        } catch (Exception ignored) {
        }
        registerListener.startRequest();
    }
}
