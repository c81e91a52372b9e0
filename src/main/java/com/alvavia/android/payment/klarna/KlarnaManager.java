/*
 * Runs a pre-authorization flow. startAuth reads authInfo from a component, shows a waiting
 * dialog, starts a query request for the auth session and opens the auth url in a Custom Tab. The
 * query listener either finishes on a Success result that carries a token, or asks scheduleQuery
 * to restart the same client after the rest of the interval. The client field marks a run in
 * progress. release cancels and clears it and dismisses the dialog, and release is reached from a
 * token result, the dialog's cancel button, or a missing Custom Tabs provider.
 */
package com.alvavia.android.payment.klarna;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.login.LoginMtopRequestFactory;
import com.alvavia.android.compat.utils.CommonUtils2;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.widget.PaymentWaitingDialog;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 负责完成Klarna支付的处理：
 *
 * 1. 接收startAuth，并打开CustomTab唤起授权页
 * 2. 轮询授权结果
 * 3. 轮询成功后通过EventCenter抛出事件
 */
public final class KlarnaManager {

  private LazTradeEngine tradeEngine;
  private int bizType;

  /**
   * Kept so release can dismiss it; stays null when the context was finishing or destroyed at
   * start.
   */
  private PaymentWaitingDialog dialog;
  /**
   * Non-null while a query run is active; startAuth refuses to start another run, and
   * scheduleQuery and its delayed task stop once release clears it.
   */
  private LazMtopClient client;
  /**
   * Time the latest query was started, so scheduleQuery can subtract the elapsed request time from
   * the interval.
   */
  private Long lastQueryTime = 0L;

  public void startAuth(Component component) {
    Context context = tradeEngine.getContext();
    // A second call while a client exists is ignored, so only one run polls at a time; a
    // non-Activity context is rejected because the Custom Tab launch below needs an Activity.
    if (component == null || this.client != null || !(context instanceof Activity)) {
      return;
    }

    // 解析组件相关信息
    JSONObject authInfo = component.getFields().getJSONObject("authInfo");
    if (authInfo == null) {
      return;
    }
    String title = authInfo.getString("authPageReminderTitle");
    String text = authInfo.getString("authPageReminderContent");
    String interval = authInfo.getString("authQueryIntervalSecond");
    String sessionId = authInfo.getString("authSessionId");
    String authUrl = authInfo.getString("authRedirectUrl");
    // Without a session id to query or a url to open there is nothing to run, so no dialog or
    // request is started.
    if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(authUrl)) {
      return;
    }

    // 设置轮询间隔
    long intervalMillis = 1L;
    // The value is in seconds: "3" gives 3000 ms, while "0", a negative number, a missing value or
    // non-numeric text all give the 1000 ms minimum.
    try {
      intervalMillis = Math.max(1L, Long.valueOf(interval));
    } catch (Throwable t) {

    }
    intervalMillis *= 1000L;

    View.OnClickListener cancelClickListener = new KlarnaCancelClickListener(this);

    // 展示弹窗
    if (tradeEngine.getContext() != null
        && !(tradeEngine.getContext() instanceof Activity
        && (((Activity) tradeEngine.getContext()).isFinishing() || ((Activity) tradeEngine.getContext()).isDestroyed()))) {
      // Created only when the context is not finishing or destroyed; a failing show is ignored and
      // polling still starts.
      dialog = new PaymentWaitingDialog(tradeEngine.getContext(), title, text, cancelClickListener);
      try {
        dialog.show();
      }catch (Exception exception) {

      }
    }

    // 开始轮询授权结果
    lastQueryTime = System.currentTimeMillis();

    // 先轮询首次结果
    final QueryPayPreAuthListener queryListener = new QueryPayPreAuthListener(component, intervalMillis);
    LazMtopRequest request = LoginMtopRequestFactory.createRequest("mtop.lazada.payment.queryPayPreAuthResult.arise", "1.0", k_2.a("sessionId", sessionId));
    // The first query goes out immediately, while the auth page is still opening; scheduleQuery
    // reissues later queries on this same client.
    client = new LazMtopClient(request, queryListener);
    client.start();

