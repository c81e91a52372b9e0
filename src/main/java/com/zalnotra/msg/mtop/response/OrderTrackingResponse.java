/*
 * Response type whose getData returns an OrderTrackingModel, typed so callers need no cast, though
 * the model holds no fields.
 */
package com.zalnotra.msg.mtop.response;

import com.zalnotra.msg.mtop.model.OrderTrackingModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class OrderTrackingResponse extends BaseOutDo {

    public OrderTrackingModel data;

    @Override
    public OrderTrackingModel getData() {
        return this.data;
    }
}
