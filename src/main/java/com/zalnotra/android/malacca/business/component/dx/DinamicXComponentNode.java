/*
 * Wraps a page node as a DinamicX component, reading templateId and the template object out of the
 * node's data once, at construction.
 */
package com.zalnotra.android.malacca.business.component.dx;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.android.malacca.core.ComponentNode;
import com.zalnotra.android.malacca.core.Node;

public class DinamicXComponentNode extends ComponentNode {

    private String templateId;
    private CommonDxTemplate commonDxTemplate;

    public DinamicXComponentNode(Node node) {
        super(node);
        this.templateId = LoginUtils.getSafeStringSilent("templateId", null, this.data);
        JSONObject fields = LoginUtils.getSafeJSONObject(this.data, "fields");
        // The template is read from fields.template first, with a fallback to a top-level template
        // key; if neither exists, commonDxTemplate stays null until setCommonDxTemplate is called.
        JSONObject templateJson = LoginUtils.getSafeJSONObject(fields, "template");
        if (templateJson == null) {
            templateJson = LoginUtils.getSafeJSONObject(this.data, "template");
        }
        if (templateJson != null) {
            commonDxTemplate = new CommonDxTemplate(templateJson);
        }
    }

    public CommonDxTemplate getCommonDxTemplate() {
        return this.commonDxTemplate;
    }

    /**
     * Read from data on every call rather than cached at construction.
     */
    public JSONObject getFields() {
        return LoginUtils.getSafeJSONObject(this.data, "fields");
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public void setCommonDxTemplate(CommonDxTemplate template) {
        this.commonDxTemplate = template;
    }
}
