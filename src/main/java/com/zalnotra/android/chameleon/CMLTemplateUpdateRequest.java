/*
 * Plain holder with public fields and no checks; any reference field may be null, and reason
 * defaults to 0.
 */
package com.zalnotra.android.chameleon;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class CMLTemplateUpdateRequest {
    // 模板版本信息
    public DXTemplateItem item;
    // 新版模板的 data
    public JSONObject data;
    // 更新原因
    public int reason;
    // 更新时的模板上下文信息
    public Object dxUserContext;
}
