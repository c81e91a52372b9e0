/*
 * Data carrier for one template update, queued through DXNotificationCenter.addUpdateRequest,
 * which drops any request whose item is null; toString prints all four fields.
 */
package com.taobao.android.dinamicx.notification;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXTemplateUpdateRequest {

    public DXTemplateItem item;
    public JSONObject data;
    /**
     * update reason
     */
    public int reason;

    /**
     * user context info
     */
    public Object dxUserContext;

    @Override
    public final String toString() {
        return "DXTemplateUpdateRequest{"
                + "item="
                + this.item
                + ", data="
                + this.data
                + ", reason='"
                + this.reason
                + '\''
                + ", dxUserContext="
                + this.dxUserContext
                + '}';
    }
}
