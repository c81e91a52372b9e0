/*
 * Identifies a DX template by name, version and url, with optional per-template layout JSON.
 * getName falls back to templateName when name is empty, so objects that set either naming field
 * compare and hash alike.
 */
package com.zalnotra.aios.base.dinamic.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.core.IDataObject;

import java.util.Objects;

public class DxTemplateDataObject implements IDataObject {

  public String name;
  public String version;
  public String url;
  //各模板特定的配置，用来存储排版信息
  public JSONObject layout;
  public String templateName;

  public DxTemplateDataObject(){
  }

  /**
   * This constructor leaves layout and templateName null.
   */
  public DxTemplateDataObject(String name, String version, String url){
    this.name = name;
    this.url = url;
    this.version = version;
  }

  @Override
  public String toString() {
    return "DxTemplateDataObject{name=" + getName() + ",version=" + version + "}@" + Integer.toHexString(hashCode());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DxTemplateDataObject that = (DxTemplateDataObject) o;
    // Equality uses getName() and version only, so url and layout differences are ignored;
    // hashCode uses the same two.
    return Objects.equals(this.getName(), that.getName())
        && Objects.equals(version, that.version);
  }

  @Override
  public int hashCode() {
    return Objects.hash(getName(), version);
  }

  /**
   * A null or empty name returns templateName, so a name of "" with templateName "card_a" gives
   * "card_a".
   */
  public String getName() {
    return TextUtils.isEmpty(name) ? templateName : name;
  }
}
