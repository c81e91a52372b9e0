/*
 * Listens for the template render result on a flash sale recommend container and logs whether it
 * succeeded. On success it renders the model's current data into the view holder's container
 * through reportRecommendResult; a failed result is only logged.
 */
package com.alvavia.android.pdp.sections.flashsale;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class DownloadResultListener implements ChameleonContainer.RenderListener {
  final FlashsaleRecommendSectionProvider.FlashsaleRecommendVH viewHolder;
  final FlashsaleRecommendSectionModel model;

  DownloadResultListener(FlashsaleRecommendSectionProvider.FlashsaleRecommendVH viewHolder, FlashsaleRecommendSectionModel model) {
    this.viewHolder = viewHolder;
    this.model = model;
  }

  @Override
  public void onRenderResult(ChameleonContainer.RenderResult result) {
    MrvLogger.logDebug("FlashsaleRecommendSectionProvider",
            UtTrackHelper.startBuilder("flash sale recommend download result:")
                    .append(result.isSuccess()).toString());
    if (result.isSuccess()) {
      JSONObject component = model.getData();
      FlashsaleRecommendSectionProvider.FlashsaleRecommendVH.reportRecommendResult(viewHolder, component);
    }
  }
}
