/*
 * Wraps the mtop reply for the product detail call and exposes the parsed AriseDetailResponseModel
 * through getData.
 */
package com.alvavia.android.pdp.core.detail;

import com.alvavia.android.pdp.core.parser.AriseDetailResponseModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class AriseDetailResponse extends BaseOutDo {

    public AriseDetailResponseModel data;

    @Override
    public AriseDetailResponseModel getData() {
        return data;
    }
}
