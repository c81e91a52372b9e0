package com.zalnotra.android.videoproduction.tixel.reactive.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * An mtop response whose payload is parsed into {@link #data}; each endpoint subclasses it with its
 * payload type so the parser knows what to build.
 */
public class Response<T> extends BaseOutDo {

    public String api;
    public String v;
    public String[] ret;
    public T data;

    public String getApi() {
        return api;
    }

    /**
     * The typed payload; null until it is set.
     */
    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
