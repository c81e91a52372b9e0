/*
 * Gives empty default callbacks so subclasses override only what they need, and routes system
 * errors to onError so one override handles both kinds of failure.
 */
package com.zalnotra.android.pdp.network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SimpleRemoteBaseListener implements IRemoteBaseListener {

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        onError(i, mtopResponse, o);
    }
}
