// Stands in for com.alibaba.ha.bizerrorreporter.module.AggregationType of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.ha.bizerrorreporter.module;

public class AggregationType {
    public AggregationType() {
    }

    public static final String CONTENT = "CONTENT";
    public static final String STACK = "STACK";

    public static Object valueOf(String p0) {
        return null;
    }
}
