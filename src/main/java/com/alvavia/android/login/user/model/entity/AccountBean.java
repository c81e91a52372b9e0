/*
 * Plain data holder for one account record, which fastjson reads and writes through the JSONField
 * names. It has nine fields: contact email, display and nick names, name, phone, a credential id,
 * a token, a user id and a biometric flag. Getters and setters only copy values in and out, with
 * no checks, so any field can be null. toString gives the one readable dump of every field,
 * including the token.
 */
package com.alvavia.android.login.user.model.entity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class AccountBean {
  /**
   * Each JSONField name equals its field name, so renaming a field in Java alone leaves the JSON
   * key unchanged; renaming the key means editing the annotation.
   */
  @JSONField(name = "contactEmail")
  private String contactEmail;
  @JSONField(name = "credentialId")
  private String credentialId;
  @JSONField(name = "displayName")
  private String displayName;
  /**
   * This flag has a setter but no getter here, so other classes can write it but can read it only
   * through toString.
   */
  @JSONField(name = "enableBiometric")
  private boolean enableBiometric;
  @JSONField(name = "name")
  private String name;
  @JSONField(name = "nickName")
  private String nickName;
  @JSONField(name = "phone")
  private String phone;
  @JSONField(name = "token")
  private String token;
  @JSONField(name = "userId")
  private String userId;

  /**
   * Builds the text from label literals in a fixed order, credentialId first and userId last,
   * which differs from the field declaration order. String fields get quote characters around
   * them, while the boolean is appended directly with no quotes.
   */
  @Override
  @NonNull
  public final String toString() {
    StringBuilder p = com.ali.ha.fulltrace.a_2.a("AccountBean{credentialId='");
    android.taobao.windvane.extra.performance2.a_2.c(p, this.credentialId, '\'', ", displayName='");
    android.taobao.windvane.extra.performance2.a_2.c(p, this.displayName, '\'', ", enableBiometric=");
    p.append(this.enableBiometric);
    p.append(", nickName='");
    android.taobao.windvane.extra.performance2.a_2.c(p, this.nickName, '\'', ", contactEmail='");
    android.taobao.windvane.extra.performance2.a_2.c(p, this.contactEmail, '\'', ", name='");
    android.taobao.windvane.extra.performance2.a_2.c(p, this.name, '\'', ", phone='");
    android.taobao.windvane.extra.performance2.a_2.c(p, this.phone, '\'', ", token='");
    android.taobao.windvane.extra.performance2.a_2.c(p, this.token, '\'', ", userId='");
    return android.taobao.windvane.extra.performance2.a_2.b(p, this.userId, '\'', '}');
  }

  public String getContactEmail() {
    return this.contactEmail;
  }

  public String getCredentialId() {
    return this.credentialId;
  }

  public String getDisplayName() {
    return this.displayName;
  }

  public String getName() {
    return this.name;
  }

  public String getNickName() {
    return this.nickName;
  }

  public String getPhone() {
    return this.phone;
  }

  public String getToken() {
    return this.token;
  }

  public String getUserId() {
    return this.userId;
  }

  public void setContactEmail(String contactEmail) {
    this.contactEmail = contactEmail;
  }

  public void setCredentialId(String credentialId) {
    this.credentialId = credentialId;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setEnableBiometric(boolean enableBiometric) {
    this.enableBiometric = enableBiometric;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
