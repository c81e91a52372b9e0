// Stand-in for the HA biz-error SDK's AggregationType: how reports of one business type are grouped.
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    CONTENT,
    STACK;
}
