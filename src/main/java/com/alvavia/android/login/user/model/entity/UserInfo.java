/*
 * Parses a user JSON object into public string fields and can copy them into the
 * LazAccountProvider singleton. The constructor reads top-level keys with string defaults,
 * lastLoginTime from a nested extras object, and gender and birthday from a nested userProfile
 * object. storeUserInfo then pushes every field to the provider, including any left null because a
 * nested object was missing.
 */
package com.alvavia.android.login.user.model.entity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.io.Serializable;

/**
 * User info
 */
public class UserInfo implements Serializable {
  public String adminUserId;
  public String avatar;
  public String birthday;
  public String countryCode;
  public String email;
  public String gender;
  /**
   * Kept as a string that defaults to "false", not as a boolean.
   */
  public String hasPassword;
  public String lastLoginTime;
  public String name;
  public String phoneNum;
  public String phonePrefixCode;
  public String site;
  public String userId;
  public String userStatus;
  public String userType;

  public UserInfo(@NonNull JSONObject json) {
    userId = LoginUtils.getSafeString("userId", "", json);
    name = LoginUtils.getSafeString("name", "", json);
    avatar = LoginUtils.getSafeString("avatar", "", json);
    email = LoginUtils.getSafeString("email", "", json);
    phoneNum = LoginUtils.getSafeString("phoneNum", "", json);
    phonePrefixCode = LoginUtils.getSafeString("phonePrefixCode", "", json);
    userType = LoginUtils.getSafeString("userType", "", json);
    countryCode = LoginUtils.getSafeString("countryCode", "", json);
    adminUserId = LoginUtils.getSafeString("adminUserId", "", json);
    // Unlike the other fields, status and site default to "0" and hasPassword to "false" rather
    // than to "".
    userStatus = LoginUtils.getSafeString("userStatus", "0", json);
    site = LoginUtils.getSafeString("site", "0", json);
    hasPassword = LoginUtils.getSafeString("hasPassword", "false", json);
    JSONObject extras;
    // A missing extras object leaves lastLoginTime null rather than ""; a read that throws is
    // logged and treated the same way.
    try {
      extras = json.getJSONObject("extras");
    } catch (Exception e) {
      MrvLogger.reportException("login", "FastJsonSafeUtil.getSafeJSONObject", e);
      extras = null;
    }
    if (extras != null) {
      lastLoginTime = LoginUtils.getSafeString("lastLoginTime", "", extras);
    }
    JSONObject userProfile;
    try {
      userProfile = json.getJSONObject("userProfile");
    } catch (Exception e) {
      MrvLogger.reportException("login", "FastJsonSafeUtil.getSafeJSONObject", e);
      userProfile = null;
    }
    // An empty userProfile is skipped like a missing one, leaving gender and birthday null; a
    // non-empty one gives them empty-string defaults.
    if (userProfile != null && !userProfile.isEmpty()) {
      gender = LoginUtils.getSafeString("gender", "", userProfile);
      birthday = LoginUtils.getSafeString("birthday", "", userProfile);
    }
  }
  /**
   * Passes every field as-is, so gender, birthday or lastLoginTime reach the provider as null when
   * their nested objects were absent.
   */
  public void storeUserInfo() {
    LazAccountProvider lazAccountProvider = LazAccountProvider.getInstance();
    lazAccountProvider.setId(this.userId);
    lazAccountProvider.setName(this.name);
    lazAccountProvider.setAvatar(this.avatar);
    lazAccountProvider.setEmail(this.email);
    lazAccountProvider.setPhone(this.phoneNum);
    lazAccountProvider.setPhonePrefix(this.phonePrefixCode);
    lazAccountProvider.setType(this.userType);
    lazAccountProvider.setCountryCode(this.countryCode);
    lazAccountProvider.setAdminUserId(this.adminUserId);
    lazAccountProvider.setStatus(this.userStatus);
    lazAccountProvider.setSite(this.site);
    lazAccountProvider.setHasPassword(this.hasPassword);
    lazAccountProvider.setGender(this.gender);
    lazAccountProvider.setBirthday(this.birthday);
    lazAccountProvider.setLastLoginTime(this.lastLoginTime);
  }
}
