/*
 * Serializable bundle tier; PromotionBundlePriceHelper reads index as the quantity threshold and
 * cheap as the price that results once it is reached.
 */
package com.zalnotra.android.pdp.common.model;

import java.io.Serializable;

/**
 * model是一个促销包的实体，在促销包列表中，promotionBundle.index的数量完成这个促销
 * 后，每件商品实际上只需要支付promotionBundle.cheap的价格。
 *
 */
public class PromotionBundleModel implements Serializable {
    /**
     * cheap : 90.00
     * index : 2
     */
    public double cheap;
    public int index;
}
