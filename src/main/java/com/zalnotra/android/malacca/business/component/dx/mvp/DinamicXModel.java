/*
 * Model for a DinamicX item that passes every getter and the template setter through to a
 * DinamicXComponentNode obtained in parseModel, so parseModel must run before any of them.
 */
package com.zalnotra.android.malacca.business.component.dx.mvp;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.android.malacca.IItem;
import com.zalnotra.android.malacca.business.component.dx.DinamicXComponentNode;
import com.zalnotra.android.malacca.mvp.AbsModel2;

public class DinamicXModel extends AbsModel2<IItem> {

    private DinamicXComponentNode component;

    public String getBizType() {
        return component.getBizType();
    }

    public CommonDxTemplate getCommonDxTemplate() {
        return component.getCommonDxTemplate();
    }

    public JSONObject getData() {
        return component.getData();
    }

    public JSONObject getFields() {
        return component.getFields();
    }

    public String getTemplateId() {
        return component.getTemplateId();
    }

    @Override
    public void parseModel(IItem node) {
        // A property that is already a DinamicXComponentNode is reused as is, so a template set
        // through setCommonDxTemplate lands on that same node; any other property is wrapped in a
        // new node.
        if (node.getProperty() instanceof DinamicXComponentNode) {
            component = (DinamicXComponentNode) node.getProperty();
        } else {
            component = new DinamicXComponentNode(node.getProperty());
        }
    }

    public void setCommonDxTemplate(CommonDxTemplate commonDxTemplate) {
        component.setCommonDxTemplate(commonDxTemplate);
    }
}
