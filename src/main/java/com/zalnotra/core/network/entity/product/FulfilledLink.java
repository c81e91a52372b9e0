/*
 * Gson-mapped link to a fulfilment page, with public title, type and data strings. It can be
 * parsed from JSON or built directly with the three-argument constructor. equals and hashCode use
 * all three fields. Only getTitle substitutes "" for null; getType and getData return the raw
 * values.
 */
package com.zalnotra.core.network.entity.product;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FulfilledLink implements Serializable {

  @SerializedName("title")
  public String title;

  @SerializedName("type")
  public String type;

  @SerializedName("data")
  public String data;

  /**
   * Explicit no-arg constructor, needed because declaring the three-argument one removes Java's
   * implicit default. Gson uses it when present.
   */
  public FulfilledLink() {
  }

  /**
   * Takes its arguments in the order type, data, title, which differs from the order the fields
   * are declared in.
   */
  public FulfilledLink(String type, String data, String title) {
    this.type = type;
    this.data = data;
    this.title = title;
  }

  /**
   * Null-safe comparison of type, data and title. hashCode combines the same fields in the same
   * order.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FulfilledLink)) return false;

    FulfilledLink other = (FulfilledLink) o;

    if (type != null ? !type.equals(other.type) : other.type != null) return false;
    if (data != null ? !data.equals(other.data) : other.data != null) return false;
    return title != null ? title.equals(other.title) : other.title == null;
  }

  public String getData() {
    return data;
  }

  @NonNull
  public String getTitle() {
    return title != null ? title : "";
  }

  public String getType() {
    return type;
  }

  @Override public int hashCode() {
    int result = type != null ? type.hashCode() : 0;
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    return result;
  }
}
