/*
 * A builder whose reset returns the builder for chaining and whose build returns an untyped
 * Object.
 */
package com.taobao.android;

/**
 * 图片策略接口
 */
public interface AliImageStrategyConfigBuilderInterface {

    enum AliSizeLimitType {WIDTH_LIMIT, HEIGHT_LIMIT, ALL_LIMIT}

    AliImageStrategyConfigBuilderInterface reset();

    Object build();
}
