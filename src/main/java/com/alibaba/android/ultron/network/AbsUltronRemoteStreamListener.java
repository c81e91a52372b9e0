/*
 * Turns each chunk of an MTop stream response into a callback. The body is decoded as UTF-8 JSON
 * and its "data" object is checked. Stream flags are read from data.linkage.stream, and the result
 * goes to onResultSuccess or to onResultError with a code. Listener state counts chunks (sequence
 * for every chunk, receiveDataCount for successful ones) and remembers whether the stream has
 * turned interactive. A chunk marked as the end also triggers onResultFinish, as does the SDK's
 * finish callback. Nothing here resets the counters and flags, so one instance follows one stream.
 */
package com.alibaba.android.ultron.network;

import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.core.Config;
import com.taobao.tao.stream.IMtopStreamListener;
import com.taobao.tao.stream.MtopStreamResponse;
import com.taobao.tao.stream.b_2;

import java.util.UUID;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * Ultron 流式拉单监听接口
 *
 */
public abstract class AbsUltronRemoteStreamListener implements IMtopStreamListener {

    public static final String TAG = "AbsUltronRemoteStreamListener";
    protected UltronEngine ultronEngine;
    protected String ultronType;
    protected UltronMtopRequest request;

    /**
     * Stores context for subclasses; the stream callbacks in this class do not read these three
     * fields.
     */
    public void setUltronWrapperParams(String ultronType, UltronEngine ultronEngine, UltronMtopRequest request) {
        this.ultronType = ultronType;
        this.ultronEngine = ultronEngine;
        this.request = request;
    }

    //是否连串
    private boolean alreadyInteract = false;
    /**
     * Time of the previous chunk, used only for the interval log. Because it starts at 0, the
     * first logged interval is the full epoch time in milliseconds.
     */
    private long sequenceTime = 0;
    protected boolean alreadyError = false;

    //当前是第几次发送
    //多 sequence 事件时，当前序列
    public int sequence = 0;
    //总计接收了多少次数据
    public int receiveDataCount = 0;

    public String uuid = UUID.randomUUID().toString();

    public abstract void onResultFinish(b_2 finishEvent);

    public abstract void onResultSuccess(MtopStreamResponse streamResponse, JSONObject dataObj, int sequence, boolean
            isStreamNecessary, boolean interactive);

    public abstract void onResultError(com.taobao.tao.stream.a_2 sendEvent, String api, String retCode, int sequence, boolean interactive);

    /**
     * Ultron Mtop拉单返回的数据解析异常
     */
    public final static String ULTRON_MTOP_RESPONSE_JSON_PARSE_EXCEPTION = "ULTRON_RESPONSE_JSON_PARSE_EXCEPTION";
    /**
     * Ultron Mtop拉单缺少data字段
     */
    public final static String ULTRON_MTOP_RESPONSE_JSON_LACK_DATA_NODE = "ULTRON_RESPONSE_JSON_LACK_DATA_NODE";

    @Override
    public void onError(com.taobao.tao.stream.a_2 sendEvent, int batchId, Object userData) {
        MrvLogger.logDebug(TAG, TAG + ".onError" +
                ": sequence: " + sequence +
                " receiveDataCount:" + receiveDataCount +
                " interactive:" + alreadyInteract +
                " retCode:" + sendEvent.retCode +
                " retMsg:" + sendEvent.retMsg
        );
        // Reports the SDK error with the current sequence, which counts chunks received so far, so
        // an error before any data carries 0.
        this.onResultError(sendEvent, sendEvent.mtopStat.apiKey, sendEvent.retCode, sequence, !alreadyInteract);


    }

    @Override
    public void onFinish(b_2 finishEvent, int batchId, Object userData) {
        MrvLogger.logDebug(TAG, TAG + ".onFinish" +
                ": sequence: " + sequence +
                " receiveDataCount:" + receiveDataCount
        );
        this.onResultFinish(finishEvent);
    }

