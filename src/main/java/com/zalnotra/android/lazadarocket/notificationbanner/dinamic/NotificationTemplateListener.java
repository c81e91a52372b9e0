/*
 * Render listener that, once its container finishes rendering, binds the JSON data object given at
 * construction back to that container.
 */
package com.zalnotra.android.lazadarocket.notificationbanner.dinamic;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class NotificationTemplateListener
  implements ChameleonContainer.RenderListener
{
  final ChameleonContainer container;
  final JSONObject data;

  NotificationTemplateListener(ChameleonContainer paramChameleonContainer, JSONObject paramJSONObject)
  {
    container = paramChameleonContainer;
    data = paramJSONObject;
  }

  @Override
  public final void onFinish(ChameleonContainer.RenderResult paramRenderResult)
  {
    AppLogger.logDebug("NotificationTemplateHandler", "autoCreateTemplateView onFinish");
    // The RenderResult is not inspected, so the data is rebound whatever the render outcome.
    container.bindData(data, false);
  }
}
