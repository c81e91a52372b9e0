/*
 * Carries the DetailModel rebuilt for a newly selected sku to SkuDataManager.onDetailParsed on the
 * UI thread; run casts the parser's callback, so that callback must be a SkuDataManager.
 */
package com.zalnotra.android.sku.datasource;

import com.zalnotra.android.sku.model.DetailModel;

final class ParseSuccessRunnable implements Runnable {
    final SkuDataParser parser;

    final DetailModel model;

    ParseSuccessRunnable(SkuDataParser parser, DetailModel model) {
        this.parser = parser;
        this.model = model;
    }

    @Override
    public final void run() {
        ((SkuDataManager) parser.callback).onDetailParsed(this.model);
    }
}
