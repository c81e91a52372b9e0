/*
 * Gson-mapped action pairing a display title with the Vote.State it leads to; both fields are
 * public and also have getters.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Action implements Serializable {

  @SerializedName("title")
  public String title;

  @SerializedName("target_state")
  public Vote.State targetState;

  public Vote.State getTargetState() {
    return targetState;
  }

  public String getTitle() {
    return title;
  }
}
