/*
 * Contract the data source uses to show the sheet, report failures and toggle loading.
 */
package com.zalnotra.android.sku.arise.datasource;

import mtopsdk.mtop.domain.MtopResponse;

public interface SkuDataCallback {
    void onShowSheet();
    void onError(MtopResponse error);

    void hideLoading();
    void showLoading(boolean isTransparentBg);
}
