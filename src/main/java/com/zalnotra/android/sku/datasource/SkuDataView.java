/*
 * Callbacks through which SkuDataManager reports loading state, errors and parsed DetailStatus
 * results to its view.
 */
package com.zalnotra.android.sku.datasource;

import com.zalnotra.android.sku.model.DetailStatus;

public interface SkuDataView {

    void showLoading(boolean refresh);

    void hideLoading();

    void onResponseError(String retMsg, String retCode);

    void onLoadSuccess(DetailStatus detailStatus);

    void onParseSuccess(DetailStatus detailStatus);
}
