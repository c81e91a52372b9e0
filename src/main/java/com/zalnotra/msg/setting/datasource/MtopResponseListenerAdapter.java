/*
 * Adapts an MTOP remote listener to one of two caller callback styles. Each constructor sets
 * exactly one of listListener or resultListener and leaves the other null, and every outcome goes
 * to whichever is set. A success pulls out the settings list; both error kinds share fail.
 */
package com.zalnotra.msg.setting.datasource;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.b_2;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Passes the answer of a message-setting request (LazGetSwitchListResponse, its data.result list)
 * to the data source's caller; an error or system error goes to the caller's failure callback
 * with the gateway's code and message.
 */
final class MtopResponseListenerAdapter implements IRemoteBaseListener {
    final MessageSettingDataSource dataSource;
    private final b_2<List<MessageSettingDO>, Object> listListener;
    private final GetResultListener<List<MessageSettingDO>, Object> resultListener;

    MtopResponseListenerAdapter(MessageSettingDataSource dataSource, b_2<List<MessageSettingDO>, Object> listener) {
        this.dataSource = dataSource;
        this.listListener = listener;
        this.resultListener = null;
    }

    MtopResponseListenerAdapter(MessageSettingDataSource dataSource, GetResultListener<List<MessageSettingDO>, Object> listener) {
        this.dataSource = dataSource;
        this.listListener = null;
        this.resultListener = listener;
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outputObject, Object context) {
        // settings stays null when the output is not a LazGetSwitchListResponse or carries no
        // data, so the caller can receive a null list on success and must handle it.
        List<MessageSettingDO> settings = null;
        if (outputObject instanceof LazGetSwitchListResponse && ((LazGetSwitchListResponse) outputObject).getData() != null) {
            settings = ((LazGetSwitchListResponse) outputObject).getData().result;
        }
        // listListener is checked first. When both are null, which happens only if a null listener
        // was passed in, the answer is dropped silently.
        if (listListener != null) {
            listListener.c(settings, null);
        } else if (resultListener != null) {
            resultListener.onSuccess(settings, null);
        }
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object context) {
        fail(response);
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object context) {
        fail(response);
    }

    private void fail(MtopResponse response) {
        // A null response still reaches the caller's failure callback, with a null code and a null
        // message.
        String code = response != null ? response.getRetCode() : null;
        String message = response != null ? response.getRetMsg() : null;
        if (listListener != null) {
            listListener.a(null, code, message);
        } else if (resultListener != null) {
            resultListener.onFailure(null, code, message);
        }
    }
}
