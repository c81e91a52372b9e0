/*
 * Carries a module's business type, an optional custom business type name, and its aggregation
 * type.
 */
package com.alibaba.motu.crashreportadapter.module;

public class AdapterBaseModule {

    /**
     * 业务错误类型
     */
    public BusinessType businessType = null;

    public String customizeBusinessType = null;

    /**
     * 聚合类型
     */
    public AggregationType aggregationType = null;
}
