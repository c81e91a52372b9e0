/*
 * Response wrapper for one page of orders. getData returns the data field as it is, and the data
 * source reports a null one as an error.
 */
package com.zalnotra.msg.module.selectproducts.orders.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class OrderProductResponse extends BaseOutDo {
    public OrderProductResponseModel data;

    public OrderProductResponse() {
    }

    @Override
    public OrderProductResponseModel getData() {
        return this.data;
    }
}
