/*
 * Fluent builder for one remote API call that returns a lazy RxJava Single of the typed Response.
 * newInstance fixes the request data and response class, and the public setters adjust the
 * endpoint, context, method, ecode and session flags. toSingle freezes that configuration into an
 * MtopRequest. Each subscription then builds a fresh MtopBusiness, attaches a BusinessListener as
 * both listener and cancellable, and starts the request.
 */
package com.zalnotra.android.videoproduction.tixel.reactive.mtop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class RequestBuilder<A, R> {

    private A requestData;
    private Class<? extends Response<R>> responseType;
    private String endpointName;
    private String endpointVersion;
    private boolean needEcode;
    private boolean needSession;
    /**
     * The default context comes from Mtop.instance(null), and the method stays GET unless changed.
     */
    private Mtop context = Mtop.instance(null);
    private MethodEnum method = MethodEnum.GET;

    /**
     * Both arguments are marked non-null; the data object becomes the request body, serialized to
     * JSON in toSingle.
     */
    public static <A, R> RequestBuilder<A, R> newInstance(@NonNull A data, @NonNull Class<? extends Response<R>> responseType) {
        return new RequestBuilder<A, R>()
                .setRequestData(data)
                .setResponseType(responseType);
    }

    private RequestBuilder<A, R> setRequestData(A requestData) {
        this.requestData = requestData;
        return this;
    }

    private RequestBuilder<A, R> setResponseType(Class<? extends Response<R>> responseType) {
        this.responseType = responseType;
        return this;
    }

    public RequestBuilder<A, R> setContext(Mtop context) {
        this.context = context;
        return this;
    }

    public RequestBuilder<A, R> setEndpoint(String name, String version) {
        this.endpointName = name;
        this.endpointVersion = version;
        return this;
    }

    public Single<Response<R>> toSingle() {
        final MtopRequest request = new MtopRequest();
        // The API name is set unconditionally, so setEndpoint must be called before toSingle; the
        // version is optional.
        request.setApiName(endpointName);
        if (endpointVersion != null) {
            request.setVersion(endpointVersion);
        }
        if (requestData != null) {
            // Serialized here, once, so later changes to the data object do not reach an already
            // built Single.
            request.setData(JSON.toJSONString(requestData));
        }
        request.setNeedEcode(needEcode);
        request.setNeedSession(needSession);

        // Copied into locals so builder calls made after toSingle don't change the returned
        // Single; the MtopRequest itself is shared by every subscription.
        final Class<? extends Response<R>> instanceResponseType = responseType;
        final MethodEnum instanceMethod = method;
        final Mtop instanceContext = context;

        return Single.create(new SingleOnSubscribe<Response<R>>() {
            @Override
            public void subscribe(SingleEmitter<Response<R>> emitter) {
                final MtopBusiness business = MtopBusiness.build(instanceContext, request);
                // useMethod(null) leaves whatever method MtopBusiness set by default.
                if (instanceMethod != null){
                    business.mtopProp.method = instanceMethod;
                }

                BusinessListener<R> listener = new BusinessListener<R>(emitter, business);
                business.registerListener(listener);

                // The cancellable is set before the request starts so that disposing at any point
                // cancels it.
                emitter.setCancellable(listener);
                business.startRequest(instanceResponseType);
            }
        });
    }

    public RequestBuilder<A, R> useMethod(MethodEnum method) {
        this.method = method;

        return this;
    }

    public RequestBuilder<A, R> usePostMethod() {
        // Same as useMethod(MethodEnum.POST).
        method = MethodEnum.POST;

        return this;
    }

    public RequestBuilder<A, R> withEcode() {
        needEcode = true;

        return this;
    }

    public RequestBuilder<A, R> withSession() {
        needSession = true;

        return this;
    }
}
