/*
 * Plain holder for one label/value pair; TPCContent fills a list of these by parsing its attribute
 * JSON array with fastjson.
 */
package com.zalnotra.msg.ui.component.messageflow.message.tpcard;

public class AttributeInfo {

    private String label;

    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
