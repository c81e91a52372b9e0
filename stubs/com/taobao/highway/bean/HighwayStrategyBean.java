// Stands in for com.taobao.highway.bean.HighwayStrategyBean of an outside SDK, which the first commit uses but does not hold.
package com.taobao.highway.bean;

public class HighwayStrategyBean {
    public HighwayStrategyBean() {
    }

    public Object batchType;
    public Object batchValue;
    public Object id;
    public Object isInvalid;
    public String keyName;
    public Object minGap;
    public Object ratio;
    public Object total;
}
