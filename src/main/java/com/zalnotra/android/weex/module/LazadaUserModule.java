/*
 * Lets Weex scripts read the signed-in user's profile and device identifiers, and start login,
 * quick-login, email and logout flows. Login-type calls open an internal URL with Dragon, then
 * regLoginEvent registers a local broadcast receiver that answers the same JSCallback once an auth
 * result action arrives. getUserInfo builds its reply from LazAccountProvider, DeviceIDTools,
 * UTDevice and the UT tracker, and it is reused to reply on auth success. sendEmail answers at
 * once instead of waiting for a broadcast. Each method first checks the shared static i$c and
 * hands its arguments to it when B.a returns true for that method's id.
 */
package com.zalnotra.android.weex.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aliweex.adapter.module.blur.d_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.alvavia.android.login.remote.LazLoginService;
import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.nav.Dragon;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.HashMap;

/**
 * 回调方法
 * {
 * userId: ‘’, //用户账号唯一标识
 * nick:  ‘’, //用户昵称
 * email: ‘’, //电子邮箱
 * phone: ‘’, //电话
 * phone_prefix: ‘’, //电话前缀
 * avatar： ‘’, // 会员头像地址
 * isLiveUp: true, // 是否是 LiveUp 支持小语种
 * }
 */
public class LazadaUserModule extends WXModule {

  private static final String ACTION_AUTH_STARTED = "com.zalnotra.android.auth.AUTH_STARTED";
  private static final String ACTION_AUTH_ERROR = "com.zalnotra.android.auth.AUTH_ERROR";
  private static final String ACTION_AUTH_SUCCESS = "com.zalnotra.android.auth.AUTH_SUCCESS";
  private static final String ACTION_AUTH_SIGN_OUT = "com.zalnotra.android.auth.AUTH_SIGN_OUT";
  private static final String ACTION_AUTH_CANCEL = "com.zalnotra.android.auth.AUTH_CANCEL";

  private static final String USER_ID = "userId";
  private static final String NICK = "nick";
  private static final String EMAIL = "email";
  private static final String PHONE = "phone";
  private static final String PHONE_PREFIX = "phone_prefix";
  private static final String AVATAR = "avatar";
  private static final String IS_LIVE_UP = "isLiveUp";
  private static final String IS_LOGIN = "isLogin";
  private static final String DEVICE_ID = "deviceId";
  private static final String UTD_ID = "utdId";
  private static final String INSTALL_ID = "app_install_id";

  /**
   * The five auth actions every receiver from regLoginEvent listens for; the filter is built once
   * and shared by all registrations.
   */
  private static final IntentFilter INTENT_FILTER = new IntentFilter();
  static {
    INTENT_FILTER.addAction(ACTION_AUTH_STARTED);
    INTENT_FILTER.addAction(ACTION_AUTH_ERROR);
    INTENT_FILTER.addAction(ACTION_AUTH_SUCCESS);
    INTENT_FILTER.addAction(ACTION_AUTH_SIGN_OUT);
    INTENT_FILTER.addAction(ACTION_AUTH_CANCEL);
  }


  /**
   * Shared by every method of this class; the anonymous receiver declares its own separate i$c.
   */
  public static volatile a_2 i$c;

  /**
   * 获取用户资料
   */
  @JSMethod
  public void getUserInfo(JSCallback callback) {
    a_2 patch = i$c;
    if (patch != null && B.a(patch, 13128)) {
      patch.b(13128, new Object[]{this, callback});
      return;
    }
    // Without a callback there is nowhere to report, so nothing is computed.
    if (callback == null) {
      return;
    }

    try {
      Context context = mWXSDKInstance.getContext();
      HashMap<String, Object> result = new HashMap<>();
      // Profile fields are added only when logged in; a logged-out reply holds just isLogin plus
      // the device identifiers below.
      if (LazAccountProvider.getInstance().isLoggedIn()) {
        String userId = LazAccountProvider.getInstance().getId();
        result.put(IS_LOGIN, "true");
        result.put(USER_ID, userId);
        result.put(NICK, LazAccountProvider.getInstance().getName());
        result.put(EMAIL, LazAccountProvider.getInstance().getEmail());
        result.put(PHONE, LazAccountProvider.getInstance().getPhone());
        result.put(PHONE_PREFIX, LazAccountProvider.getInstance().getPhonePrefix());
        result.put(AVATAR, LazAccountProvider.getInstance().getAvatar());
        result.put(IS_LIVE_UP, LazAccountProvider.getInstance().isLiveUp());
      } else {
        result.put(IS_LOGIN, "false");
      }
      // deviceId is omitted when the advertising id is null or empty, but utdId is always put,
      // even when it is null.
      String gaid = DeviceIDTools.getGoogleAdid();
      if (!TextUtils.isEmpty(gaid)) {
        result.put(DEVICE_ID, gaid);
      }
      String utdid = UTDevice.getUtdid(context);
      result.put(UTD_ID, utdid);

      // app_install_id is present only when a default UT tracker exists.
      UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
      if (tracker != null) {
        String appInstallId = tracker.getGlobalProperty(INSTALL_ID);
        result.put(INSTALL_ID, appInstallId);
      }

      callback.invoke(result);
    } catch (Throwable t) {
      callback.invoke("WX_FAILED");
    }
  }

