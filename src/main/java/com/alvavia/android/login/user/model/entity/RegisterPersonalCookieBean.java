/*
 * Gson-mapped consent record: a scene, a list of sub-scenes each with its own scene and agree
 * flag, and a top-level agree flag. Only scene and subScenes carry SerializedName, so the agree
 * flags use Gson's field-name mapping. Both agree getters are named getIsAgree rather than
 * isAgree.
 */
package com.alvavia.android.login.user.model.entity;

import android.taobao.windvane.extra.jsbridge.f_2;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Register personal cookie bean
 */
public class RegisterPersonalCookieBean {
  @SerializedName("scene")
  private String scene;
  @SerializedName("subScenes")
  private List<SubScenesDTO> subScenes;
  /**
   * Read through getIsAgree; the outer toString leaves this flag out, while SubScenesDTO's
   * toString prints its own flag under the label isAgree.
   */
  private boolean agree;

  public static class SubScenesDTO {
    @SerializedName("scene")
    private String scene;
    private boolean agree;

    @Override
    @NonNull
    public final String toString() {
      StringBuilder p = com.ali.ha.fulltrace.a_2.a("SubScenesDTO{scene='");
      android.taobao.windvane.extra.performance2.a_2.c(p, this.scene, '\'', ", isAgree=");
      return f_2.c(p, this.agree, '}');
    }
    public boolean getIsAgree() {
      return this.agree;
    }
    public String getScene() {
      return this.scene;
    }
    public void setAgree(boolean agree) {
      this.agree = agree;
    }
    public void setScene(String scene) {
      this.scene = scene;
    }
  }

  @Override
  @NonNull
  public final String toString() {
    StringBuilder p = com.ali.ha.fulltrace.a_2.a("RegisterPersonalCookieBean{scene='");
    android.taobao.windvane.extra.performance2.a_2.c(p, this.scene, '\'', ", subScenes=");
    // Appends through StringBuilder.append(Object), so each element prints through
    // SubScenesDTO.toString and a null list prints as "null".
    p.append(this.subScenes);
    p.append('}');
    return p.toString();
  }
  public boolean getIsAgree() {
    return this.agree;
  }
  public String getScene() {
    return this.scene;
  }
  public List<SubScenesDTO> getSubScenes() {
    return this.subScenes;
  }
  public void setAgree(boolean agree) {
    this.agree = agree;
  }
  public void setScene(String scene) {
    this.scene = scene;
  }
  public void setSubScenes(List<SubScenesDTO> subScenes) {
    this.subScenes = subScenes;
  }
}
