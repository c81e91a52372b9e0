// Stand-in for the TLog protocol's RequestResult: a built request's content and ids.
package com.taobao.android.tlog.protocol.model;

public class RequestResult {

    public String content;
    public String requestId;
    public String sessionId;
    public String uploadId;
}
