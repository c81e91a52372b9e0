// Stands in for com.taobao.message.platform.mtop.pushswitch.SessionMuteRequest of the message SDK.
package com.taobao.message.platform.mtop.pushswitch;

public class SessionMuteRequest {
    public SessionMuteRequest() {
    }

    private String _apiName;
    private boolean _push;

    public void setAPI_NAME(String apiName) {
        _apiName = apiName;
    }

    public void setPush(boolean push) {
        _push = push;
    }

    public String setSessionId(String p0) {
        return null;
    }

    public java.util.Map toRequestMap() {
        return null;
    }
}