  /**
   * Each call registers a new receiver that captures the given callback. It stays registered until
   * one of four result actions arrives, so each registration answers at most once.
   */
  private void regLoginEvent(JSCallback callback) {
    a_2 patch = i$c;
    if (patch != null && B.a(patch, 13133)) {
      patch.b(13133, new Object[]{this, callback});
      return;
    }
    LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).registerReceiver(new BroadcastReceiver() {
      public static volatile a_2 i$c;

      @Override
      public void onReceive(Context context, Intent intent) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13125)) {
          patch.b(13125, new Object[]{this, context, intent});
          return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
          return;
        }
        // AUTH_STARTED is ignored, and the receiver stays registered so it can wait for the final
        // outcome.
        if (!TextUtils.equals(action, ACTION_AUTH_STARTED)) {
          if (TextUtils.equals(action, ACTION_AUTH_SUCCESS)) {
            // On success the reply is the full profile from getUserInfo, not a status map.
            // Sign-out counts as success, and error or cancel count as failure.
            getUserInfo(callback);
          } else if (TextUtils.equals(action, ACTION_AUTH_ERROR)) {
            notifyFailure();
          } else if (TextUtils.equals(action, ACTION_AUTH_SIGN_OUT)) {
            notifySuccess();
          } else if (TextUtils.equals(action, ACTION_AUTH_CANCEL)) {
            notifyFailure();
          } else {
            // should never get any unregistered event
            return;
          }
          // Reached only after one of the four handled actions; unregistering here keeps a later
          // auth event from invoking the same callback again.
          LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
      }

