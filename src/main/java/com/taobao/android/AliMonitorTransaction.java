package com.taobao.android;

/**
 * 事务: one timed event of a monitor point (module / monitorPoint) with its dimension values,
 * begun and ended through AliMonitorInterface.
 */
public class AliMonitorTransaction {
    public Integer eventId;
    public String module;
    public String monitorPoint;
    public AliMonitorDimensionValueSet dimensionValues;

    /**
     * All fields are public and stored as given. The dimension set is shared, not copied, so
     * recycling it in the pool empties this transaction's dimensions too.
     */
    public AliMonitorTransaction(Integer eventId, String module, String monitorPoint,
                                 AliMonitorDimensionValueSet dimensionValues) {
        this.eventId = eventId;
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.dimensionValues = dimensionValues;
    }
}
