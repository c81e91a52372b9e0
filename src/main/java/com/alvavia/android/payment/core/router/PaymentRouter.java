/*
 * Static helpers open a next URL through Dragon from an activity and may finish that activity.
 * jumpNextUrl, openUrl and postRedirect pass a "tempWebview" flag on to the next page when the
 * current intent carries it; jumpNextUrl and postRedirect also pass it on when the remote
 * close-channel list names the sub-service option. Each of these three swallows any exception and
 * returns false, and returns true once navigation has been started. The instance methods route a
 * URL from a plain Context.
 */
package com.alvavia.android.payment.core.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.CommonUtils2;
import com.alvavia.android.payment.paymentquery.parser.QueryIntentData;
import com.alvavia.android.payment.paymentquery.util.HtmlFormBuilder;
import com.alvavia.android.payment.utils.RedirectUrlBuilder;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.trade.kit.core.router.LazBasicRouter;
import com.zalnotra.core.Config;
import com.zalnotra.nav.Dragon;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.messagekit.core.a_2;

import java.util.HashMap;
import java.util.Map;

public final class PaymentRouter extends LazBasicRouter {

  /**
   * Appends hideRMenus and treat_back_as_close to the url, then picks a path. With the option
   * CREDITPAY_KLARNA and isDoneFinished false it opens a custom tab and keeps the activity.
   * Whenever isDoneFinished is true it goes through Dragon and finishes the activity, whatever
   * finishActivity says.
   */
  public static boolean jumpNextUrl(
      Activity activity,
      String nextUrl,
      boolean finishActivity,
      boolean needFinishTempWebView,
      String subServiceOption,
      boolean isDoneFinished
  ) {
    try {
      if (TextUtils.isEmpty(nextUrl)) {
        return false;
      }
      if (Config.TEST_ENTRY || Config.DEBUG) {
        Toast.makeText(LazGlobal.application, "doJumpNextUrl: " + nextUrl + " ,isDoneFinished: " + isDoneFinished + " ,subServiceOption: " + subServiceOption, Toast.LENGTH_SHORT).show();
      }

      Map<String, Object> queryParams = new HashMap<>();
      queryParams.put("hideRMenus", Boolean.TRUE);
      queryParams.put("treat_back_as_close", Boolean.TRUE);

      nextUrl = RedirectUrlBuilder.appendQueryParams(nextUrl, queryParams);
      boolean isKlarnaChannel = "CREDITPAY_KLARNA".equals(subServiceOption);
      if (isKlarnaChannel) {
        finishActivity = false;
      }

      if (isDoneFinished) {
        finishActivity = true;
      }

      // The custom tab opens only if a custom-tabs package is found; otherwise nothing is opened,
      // yet the method still returns true.
      if (isKlarnaChannel && !isDoneFinished) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        String packageName = CommonUtils2.getCustomTabsPackageName(activity);
        if (packageName != null) {
          customTabsIntent.intent.setPackage(packageName);
          Uri uri = Uri.parse(nextUrl);
          customTabsIntent.launchUrl(activity, uri);
        }
      } else {
        Dragon dra = Dragon.fromUrl(activity, nextUrl);
        boolean isCloseTA = activity != null && activity.getIntent() != null && "tempWebview".equals(activity.getIntent().getStringExtra("flag"));

        // The flag is passed on when the current page already has it, or when the caller asks for
        // it and the option is on the close-channel list.
        if (isCloseTA || (needFinishTempWebView && isCloseChannelEnabled(subServiceOption))) {
          dra.putString("flag", "tempWebview");
        }
        dra.putBoolean("enableTrack", true);
        dra.start();
      }
      if (finishActivity) {
        // A 0,0 transition turns off the exit animation, so the switch looks immediate.
        activity.overridePendingTransition(0, 0);
        activity.finish();
      }
      return true;
    } catch (Exception ignore) {
    }
    return false;
  }

  /**
   * Reads a comma-style list from the payment_native remote config and does a substring test.
   * Option "CARD" against config "CREDIT_CARD,WALLET" gives true. An empty config or option, or
   * any exception, gives false.
   */
  private static boolean isCloseChannelEnabled(String subServiceOption) {
    try {
      String config = OrangeConfig.getInstance().getConfig(
          "payment_native",
          "showCloseChannelList",
          ""
      );
      if (!TextUtils.isEmpty(config) && !TextUtils.isEmpty(subServiceOption)) {
        return config.contains(subServiceOption);
      }
    } catch (Exception ignore) {
    }
    return false;
  }

  /**
   * Simpler than jumpNextUrl: no query params are appended and no enableTrack is set, and the flag
   * is passed on only from the current intent.
   */
  public static boolean openUrl(Activity activity, String nextUrl, boolean finish) {
    try {
      Dragon dra = Dragon.fromUrl(activity, nextUrl);
      boolean isCloseTA = activity != null && activity.getIntent() != null && "tempWebview".equals(activity.getIntent().getStringExtra("flag"));
      if (isCloseTA) {
        dra.putString("flag", "tempWebview");
      }
      dra.start();
      if (finish) {
        activity.finish();
      }
      return true;
    } catch (Exception ignore) {
    }
    return false;
  }

  /**
   * Posts fields to url by loading a blank page whose htmlData extra holds an auto-submitting HTML
   * form. The blank page query is built from the intent params plus hybrid=1 and the two menu/back
   * flags, then params are appended. Without intentData only params are appended to the bare blank
   * URL.
   */
  public static boolean postRedirect(
      Activity activity,
      String url,
      JSONObject fields,
      JSONObject params,
      boolean finish,
      QueryIntentData intentData) {
    try {
      a_2.r("doPost302Redirect", url);
      String htmlData = HtmlFormBuilder.buildAutoSubmitForm(fields, url);
      String blankPageUrl = "https://native.m.store.example/blank";
      if (intentData != null && intentData.params != null) {
        Map<String, Object> queryParams = new HashMap<>(intentData.params);
        queryParams.put("hybrid", "1");
        queryParams.put("hideRMenus", Boolean.TRUE);
        queryParams.put("treat_back_as_close", Boolean.TRUE);
        blankPageUrl = RedirectUrlBuilder.appendQueryParams("https://native.m.store.example/blank", queryParams);
      }
      blankPageUrl = RedirectUrlBuilder.appendQueryParams(blankPageUrl, params);
      Dragon dra = Dragon.fromUrl(activity, blankPageUrl);
      dra.putString("htmlData", htmlData);

      boolean isCloseTA = activity != null && activity.getIntent() != null && "tempWebview".equals(activity.getIntent().getStringExtra("flag"));
      String subServiceOption = "";
      if (intentData != null && !TextUtils.isEmpty(intentData.subServiceOption)) {
        subServiceOption = intentData.subServiceOption;
      }

      // Unlike jumpNextUrl, the close-channel list is consulted here with no caller opt-in.
      if (isCloseTA || isCloseChannelEnabled(subServiceOption)) {
        dra.putString("flag", "tempWebview");
      }
      dra.putBoolean("enableTrack", true);
      dra.start();
      if (finish) {
        activity.overridePendingTransition(0, 0);
        activity.finish();
      }
      return true;
    } catch (Exception ignore) {
    }
    return false;
  }

  @Override
  public void dispatch(Context context, Bundle params, String url, int requestCode) {
    // The params bundle is not used; the URL is started for a result with requestCode.
    if (context == null || TextUtils.isEmpty(url)) return;
    Dragon.fromUrl(context, url).startForResult(requestCode);
  }

  /**
   * Extras are attached only when a bundle is given; either way the URL is started.
   */
  public void openUrlWithBundle(Context context, Bundle params, String url) {
    if (context == null || TextUtils.isEmpty(url)) return;
    Dragon dra = Dragon.fromUrl(context, url);
    if (params != null) {
      dra.putExtras(params);
      dra.start();
    } else {
      dra.start();
    }
  }
}
