/*
 * Response type returning its OrderSmartCardModel field from getData; the card's items sit at
 * data.result.itemList.
 */
package com.zalnotra.msg.mtop.response;

import com.zalnotra.msg.mtop.model.OrderSmartCardModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class OrderSmartCardResponse extends BaseOutDo {
    public OrderSmartCardModel data;

    @Override
    public OrderSmartCardModel getData() {
        return data;
    }
}
