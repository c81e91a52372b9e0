/*
 * Wraps the mtop reply for the voucher collect call and exposes its parsed payload through
 * getData.
 */
package com.alvavia.android.pdp.core.detail;

import com.alvavia.android.pdp.core.parser.AriseCollectVoucherResponseModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class AriseCollectVoucherResponse extends BaseOutDo {

    public AriseCollectVoucherResponseModel data;

    @Override
    public AriseCollectVoucherResponseModel getData() {
        return data;
    }
}
