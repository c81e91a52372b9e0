package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import java.util.Map;

/**
 * The provider to acquire message card template
 *
 */

public interface DxMsgCardTemplateProvider {

    /**
     * Get message card templates
     *
     * @return templates container
     */
    Map<String, DxMsgCardTemplateData> getTemplateMap();

}
