/*
 * Intercepts the back press on a payment query web page and, when the query intent carries a
 * reasonCollectionPopUp JSON string, shows a bottom dialog built from a preset template in place
 * of leaving. canHandle binds the activity on its first call, and that stored activity is what the
 * public action methods later use for loading state, navigation and finishing, so canHandle must
 * run first. The dialog's event handler is given this instance. cancelOrders and
 * queryPaymentResult make remote calls whose callbacks clear loading and either redirect or
 * reload. openRedirectUrl and closeAndRedirect open the intent's url and finish the page.
 */
package com.alvavia.android.payment.core.router;

import android.app.Activity;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.track.PaymentTrackUtils;
import com.alvavia.android.payment.dinamic.eventhandler.PaymentQueryEventHandler;
import com.alvavia.android.payment.paymentquery.parser.QueryIntentData;
import com.alvavia.android.payment.paymentquery.ultron.CashierUltronEngine;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.lazadarocket.activity.LazadaRocketWebActivity;
import com.zalnotra.android.lazadarocket.manager.BackInterceptor;
import com.zalnotra.android.order_manager.core.ultron.OrderUltronEngine;
import com.zalnotra.nav.Dragon;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import mtopsdk.mtop.domain.MtopResponse;

public final class PaymentQueryRocketBackInterceptor implements BackInterceptor {
  /**
   * Query intent whose params map supplies reasonCollectionPopUp and url; every value read from it
   * is cast to String.
   */
  private QueryIntentData intentData;

  /**
   * Set by the first canHandle call and kept from then on; canHandle turns down calls with any
   * other activity.
   */
  private Activity activity;

  public PaymentQueryRocketBackInterceptor(QueryIntentData intentData) {
    this.intentData = intentData;
  }

