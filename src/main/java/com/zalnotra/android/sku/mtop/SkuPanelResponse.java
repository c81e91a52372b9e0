/*
 * Response wrapper the request is parsed into; getData returns its SkuPanelData payload.
 */
package com.zalnotra.android.sku.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SkuPanelResponse extends BaseOutDo {

    public SkuPanelData data;

    @Override
    public SkuPanelData getData() {
        return data;
    }
}
