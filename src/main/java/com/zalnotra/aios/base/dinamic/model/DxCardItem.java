/*
 * Pairs a template descriptor with its JSON data, plus layout fields (columns, spacing, margins,
 * gravity) that extractLayoutInfo copies from template.layout. The data helpers write into the
 * data object and do nothing while data is null, so data must be set first, for example through
 * constructItem. Parameters added by native code are kept under the nativeContext key, which is
 * created on first use, and UT parameters sit nested inside it under utParams.
 */
package com.zalnotra.aios.base.dinamic.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.dinamic.DxHelper;

import java.util.Map;

/**
 * DX组件信息定制，包括模板元素{@link #template} 和 数据{@link  #data}两个阶段的内容。
 * 并且定义版心排版方式，例如 列数/间距/四边padding
 */
@SuppressLint({"ParcelCreator"})
public class DxCardItem extends TypedObject {
  // Key inside data under which native-side parameters are stored.
  public static final String PARAM_NATIVE_CONTEXT = "nativeContext";

  // The template starts non-null so constructItem can assign its fields directly. The null checks
  // below cover code that replaces it.
  public DxTemplateDataObject template = new DxTemplateDataObject();

  public JSONObject data;

  //布局 版心定义
  public int columnCount;
  public int rowMargin;
  public int columnMargin;

  //四边缩进
  public int leftMargin;
  public int rightMargin;
  public int topMargin;
  public int bottomMargin;

  //起点位置，取值为Gravity组合值
  public int gravity = 0b000;

  public String templateName;

  // Only keys present in the JSON overwrite fields, and absent keys keep their earlier values. A
  // key whose value is null reads as 0 through getIntValue.
  public void extractLayoutInfoFromJson(JSONObject layout) {
    if (layout == null) {
      return;
    }

    if (layout.containsKey("columnCount")) {
      this.columnCount = layout.getIntValue("columnCount");
    }

    if (layout.containsKey("rowMargin")) {
      this.rowMargin = layout.getIntValue("rowMargin");
    }

    if (layout.containsKey("columnMargin")) {
      this.columnMargin = layout.getIntValue("columnMargin");
    }

    if (layout.containsKey("leftMargin")) {
      this.leftMargin = layout.getIntValue("leftMargin");
    }

    if (layout.containsKey("rightMargin")) {
      this.rightMargin = layout.getIntValue("rightMargin");
    }

    if (layout.containsKey("topMargin")) {
      this.topMargin = layout.getIntValue("topMargin");
    }

    if (layout.containsKey("bottomMargin")) {
      this.bottomMargin = layout.getIntValue("bottomMargin");
    }

    if (layout.containsKey("gravity")) {
      // Names map to Android Gravity combinations: "leftTop" gives LEFT|TOP = 3|48 = 51, and
      // "center" gives 17. An unknown name, or a null value, gives 0.
      final String gravity = layout.getString("gravity");
      final int defaultCode = DxHelper.DEFAULT_CODE;
      this.gravity = TextUtils.equals(gravity, "leftTop") ? 51 :
              TextUtils.equals(gravity, "leftCenter") ? 19 :
                      TextUtils.equals(gravity, "leftBottom") ? 83 :
                              TextUtils.equals(gravity, "centerTop") ? 49 :
                                      TextUtils.equals(gravity, "center") ? 17 :
                                              TextUtils.equals(gravity, "centerBottom") ? 81 :
                                                      TextUtils.equals(gravity, "rightTop") ? 53 :
                                                              TextUtils.equals(gravity, "rightCenter") ? 21 :
                                                                      TextUtils.equals(gravity, "rightBottom") ? 85 : 0;
    }
  }

  @Override
  public String toString() {
    return "DxCardItem{name=" + templateName + "}@" + Integer.toHexString(hashCode());
  }

  // The data object is stored by reference, so later add calls change the caller's JSONObject. The
  // name is written both to templateName and to template.name.
  public static DxCardItem constructItem(JSONObject data, String name, String version, String url) {
    DxCardItem dxCardItem = new DxCardItem();
    dxCardItem.data = data;
    dxCardItem.templateName = name;
    dxCardItem.template.name = name;
    dxCardItem.template.version = version;
    dxCardItem.template.url = url;
    return dxCardItem;
  }

  // Both overloads skip the write when data is null or the key is empty. A duplicate key
  // overwrites the earlier value.
  public void addExtraData(String key, Object value) {
    if (data != null && !TextUtils.isEmpty(key)) {
      data.put(key, value);
    }
  }

  public void addExtraData(String key, String value) {
    if (data != null && !TextUtils.isEmpty(key)) {
      data.put(key, value);
    }
  }

  // If nativeContext is absent, an empty object is stored first, so later calls add to the same
  // object.
  public void addNativeContextParam(String key, Object value) {
    if (data != null && !TextUtils.isEmpty(key)) {
      JSONObject content = data.getJSONObject(PARAM_NATIVE_CONTEXT);
      if (content == null) {
        content = new JSONObject();
        data.put(PARAM_NATIVE_CONTEXT, content);
      }
      content.put(key, value);
    }
  }

  // When nativeContext is absent, the map seeds a new object. Otherwise putAll merges it in, and
  // the incoming values win on duplicate keys.
  public void addNativeContextParams(Map paramMap) {
    if (data != null && paramMap != null && !paramMap.isEmpty()) {
      JSONObject content = data.getJSONObject(PARAM_NATIVE_CONTEXT);
      if (content == null) {
        content = new JSONObject(paramMap);
        data.put(PARAM_NATIVE_CONTEXT, content);
      } else {
        content.putAll(paramMap);
      }
    }
  }

  // An existing utParams JSONObject is merged with the map. A missing utParams, or one of any
  // other type, is replaced by JSON.toJSON of the map.
  public void addNativeUtParams(Map paramMap) {
    if (data != null && paramMap != null && !paramMap.isEmpty()) {
      JSONObject content = data.getJSONObject(PARAM_NATIVE_CONTEXT);
      if (content == null) {
        content = new JSONObject();
        content.put("utParams", JSON.toJSON(paramMap));
        data.put(PARAM_NATIVE_CONTEXT, content);
      } else {
        Object utParams = content.get("utParams");
        if (utParams instanceof JSONObject) {
          ((JSONObject) utParams).putAll(paramMap);
        } else {
          content.put("utParams", JSON.toJSON(paramMap));
        }
      }
    }
  }


  // A null template.layout leaves every layout field unchanged, because extractLayoutInfoFromJson
  // returns early.
  public void extractLayoutInfo() {
    if (template != null) {
      extractLayoutInfoFromJson(template.layout);
    }
  }


  public boolean isValid() {
    return template != null && data != null;
  }

  // Only the four edge margins are cleared. rowMargin, columnMargin, columnCount and gravity keep
  // their values.
  public void resetDxCardItemMargin() {
    topMargin = 0;
    rightMargin = 0;
    leftMargin = 0;
    bottomMargin = 0;
  }

  // Replaces the whole nativeContext object, discarding any parameters added earlier. Nothing
  // happens when data is null.
  public void setNativeContext(JSONObject nativeContext) {
    if (data != null) {
      data.put(PARAM_NATIVE_CONTEXT, nativeContext);
    }
  }
}