  @Override
  public boolean canHandle(Activity activity) {
    // First caller wins: canHandle(A) binds A, a later canHandle(B) returns false, and
    // canHandle(A) carries on.
    if (this.activity == null) {
      this.activity = activity;
    }
    if (this.activity != activity) {
      return false;
    }
    // The activity test only fails when the first call passed null; the field then stays unset, so
    // a later call can still bind.
    if (intentData == null || intentData.params == null || this.activity == null) {
      return false;
    }
    String reasonCollectionPopUp = (String) intentData.params.get("reasonCollectionPopUp");
    // With no popup payload the interceptor declines, and no dialog or tracking happens.
    if (TextUtils.isEmpty(reasonCollectionPopUp)) {
      return false;
    }
    // The same template name is the constructor argument, the biz code and a key in the preset
    // configuration below, so all three must match.
    DialogTemplateParams params = new DialogTemplateParams("arise_payment_biz_query_cancel_pop");
    params.setBizCode("arise_payment_biz_query_cancel_pop");

    // The parsed popup becomes the dialog's extra data and the source of extra tracking fields;
    // malformed JSON throws out of canHandle.
    JSONObject bizParams = JSON.parseObject(reasonCollectionPopUp);
    HashMap<String, String> trackParams =
        k_2.c("device", "native", "os_type", "android");
    // Each paramMap entry is copied as a string over the base device and os_type entries, so a
    // paramMap key named os_type would replace "android".
    JSONObject innerParams = bizParams.getJSONObject("paramMap");
    if (innerParams != null) {
      final Set<String> keys = innerParams.keySet();
      for (final String key : keys) {
        trackParams.put(key, innerParams.getString(key));
      }
    }
    // Sent every time canHandle claims a back press, just before the dialog opens.
    PaymentTrackUtils.sendTrackEvent(
          "payment_query",
          "/payment.prompt.exit_layer_open.click",
          "a2a4p.payment_query.prompt",
          trackParams
        );

    // Bottom sheet that starts at 0.6 of the height and cannot be cancelled, so it has to be
    // closed through its own actions.
    JSONObject dialogConfig = new JSONObject();
    dialogConfig.put("position", "bottom");
    dialogConfig.put("cancelable", false);
    dialogConfig.put("useDefaultEdge", false);
    dialogConfig.put("showDefaultCloseButton", false);
    dialogConfig.put("initialHeightRatio", 0.6f);
    dialogConfig.put("needPostRender", true);

    params.setConfig(dialogConfig);
    params.setExtraData(bizParams);
    Chameleon chameleon = new Chameleon("payment_query");
    // The handler is registered on the dialog engine with this instance, so the dialog's events
    // can reach the public methods below.
    PaymentQueryEventHandler payCardEventHandler = new PaymentQueryEventHandler(this);
    chameleon.getDXEngine().v(-4962529042963365555L, payCardEventHandler);
    // Preset template table keyed by template name, each entry giving a download url, a version
    // and pre-download; the cancel-pop entry is the one this dialog renders.
    chameleon.setPresetTemplateConfiguration("{"
            + "\t\"configurationVersion\":\"25022700\","
            + "\t\"templateConfiguration\":{"
            + "\t\t\"all\":{"
            + "\t\t\t\"arise_payment_biz_cardnumber_validate\":{"
            + "\t\t\t\t\"name\":\"arise_payment_biz_cardnumber_validate\","
            + "\t\t\t\t\"preDownload\":true,"
            + "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_payment_biz_cardnumber_validate/1724136706652/arise_payment_biz_cardnumber_validate.zip\","
            + "\t\t\t\t\"version\":2"
            + "\t\t\t},"
            + "\t\t\t\"arise_payment_biz_payment_result_awaiting\":{"
            + "\t\t\t\t\"name\":\"arise_payment_biz_payment_result_awaiting\","
            + "\t\t\t\t\"preDownload\":true,"
            + "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_payment_biz_payment_result_awaiting/1740649752385/arise_payment_biz_payment_result_awaiting.zip\","
            + "\t\t\t\t\"version\":2"
            + "\t\t\t},"
            + "\t\t\t\"arise_payment_biz_query_cancel_pop\":{"
            + "\t\t\t\t\"name\":\"arise_payment_biz_query_cancel_pop\","
            + "\t\t\t\t\"preDownload\":true,"
            + "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_payment_biz_query_cancel_pop/1740649755801/arise_payment_biz_query_cancel_pop.zip\","
            + "\t\t\t\t\"version\":4"
            + "\t\t\t},"
            + "\t\t\t\"arise_payment_biz_sms_validate\":{"
            + "\t\t\t\t\"name\":\"arise_payment_biz_sms_validate\","
            + "\t\t\t\t\"preDownload\":true,"
            + "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_payment_biz_sms_validate/1724136709239/arise_payment_biz_sms_validate.zip\","
            + "\t\t\t\t\"version\":2"
            + "\t\t\t},"
            + "\t\t\t\"feedback_native\":{"
            + "\t\t\t\t\"name\":\"arise_payment_biz_component_feedback\","
            + "\t\t\t\t\"preDownload\":true,"
            + "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_payment_biz_component_feedback/1684755697904/arise_payment_biz_component_feedback.zip\","
            + "\t\t\t\t\"version\":3"
            + "\t\t\t},"
            + "\t\t\t\"portalContainer\":{"
            + "\t\t\t\t\"name\":\"arise_payment_biz_payment_method\","
            + "\t\t\t\t\"preDownload\":true,"
            + "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_payment_biz_payment_method/1740649748104/arise_payment_biz_payment_method.zip\","
            + "\t\t\t\t\"version\":13"
            + "\t\t\t},"
            + "\t\t\t\"securePaymentBanner\":{"
            + "\t\t\t\t\"name\":\"arise_payment_biz_secure_payment_item_banner\","
            + "\t\t\t\t\"preDownload\":true,"
            + "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_payment_biz_secure_payment_item_banner/1697011607217/arise_payment_biz_secure_payment_item_banner.zip\","
            + "\t\t\t\t\"version\":16"
            + "\t\t\t},"
            + "\t\t\t\"securePaymentDetailContentDialog\":{"
            + "\t\t\t\t\"name\":\"arise_payment_biz_secure_payment_item_banner\","
            + "\t\t\t\t\"preDownload\":true,"
            + "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_payment_biz_secure_payment_item_banner/1697011607217/arise_payment_biz_secure_payment_item_banner.zip\","
            + "\t\t\t\t\"version\":16"
            + "\t\t\t}"
            + "\t\t}"
            + "\t}}");
    chameleon.showDialog(this.activity, params);
    // true tells the caller this back press has been consumed.
    return true;
  }

  @Override
  public Activity getContext() {
    return this.activity;
  }

  /**
   * Closes the checkout orders named in the popup's paramMap and then leaves the page. It returns
   * without a request when the activity is unbound, the params or popup are missing, or paramMap
   * is absent. checkoutOrderId is passed even when null.
   */
  public void cancelOrders() {
    if (this.activity == null) {
      return;
    }
    if (intentData == null || intentData.params == null) {
      return;
    }
    final OrderUltronEngine engine = new OrderUltronEngine();
    String reasonCollectionPopUp = (String) intentData.params.get("reasonCollectionPopUp");

    if (TextUtils.isEmpty(reasonCollectionPopUp)) {
      return;
    }

    JSONObject jsonObject =
        JSON.parseObject(reasonCollectionPopUp).getJSONObject("paramMap");
    if (jsonObject == null) {
      return;
    }
    String checkoutOrderIdStr = jsonObject.getString("checkoutOrderId");
    String checkOrderIds = jsonObject.getString("checkoutOrderIds");

    String[] checkOrderIdsArray = null;
    JSONArray orderIdsArray = new JSONArray();
    if (!TextUtils.isEmpty(checkOrderIds)) {
      // "101,102" becomes ["101","102"], while an empty or missing value leaves an empty array;
      // split does no trimming, so "101, 102" yields " 102".
      checkOrderIdsArray = checkOrderIds.split(",");
      Collections.addAll(orderIdsArray, checkOrderIdsArray);
    }

    if (activity instanceof LazadaRocketWebActivity) {
      ((LazadaRocketWebActivity) activity).showLoading();
    }

    // Both callbacks call closeAndRedirect, so the user leaves the page whether or not the close
    // succeeded.
    engine.closeForRepay(checkoutOrderIdStr, orderIdsArray, new AbsUltronRemoteListener() {
      @Override
      public void onResultError(MtopResponse mtopResponse, String errMessage) {
        closeAndRedirect();
      }

      @Override
      public void onResultSuccess(JSONObject jsonObject) {
        closeAndRedirect();
      }
    });
  }

