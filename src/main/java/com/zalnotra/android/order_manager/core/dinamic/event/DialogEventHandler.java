/*
 * Handles button events from order-page dialogs rendered by DX. args[0] names the dialog event,
 * and a switch picks the action. args[1] to args[6] carry tracking data, and some branches read
 * the dialog's own result object from args[7]. Most branches first require an OrderTradeEngine
 * whose page is an OrderTradeFragment, and often a ready page. They then dismiss the dialog and
 * either open a URL through LazOMRouter, or show loading and start an OrderUltronEngine request
 * with a listener. Status maps posted through PaymentFieldUtils report validation results back to
 * the dialog, and once the switch ends without returning, a UT custom hit is sent.
 */
package com.zalnotra.android.order_manager.core.dinamic.event;

import android.text.TextUtils;

import com.alibaba.analytics.core.device.DeviceReporter;
import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.order_manager.core.component.entity.Reversible;
import com.zalnotra.android.order_manager.core.contract.ReversibleActionHelper;
import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.order_manager.core.fragments.OrderTradeFragment;
import com.zalnotra.android.order_manager.core.holder.LazOrderOperationViewHolder;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.core.ultron.OrderUltronEngine;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.highway.JsonFieldReader;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import androidx.preference.f_2;

import java.util.HashMap;

/**
 * tradeEngine, isEngineAvailable, showLoading and getTrackPageName are not declared here and come
 * from DXLazOMBaseEventHandler.
 */
public final class DialogEventHandler extends DXLazOMBaseEventHandler {
  public DialogEventHandler(LazTradeEngine tradeEngine) {
    super(tradeEngine);
  }

  @Override
  public void prepareEvent(Object[] args, DXRuntimeContext dxRuntimeContext) {
    super.prepareEvent(args, dxRuntimeContext);
  }

