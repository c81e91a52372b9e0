// Stand-in for the TLog protocol's LogRequestBase: the ids a log request carries in its headers.
package com.taobao.android.tlog.protocol.model.request.base;

public class LogRequestBase {

    public String appKey;
    public String appId;
    public String utdid;
    public String opCode;
}