  /**
   * Opens the intent's url with the popup string as an extra, then finishes the activity; an empty
   * url does nothing, and the activity stays open.
   */
  public void openRedirectUrl() {
    if (this.activity == null) {
      return;
    }
    Bundle bundle = new Bundle();
    if (intentData != null && intentData.params != null) {
      bundle.putString("reasonCollectionPopUp", (String) intentData.params.get("reasonCollectionPopUp"));
      String url = (String) intentData.params.get("url");
      if (!TextUtils.isEmpty(url)) {
        Dragon dra = Dragon.fromUrl(activity, url);
        dra.putExtras(bundle);
        dra.start();
        if (activity instanceof Activity) {
          activity.finish();
        }
      }
    }
  }

  /**
   * Copies every intent param into a Bundle as a string (a non-String value throws
   * ClassCastException), shows loading, and asks the cashier engine for the payment result.
   */
  public void queryPaymentResult() {
    final CashierUltronEngine engine = new CashierUltronEngine();
    Bundle params = new Bundle();
    for (String key : intentData.params.keySet()) {
      params.putString(key, (String) intentData.params.get(key));
    }

    if (activity instanceof LazadaRocketWebActivity) {
      ((LazadaRocketWebActivity) activity).showLoading();
    }

    engine.queryRenderCashierResult(params, new AbsUltronRemoteListener() {
      @Override
      public void onResultError(MtopResponse mtopResponse, String errMessage) {
        // On failure the page is reloaded, but only when the host is the web activity type.
        if (activity instanceof LazadaRocketWebActivity) {
          ((LazadaRocketWebActivity) activity).dismissLoading();
          ((LazadaRocketWebActivity) activity).reloadCurrentPage();
        }
      }

      @Override
      public void onResultSuccess(JSONObject jsonObject) {
        if (activity instanceof LazadaRocketWebActivity) {
          ((LazadaRocketWebActivity) activity).dismissLoading();
        }
        jsonObject.toJSONString();
        // Scans the entries of data for the first one tagged paymentResultAction, in key iteration
        // order.
        JSONObject terminalProps = jsonObject.getJSONObject("data");
        Set<String> keys = terminalProps.keySet();
        JSONObject paymentResultAction = null;
        for (String key : keys) {
          JSONObject value = terminalProps.getJSONObject(key);
          if ("paymentResultAction".equals(value.getString("tag"))) {
            paymentResultAction = value;
            break;
          }
        }
        // DONE_FINISH_END opens redirectUrl without finishing this activity, any other action code
        // reloads the page, and with no tagged entry nothing happens beyond dismissing loading.
        if (paymentResultAction != null) {
          JSONObject fields = paymentResultAction.getJSONObject("fields");
          if ("DONE_FINISH_END".equals(fields.getString("actionCode"))) {
            // 跳转到 redirectUrl
            if (activity != null) {
              String nextUrl = fields.getString("redirectUrl");
              Dragon dra = Dragon.fromUrl(activity, nextUrl);
              dra.start();
            }
          } else if (activity instanceof LazadaRocketWebActivity) {
            // 刷新页面
            ((LazadaRocketWebActivity) activity).reloadCurrentPage();
          }
        }
      }
    });
  }

  /**
   * Redirect step run from the cancelOrders callbacks; it reads intentData.params without null
   * checks because cancelOrders has already checked them before its request. It then opens the url
   * and finishes the page.
   */
  public void closeAndRedirect() {
    if (activity instanceof LazadaRocketWebActivity) {
      ((LazadaRocketWebActivity) activity).dismissLoading();
    }

    Bundle bundle = new Bundle();
    bundle.putString("reasonCollectionPopUp", (String) intentData.params.get("reasonCollectionPopUp"));
    String url = (String) intentData.params.get("url");
    if (!TextUtils.isEmpty(url)) {
      Dragon dra = Dragon.fromUrl(activity, url);
      dra.putExtras(bundle);
      dra.start();
      if (activity instanceof Activity) {
        activity.finish();
      }
    }
  }
}
