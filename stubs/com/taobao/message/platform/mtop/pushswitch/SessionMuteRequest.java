// Stands in for com.taobao.message.platform.mtop.pushswitch.SessionMuteRequest of the message SDK.
package com.taobao.message.platform.mtop.pushswitch;

public class SessionMuteRequest {
    public SessionMuteRequest() {
    }

    private String _aPI_NAME;
    private boolean _push;

    public void setAPI_NAME(String p0) {
        _aPI_NAME = p0;
    }

    public void setPush(boolean p0) {
        _push = p0;
    }

    public String setSessionId(String p0) {
        return null;
    }

    public java.util.Map toRequestMap() {
        return null;
    }
}
