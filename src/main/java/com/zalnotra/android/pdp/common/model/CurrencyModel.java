package com.zalnotra.android.pdp.common.model;

import java.io.Serializable;

/**
 * 货币符号模型
 *
 */
public class CurrencyModel implements Serializable {
    /**
     * 货币名
     */
    public String sign;
    /**
     * 千分位符
     */
    public String thousandDelim;
    /**
     * 小数位符
     */
    public String fractionDelim;
    /**
     * 货币格式
     */
    public String unitPattern;
    /**
     * 小数位位数
     */
    public int fractionCount;

}
