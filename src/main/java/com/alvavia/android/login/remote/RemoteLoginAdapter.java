/*
 * Connects the app's stored account to the mtop remote-login contract. It reports a session as
 * present when a session id exists, and builds the login context from email or name, session id
 * and user id. It clears the session id when mtop marks the session invalid. Starting a login
 * buffers one callback, then tries refresh-token auto login, unique-code login, the login page or
 * an immediate callback, in that order. The static doAfter hook checks each mtop response for
 * session headers and an invalid session, and a config value read in the constructor picks which
 * of its two checks runs.
 */
package com.alvavia.android.login.remote;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alvavia.android.address.form.adapter.AddressBundles;
import com.alvavia.android.compat.utils.MrvLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.nav.Dragon;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.taobao.tao.remotebusiness.login.b_2;
import com.taobao.tao.remotebusiness.login.e_2;
import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * mtop 远程登录适配实现
 */
public class RemoteLoginAdapter implements b_2 {

  private e_2 loginCallback; // pending login callback
  private boolean autoLoginPending; // open the login page when no session can be restored
  private Context context;
  private final LazAccountProvider accountProvider;

  /**
   * 由配置 mtopDoAfterV2 = "0" 关闭
   */
  private static boolean doAfterEnabled = true;

  public RemoteLoginAdapter(Context context) {
    this.context = context.getApplicationContext();
    accountProvider = LazAccountProvider.getInstance();
    final ConfigService configService = ServiceLocator.getService(ConfigService.class);
    // The flag is static, so building any adapter while the config value is "0" switches the hook
    // for the whole process, and nothing here sets it back to true.
    final String v2Config = configService.resolveConfig("zaldelio_login_config", "mtopDoAfterV2", "1");
    if (v2Config != null && "0".equals(v2Config)) {
      RemoteLoginAdapter.doAfterEnabled = false;
    }
  }

