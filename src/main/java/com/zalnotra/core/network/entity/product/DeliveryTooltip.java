/*
 * Gson-mapped tooltip keyed by a DeliveryOptionCode, with title and content text. It has no
 * setters, and each getter returns the raw field, so any of them can be null.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryTooltip implements Serializable {
  @SerializedName("name")
  private DeliveryOptionCode name;
  @SerializedName("content")
  private String content;
  @SerializedName("title")
  private String title;

  public String getContent() {
    return content;
  }

  public DeliveryOptionCode getName() {
    return name;
  }

  public String getTitle() {
    return title;
  }
}
