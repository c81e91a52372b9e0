/*
 * Wraps an item's property as a Weex component node and exposes its template id, business type,
 * template and data. parseModel must run before any getter, because every getter reads the node it
 * sets.
 */
package com.zalnotra.android.malacca.business.component.weex.mvp;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.malacca.IItem;
import com.zalnotra.android.malacca.business.component.weex.WeexComponentNode;
import com.zalnotra.android.malacca.mvp.AbsModel2;

public class WeexModel extends AbsModel2<IItem> {

    private WeexComponentNode componentNode;

    @Override
    public void parseModel(IItem iItem) {
        // Reuses the property when it already is a node; otherwise wraps the raw property in a new
        // node.
        if (iItem.getProperty() instanceof WeexComponentNode) {
            componentNode = (WeexComponentNode) iItem.getProperty();
        } else {
            componentNode = new WeexComponentNode(iItem.getProperty());
        }
    }

    public String getTemplateId() {
        return componentNode.getTemplateId();
    }

    public String getBizType() {
        return componentNode.getBizType();
    }

    public JSONObject getTemplate() {
        return componentNode.getTemplate();
    }

    public JSONObject getData() {
        return componentNode.getData();
    }
}
