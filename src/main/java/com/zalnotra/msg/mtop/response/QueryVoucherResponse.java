/*
 * Response type whose getData returns its Voucher field typed as Voucher, so no cast is needed.
 */
package com.zalnotra.msg.mtop.response;

import com.zalnotra.msg.mtop.entity.Voucher;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryVoucherResponse extends BaseOutDo {
    public Voucher data;

    @Override
    public Voucher getData() {
        return data;
    }
}
