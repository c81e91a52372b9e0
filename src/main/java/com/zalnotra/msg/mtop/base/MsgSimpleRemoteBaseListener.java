/*
 * Gives IRemoteBaseListener empty onError and onSuccess bodies, so subclasses override only what
 * they need. onSystemError forwards to onError, so system failures reach the same handler as
 * ordinary errors.
 */
package com.zalnotra.msg.mtop.base;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Simple implement of IRemoteBaseListener, developer can extend this class to faster development
 */
public class MsgSimpleRemoteBaseListener implements IRemoteBaseListener {

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object responseObj) {
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object responseObj) {

    }

    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object responseObj) {
        this.onError(requestType, mtopResponse, responseObj);
    }
}