  /**
   * mtop 响应后回调：检查会话状态，会话失效时挂起请求并触发登录
   */
  @Keep
  @SuppressWarnings("unused")
  public static String doAfter(MtopContext mtopContext) {
    // With the flag on, which is the default, the legacy check runs and holds an invalid-session
    // response even when the request does not need isNeedEcode; with the flag off, only
    // isNeedEcode requests are held.
    if (doAfterEnabled) {
      return legacy(mtopContext);
    } else {
      // Requests not built through MtopBusiness are never held and always continue.
      if (mtopContext.mtopBuilder instanceof MtopBusiness) {
        MtopBusiness mtopBusiness = (MtopBusiness) mtopContext.mtopBuilder;
        MtopRequest mtopRequest = mtopContext.mtopRequest;
        Mtop mtopInstance = mtopContext.mtopInstance;
        MtopResponse mtopResponse = mtopContext.mtopResponse;

        // When session results are to be reported and the response carries a non-blank
        // x-session-ret header, that header and the response Date header are passed to
        // RemoteLogin.setSessionInvalid.
        if (mtopInstance.getMtopConfig().notifySessionResult) {
          String xSessionRet =
              HeaderHandlerUtil.getSingleHeaderFieldByKey(mtopResponse.getHeaderFields(), "x-session-ret");
          if (StringUtils.isNotBlank(xSessionRet)) {
            Bundle sessionData = AddressBundles.bundleOf("x-session-ret", xSessionRet);
            sessionData.putString("Date",
                HeaderHandlerUtil.getSingleHeaderFieldByKey(mtopResponse.getHeaderFields(), "Date"));
            RemoteLogin.setSessionInvalid(mtopInstance, sessionData);
          }
        }

        if (mtopResponse.isSessionInvalid() && mtopRequest.isNeedEcode()) {
          // Only the first attempt is held: a request with retry time 1 and an invalid session
          // falls through to "CONTINUE" instead of being held again.
          if (mtopBusiness.getRetryTime() == 0) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
              TBSdkLog.e("mtopsdk.CheckSessionDuplexFilter", mtopContext.seqNo, "execute CheckSessionAfterFilter.");
            }
            String sid = mtopBusiness.mtopProp.userInfo;
            com.taobao.tao.remotebusiness.b_2.a("SESSION").a(mtopInstance, sid, mtopBusiness);
            RemoteLogin.d(mtopInstance, sid, mtopBusiness.isShowLoginUI(), mtopResponse);
            // "STOP" halts further handling of this response; every other path returns "CONTINUE".
            return "STOP";
          }
        }
      }
      return "CONTINUE";
    }
  }

  // 会话检查，不要求 isNeedEcode
  private static String legacy(MtopContext mtopContext) {
    if (mtopContext.mtopBuilder instanceof MtopBusiness) {
      MtopBusiness mtopBusiness = (MtopBusiness) mtopContext.mtopBuilder;
      Mtop mtopInstance = mtopContext.mtopInstance;
      MtopResponse mtopResponse = mtopContext.mtopResponse;
      if (mtopInstance.getMtopConfig().notifySessionResult) {
        String xSessionRet = HeaderHandlerUtil.getSingleHeaderFieldByKey(mtopResponse.getHeaderFields(), "x-session-ret");
        if (StringUtils.isNotBlank(xSessionRet)) {
          Bundle sessionData = AddressBundles.bundleOf("x-session-ret", xSessionRet);
          sessionData.putString("Date", HeaderHandlerUtil.getSingleHeaderFieldByKey(mtopResponse.getHeaderFields(), "Date"));
          RemoteLogin.setSessionInvalid(mtopInstance, sessionData);
        }
      }
      // Same session handling as the branch in doAfter, without the isNeedEcode condition.
      if (mtopResponse.isSessionInvalid() && mtopBusiness.getRetryTime() == 0) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
          TBSdkLog.e("mtopsdk.CheckSessionDuplexFilter", mtopContext.seqNo, "execute CheckSessionAfterFilter.");
        }
        String sid = mtopBusiness.mtopProp.userInfo;
        com.taobao.tao.remotebusiness.b_2.a("SESSION").a(mtopInstance, sid, mtopBusiness);
        RemoteLogin.d(mtopInstance, sid, mtopBusiness.isShowLoginUI(), mtopResponse);
        return "STOP";
      }
    }
    return "CONTINUE";
  }

  @Override
  public final boolean b() {
    // Reports the flag set through LazLoginService.setInAuthProgress.
    return LazLoginService.getInstance().isInAuthProgress();
  }

  /**
   * 校验当前Session是否可用
   * 直接以Sid是否存在判断是否可用
   */
  @Override
  public final boolean c() {
    final String sid = accountProvider.getSessionId();
    // Both null and empty session ids count as no session.
    return !TextUtils.isEmpty(sid);
  }

  /**
   * 获取当前登陆信息给Mtop
   */
  @Override
  public LoginContext getLoginContext() {
    final LoginContext loginContext = new LoginContext();

    String userEmail = accountProvider.getEmail();
    // Accounts without an email fall back to the display name as the nickname.
    if (TextUtils.isEmpty(userEmail)) {
      userEmail = accountProvider.getName();
    }
    loginContext.nickname = userEmail;
    loginContext.sid = accountProvider.getSessionId();
    loginContext.userId = accountProvider.getUserId();
    return loginContext;
  }

  @Override
  public void setSessionInvalid(Bundle bundle) {
    // The bundle content is ignored; clearing the session id makes c() report no session until a
    // new one is stored.
    LazAccountProvider.getInstance().setSessionId(null);
  }

  /**
   * 触发登录流程
   */
  @Override
  public final void a(e_2 callback, boolean forceLogin) {

    // 登录逻辑, 只能存在一份, 所以之前的登录回调需要取消，取消之前可以回调回去。
    // trigger cancel callback.
    if (loginCallback != null) {
      loginCallback.a();
    }

    loginCallback = callback; // buffer the callback.
    // forceLogin matters only when neither a refresh token nor unique-code login applies; it then
    // decides between opening the login page and answering the callback.
    autoLoginPending = forceLogin;

    String refreshToken = accountProvider.getRefreshToken();
    // 自动登录
    String adid = null;
    // Any failure to fetch the advertising id is reported and leaves adid null; the id only feeds
    // the log line below.
    try {
      AdvertisingIdClient.Info info =
          AdvertisingIdClient.getAdvertisingIdInfo(LazGlobal.application);
      if (info != null && !TextUtils.isEmpty(info.getId())) {
        adid = info.getId();
      }
    } catch (Throwable tr) {
      MrvLogger.reportException("login", "RemoteLoginAdapter.login", tr);
    }
    a_2.n("RemoteLoginAdapter",
        "look here, refreshToken = " + (TextUtils.isEmpty(refreshToken) ? refreshToken : "***")
            + "---adid = " + adid + "---getGaidAble:");
    // A stored refresh token wins; the callback stays buffered while auto login runs.
    if (!TextUtils.isEmpty(refreshToken)) {
      LazLoginService.getInstance().autoLogin(refreshToken);
    } else {
      String relaunchSwitch;
      // The relaunch switch defaults to "1", so unique-code login is tried unless config says
      // otherwise; if reading config fails, the switch is forced to "0".
      try {
        relaunchSwitch = OrangeConfig.getInstance().getConfig("zaldelio_login_config", "relaunch_autologin_switch", "1");
      } catch (Throwable tr) {
        MrvLogger.reportException("login", "LazOrangeUtils.isRelaunchAutologinSwitch", tr);
        relaunchSwitch = "0";
      }
      a_2.n("LazOrangeUtils",
          "isRelaunchAutologinSwitch, isOpen = " + relaunchSwitch);
      if ("1".equals(relaunchSwitch)) {
        LazLoginService.getInstance().loginByUniqueCode();
      } else {
        // With forceLogin set, the login page opens with bizScene=autoLogin and the callback stays
        // buffered.
        if (autoLoginPending) {
          autoLoginPending = false;
          final Dragon dragon = Dragon.fromUrl(context, "shopapp://native.m.shop.example/login");
          dragon.appendQueryParameter("bizScene", "autoLogin");
          dragon.start();
        } else {
          // 触发登陆回调
          if (loginCallback != null) {
            // Otherwise the buffered callback is answered at once and all pending state is
            // cleared, so the next call starts fresh.
            loginCallback.b();
          }

          loginCallback = null;
          autoLoginPending = false;
        }
      }
    }
  }
}
