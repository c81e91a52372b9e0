/*
 * Wraps a page node as a Weex component, capturing templateId and fields.template from the node's
 * data at construction.
 */
package com.zalnotra.android.malacca.business.component.weex;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.malacca.core.ComponentNode;
import com.zalnotra.android.malacca.core.Node;

public class WeexComponentNode extends ComponentNode {

    private String templateId;
    private JSONObject mTemplate;

    public WeexComponentNode(Node node) {
        super(node);
        this.templateId = LoginUtils.getSafeStringSilent("templateId", null, this.data);
        JSONObject fields = LoginUtils.getSafeJSONObject(this.data, "fields");
        // There is no fallback to a top-level template key, so mTemplate is null when fields or
        // fields.template is absent.
        this.mTemplate = LoginUtils.getSafeJSONObject(fields, "template");
    }

    public JSONObject getTemplate() {
        return mTemplate;
    }

    public String getTemplateId() {
        return this.templateId;
    }
}