    @Override
    public void onReceiveData(MtopStreamResponse streamResponse, BaseOutDo baseOutDo, int batchId, Object userData) {
        // Counted before parsing, so failed chunks also advance it. For example, three chunks
        // where the second lacks "data" end with sequence 3 and receiveDataCount 2.
        sequence++;
        MrvLogger.logDebug(TAG, TAG + ".onReceiveData" +
                ": sequence: " + sequence +
                " interval:" + (System.currentTimeMillis() - sequenceTime));
        sequenceTime = System.currentTimeMillis();

        byte[] byteArray = streamResponse.bytedata;

        JSONObject jsonObj = null;
        try {
            jsonObj = JSON.parseObject(new String(byteArray, "utf-8"));
            // Raw JSON is logged only when either of these Config flags is on.
            if (Config.TEST_ENTRY || Config.DEBUG) {
                MrvLogger.logDebug(TAG, TAG + ".onReceiveData" +
                        " sequence: " + sequence +
                        " eagleEyeTraceId: " + (streamResponse.mtopStat != null ? streamResponse.mtopStat.eagleEyeTraceId : "null") +
                        " rawJson: \n" + jsonObj.toJSONString());
            }
        } catch (Throwable throwable) {
            // After the error callback, the parse failure is also reported to the logger as an
            // exception.
            this.onResultError(this.buildErrorEvent(streamResponse), streamResponse.api, ULTRON_MTOP_RESPONSE_JSON_PARSE_EXCEPTION, sequence, !alreadyInteract);
            MrvLogger.reportException(TAG, TAG + ".onReceiveData", throwable);
            return;
        }
        if (jsonObj == null) {
            this.onResultError(this.buildErrorEvent(streamResponse), streamResponse.api, ULTRON_MTOP_RESPONSE_JSON_PARSE_EXCEPTION, sequence, !alreadyInteract);
            return;
        }

        JSONObject dataObj = jsonObj.getJSONObject("data");
        if (dataObj == null) {
            this.onResultError(this.buildErrorEvent(streamResponse), streamResponse.api, ULTRON_MTOP_RESPONSE_JSON_LACK_DATA_NODE, sequence, !alreadyInteract);
            return;
        }

        // A well-formed body with data still counts as an error when the SDK retCode is not a
        // success code; that retCode is then passed on.
        boolean needError = true;
        if (ErrorConstant.isSuccess(streamResponse.retCode) && streamResponse.bytedata != null) {
            needError = false;
        }
        if (needError) {
            onResultError(this.buildErrorEvent(streamResponse), streamResponse.api, streamResponse.retCode, sequence, !alreadyInteract);
            return;
        }

        boolean isStreamNecessary = true;
        boolean isStreamEnd = false;
        // streamNecessary and streamEnd count as true unless the string is exactly "false", so a
        // missing key means true. For example, stream {streamNecessary:"false"} gives necessary
        // false and end true. streamInteractive can only set alreadyInteract, never clear it.
        if (dataObj.getJSONObject("linkage") != null && dataObj.getJSONObject("linkage").getJSONObject("stream") != null) {
            JSONObject streamInfo = dataObj.getJSONObject("linkage").getJSONObject("stream");
            isStreamNecessary = !"false".equals(streamInfo.getString("streamNecessary"));
            if ("true".equals(streamInfo.getString("streamInteractive"))) {
                alreadyInteract = true;
            }
            isStreamEnd = !"false".equals(streamInfo.getString("streamEnd"));
        } else {
            // With no linkage at all the defaults stand: necessary, not ending, and interactive
            // state unchanged. A linkage without a stream key is treated as the final, interactive
            // chunk. A stream key whose value is not an object changes nothing.
            if (dataObj.getJSONObject("linkage") != null) {
                if (!dataObj.getJSONObject("linkage").containsKey("stream")) {
                    //没有 stream 结构时，默认视为流式连串结尾
                    isStreamNecessary = true;
                    alreadyInteract = true;
                    isStreamEnd = true;
                }
            }
        }

        receiveDataCount++;
        MrvLogger.logDebug(TAG, TAG + ".onReceiveData" +
                ": sequence: " + sequence
                + " receiveDataCount:" + receiveDataCount
                + " necessary:" + isStreamNecessary
                + " interactive:" + alreadyInteract);
        // Receives alreadyInteract as it stands after this chunk, so once any chunk turns it on,
        // every later chunk reports interactive.
        this.onResultSuccess(streamResponse, dataObj, sequence, isStreamNecessary, alreadyInteract);
        if (isStreamEnd) {
            // Finish is signalled with a null event here, so onResultFinish implementations must
            // accept null.
            this.onResultFinish(null);
        }

    }

    /**
     * Copies the response's stat, headers, codes and message into a new error event, so
     * chunk-level failures use the same error callback as SDK errors. A null response yields an
     * empty event.
     */
    private com.taobao.tao.stream.a_2 buildErrorEvent(MtopStreamResponse streamResponse) {
        com.taobao.tao.stream.a_2 sendEvent = new com.taobao.tao.stream.a_2();
        if (streamResponse == null) {
            return sendEvent;
        }
        sendEvent.mtopStat = streamResponse.mtopStat;
        sendEvent.headerFields = streamResponse.headerFields;
        sendEvent.retCode = streamResponse.retCode;
        sendEvent.responseCode = streamResponse.responseCode;
        sendEvent.retMsg = streamResponse.retMsg;
        return sendEvent;
    }
}
