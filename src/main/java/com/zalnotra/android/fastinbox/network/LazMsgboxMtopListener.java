/*
 * Adapts the MTOP listener callbacks into two abstract methods that run on the UI thread:
 * onResultSuccess with the response's "data" object, or onResultError with a code. On success the
 * raw bytes are decoded and parsed on a pool thread, then the result is posted to the UI with
 * TaskExecutor.postUi. onError and onSystemError post at once with the response's retCode.
 * Construction time is recorded, so getTotalTime gives milliseconds elapsed since the listener was
 * created.
 */
package com.zalnotra.android.fastinbox.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 消息业务抽象MTOP callback
 */
public abstract class LazMsgboxMtopListener implements IRemoteBaseListener {
    /**
     * Set once in the constructor, so the measured time covers everything from listener creation
     * onward.
     */
    private long startTime;

    public LazMsgboxMtopListener() {
        startTime = System.currentTimeMillis();
    }

    public long getTotalTime() {
        return System.currentTimeMillis() - startTime;
    }

    public abstract void onResultSuccess(JSONObject dataJson);

    public abstract void onResultError(MtopResponse mtopResponse, String resultCode);

    /**
     * Both UI helpers capture their arguments in a Runnable, so subclasses always receive results
     * on the UI thread, never on the thread that delivered the response.
     */
    private void onResultSuccessUI(final JSONObject dataJson) {
        TaskExecutor.postUi(new Runnable() {
            @Override
            public void run() {
                onResultSuccess(dataJson);
            }
        });
    }

    private void onResultErrorUI(final MtopResponse mtopResponse, final String resultCode) {
        TaskExecutor.postUi(new Runnable() {
            @Override
            public void run() {
                onResultError(mtopResponse, resultCode);
            }
        });
    }

    @Override
    public void onSuccess(int status, final MtopResponse mtopResponse, final BaseOutDo data, Object rawData) {
        TaskExecutor.executeOnPool((byte)1, new Runnable() {
            @Override
            public void run() {
                byte[] bytedata = mtopResponse.getBytedata();
                JSONObject root = null;
                try {
                    // Bytes are decoded as UTF-8; null bytedata or invalid JSON throws and is
                    // reported as MTOP_RESPONSE_JSON_PARSE_EXCEPTION.
                    root = JSON.parseObject(new String(bytedata, "utf-8"));
                } catch (Throwable e) {
                    onResultErrorUI(mtopResponse, "MTOP_RESPONSE_JSON_PARSE_EXCEPTION");
                }

                try {
                    JSONObject dataJson = null;
                    if (root != null) {
                        // If "data" is absent, getJSONObject returns null and onResultSuccess
                        // receives null, so implementations must handle a null dataJson.
                        dataJson = root.getJSONObject("data");
                        onResultSuccessUI(dataJson);
                    } else {
                        onResultErrorUI(mtopResponse, "MTOP_RESPONSE_JSON_PARSE_EXCEPTION");
                    }
                } catch (Throwable e){
                    onResultErrorUI(mtopResponse, "MTOP_RESPONSE_JSON_PARSE_EXCEPTION");
                }
            }
        });
    }

    @Override
    public void onError(int status, final MtopResponse mtopResponse, Object rawData) {
        // The server's retCode becomes the resultCode for both plain and system errors.
        onResultErrorUI(mtopResponse, mtopResponse.getRetCode());
    }

    @Override
    public void onSystemError(int status, final MtopResponse mtopResponse, Object rawData) {
        onResultErrorUI(mtopResponse, mtopResponse.getRetCode());
    }
}