    // 唤起授权页， 失败时释放资源
    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
    Activity activity = (Activity) context;
    Uri uri = Uri.parse(authUrl);

    // With no Custom Tabs provider the run is released at once, which cancels the request just
    // started.
    String packageName = CommonUtils2.getCustomTabsPackageName((Activity) context);
    if (packageName == null) {
      onCustomTabFailed(this);
    } else {
      customTabsIntent.intent.setPackage(packageName);
      customTabsIntent.launchUrl(activity, uri);
    }
  }

  /**
   * Logs the failure, then releases, which cancels the query and closes the dialog.
   */
  public static void onCustomTabFailed(KlarnaManager that) {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("KlarnaManager", "openCustomTab fail");
    that.release();
  }

  public KlarnaManager(LazTradeEngine tradeEngine, int bizType) {
    this.tradeEngine = tradeEngine;
    this.bizType = bizType;
  }

  /**
   * Handles every query response. A Success result with a non-empty token ends the run; anything
   * else, errors included, schedules the next query, with no retry limit.
   */
  class QueryPayPreAuthListener extends LazAbsRemoteListener {
    private final long interval;
    private final Component component;

    public QueryPayPreAuthListener(Component component, long interval) {
      this.component = component;
      this.interval = interval;
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
      if (jsonObject != null && TextUtils.equals("Success", jsonObject.getString("authResult"))) {
        String authPaymentToken = jsonObject.getString("authPaymentToken");
        if (!TextUtils.isEmpty(authPaymentToken)) {
          // Releasing first stops further polling before the event is posted.
          release();

          // 发送Event
          Bundle bundle = android.taobao.windvane.config.a_2.a("key", "klarnaPlaceOrder", "authPaymentToken", authPaymentToken);
          // The token is written into the component's authInfo, which is created if absent, so the
          // posted component carries it alongside the bundle.
          JSONObject authInfo = component.getFields().getJSONObject("authInfo");
          authInfo = authInfo != null ? authInfo : new JSONObject();
          authInfo.put("authPaymentToken", authPaymentToken);
          component.getFields().put("authInfo", authInfo);
          tradeEngine.getEventCenter().postQueued(LazEvent.Builder.of(bizType, tradeEngine.getContext()).setData(component).setBundle(bundle).build());
          return;
        }
      }

      scheduleQuery(interval);
    }

    @Override
    public void onResultError(MtopResponse response, String info) {
      scheduleQuery(interval);
    }
  }

  private void scheduleQuery(long interval) {
    // Returns once release has cleared the client, so responses arriving after a cancel do not
    // restart polling.
    if (client == null) return;

    // 按轮询间隔延迟下一次查询，扣除距上次查询已经过去的时间
    long passedSinceLast = System.currentTimeMillis() - lastQueryTime;
    // Subtracts the request's own duration. With a 3000 ms interval and a response 1200 ms after
    // the query started, the next query waits 1800 ms; a response after 3500 ms gives 0.
    int delay = (int) Math.max(0L, interval - passedSinceLast);
    TaskExecutor.postBgDelayed(delay, () -> {
      // Checked again because release may run during the delay.
      if (client != null) {
        lastQueryTime = System.currentTimeMillis();
        client.start();
      }
    });
  }

  /**
   * Cancels any in-flight query and clears client, which stops every pending scheduleQuery task,
   * then dismisses the dialog if one was shown.
   */
  private void release() {
    if (client != null) {
      client.cancel();
    }

    client = null;
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /**
   * Called from KlarnaCancelClickListener; a user cancel ends the run with no event posted.
   */
  public static void onDialogCancel(KlarnaManager that) {
    that.release();
  }
}
