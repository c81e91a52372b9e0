// Stands in for com.taobao.highway.bean.HighwayConfigBean of an outside SDK, which the first commit uses but does not hold.
package com.taobao.highway.bean;

public class HighwayConfigBean {
    public HighwayConfigBean() {
    }

    public Object scene2EventMap;
    public Object strategies;
    public String version;
}
