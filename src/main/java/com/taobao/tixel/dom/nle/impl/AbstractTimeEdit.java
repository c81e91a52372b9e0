/*
 * Base for time edits that fastjson reads and writes polymorphically: the "type" property names
 * the subclass, chosen from the listed subtypes, which supply setType.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.v1.TimeEdit;

import java.io.Serializable;

@JSONType(
        typeKey = AbstractTimeEdit.TYPE_KEY, // specify the field name
        seeAlso = { // specify all the sub types
                DefaultTimeRangeTimeEdit.class
        })
public abstract class AbstractTimeEdit implements Serializable, TimeEdit {
    final static String TYPE_KEY = "type";

    protected abstract void setType(String type);
}
