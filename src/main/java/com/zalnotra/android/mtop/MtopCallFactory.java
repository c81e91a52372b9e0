/*
 * Chooses the network call object for each Request after preparing the request. It first adds a
 * fresh x-umidtoken header. In test-entry builds with pressure parameters, it then rebuilds POST
 * requests with those parameters added to the URL. Finally it picks MtopNetworkCall, p4.c_2 or
 * p4.b_2 from a remote switch, the request's stream flag and the Nexp interceptor setting.
 */
package com.zalnotra.android.mtop;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.orange.CommonSwitchConfig;
import com.zalnotra.android.pressuretest.PressureParams;
import com.zalnotra.core.Config;
import com.zalnotra.core.utils.GuavaUtils;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;

import mtopsdk.network.domain.Request;

public final class MtopCallFactory extends p4.a_2 {

  /**
   * Kept so the token lookup and every call built here use the same Context.
   */
  private Context context;

  public MtopCallFactory(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public final o4.b_2 a(Request request) {
    // update umid
    if (request != null) {
      // Any Throwable from the token lookup is caught, so the request still goes out, only without
      // the header.
      try {
        //获取SecurityGuardManager
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        //通过组件获取UmidSvc
        IUMIDComponent umidSer = securityGuardManager.getUMIDComp();
        int errorCode = 0;
        String umidToken = umidSer.getSecurityToken(errorCode);
        request.headers.put("x-umidtoken", umidToken);
      } catch (Throwable e) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("ANetWorkSecurityCallFactory", "update umid failed:", e);
      }
    }

    // The method is upper-cased first, so "post" also matches; requests with other methods are
    // never rebuilt.
    if (Config.TEST_ENTRY && request != null && "POST".equals(request.method.toUpperCase())) {
      PressureParams param = EnvInstance.getPressParam();
      if (param != null) {
        String origUrl = request.url;
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("ANetWorkSecurityCallFactory", "hackUrl:" + origUrl);
        String[] urlFragment = origUrl.split("#");
        if (urlFragment.length > 0) {
          StringBuilder hackedUrl = new StringBuilder(origUrl);
          if (!urlFragment[0].contains("?")) {
            hackedUrl.append("");
          } else {
            hackedUrl.append("");
          }

          // Each parameter becomes key=value with both parts URL-encoded, and an empty key or
          // value becomes an empty string. Pairs are joined by & with none after the last, so the
          // parameters a=1 and b=2 add "a=1&b=2".
          for (Iterator<PressureParams.Param> it = param.getParams().iterator(); it.hasNext(); ) {
            PressureParams.Param p = it.next();
            String key = TextUtils.isEmpty(p.key) ? "" : URLEncoder.encode(p.key);
            String value = TextUtils.isEmpty(p.val) ? "" : URLEncoder.encode(p.val);

            hackedUrl.append(key).append("=").append(value);
            if (it.hasNext()) {
              hackedUrl.append("&");
            }
          }
          urlFragment[0] = hackedUrl.toString();
        }
        String hackedUrl = GuavaUtils.joinList(Arrays.asList(urlFragment), "");
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("ANetWorkSecurityCallFactory", "hackedUrl:" + hackedUrl);
        // build a new request
        Request.a_2 builder = new Request.a_2();
        builder.s(hackedUrl);
        builder.j(request.method, request.body);
        builder.i(request.headers);
        builder.o(request.seqNo);
        builder.g(request.connectTimeoutMills);
        builder.l(request.readTimeoutMills);
        builder.p(request.streamMode);
        builder.q(request.streamFirstStageReadTimeMills, request.streamSubStageReadTimeMills);
        builder.n(request.retryTimes);
        builder.d(request.bizId);
        builder.b(request.appKey);
        builder.c(request.authCode);
        builder.h(request.env);
        builder.m(request.reqContext);
        builder.a(request.api);

        request = builder.f();
      }
    }

    // With the stream-upgrade switch on, streaming requests never reach MtopNetworkCall. With it
    // off, the stream flag is ignored and only the Nexp setting decides.
    if (CommonSwitchConfig.isMtopStreamUpgrade()) {
      if (MtopNetworkCall.isNexpInterceptorEnabled() && !request.streamMode) {
        return new MtopNetworkCall(request, context);
      } else {
        if (request.streamMode) {
          return new p4.c_2(request, context);
        } else {
          return new p4.b_2(request, context);
        }
      }
    } else {
      if (MtopNetworkCall.isNexpInterceptorEnabled()) {
        return new MtopNetworkCall(request, context);
      } else {
        return new p4.b_2(request, context);
      }
    }
  }
}
