/*
 * Holds one pendant entry as parsed data: the module JSON, its dynamic template, and timing values
 * kept as text. PendantLayer turns each bean into a DxCardItem. There, only the exact
 * dismissTiming value "userTap" is kept, and any other value, null included, becomes
 * "defaultSticky".
 */
package com.zalnotra.aios.base.pendant;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.core.IDataObject;
import com.zalnotra.aios.base.dinamic.model.DxTemplateDataObject;

public class PendantBean implements IDataObject {

    /**
     * 当前模块数据
     */
    public JSONObject data;

    /**
     * 秒数
     */
    public String delayShowTime;

    /**
     * 秒数
     */
    public String showDuration;

    /**
     * 消失时机，例如 "userTap"
     */
    public String dismissTiming;

    /**
     * 当前模块模板
     */
    public DxTemplateDataObject template;

    public String tItemType;

    /**
     * Lists every field for debug logging, quoting the string fields; a null field prints as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PendantBean{");
        sb.append("data=").append(data);
        sb.append(", delayShowTime='").append(delayShowTime).append('\'');
        sb.append(", showDuration='").append(showDuration).append('\'');
        sb.append(", dismissTiming='").append(dismissTiming).append('\'');
        sb.append(", template=").append(template);
        sb.append(", tItemType='").append(tItemType).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
