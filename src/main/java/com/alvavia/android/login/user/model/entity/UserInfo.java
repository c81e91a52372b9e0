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
  public String hasPassword;
  public String lastLoginTime;
  public String name;
  public String phoneNum;
  public String phonePrefixCode;
  public String site;
  public String userId;
  public String userStatus;
  public String userType;

  /**
   * String fields default to "", except userStatus and site, which default to "0", and
   * hasPassword, which defaults to "false".
   */
  public UserInfo(@NonNull JSONObject jSONObject) {
    userId = LoginUtils.getSafeString("userId", "", jSONObject);
    name = LoginUtils.getSafeString("name", "", jSONObject);
    avatar = LoginUtils.getSafeString("avatar", "", jSONObject);
    email = LoginUtils.getSafeString("email", "", jSONObject);
    phoneNum = LoginUtils.getSafeString("phoneNum", "", jSONObject);
    phonePrefixCode = LoginUtils.getSafeString("phonePrefixCode", "", jSONObject);
    userType = LoginUtils.getSafeString("userType", "", jSONObject);
    countryCode = LoginUtils.getSafeString("countryCode", "", jSONObject);
    adminUserId = LoginUtils.getSafeString("adminUserId", "", jSONObject);
    userStatus = LoginUtils.getSafeString("userStatus", "0", jSONObject);
    site = LoginUtils.getSafeString("site", "0", jSONObject);
    hasPassword = LoginUtils.getSafeString("hasPassword", "false", jSONObject);
    JSONObject jsonObject;
    // extras is optional; when it is missing or not an object, lastLoginTime stays null, not "".
    try {
      jsonObject = jSONObject.getJSONObject("extras");
    } catch (Exception e) {
      MrvLogger.reportException("login", "FastJsonSafeUtil.getSafeJSONObject", e);
      jsonObject = null;
    }
    if (jsonObject != null) {
      lastLoginTime = LoginUtils.getSafeString("lastLoginTime", "", jsonObject);
    }
    JSONObject jsonObject2;
    try {
      jsonObject2 = jSONObject.getJSONObject("userProfile");
    } catch (Exception e) {
      MrvLogger.reportException("login", "FastJsonSafeUtil.getSafeJSONObject", e);
      jsonObject2 = null;
    }
    // gender and birthday stay null unless userProfile is present and non-empty.
    if (jsonObject2 != null && !jsonObject2.isEmpty()) {
      gender = LoginUtils.getSafeString("gender", "", jsonObject2);
      birthday = LoginUtils.getSafeString("birthday", "", jsonObject2);
    }
  }
  /**
   * Writes every field, so a value that was never set, such as gender, is written as null over any
   * stored value.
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
