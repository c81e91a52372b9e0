/*
 * Render callback that binds the stored JSON data to the stored container once a render succeeds.
 */
package com.alvavia.android.payment.core.holder;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

public final class ChameleonRefreshListener implements ChameleonContainer.RenderListener {
  public final ChameleonContainer container;
  public final JSONObject data;

  /**
   * Both values are kept as given and are read only in onRenderFinished.
   */
  public ChameleonRefreshListener(ChameleonContainer container, JSONObject data) {
    this.container = container;
    this.data = data;
  }

  @Override
  public final void onRenderFinished(ChameleonContainer.RenderResult renderResult) {
    ChameleonContainer container = this.container;
    JSONObject data = this.data;
    // A failed render leaves the container without the data; nothing is retried here.
    if (renderResult.isSuccess()) {
      container.bindData(data, false);
    }
  }
}
