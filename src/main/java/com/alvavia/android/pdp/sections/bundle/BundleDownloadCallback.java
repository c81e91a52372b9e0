/*
 * A render listener for the bundle template that logs the render outcome and, only on success,
 * adds spm tags to the model's items and renders the model data into the view holder's container.
 */
package com.alvavia.android.pdp.sections.bundle;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.ali.ha.fulltrace.UtTrackHelper;

final class BundleDownloadCallback implements ChameleonContainer.RenderListener {
  final BundleSectionProvider.BundleVH bundleVH;
  final BundleSectionModel sectionModel;

  @Override
  public final void onRenderResult(ChameleonContainer.RenderResult renderResult) {
    LoginUtils.logInfo(UtTrackHelper.startBuilder("bundle download result:").append(renderResult.isSuccess()).toString());
    // A failed render stops after the log line, so the container keeps whatever it showed before.
    if (renderResult.isSuccess()) {
      JSONObject addSpm =sectionModel.getData();
      BundleSectionProvider.BundleVH.addSpmToItems(addSpm);
      BundleSectionProvider.BundleVH.renderBundle(bundleVH, addSpm);
    }
  }

  BundleDownloadCallback(BundleSectionProvider.BundleVH vh, BundleSectionModel model) {
    this.bundleVH = vh;
    this.sectionModel = model;
  }
}
