// Stand-in for the live SDK's end-of-live message (com.taobao.taolive.sdk.model.message.LiveEndMessage):
// a bean that fastjson fills from the message; callers read no field of it.
package com.taobao.taolive.sdk.model.message;

public class LiveEndMessage {
    public String liveId;
    public String event;
}