      private void notifyFailure() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13126)) {
          patch.b(13126, new Object[]{this});
          return;
        }
        // The callback receives the map that d_2.b returns for the status key with WX_FAILED.
        HashMap<String, String> data = d_2.b(1, "status", "WX_FAILED");
        if (callback != null) {
          callback.invoke(data);
        }
      }

      private void notifySuccess() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13127)) {
          patch.b(13127, new Object[]{this});
          return;
        }
        // Same as notifyFailure but with the value success; this is used after sign-out.
        HashMap<String, String> data = d_2.b(1, "status", "success");
        if (callback != null) {
          callback.invoke(data);
        }
      }
    }, INTENT_FILTER);
  }

  @JSMethod
  public void becomeLazadian(String json, JSCallback callback) {
    a_2 patch = i$c;
    if (patch != null && B.a(patch, 13130)) {
      patch.b(13130, new Object[]{this, json, callback});
      return;
    }
    try {
      HashMap<String, String> map = new HashMap<>(1);
      // Validation failures reply immediately with a message and status map and start no
      // navigation.
      if (TextUtils.isEmpty(json)) {
        map.put("message", "params==null");
        map.put("status", "failed");
        callback.invoke(map);
        return;
      }
      JSONObject data = JSON.parseObject(json);
      String email = data.getString("email");
      String token = data.getString("token");
      if (TextUtils.isEmpty(email)) {
        map.put("message", "email==null");
        map.put("status", "failed");
        callback.invoke(map);
        return;
      }
      // A missing token is reported with the same message text as a missing email.
      if (TextUtils.isEmpty(token)) {
        map.put("message", "email==null");
        map.put("status", "failed");
        callback.invoke(map);
        return;
      }
      String url =
              "zaldelio://native.m.zaldelio.com/quick_login?quick_login_type=becomeLazadian&email="
                      + Uri.encode(email) + "&token=" + Uri.encode(token);
      Dragon.navigation(mWXSDKInstance.getContext(), url)
              .start();
      // The outcome of the quick-login page arrives later through the receiver registered here,
      // not from this method.
      regLoginEvent(callback);
    } catch (Throwable t) {
      callback.invoke("WX_FAILED");
    }
  }

  /**
   * 登录方法
   */
  @JSMethod
  public void login(String json, final JSCallback callback) {
    a_2 patch = i$c;
    if (patch != null && B.a(patch, 13132)) {
      patch.b(13132, new Object[]{this, json, callback});
      return;
    }
    try {
      // Used as is when json is empty. A non-empty bizScene replaces WebContainer, and a referral
      // id is always appended after it.
      String url = "zaldelio://native.m.zaldelio.com/login?bizScene=WebContainer";
      if (!TextUtils.isEmpty(json)) {
        try {
          JSONObject data = JSON.parseObject(json);
          String bizScene = data.getString("bizScene");
          String referralSessionId = data.getString("referral_session_id");

          // For {"bizScene":"cart","referral_session_id":"r1"} the URL ends
          // login?bizScene=cart&referral_session_id=r1; with only r1 given it ends
          // bizScene=WebContainer&referral_session_id=r1.
          if (!TextUtils.isEmpty(bizScene)) {
            url = "zaldelio://native.m.zaldelio.com/login?bizScene=" + Uri.encode(bizScene);
          }
          if (!TextUtils.isEmpty(referralSessionId)) {
            url = url + "&referral_session_id=" + Uri.encode(referralSessionId);
          }
        } catch (Throwable ignored) {
          // unparsable params open the plain login page
          url = "zaldelio://native.m.zaldelio.com/login";
        }
      }
      Dragon.navigation(mWXSDKInstance.getContext(), url).start();
      regLoginEvent(callback);
    } catch (Throwable t) {
      callback.invoke("WX_FAILED");
    }
  }

  /**
   * 注销登录
   */
  @JSMethod
  public void logout(JSCallback callback) {
    a_2 patch = i$c;
    if (patch != null && B.a(patch, 13134)) {
      patch.b(13134, new Object[]{this, callback});
      return;
    }
    // The receiver is registered before logout() runs, so it is in place for the sign-out
    // broadcast that ends the flow.
    regLoginEvent(callback);
    LazLoginService.getInstance().logout();
  }

  /**
   * 弹窗登录方法
   */
  @JSMethod
  public void popLogin(String json, final JSCallback callback) {
    a_2 patch = i$c;
    if (patch != null && B.a(patch, 13131)) {
      patch.b(13131, new Object[]{this, json, callback});
      return;
    }
    try {
      // Malformed json or a missing email keeps this plain quick-login URL; parse errors are
      // swallowed.
      String url = "zaldelio://native.m.zaldelio.com/quick_login?quick_login_type=login";
      if (!TextUtils.isEmpty(json)) {
        try {
          JSONObject data = JSON.parseObject(json);
          String email = data.getString("email");
          if (!TextUtils.isEmpty(email)) {
            url = "zaldelio://native.m.zaldelio.com/quick_login?quick_login_type=login&email="
                    + Uri.encode(email);
          }
        } catch (Throwable e) {
          /* Ignored */
        }
      }
      Dragon.navigation(mWXSDKInstance.getContext(), url).start();
      regLoginEvent(callback);
    } catch (Throwable t) {
      callback.invoke("WX_FAILED");
    }
  }

  /**
   * 发送邮件
   */
  @JSMethod
  public void sendEmail(String json, JSCallback callback) {
    a_2 patch = i$c;
    if (patch != null && B.a(patch, 13129)) {
      patch.b(13129, new Object[]{this, json, callback});
      return;
    }
    try {
      HashMap<String, String> map = new HashMap<>(1);
      if (TextUtils.isEmpty(json)) {
        map.put("message", "params==null");
        map.put("status", "failed");
        callback.invoke(map);
        return;
      }
      JSONObject data = JSON.parseObject(json);
      String email = data.getString("email");
      if (TextUtils.isEmpty(email)) {
        map.put("message", "email==null");
        map.put("status", "failed");
        callback.invoke(map);
        return;
      }
      String url =
              "zaldelio://native.m.zaldelio.com/quick_login?quick_login_type=sendEmail&email="
                      + Uri.encode(email);
      Dragon.navigation(mWXSDKInstance.getContext(), url)
              .start();
      // Success here means only that navigation was started; no receiver is registered, so the
      // email outcome is never reported back.
      callback.invoke("WX_SUCCESS");
    } catch (Throwable t) {
      callback.invoke("WX_FAILED");
    }
  }
}
