// Stand-in for the REST report SDK's com.alibaba.motu.tbrest.request.BizResponse: the HTTP status code and body text of
// one report upload, as NetworkRequest fills them in.
package com.alibaba.motu.tbrest.request;

public class BizResponse {
    public int code;
    public String data;

    public BizResponse() {
    }
}
