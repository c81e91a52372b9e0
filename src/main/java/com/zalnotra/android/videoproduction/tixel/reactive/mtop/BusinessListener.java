/*
 * Relays the outcome of one MtopBusiness request to a Single emitter. A successful output object
 * is handed on as the Response, both error callbacks become an MtopException built from the
 * MtopResponse, and disposing the Single cancels the request. RequestBuilder.toSingle creates one
 * listener per subscription and registers it as both listener and cancellable.
 */
package com.zalnotra.android.videoproduction.tixel.reactive.mtop;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Cancellable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BusinessListener<R> implements IRemoteBaseListener, Cancellable {

    private final SingleEmitter<Response<R>> emitter;
    private final MtopBusiness business;

    public BusinessListener(SingleEmitter<Response<R>> emitter, MtopBusiness business) {
        this.emitter = emitter;
        this.business = business;
    }

    @Override
    public void onError(int i, MtopResponse response, Object arg) {
        MtopException exception = new MtopException(response);
        emitter.onError(exception);
    }

    @Override
    public void onSuccess(int i, MtopResponse response, BaseOutDo out, Object arg) {
        // Only the raw Response type is checked at runtime; R is not checked and matches only if
        // the class given to startRequest produces a Response<R>.
        @SuppressWarnings("unchecked")
        Response<R> r = (Response<R>)out;

        emitter.onSuccess(r);
    }

    @Override
    public void onSystemError(int i, MtopResponse response, Object arg) {
        // System errors take the same path as onError.
        MtopException exception = new MtopException(response);
        emitter.onError(exception);
    }

    @Override
    public void cancel() {
        business.cancelRequest();
    }
}
