/*
 * Runnable that calls preloadData on each section of one SKU's components, then logs the total
 * elapsed milliseconds. Any Exception is reported to MrvLogger under "pdp" and does not leave run.
 */
package com.alvavia.android.pdp.core.parser;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.zalnotra.android.pdp.common.model.SectionModel;

import java.util.Iterator;

final class PreloadSectionsTask implements Runnable {
  final SkuComponentsModel components;

  PreloadSectionsTask(SkuComponentsModel skuComponentsModel) {
    this.components = skuComponentsModel;
  }

  @Override
  public void run() {
    try {

      SkuComponentsModel skuComponentsModel = this.components;
      // With null components the run ends without preloading or logging a time.
      if (skuComponentsModel == null) {
        return;
      }
      long timeMillis = System.currentTimeMillis();
      Iterator it = skuComponentsModel.sections.iterator();
      while (it.hasNext()) {
        ((SectionModel) it.next()).preloadData();
      }
      // One total covers all sections, for example three sections taking 5, 7 and 8 ms log 20.
      PaymentFieldUtils.log("preload-current-sections-time-total:" + (System.currentTimeMillis() - timeMillis));
    } catch (Exception e) {
      MrvLogger.reportException("pdp", "AriseDetailResponseParser.preloadCurrentSku", e);
    }
  }
}
