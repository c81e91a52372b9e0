/*
 * Gson-mapped brand link holding an id, title, type and data string. Each getter returns an empty
 * string in place of null, so callers get a non-null value even when the JSON leaves a key out.
 */
package com.zalnotra.core.network.entity.product;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrandLink implements Serializable {

  @SerializedName("id")
  private String brandId;

  @SerializedName("title")
  private String title;

  @SerializedName("type")
  private String type;

  @SerializedName("data")
  private String data;

  /**
   * Compares type, data and title with null-safe checks. The brand id is not compared, so two
   * links with different ids but the same other three fields are equal.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BrandLink)) return false;

    BrandLink brandLink = (BrandLink) o;

    if (type != null ? !type.equals(brandLink.type) : brandLink.type != null) return false;
    if (data != null ? !data.equals(brandLink.data) : brandLink.data != null) return false;
    return title != null ? title.equals(brandLink.title) : brandLink.title == null;
  }

  @NonNull
  public String getBrandId() {
    return brandId != null ? brandId : "";
  }

  @NonNull
  public String getData() {
    return data != null ? data : "";
  }

  @NonNull
  public String getTitle() {
    return title != null ? title : "";
  }

  @NonNull
  public String getType() {
    return type != null ? type : "";
  }

  /**
   * Uses the same three fields as equals, in the order type, data, title, with the usual 31
   * multiplier. A null field adds 0, so links that equals treats as the same also hash the same.
   */
  @Override public int hashCode() {
    int result = type != null ? type.hashCode() : 0;
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);

    return result;
  }

  public void setBrandId(String brandId) {
    this.brandId = brandId;
  }

  public void setData(String data) {
    this.data = data;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(String type) {
    this.type = type;
  }
}
