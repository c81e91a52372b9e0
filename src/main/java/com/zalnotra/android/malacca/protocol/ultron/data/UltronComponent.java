/*
 * Represents one component found in the hierarchy. The template walk sets its hierarchy name and
 * parent name, then parseData takes the component JSON and derives tag, id, type, the fields
 * object and an extra type read from fields.template.type. Setters let callers replace id, tag,
 * type, fields, name, parent and index afterwards.
 */
package com.zalnotra.android.malacca.protocol.ultron.data;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;

/**
 * Ultron的组件对象
 */
public class UltronComponent {

    private JSONObject data;

    private JSONObject fields;

    /**
     * Null when the template walk found no parent entry for this name, as for the root.
     */
    private String parentName;

    /**
     * Remains -1 until setIndex is called; nothing in this class assigns it otherwise.
     */
    private int index = -1;

    /**
     * 组件在hierarchy中的名字
     */
    private String name;

    private String id;
    private String tag;
    private String type;

    private String extraType;

    final public void parseData(JSONObject obj){
        data = obj;
        // With a null obj, data becomes null while tag, id, type, fields and extraType keep
        // whatever they held before.
        if (data != null) {
            tag = LoginUtils.getSafeStringSilent("tag", "", data);
            id = LoginUtils.getSafeStringSilent("id", "", data);
            type = LoginUtils.getSafeStringSilent("type", "", data);
            fields = LoginUtils.getSafeJSONObject(data, "fields");
            //extraType
            JSONObject template = LoginUtils.getSafeJSONObject(fields, "template");
            // Without a template object extraType is left unchanged; with one, it is reassigned on
            // every call.
            if(template != null){
                String extra = LoginUtils.getSafeStringSilent("type", null, template);
                // The comparison ignores case, so an upper-case spelling of either accepted value
                // is stored in its lower-case form; any other value, including a missing one, sets
                // extraType to null.
                if ("dinamicx".equalsIgnoreCase(extra)) {
                    extraType = "dinamicx";
                }else if ("weex".equalsIgnoreCase(extra)) {
                    extraType = "weex";
                }else {
                    extraType = null;
                }
            }
        }
    }


    public JSONObject getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public JSONObject getFields() {
        return fields;
    }

    public void setFields(JSONObject fields) {
        this.fields = fields;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtraType(){
        return extraType;
    }
}
