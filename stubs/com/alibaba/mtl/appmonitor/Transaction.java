// Stand-in for the AppMonitor SDK's Transaction: an event of a monitor point with its dimensions,
// begun and ended through AnalyticsMgr.
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

public class Transaction {

    public final Integer eventId;
    public final String module;
    public final String monitorPoint;
    public final DimensionValueSet dimensionValues;

    public Transaction(Integer eventId, String module, String monitorPoint, DimensionValueSet dimensionValues) {
        this.eventId = eventId;
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.dimensionValues = dimensionValues;
    }

    @Override
    public String toString() {
        return "Transaction{" + eventId + ", " + module + "/" + monitorPoint + ", " + dimensionValues + "}";
    }
}
