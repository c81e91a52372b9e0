/*
 * Turns one component's JSON object into typed fields for a UI view and records which template
 * engine it uses. parse keeps the raw object, reads id, tag, type, fields and events from it, and
 * then derives extraType. The getters and setters read or replace these values later. parse never
 * fills index, name or parentName, so they come only from their setters.
 */
package com.zalnotra.android.malacca.protocol.ultron3.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;

/**
 * A component describes a UI view in data level.
 * It contains kinds of data about UI view,
 * such as: key, value pairs, view type and action id
 */
public class Ultron3Component {

  private JSONObject data;

  //通用字段
  private int index = -1;
  private String id;
  private String tag;
  private String name;
  private String type;
  private String extraType;// template string
  private String parentName;

  //协议里定义的字段
  private JSONObject fields;
  private JSONObject events;

  public final void parse(JSONObject object) {
    data = object;
    // A null object only clears data, and every other field keeps the value from any earlier
    // parse.
    if(data!=null) {
      tag = LoginUtils.getSafeStringSilent("tag", "", object);
      id = LoginUtils.getSafeStringSilent("id", "", object);
      type = LoginUtils.getSafeStringSilent("type", "", object);
      fields = LoginUtils.getSafeJSONObject(object, "fields");
      events = LoginUtils.getSafeJSONObject(object, "events");
      // A non-empty type decides the engine by a case-sensitive prefix match, so "dinamicx_card"
      // gives "dinamicx" and any other type gives null.
      if(!TextUtils.isEmpty(type)) {
        if(type.startsWith("dinamicx")) {
          extraType = "dinamicx";
        } else if(type.startsWith("weex")) {
          extraType = "weex";
        } else {
          extraType = null;
        }
      } else {
        // With no type, the engine comes from fields.template.type, compared ignoring case, so
        // "WEEX" gives "weex".
        JSONObject templateJo = LoginUtils.getSafeJSONObject(fields, "template");
        if(templateJo == null) {
          // Returning here leaves extraType at its prior value rather than setting it to null.
          return;
        }
        String templateType = LoginUtils.getSafeStringSilent("type", null, templateJo);
        if("dinamicx".equalsIgnoreCase(templateType)) {
          extraType = "dinamicx";
        } else if("weex".equalsIgnoreCase(templateType)) {
          extraType = "weex";
        } else {
          extraType = null;
        }
      }
    }
  }

  public JSONObject getData() {
    return data;
  }

  public JSONObject getEvents() {
    return events;
  }

  /**
   * 获取模板类型
   * @return 模板类型
   */
  public String getExtraType() {
    return extraType;
  }

  public JSONObject getFields() {
    return fields;
  }

  public String getId() {
    return id;
  }

  public int getIndex() {
    return index;
  }

  public String getName() {
    return name;
  }

  public String getParentName() {
    return parentName;
  }

  public String getTag() {
    return tag;
  }

  public String getType() {
    return type;
  }

  public void setEvents(JSONObject events) {
    this.events = events;
  }

  public void setFields(JSONObject fields) {
    this.fields = fields;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setParentName(String parentName) {
    this.parentName = parentName;
  }


  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setType(String type) {
    this.type = type;
  }
}
