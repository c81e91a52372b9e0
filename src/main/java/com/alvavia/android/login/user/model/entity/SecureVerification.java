/*
 * Parses one verification-step JSON object into public string fields, each read through
 * LoginUtils.getSafeString with an empty-string default. The class never inspects action itself;
 * callers compare it with the constant.
 */
package com.alvavia.android.login.user.model.entity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;

import java.io.Serializable;

/**
 * Secure verification
 */
public class SecureVerification implements Serializable {
  /**
   * Compare with ACTION_SECURITY_CHECK_SECOND.equals(sv.action), which also copes with a null
   * action.
   */
  public static final String ACTION_SECURITY_CHECK_SECOND = "SECOND_VERIFICATION";
  public String action;
  public String type;
  public String url;
  public String token;
  public String emailToken;
  public String phoneToken;
  public String email;
  public String avatar;

  public SecureVerification(@NonNull JSONObject json) {
    action = LoginUtils.getSafeString("action", "", json);
    type = LoginUtils.getSafeString("type", "", json);
    url = LoginUtils.getSafeString("url", "", json);
    token = LoginUtils.getSafeString("token", "", json);
    emailToken = LoginUtils.getSafeString("emailToken", "", json);
    phoneToken = LoginUtils.getSafeString("phoneToken", "", json);
    email = LoginUtils.getSafeString("email", "", json);
    avatar = LoginUtils.getSafeString("avatar", "", json);
  }
}
