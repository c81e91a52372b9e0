/*
 * Response type returning its MerchantTipsModel field from getData; the result is null if the
 * field was never set.
 */
package com.zalnotra.msg.mtop.response;

import com.zalnotra.msg.mtop.model.MerchantTipsModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class MerchantTipsResponse extends BaseOutDo {
    public MerchantTipsModel data;

    @Override
    public MerchantTipsModel getData() {
        return this.data;
    }
}
