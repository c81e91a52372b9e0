/*
 * Serializable refund line holding a product count that defaults to -1 and a small image string.
 */
package com.zalnotra.android.order_manager.core.panel.reversible.model;

import java.io.Serializable;

public class RefundProduct implements Serializable {

    private static final long serialVersionUID = -838620028087911013L;

    /**
     * 订单商品退款数量
     */
    public int count = -1;

    /**
     * 订单商品小图
     */
    public String img;
}
