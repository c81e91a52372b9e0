// Stands in for com.taobao.highway.bean.HighwayStrategyBean of an outside SDK: the upload strategy of one highway event.
package com.taobao.highway.bean;

public class HighwayStrategyBean {
    public HighwayStrategyBean() {
    }

    public int batchType;
    public int batchValue;
    public long id;
    public boolean isInvalid;
    public String keyName;
    public int minGap;
    public int ratio;
    public int total;
}
