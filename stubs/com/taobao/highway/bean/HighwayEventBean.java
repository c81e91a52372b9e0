// Stands in for com.taobao.highway.bean.HighwayEventBean of an outside SDK.
package com.taobao.highway.bean;

public class HighwayEventBean {
    public HighwayEventBean() {
    }

    public Object content;
    public Object eventId;
    public Object eventName;
    public Object timestamp;
    public String version;
}
