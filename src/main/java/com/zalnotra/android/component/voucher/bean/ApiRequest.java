/*
 * Serializable holder for the three values an mtop call needs: the API name, the version and the
 * HTTP method, all set through the constructor.
 */
package com.zalnotra.android.component.voucher.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;

public class ApiRequest implements Serializable {

    public String apiName;
    public String apiVersion;
    public MethodEnum httpMethod;

    public ApiRequest(String apiName, String apiVersion, MethodEnum httpMethod) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        this.httpMethod = httpMethod;
    }

}
