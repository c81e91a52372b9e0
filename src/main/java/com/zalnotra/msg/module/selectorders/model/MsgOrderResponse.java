/*
 * The reply envelope the data source parses into; getData returns the payload, which may be null.
 */
package com.zalnotra.msg.module.selectorders.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MsgOrderResponse extends BaseOutDo {
    public OrderResponseModel data;

    @Override
    public OrderResponseModel getData() {
        return data;
    }
}
