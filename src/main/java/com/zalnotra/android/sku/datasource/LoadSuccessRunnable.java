/*
 * Carries a fully parsed DetailModel to SkuDataManager.onDetailLoaded when posted to the UI
 * thread; run casts the parser's callback, so that callback must be a SkuDataManager.
 */
package com.zalnotra.android.sku.datasource;

import com.zalnotra.android.sku.model.DetailModel;

final class LoadSuccessRunnable implements Runnable {
  final SkuDataParser parser;

  final DetailModel model;

  LoadSuccessRunnable(SkuDataParser parser, DetailModel model) {
    this.parser = parser;
    this.model = model;
  }

  @Override
  public final void run() {
    ((SkuDataManager) parser.callback).onDetailLoaded(this.model);
  }
}
