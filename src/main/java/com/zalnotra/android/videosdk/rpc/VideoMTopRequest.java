/*
 * Holds the settings for one mtop call: API name, version, parameters, timeouts and retries.
 * startRequest turns them into an MtopRequest, sends it through MtopBusiness, and reports back
 * through a ResultListener. The listener is wrapped so that every success and failure callback
 * from the mtop library reaches the caller's two-method interface. Callers set the parameters
 * before calling startRequest, because the JSON is serialized at that moment.
 */
package com.zalnotra.android.videosdk.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class VideoMTopRequest implements Serializable {
    /**
     * Passed to setNeedEcode on the MtopRequest; stays false unless a caller sets it.
     */
    public boolean sessionSensitive = false;
    public String mtopApiName;
    public String mtopApiVersion;
    public JSONObject requestParams;
    public MethodEnum HTTP_GET_METHOD = MethodEnum.GET;
    public MethodEnum HTTP_POST_METHOD = MethodEnum.POST;
    /**
     * The default of -1 means "not set". Only values above 0 are applied, so the library's own
     * timeout stays in effect otherwise.
     */
    public int CONNECTION_TIME_OUT_MIL = -1;

    public int SOCKET_TIMEOUT_MIL = -1;

    /**
     * Zero or a negative value means retryTime is never called on the business object.
     */
    public int RETRY_TIMES = 0;

    /**
     * Adapts the mtop listener to ResultListener. It is an inner class, so each instance holds a
     * reference to the enclosing request.
     */
    class WrapperIRemoteListener implements IRemoteBaseListener {
        private final VideoInfoRpc.ResultListener listener;

        public <T extends BaseOutDo> WrapperIRemoteListener(VideoInfoRpc.ResultListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // The parsed BaseOutDo is handed over unchecked. Its real type is whatever class was
            // given to startRequest.
            listener.onSuccess(baseOutDo);
            alarmSucc(mtopResponse);
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            String retCode = mtopResponse.getRetCode();
            String retMsg = mtopResponse.getRetMsg();

            // Business errors and system errors (see onSystemError) both end up here as the same
            // parameterless onError.
            listener.onError();
            alarmFail(mtopResponse);
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            String retCode = mtopResponse.getRetCode();
            String retMsg = mtopResponse.getRetMsg();

            listener.onError();
            alarmFail(mtopResponse);
        }

        private void alarmSucc(MtopResponse response) {

        }

        private void alarmFail(MtopResponse response) {

        }
    }

    public VideoMTopRequest(String mtopApiName, String mtopApiVersion) {
        this.mtopApiName = mtopApiName;
        this.mtopApiVersion = mtopApiVersion;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    public <T extends BaseOutDo> void startRequest(Context context, Class<?> clazz, VideoInfoRpc.ResultListener<T> listener,
                                                   boolean get) {
        MtopRequest request = null;
        // The request is built only when the name and version are both non-empty. Otherwise
        // nothing is sent and the listener is never called back.
        if (!TextUtils.isEmpty(mtopApiName) && !TextUtils.isEmpty(mtopApiVersion)) {
            request = new MtopRequest();
            request.setApiName(mtopApiName);
            request.setVersion(mtopApiVersion);
            request.setNeedEcode(sessionSensitive);
            // With null parameters no data is set, and the call goes out with only the API name
            // and version.
            if (requestParams != null) {
                request.setData(JSON.toJSONString(requestParams));
            }
        }
        if (request != null) {
            MtopSetting.d();
            // call mtop
            MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", context), request);

            mtopBusiness
                    .reqMethod(get ? HTTP_GET_METHOD : HTTP_POST_METHOD);
            if (CONNECTION_TIME_OUT_MIL > 0) {
                mtopBusiness.setConnectionTimeoutMilliSecond(CONNECTION_TIME_OUT_MIL);
            }
            if (SOCKET_TIMEOUT_MIL > 0) {
                mtopBusiness.setSocketTimeoutMilliSecond(SOCKET_TIMEOUT_MIL);
            }
            if (RETRY_TIMES > 0) {
                mtopBusiness.retryTime(RETRY_TIMES);
            }
            // With a null listener the request is still sent, but its result is not delivered to
            // anyone.
            if (listener != null) {
                mtopBusiness.registerListener(
                        new WrapperIRemoteListener(listener));
            }
            // clazz tells the library which class to parse the response into. That object becomes
            // the BaseOutDo passed to onSuccess.
            mtopBusiness.startRequest(clazz);
        }
    }

}
