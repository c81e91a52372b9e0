/*
 * Holds one template descriptor: a type, name, url and version string plus a free-form customize
 * JSON object. It can be filled from a fastjson JSONObject, passed through an Android Parcel, and
 * serialized with Java serialization. reload copies only the keys the input has, so an object can
 * be refreshed in place from partial data. The Parcel constructor must read the fields in the same
 * order that writeToParcel writes them.
 */
package com.zalnotra.android.dinamicx.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonDxTemplate implements IMTOPDataObject, Parcelable, Serializable {
  /**
   * 类型
   */
  public String type;
  /**
   * name
   */
  public String name;
  /**
   * 模板url
   */
  public String url;
  /**
   * 版本
   */
  public String version;
  /**
   * customize字段，保留
   */
  public JSONObject customize;

  /**
   * Goes through reload, so a null argument throws IllegalArgumentException here rather than
   * producing an empty template.
   */
  public CommonDxTemplate(JSONObject data) {
    reload(data);
  }

  /**
   * Reads the fields back in the same order writeToParcel writes them: type, name, url, version,
   * then customize. Changing one side without the other shifts every later field.
   */
  protected CommonDxTemplate(Parcel in) {
    type = in.readString();
    name = in.readString();
    url = in.readString();
    version = in.readString();
    customize = (JSONObject) in.readSerializable();

  }

  public CommonDxTemplate() {
  }

  /**
   * Joins the two values with no separator, so name "card" and version "12" give "card12". A
   * missing name gives "null12".
   */
  public String getTemplateKey() {
    return name + version;
  }

  /**
   * A key that is absent leaves the current value unchanged. A key that is present with a null
   * value sets the field to null.
   */
  public void reload(JSONObject fields) {
    if (fields == null) {
      throw new IllegalArgumentException("Component data is null when try to execute reload!");
    } else {
      if (fields.containsKey("type")) {
        this.type = fields.getString("type");
      }
      if (fields.containsKey("name")) {
        this.name = fields.getString("name");
      }
      if (fields.containsKey("url")) {
        this.url = fields.getString("url");
      }
      if (fields.containsKey("version")) {
        this.version = fields.getString("version");
      }
      if (fields.containsKey("customize")) {
        this.customize = fields.getJSONObject("customize");
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.type);
    dest.writeString(this.name);
    dest.writeString(this.url);
    dest.writeString(this.version);
    dest.writeSerializable(this.customize);
  }

  /**
   * Android uses this to rebuild instances and arrays when they are read from a Parcel.
   */
  public static final Creator<CommonDxTemplate> CREATOR = new Creator<CommonDxTemplate>() {
    public CommonDxTemplate createFromParcel(Parcel parcel) {
      return new CommonDxTemplate(parcel);
    }

    public CommonDxTemplate[] newArray(int arrayLength) {
      return new CommonDxTemplate[arrayLength];
    }
  };

}
