// Stand-in for Phenix's HttpCodeResponseException: a network load answered with a non-OK HTTP code.
package com.taobao.phenix.loader.network;

public class HttpCodeResponseException extends NetworkResponseException {
    private final int httpCode;

    public HttpCodeResponseException(int httpCode) {
        super(httpCode, "http code " + httpCode);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
