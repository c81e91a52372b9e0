/*
 * Starts DAI compute scripts by id or by alias, passing the params through and tagging the
 * metadata with operationType under _walle_bizname. Failures reach errorCallback in two ways: from
 * the DAI callback's onError, or from an exception thrown inside the call. errorCallback must
 * therefore be non-null.
 */
package com.taobao.android.behavix.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.mediaplay.g_2;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIIosCallback;

import java.util.HashMap;
import java.util.Map;

public final class DAIComputeHelper {
    public static void runCompute(final String operationType, final String scriptId, Map<String, Object> params, final ComputeErrorCallback errorCallback) {
        try {
            Map metaData = new HashMap();
            metaData.put("_walle_bizname", operationType);
            DAI.runCompute(scriptId, params, new DAIIosCallback() {

                public void onFinish(String result, Map metaData) {
                    Map args = JSON.parseObject(result, HashMap.class);
                }

                public void onError(int code, String info) {
                    // Example: script s1, code 5 and info timeout give "runCompute error:s1,
                    // code:5, info:timeout".
                    String errorInfo = String.format("runCompute error:%s, code:%s, info:%s", scriptId, code, info);
                    errorCallback.onError(scriptId, errorInfo);
                }

                public void onProcess(int progress) {

                }

            }, metaData);
        }catch (Exception e){
            JSONObject errorInfo = new JSONObject();
            // Here the error text is the exception's message, which may be null.
            errorCallback.onError(scriptId, e.getMessage());
            g_2.i((String) null, e);
        }

    }

    /**
     * Follows the same flow as runCompute, but scriptId is passed to DAI as an alias; the error
     * text still reads runCompute error.
     */
    public static void runComputeByAlias(final String operationType, final String scriptId, Map<String, Object> params, final ComputeErrorCallback errorCallback) {
        try {
            Map metaData = new HashMap();
            metaData.put("_walle_bizname", operationType);
            DAI.runComputeByAlias(scriptId, params, new DAIIosCallback() {

                public void onFinish(String result, Map metaData) {
                    Map args = JSON.parseObject(result, HashMap.class);
                }

                public void onError(int code, String info) {
                    String errorInfo = String.format("runCompute error:%s, code:%s, info:%s", scriptId, code, info);
                    errorCallback.onError(scriptId, errorInfo);
                }

                public void onProcess(int progress) {

                }

            }, metaData);
        }catch (Exception e){
            JSONObject errorInfo = new JSONObject();
            errorCallback.onError(scriptId, e.getMessage());
            g_2.i((String) null, e);
        }
    }

}
