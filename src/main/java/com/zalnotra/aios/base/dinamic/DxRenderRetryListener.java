/*
 * Finishes a render after a ChameleonContainer has completed its own render pass. It keeps the
 * container, template name and id, data, template status and the caller's listener from the first
 * attempt. It logs the result first. On success it binds the data with DxHelper.bindDxData using
 * those same values; on failure it reports through DxHelper.notifyRenderFailed with error code 3.
 */
package com.zalnotra.aios.base.dinamic;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class DxRenderRetryListener implements ChameleonContainer.RenderListener {

    final ChameleonContainer container;
    final String templateName;
    final JSONObject jsonData;
    final OnDxRenderListener renderListener;
    final long templateId;
    final CMLTemplateStatus templateStatus;

    DxRenderRetryListener(ChameleonContainer container,
                          String templateName,
                          JSONObject jsonData,
                                   OnDxRenderListener renderListener,
                          long templateId,
                          CMLTemplateStatus templateStatus) {
        this.container = container;
        this.templateName = templateName;
        this.jsonData = jsonData;
        this.renderListener = renderListener;
        this.templateId = templateId;
        this.templateStatus = templateStatus;
    }

    @Override
    public void onFinish(ChameleonContainer.RenderResult result) {
        AiosLog.d("DxHelper", "autoCreateTemplateView: result=" + result.toString());
        if (result.isSuccess()) {
            DxHelper.bindDxData(container, templateName, jsonData, renderListener, templateId, templateStatus);
        } else {
            DxHelper.notifyRenderFailed(templateName, renderListener, 3, templateId, templateStatus);
        }
    }
}
