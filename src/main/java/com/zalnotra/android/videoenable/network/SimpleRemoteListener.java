/*
 * No-op base for mtop listeners, so subclasses override only the callbacks they need.
 */
package com.zalnotra.android.videoenable.network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Wrapper for the IRemoteBaseListener
 */
public class SimpleRemoteListener implements IRemoteBaseListener {

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object handler) {

    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseObject, Object handler) {

    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object handler) {
        // System errors are routed to onError, so overriding onError alone handles both kinds of
        // failure.
        onError(requestType, response, handler);
    }
}
