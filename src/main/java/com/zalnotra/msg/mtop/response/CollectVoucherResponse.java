/*
 * Response type whose getData override narrows BaseOutDo's return type to CollectVoucherModel, so
 * callers need no cast.
 */
package com.zalnotra.msg.mtop.response;

import com.zalnotra.msg.mtop.model.CollectVoucherModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class CollectVoucherResponse extends BaseOutDo {
    public CollectVoucherModel data;

    @Override
    public CollectVoucherModel getData() {
        return this.data;
    }
}
