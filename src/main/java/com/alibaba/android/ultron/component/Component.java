/*
 * Wraps one JSON node of a component tree. The raw object is kept in data, and its "fields" object
 * holds the values that the typed getters read. reload chooses between replace, which swaps in new
 * data wholesale, and merge, which folds a partial update into the existing fields. Parent and
 * child links are set from outside through setParent and addSon, and children are deduplicated by
 * a tag_id key. validate checks string values in fields against the regex rules under "validate"
 * in the raw data.
 */
package com.alibaba.android.ultron.component;

import android.text.TextUtils;

import com.alibaba.android.ultron.core.ValidateResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Component implements Serializable {
  public static final String T_POPUP_WINDOW = "popupWindow";
  public static final String T_CONTAIN = "contain";
  public static final String K_ID = "id";
  public static final String K_TYPE = "type";
  public static final String K_CHILDREN_TYPE = "bizName";
  public static final String K_ACTION_COMPONENT_ID = "actionComponentId";
  public static final String K_FIELDS = "fields";
  public static final String K_VALIDATE = "validate";
  public static final String K_SUBMIT = "submit";
  public static final String K_TAG = "tag";
  public static final String K_RELOAD = "reload";
  protected String type;
  protected String tag;
  protected String childrenType;
  /**
   * Sticky flag that starts true. reload overwrites it only when the incoming data has a "reload"
   * key, so an update without that key reuses the last mode.
   */
  protected boolean reload = true;
  protected JSONObject fields;
  protected Component parent;
  /**
   * Created lazily by addSon, so getSon returns null until the first child is added.
   */
  protected List<Component> son;

  /**
   * The raw data of this component. When replaced it must contain {@link Component#K_FIELDS};
   * optional values are {@link Component#K_TAG}, {@link Component#K_TYPE} and
   * {@link Component#K_CHILDREN_TYPE}.
   */
  protected JSONObject data;

  public Component() {
    fields = new JSONObject();
  }

  public Component(JSONObject data) {
    this.reload(data);
  }

  /**
   * A child is skipped when its tag_id key equals one already held. Children with a null key are
   * never matched this way. For example, with "item_42" present, adding another component tagged
   * item with id 42 does nothing.
   */
  public void addSon(Component component) {
    if (son == null) {
      son = new ArrayList<Component>();
    }

    for (Component son : this.son) {
      if (son != null && son.getComponentKey() != null) {
        if (son.getComponentKey().equals(component.getComponentKey())) {
          return;
        }
      }
    }
    // Here son is the list field again, no longer the loop variable; contains catches the same
    // instance when keys could not be compared.
    if (!son.contains(component)) {
      son.add(component);
    }
  }

  /**
   * Clear all temp data belongs to this component.
   */
  public void clearTempData() {}

  public String getActionComponentId() {
    if (fields.containsKey(K_ACTION_COMPONENT_ID)) {
      return fields.getString(K_ACTION_COMPONENT_ID);
    }

    return null;
  }

  /**
   * Returns defaultValue for an empty key, a missing key or a null value. Any conversion exception
   * from fastjson is swallowed and also yields the default.
   */
  public boolean getBoolean(String key, boolean defaultValue) {
    boolean ret = defaultValue;
    try {
      if (TextUtils.isEmpty(key)) {
        return ret;
      }

      if (fields.containsKey(key) && fields.getBoolean(key) != null) {
        ret = fields.getBoolean(key);
      }
    } catch (Exception e) {
      // ignore
    }

    return ret;
  }

  public String getChildrenType() {
    // Reads "componentType" from fields; the childrenType value that replace copies from bizName
    // is not used here.
    if (getFields().containsKey("componentType")) {
      return getFields().getString("componentType");
    }
    return null;
  }

  public JSONObject getComponentData() {
    return data;
  }

  /**
   * For example, tag "item" and id "42" give "item_42". An empty or null tag or id yields null,
   * which addSon treats as having no key.
   */
  public String getComponentKey() {
    String id = getId();
    String tag = getTag();
    if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(id)) {
      return null;
    }
    return tag + "_" + id;
  }

  public double getDouble(String key, double defaultValue) {
    if (TextUtils.isEmpty(key)) {
      return defaultValue;
    }

    // Presence decides, not value: a key mapped to null gives fastjson's 0 rather than
    // defaultValue. getFloat and getInt behave the same way.
    if (fields.containsKey(key)) {
      return fields.getDoubleValue(key);
    }

    return defaultValue;
  }

  public JSONObject getFields() {
    return fields;
  }

  public float getFloat(String key, float defaultValue) {
    if (TextUtils.isEmpty(key)) {
      return defaultValue;
    }

    if (fields.containsKey(key)) {
      return fields.getFloatValue(key);
    }

    return defaultValue;
  }

  public String getId() {
    // Reads id from the raw data, not from fields, and returns "" rather than null when it is
    // absent.
    if (data != null && data.containsKey(K_ID)) {
      return data.getString(K_ID);
    }

    return "";
  }

  public int getInt(String key, int defaultValue) {
    if (TextUtils.isEmpty(key)) {
      return defaultValue;
    }

    if (fields.containsKey(key)) {
      return fields.getIntValue(key);
    }

    return defaultValue;
  }

  /**
   * Parse a list from fields.
   */
  public <T> List<T> getList(String key, Class<T> clazz) {
    List<T> ret = null;
    if (TextUtils.isEmpty(key)) {
      return ret;
    }

    if (fields.containsKey(key)) {
      try {
        // Round-trips the array through its JSON text so each element is converted to clazz. A
        // parse failure is swallowed and gives null, the same as a missing key.
        JSONArray list = fields.getJSONArray(key);
        if (list != null) {
          ret = JSON.parseArray(list.toString(), clazz);
        }
      } catch (Exception e) {
        // ignore
      }
    }

    return ret;
  }

  /**
   * Parse a Object from fields.
   */
  public <T> T getObject(String key, Class<T> clazz) {
    T ret = null;
    if (TextUtils.isEmpty(key)) {
      return ret;
    }

    if (fields.containsKey(key)) {
      try {
        // A value of the wrong shape is swallowed and gives null, just like a missing key.
        ret = fields.getObject(key, clazz);
      } catch (Exception e) {
        // ignore
      }
    }

    return ret;
  }

  public Component getParent() {
    return parent;
  }

  public List<Component> getSon() {
    return son;
  }

  public String getString(String key) {
    if (TextUtils.isEmpty(key)) {
      return null;
    }

    if (fields.containsKey(key)) {
      return fields.getString(key);
    }

    return null;
  }

  public String getTag() {
    return this.tag;
  }

  public String getType() {
    return type;
  }

  /**
   * This param controls if the client do the validation on the component. Looks like this: {
   * "validate": { "value": [{"regex": "regular expression", "msg": "error msg"}], "deliveryMethodId":
   * [{"regex": "regular expression", "msg": "error msg"}] } }
   */
  public Map<String, JSONArray> getValidateRules() {
    // Keeps only non-empty field names whose rule array has at least one entry. Returns null when
    // there is no validate object, and an empty map when nothing qualifies.
    JSONObject validateObj = data.getJSONObject(K_VALIDATE);
    if (validateObj != null) {
      Map<String, JSONArray> rules = new HashMap<>();
      Set<String> fieldNames = validateObj.keySet();
      JSONArray regexMsgObject;
      for (String fieldName : fieldNames) {
        if (!TextUtils.isEmpty(fieldName)) {
          regexMsgObject = validateObj.getJSONArray(fieldName);
          if (regexMsgObject != null && regexMsgObject.size() > 0) {
            rules.put(fieldName, regexMsgObject);
          }
        }
      }
      return rules;
    }

    return null;
  }

  /** 处理组件的父子关系，有些组件可能需要等父子关系加入、组件数据完全加载完之后处理一些逻辑的 */
  public void handelParentRelationship() {}

  /**
   * Whether this component's data is marked for submission.
   */
  public boolean isSubmittable() {
    if (data.containsKey(K_SUBMIT)) {
      return data.getBoolean(K_SUBMIT);
    }

    return false;
  }

  /**
   * Only modules already present in fields are updated. An object value is putAll'd into the
   * existing object. An array value is applied element by element, and only when both arrays have
   * the same length. Other value types and unknown module names are ignored. For example, an
   * existing [a,b] updated with [x] is skipped entirely.
   */
  protected void merge(JSONObject data) {
    // merge mBeans model
    JSONObject mbeans = data.getJSONObject(K_FIELDS);
    if (mbeans == null) {
      return;
    }

    for (Map.Entry<String, Object> bean : mbeans.entrySet()) {
      String moduleName = bean.getKey();
      Object moduleValue = bean.getValue();
      JSON curModule = null;

      if (moduleValue instanceof JSONObject) {
        JSONObject data3 = (JSONObject) moduleValue;
        curModule = this.fields.getJSONObject(moduleName);
        if (curModule == null) {
          continue;
        }
        ((JSONObject) curModule).putAll(data3);
      } else if (moduleValue instanceof JSONArray) {
        JSONArray data3 = (JSONArray) moduleValue;
        curModule = this.fields.getJSONArray(moduleName);
        if (curModule == null || ((JSONArray) curModule).size() != data3.size()) {
          continue;
        }

        for (int index = 0; index < data3.size(); index++) {
          JSONObject son = data3.getJSONObject(index);
          JSONObject sonOld = ((JSONArray) curModule).getJSONObject(index);
          // Keys in the update overwrite the old element in place; keys the update lacks are kept.
          sonOld.putAll(son);
        }
      } else {
        continue;
      }
      this.fields.put(moduleName, curModule);
    }
  }

  /**
   * 解析数据,初始化固定字段
   *
   */
  public void reload(JSONObject data) {
    // Null is rejected outright; otherwise the sticky reload flag chooses full replacement or a
    // partial merge.
    if (data == null) {
      throw new IllegalArgumentException("Component data is null when try to execute reload!");
    }

    if (data.containsKey(K_RELOAD)) {
      reload = data.getBoolean(K_RELOAD);
    }

    if (reload) {
      this.replace(data);
    } else {
      this.merge(data);
    }
  }

  protected void replace(JSONObject data) {
    this.data = data;
    // tag, type and childrenType change only when their keys are present, so earlier values
    // survive a replace that lacks them.
    if (this.data.containsKey(K_TAG)) {
      this.tag = data.getString(K_TAG);
    }

    if (this.data.containsKey(K_TYPE)) {
      this.type = data.getString(K_TYPE);
    }

    if (this.data.containsKey(K_CHILDREN_TYPE)) {
      this.childrenType = data.getString(K_CHILDREN_TYPE);
    }

    JSONObject _data = data.getJSONObject(K_FIELDS);
    if (_data != null) {
      this.fields = _data;
    } else {
      // By this point data, tag, type and childrenType are already replaced, so the exception
      // leaves the new raw data next to the old fields.
      throw new IllegalArgumentException("Component data.field is null when try to refresh!");
    }
  }

  public void setParent(Component parent) {
    this.parent = parent;
  }

  /**
   * Write temp data to official.
   */
  public void tempDataWriteToOfficial() {}

  /**
   * For each rule field with a non-empty string value, each regex is run with find, so it passes
   * if it matches any substring. The first failing rule returns at once with its msg. A regex that
   * is missing or fails to compile is skipped. Fields are visited in HashMap order, so when
   * several fail, which message is reported is not fixed.
   */
  public ValidateResult validate() {
    ValidateResult validateResult = new ValidateResult();
    Map<String, JSONArray> validateRules = getValidateRules();
    if (validateRules == null || validateRules.isEmpty()) {
      return validateResult;
    }
    Set<Entry<String, JSONArray>> entrySet = validateRules.entrySet();
    for (Entry<String, JSONArray> entry : entrySet) {
      String field = entry.getKey();
      JSONArray regexMsgArray = entry.getValue();
      String value = getString(field);
      if (TextUtils.isEmpty(value)) {
        continue;
      }

      Pattern pattern;
      String regex;
      String msg;
      JSONObject regexMsgObject;
      for (int i = 0; i < regexMsgArray.size(); i++) {
        regexMsgObject = regexMsgArray.getJSONObject(i);
        regex = regexMsgObject.getString("regex");
        msg = regexMsgObject.getString("msg");
        Matcher matcher = null;
        boolean isValid = false;
        try {
          pattern = Pattern.compile(regex);
          matcher = pattern.matcher(value);
          isValid = matcher.find();

          if (!isValid) {
            validateResult.setValid(false);
            validateResult.setErrorMsg(msg);
            return validateResult;
          }
        } catch (Throwable e) {
          // ignore
        }
      }
    }

    return validateResult;
  }
}
