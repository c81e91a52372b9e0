/*
 * Gson-mapped code and text pair with public fields. equals and hashCode both use code and text
 * with null-safe checks. So two instances with the same strings, or with the same fields null, are
 * equal and hash alike.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FastDelivery implements Serializable {

  @SerializedName("code")
  public String code;
  @SerializedName("text")
  public String text;

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FastDelivery)) return false;

    FastDelivery that = (FastDelivery) o;

    if (code != null ? !code.equals(that.code) : that.code != null) return false;
    return text != null ? text.equals(that.text) : that.text == null;
  }

  @Override public int hashCode() {
    int result = code != null ? code.hashCode() : 0;
    result = 31 * result + (text != null ? text.hashCode() : 0);
    return result;
  }
}