  /**
   * Expected args: [0] dialog event id, [1] UT page name, [2] UT event id, [3] spm, [4] scm, [5]
   * extra tracking params as JSON text, [6] common params, [7] the dialog's result object for the
   * branches that read it. Any branch that returns early also skips the tracking hit at the end.
   */
  @Override
  public void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
    try {
      // A missing engine, empty args or an incomplete runtime context ends the event silently,
      // before any tracking.
      if (!isEngineAvailable() || args.length < 1 || dxRuntimeContext == null || dxRuntimeContext.getData() == null ||
              dxRuntimeContext.getContext() == null || dxRuntimeContext.getRootView() == null) {
        return;
      }

      JSONObject eventJson = dxRuntimeContext.getData();
      // A non-String id throws ClassCastException, which the catch block below reports.
      String eventId = (String) args[0];

      if (TextUtils.isEmpty(eventId)) {
        return;
      }

      // An id that matches no case does nothing here and goes straight to tracking.
      switch (eventId) {
        case "arise_order_biz_op_confirm_dialog":
          // Without a JSONObject in args[7] this branch is skipped, but tracking still runs.
          if(eventJson != null && args[7] instanceof JSONObject) {
            // The result f_2.h gives for the checkbox entry of the dialog result picks the path.
            // The true path reports success and may start the repay close. The other path reports
            // an error and stops.
            if(f_2.h((JSONObject) args[7], "checkbox")){
              HashMap<String, String> paymentParams = new HashMap<>();
              paymentParams.put("orderPayAgainStatus", "success");
              PaymentFieldUtils.postStatus(dxRuntimeContext, paymentParams);
              // The success status has already been posted even when this page check fails, in
              // which case no request is made.
              if (tradeEngine instanceof OrderTradeEngine &&
                      ((OrderTradeEngine)tradeEngine).getTradePage() instanceof OrderTradeFragment) {
                showLoading();
                // closeForRepay gets the single checkoutId plus the checkoutIds array.
                // RepayConfirmListener receives this handler, the engine and the event data for
                // the response.
                tradeEngine.getUltron(OrderUltronEngine.class).closeForRepay(eventJson.getString("checkoutId"),
                        f_2.j(eventJson, "checkoutIds"), new RepayConfirmListener(this,
                                (OrderDinamicEngine) tradeEngine, eventJson));
              }
            }else {
              HashMap<String, String> paymentParams = new HashMap<>();
              paymentParams.put("orderPayAgainStatus", "error");
              PaymentFieldUtils.postStatus(dxRuntimeContext, paymentParams);
              // Returning here skips the tracking hit.
              return;
            }
          }
          break;
        case "lazada_om_biz_order_operation_confirm_received_dialog":
          // The confirm dialog's data, fetched from the chameleon by the dialog id, is looked up
          // by packageId to read each package's tick state.
          if(eventJson != null && ((OrderTradeEngine)tradeEngine).getChameleon() != null &&
                  ((OrderTradeEngine)tradeEngine).getChameleon().getDialogData("lazada_om_biz_order_operation_confirm_received_dialog") instanceof JSONObject
                  && tradeEngine instanceof OrderTradeEngine &&
                  ((OrderTradeEngine)tradeEngine).getTradePage() instanceof OrderTradeFragment) {
            // Collects the orderLineIds of every ticked package, where ticked means the stored
            // value is the string "true" or Boolean true. Example: dialog data {P1:"true",
            // P2:false}, package P1 with lines [a,b] and P2 with [c], gives orderLineIds [a,b].
            JSONArray orderLineIds = new JSONArray();
            if (eventJson.getJSONObject("selectPackage") != null &&
                    f_2.j(eventJson.getJSONObject("selectPackage"), "packages") != null) {
              for (int j = 0; j < (f_2.j(eventJson.getJSONObject("selectPackage"), "packages").size()); j++) {
                JSONObject packageItem = f_2.j(eventJson.getJSONObject("selectPackage"), "packages")
                        .getJSONObject(j);
                // A package id missing from the dialog data makes get() return null, and that
                // package counts as unticked.
                if (packageItem != null && f_2.j(packageItem, "orderLineIds") != null &&
                        ("true".equals(((JSONObject)((OrderTradeEngine)tradeEngine).getChameleon().getDialogData("lazada_om_biz_order_operation_confirm_received_dialog"))
                        .get(packageItem.getString("packageId"))) || (((JSONObject)((OrderTradeEngine)tradeEngine).getChameleon()
                                .getDialogData("lazada_om_biz_order_operation_confirm_received_dialog"))
                                .get(packageItem.getString("packageId")) instanceof Boolean &&
                                (Boolean)((JSONObject)((OrderTradeEngine)tradeEngine).getChameleon().getDialogData("lazada_om_biz_order_operation_confirm_received_dialog"))
                                        .get(packageItem.getString("packageId"))))) {
                  orderLineIds.addAll(f_2.j(packageItem, "orderLineIds"));
                }
              }
            }
            // With no ticked line, a toast shows the select-one notice and the method returns, so
            // there is no request and no tracking.
            if(orderLineIds.size() == 0) {
              ErrorToastHelper.show(tradeEngine.getContext(), 2, 0,
                      tradeEngine.getContext().getResources() .getString(R.string.laz_om_dialog_select_one_notice));
              return;
            }
            // specialTip is confirmDialog.orderConfirmButton.orderId when both objects exist, else
            // null, and it is passed as confirmOrder's first argument.
            String specialTip = null;
            if (eventJson.getJSONObject("confirmDialog") != null &&
                    eventJson.getJSONObject("confirmDialog").getJSONObject("orderConfirmButton") != null) {
              specialTip = eventJson.getJSONObject("confirmDialog").getJSONObject("orderConfirmButton").getString("orderId");
            }
            showLoading();
            tradeEngine.getUltron(OrderUltronEngine.class).confirmOrder(specialTip, orderLineIds,
                    new ConfirmReceivedListener(this, (OrderDinamicEngine) tradeEngine));
          }
          break;
        case "lazada_om_biz_order_operation_confirm_received_dialog_help":
          if(eventJson != null && tradeEngine instanceof OrderTradeEngine &&
                  ((OrderTradeEngine)tradeEngine).getTradePage() instanceof OrderTradeFragment) {
            // A page that is not ready returns before dismissing, so the dialog stays open and
            // nothing is tracked.
            if (!((OrderTradeEngine)tradeEngine).isPageReady()) {
              return;
            }
            ((OrderTradeEngine)tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("lazada_om_biz_order_operation_confirm_received_dialog"));
            // The dialog is already dismissed. The help URL opens only when
            // confirmDialog.helpButton.url is non-empty; otherwise the tap just closes the dialog.
            if (eventJson.getJSONObject("confirmDialog") != null &&
                    eventJson.getJSONObject("confirmDialog").getJSONObject("helpButton") != null &&
                    !TextUtils.isEmpty(eventJson.getJSONObject("confirmDialog").getJSONObject("helpButton").getString("url"))) {
              tradeEngine.getRouter(LazOMRouter.class).openUrl(tradeEngine.getContext(), null, eventJson.getJSONObject("confirmDialog")
                      .getJSONObject("helpButton").getString("url"));
            }
          }
          break;
        case "lazada_om_biz_order_operation_change_method_dialog":
          if(eventJson != null && tradeEngine instanceof OrderTradeEngine &&
                  ((OrderTradeEngine)tradeEngine).getTradePage() instanceof OrderTradeFragment) {
              // This branch and the COD branch below neither check page readiness nor dismiss.
              // Both send checkoutId and tradeOrderId, and they differ only in the Ultron call and
              // its listener.
              showLoading();
              tradeEngine.getUltron(OrderUltronEngine.class).rollbackChangeMethod(eventJson.getString("checkoutId"),
                      eventJson.getString("tradeOrderId"), new DXLazOMUpdateEventHandlerClosure(this,
                              (OrderDinamicEngine) tradeEngine, eventJson));
          }
          break;
        case "lazada_om_biz_order_operation_cod_change_method_dialog":
          if(eventJson != null && tradeEngine instanceof OrderTradeEngine &&
                  ((OrderTradeEngine)tradeEngine).getTradePage() instanceof OrderTradeFragment) {
            showLoading();
            tradeEngine.getUltron(OrderUltronEngine.class).changeOrderMethod(eventJson.getString("checkoutId"),
                    eventJson.getString("tradeOrderId"), new ChangeMethodListener(this,
                            (OrderDinamicEngine) tradeEngine, eventJson));
          }
          break;
        case "arise_order_biz_order_snapshot_dialog":
            if(eventJson != null && tradeEngine instanceof OrderTradeEngine &&
                    ((OrderTradeEngine)tradeEngine).getTradePage() instanceof OrderTradeFragment) {
              if (!((OrderTradeEngine)tradeEngine).isPageReady()) {
                return;
              }
              ((OrderTradeEngine)tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("arise_order_biz_order_snapshot_dialog"));
              // A track event with the page track key and a fixed event id is posted through the
              // EventCenter before navigation, so it is sent even when no URL follows.
              EventCenter eventCenter = tradeEngine.getEventCenter();
              final TrackEvent.Builder builder = TrackEvent.Builder.of(tradeEngine.getPageTrackKey(), 95025);
              builder.setPageName(getTrackPageName());
              eventCenter.post(builder.build());
              // The snapshot URL comes from the dialog result in args[7], not from the event data.
              if (args[7] instanceof JSONObject && !TextUtils.isEmpty(((JSONObject) args[7]).getString("url"))) {
                tradeEngine.getRouter(LazOMRouter.class).openUrlWithQuery(tradeEngine.getContext(), ((JSONObject) args[7]).getString("url"), null);
              }
            }
          break;
        case "arise_order_biz_op_combined_order_dialog":
          // Nothing happens unless buttonUrl is non-empty. The event's type and buttonUrl decide
          // the target inside LazOrderOperationViewHolder.openOperationTarget.
          if(eventJson != null && !TextUtils.isEmpty(eventJson.getString("buttonUrl")) &&
                  tradeEngine instanceof OrderTradeEngine &&
                          ((OrderTradeEngine)tradeEngine).getTradePage() instanceof OrderTradeFragment) {
            if (!((OrderTradeEngine)tradeEngine).isPageReady()) {
              return;
            }
            ((OrderTradeEngine)tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("arise_order_biz_op_combined_order_dialog"));
            LazOrderOperationViewHolder.openOperationTarget(eventJson.getString("type"), eventJson.getString("buttonUrl"), tradeEngine, getTrackPageName());
          }
          break;
        case "arise_order_biz_op_request_invoice_dialog":
          if(eventJson != null && args[7] instanceof JSONObject) {
              // An empty email reports orderInvoiceStatus error to the dialog and returns before
              // the page checks.
              if(TextUtils.isEmpty(((JSONObject) args[7]).getString("email"))) {
                HashMap<String, String> paymentParams = new HashMap<>();
                paymentParams.put("orderInvoiceStatus", "error");
                PaymentFieldUtils.postStatus(dxRuntimeContext, paymentParams);
                return;
              }
              if (tradeEngine instanceof OrderTradeEngine &&
                      ((OrderTradeEngine)tradeEngine).getTradePage() instanceof OrderTradeFragment) {
                if (!((OrderTradeEngine)tradeEngine).isPageReady()) {
                  return;
                }
                if(TextUtils.isEmpty(((JSONObject) args[7]).getString("rex")) || AppUtils.regexMatches(((JSONObject) args[7]).getString("rex"),
                        ((JSONObject) args[7]).getString("email"))) {
                  HashMap<String, String> paymentParams = new HashMap<>();
                  paymentParams.put("orderInvoiceStatus", "done");
                  // The done status is reported before the request starts, so the dialog sees it
                  // whatever the request's outcome.
                  PaymentFieldUtils.postStatus(dxRuntimeContext, paymentParams);
                  showLoading();
                  tradeEngine.getUltron(OrderUltronEngine.class).triggerInvoiceNotification(eventJson.getString("orderId"),
                          ((JSONObject) args[7]).getString("email"),
                          new InvoiceNotificationListener(this, (OrderDinamicEngine) tradeEngine));
                }else {
                  HashMap<String, String> paymentParams = new HashMap<>();
                  paymentParams.put("orderInvoiceStatus", "error");
                  PaymentFieldUtils.postStatus(dxRuntimeContext, paymentParams);
                  return;
                }
              }
            }
          break;
        case "arise_order_biz_op_reversible_combod_dialog":
          if(eventJson != null && tradeEngine instanceof OrderTradeEngine &&
                  ((OrderTradeEngine)tradeEngine).getTradePage() instanceof OrderTradeFragment) {
            if (!((OrderTradeEngine)tradeEngine).isPageReady()) {
              return;
            }
            ((OrderTradeEngine)tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("arise_order_biz_op_reversible_combod_dialog"));
            // The reverse page opens only when the event data has a reversible object and the
            // dialog result holds a createCancel key for which f_2.h gives true. Otherwise the tap
            // only dismisses the dialog.
            if(eventJson.getJSONObject("reversible") != null && args[7] instanceof JSONObject &&
                    ((JSONObject) args[7]).containsKey("createCancel")
                    && (f_2.h((JSONObject)args[7], "createCancel"))) {
              Reversible reversible = new Reversible(eventJson.getJSONObject("reversible"));
              getTrackPageName();
              ReversibleActionHelper.openReversePage(tradeEngine, reversible,
                      "a2a4p." + getTrackPageName() + ".combo_reverse.1");
            }
          }
          break;
        case "arise_order_biz_op_reversible_disable_dialog":
          if(eventJson != null && eventJson.getJSONObject("reversible") != null &&
                  tradeEngine instanceof OrderTradeEngine &&
                          ((OrderTradeEngine)tradeEngine).getTradePage() instanceof OrderTradeFragment) {
            if (!((OrderTradeEngine)tradeEngine).isPageReady()) {
              return;
            }
            Reversible reversible = new Reversible(eventJson.getJSONObject("reversible"));
            // Scans dialogInfo in order and acts on the first entry that is a JSONObject of type
            // "link" with a non-empty link. That entry dismisses the dialog and opens its URL, and
            // break ends the scan. With no such entry the dialog stays open.
            if(reversible.getDialogInfo() != null && reversible.getDialogInfo().size() > 0) {
              for(int i =0; i<reversible.getDialogInfo().size(); i++) {
                if(reversible.getDialogInfo().get(i) instanceof JSONObject && "link"
                        .equals(((JSONObject)reversible.getDialogInfo().get(i)).getString("type"))
                        && !TextUtils.isEmpty(((JSONObject)reversible.getDialogInfo().get(i)).getString("link"))) {
                  ((OrderTradeEngine)tradeEngine).getChameleon().dismissDialog(new DialogTemplateParams("arise_order_biz_op_reversible_disable_dialog"));
                  String url = ((JSONObject)reversible.getDialogInfo().get(i)).getString("link");
                  tradeEngine.getRouter(LazOMRouter.class).openUrlWithQuery(tradeEngine.getContext(), url,
                          "a2a4p." + getTrackPageName() + ".." );
                  break;
                }
              }
            }
          }
          break;
      }

      // Tracking runs for every branch that did not return.
      HashMap<String, String> params = new HashMap<>();
      String utPageName = (String) args[1];
      String utEventId = (String) args[2];

      // Only positions 3 to 6 are mapped. A shorter args array yields fewer params, and entries
      // from index 7 on are ignored.
      for(int i =3; i < args.length; i++) {
        switch (i) {
          case 3: {
            params.put("spm", (String) args[3]);
            break;
          }
          case 4: {
            params.put("scm", (String) args[4]);
            break;
          }
          case 5: {
            String params_args = null;
            if (args[5] != null) {
              // args[5] may be a JSONObject or a string; either way its text form is parsed, and
              // each value is stored as a string.
              params_args = args[5].toString();
            }
            if (!TextUtils.isEmpty(params_args)) {
              JSONObject map = JSON.parseObject(params_args);
              for (String key : map.keySet()) {
                params.put(key, map.getString(key));
              }
            }
            break;
          }
          case 6: {
            // commonParams
            JsonFieldReader.putCommonParams((String) args[6], params);
            break;
          }
        }
      }

      // The hit is sent only when both the page name and the event id are non-empty; params go
      // both into the builder and into its properties.
      if(!TextUtils.isEmpty(utPageName) && !TextUtils.isEmpty(utEventId)) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                utPageName,
                2101,
                utEventId,
                "",
                "",
                params);

        builder.setProperties(params);

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
      }

    } catch (Exception e) {
      // Any exception in the handler, including a failed cast, is reported with its message and
      // this tag, and the event is otherwise dropped.
      String reason = e.getMessage();
      HashMap<String, String> message = new HashMap<>();
      message.put("reason", reason);
      message.put("tag", "com.zalnotra.android.order_manager.core.dinamic.event.e");
      DeviceReporter.report(
              "common",
              "1018",
              "DinamicX handleEvent Exception",
              message);
    }
  }
}
