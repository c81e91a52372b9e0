/*
 * Describes one network request: api name, version, method as text and as MethodEnum, params,
 * headers, body data, timeout, plus a settable timestamp and request type.
 */
package com.alvavia.android.pdp.core.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Arise request abstraction interface
 */

public interface IRequest {

    int getRequestType();

    void setRequestType(int requestType);

    String getApiName();

    String getVersion();

    MethodEnum getMethodEnum();

    Map<String, String> getParams();

    Map<String, String> getHeaders();

    String getData();

    int getTimeout();

    long getRequestTimestamp();

    void setRequestTimestamp(long requestTimestamp);

    String getMethod();
}
