package com.taobao.android;

/**
 * One measured value of an AliMonitor measure; AliMonitorMeasure.valid checks it against the
 * measure's range.
 */
public class AliMonitorMeasureValue {
    private final Double value;

    public AliMonitorMeasureValue(Double value) {
        // A null value stays null, which keeps it apart from a measured 0.
        this.value = value;
    }

    public Double getValue() {
        return value;
    }
}
