/*
 * Handles homepage card events by the event string in the first argument: voucher and ticket-bar
 * collection, wishlist toggling, a personal-data save request, local broadcasts, coupon closing,
 * module fatigue counting, timer hiding, shop follow and seller voucher collection. The entry
 * method b reads tracking values from the remaining arguments, requires data bound to the runtime
 * context, routes to a handler, and swallows any exception raised while dispatching. Actions that
 * need an account go through a lazily created LoginHelper and delayed task objects, which later
 * call the static helpers that take the handler as thiz. Network actions build a LazMtopRequest,
 * register it with MtopRequestManager and pass results to listener objects built with this
 * handler. The update*CollectStatus methods write a status into the bound JSON, set the result on
 * the context and push it to the ChameleonContainer, reposting themselves through
 * TaskExecutor.postUi when their guard check fails.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.homepage.explore.stack.StackCardsView;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.homepage.arise.AriseJsonUtils;
import com.zalnotra.android.homepage.core.network.LazMtopRequest;
import com.zalnotra.android.homepage.core.network.MtopRequestManager;
import com.zalnotra.android.homepage.core.network.MtopWorkerThread;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.dinamic3.bean.WishListItem;
import com.zalnotra.android.homepage.event.CloseEvent;
import com.zalnotra.android.homepage.event.EventCenter;
import com.zalnotra.android.homepage.utils.BaseUtils;
import com.zalnotra.android.homepage.utils.HPAppUtils;
import com.zalnotra.android.homepage.utils.HPTrackUtils;
import com.zalnotra.android.homepage.utils.LazHpSPHelper;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zalnotra.android.provider.effect.EffectVibrator;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public final class HpEventHandler extends com.taobao.android.dinamicx.b_2 {
  /**
   * Static, so every handler instance shares it. countModuleFatigue sets it in the timing step and
   * reads it later in the same call to decide whether the per-module counter is incremented.
   */
  private static boolean fatigueReached;
  /**
   * Module id taken from the trackJson key module_fatigue_id. It is overwritten on each fatigue
   * call and used as the key in both preference files.
   */
  private String fatigueModuleId;
  @Override
  public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {

  }

  /**
   * The args layout read here is: args[0] the event type; args[1] and args[2] the page and module
   * used to build spm; args[4] an optional JSONObject of click params; args[5] trackJson. Branches
   * that need a value missing from the array return early or fail into the catch.
   */
  @Override
  public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
    try {
      // A non-String value in slot 0 throws ClassCastException, and an empty array throws
      // ArrayIndexOutOfBoundsException. Either one lands in the catch below, so the event is
      // silently dropped.
      String eventType = (String) args[0];
      MrvLogger.logDebug("DXHpEventEventHandler", "eventType == " + eventType);
      MrvLogger.logDebug("DXHpEventEventHandler", "args.length == " + args.length);
      String spm = "";
      if (args.length >= 3) {
        String tracePage = (String) args[1];
        String traceModule = (String) args[2];
        // With page "p" and an empty module this gives "a2a4p.homepage.p". With module "m" it
        // gives "a2a4p.homepage.p.m". With fewer than three args, spm stays empty.
        spm = TextUtils.isEmpty(traceModule) ? "a2a4p.homepage." + tracePage : "a2a4p.homepage." + tracePage + "." + traceModule;
      }

      HashMap<String, String> params = new HashMap<>();
      // Only a JSONObject in slot 4 contributes params. Any other type there is ignored, and
      // params stays empty.
      if (args.length >= 5 && args[4] instanceof JSONObject) {
        HomepageTracker.addParamsFromJson(params, (JSONObject) args[4]);
      }

      JSONObject trackJson = null;
      if (args.length >= 6) {
        // The cast throws if slot 5 holds something other than a JSONObject. The catch then ends
        // the dispatch. A JSON null leaves trackJson null, and the two branches that need it
        // return early.
        trackJson = (JSONObject) args[5];
      }

      JSONObject data = context.getData();
      // Every event type depends on the bound data, so nothing is dispatched without it. Debug
      // builds also show a toast.
      if (data == null) {
        if (Config.DEBUG) {
          Toast.makeText(LazGlobal.application, "JFY变色龙卡片绑定数据为空", Toast.LENGTH_SHORT).show();
        }
        return;
      }
      MrvLogger.logDebug("DXHpEventEventHandler", "accept voucher data:" + data.toJSONString());

      switch (eventType) {
        case "collectVoucher":
          collectVoucherWithLogin(context, data, params, false);
          break;
        // The only difference from collectVoucher is the true flag handed to DelayedCollectTask.
        case "collectNUVoucher":
          collectVoucherWithLogin(context, data, params, true);
          break;
        case "collectVoucher_ticketBar":
          // trackJson is required because the follow-up request reads its subdata and index
          // entries.
          if (trackJson == null) {
            return;
          }
          collectTicketBarWithLogin(context, data, params, trackJson, spm);
          break;
        case "addWishlist":
          toggleWishlist(context, data, spm);
          break;
        case "request_legalPersonaldataAuthorizedSave":
          saveLegalPersonalData(context, data);
          break;
        case "close_bottom_notice":
          // Local broadcasts reach only receivers registered in this app process.
          final Intent intent = new Intent("EVENT_HOME_CLOSE_BOTTOM_NOTICE");
          LocalBroadcastManager.getInstance(context.getContext()).sendBroadcast(intent);
          break;
        case "hp_refresh":
          LocalBroadcastManager.getInstance(context.getContext()).sendBroadcast(new Intent("EVENT_HOMEPAGE_REFRESH"));
          break;
        case "closeModule":
          closeCoupon(data);
          break;
        case "module_fatigue_count":
          if (trackJson == null) {
            return;
          }
          countModuleFatigue(trackJson);
          break;
        case "hideFlashTimer":
          // The flag is written into the bound data object itself. The new JSONObject built from
          // it is what goes to the container.
          data.put("hideTimer", "1");
          JSONObject newJson = new JSONObject(data);
          ChameleonContainer container = ChameleonWidgetUtil.getContainer(context);
          if (container != null) {
            container.updateData(newJson, false);
          }
          break;
        case "mrv_2f_isfollow_store_action":
          HPTrackUtils.beginExploreCardTrack(data);
          // A logged-in user follows at once. Otherwise the follow is deferred to a
          // DelayedCardRefreshTask given to the login flow.
          if (LoginHelper.isLoggedIn()) {
            followShop(data,context);
          } else {
            if (loginHelper == null) {
              loginHelper = new LoginHelper(context.getContext());
            }
            loginHelper.loginWithDefaultContext(new DelayedCardRefreshTask(this,context,data));
          }
          break;
        case "mrv_2f_collect_seller_voucher":
          HPTrackUtils.beginExploreCardTrack(data);
          // LoginHelper is built from the Android context, so a missing context stops this branch
          // before any login or request.
          if (context.getContext() == null) {
            return;
          }
          if (LoginHelper.isLoggedIn()) {
            collectSellerVoucher(data, context);
          } else {
            if (loginHelper == null) {
              loginHelper = new LoginHelper(context.getContext());
            }
            loginHelper.loginWithDefaultContext(new DelayedDataRefreshTask(this, context, data));
          }
          break;
        default:
          break;
      }
    } catch (Exception ignore) {

    }

  }

  /**
   * Records a timestamp per module_fatigue_id in "hp_ticket_1". A repeat call counts as fatigue
   * only when at least 5 seconds have elapsed since the saved time. After a qualifying call,
   * the per-module counter in "hp_ticket" is incremented.
   */
  private void countModuleFatigue(JSONObject trackJson) {
    // Two preference files are used. "hp_ticket_1" keeps the last qualifying timestamp for each
    // module, and "hp_ticket" keeps the count.
    final SharedPreferences sp = LazGlobal.application.getSharedPreferences("hp_ticket_1", Context.MODE_PRIVATE);
    Map<String, ?> tempMap = sp.getAll();
    fatigueModuleId = trackJson.getString("module_fatigue_id");
    long now = System.currentTimeMillis();
    // A first-seen module stores the current time and does not count as fatigued yet.
    if (!tempMap.containsKey(fatigueModuleId)) {
      sp.edit().putLong(fatigueModuleId, now).apply();
      fatigueReached = false;
    } else {
      Long timeMillis = sp.getLong(fatigueModuleId, 0);
      if (timeMillis != null) {
        // Both instants are formatted to whole seconds and parsed back, so the difference is
        // truncated per timestamp. A save at 12:00:00.900 and a call at 12:00:05.100 give 12:00:00
        // and 12:00:05, a diff of 5000 ms. That qualifies even though only 4200 ms really passed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String  inputTime = sdf.format(now);
        String  saveTime = sdf.format(timeMillis);
        //时间格式化
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        long diff ;
        try {
          d1 = df.parse(inputTime);
          Date d2 = df.parse(saveTime);
          //毫秒ms
          diff = d1.getTime() - d2.getTime();
          // Splits the difference into days, hours, minutes and seconds. The total elapsed
          // seconds are tested below.
          Long diffDays = diff / (24 * 60 * 60 * 1000);//获取两个时间相差的天

          Long diffHours = diff / (60 * 60 * 1000) - diffDays * 24;   //相差的小时
          Long min = ((diff / (60 * 1000)) - diffDays * 24 * 60) - diffHours * 60;     //相差的分钟

          Long diffs = diff / 1000 - (diffDays * 24 * 60 * 60) - diffHours * 60 * 60 - min * 60;

          // A qualifying call also resets the stored time to now, so the next qualification needs
          // another 5 seconds. Non-qualifying calls keep the older timestamp.
          if (diff / 1000 >= 5) {
            sp.edit().putLong(fatigueModuleId, now).apply();
            fatigueReached = true;
          } else {
            fatigueReached = false;
          }
        } catch (ParseException e) {

        }

      }

    }

    // Only a call that met the 5-second rule touches the counter file.
    if (!fatigueReached) {
      return;
    }
    SharedPreferences countPrefs = LazGlobal.application.getSharedPreferences("hp_ticket", Context.MODE_PRIVATE);
    Map<String, ?> countMap = countPrefs.getAll();
    this.fatigueModuleId = trackJson.getString("module_fatigue_id");

    SharedPreferences.Editor editor;
    // A module's first count stores 0; later counts increment the stored value.
    if (!countMap.containsKey(fatigueModuleId)) {
      editor = countPrefs.edit().putInt(fatigueModuleId, 0);
    } else {
      int timesTemp =  countPrefs.getInt(fatigueModuleId, 0);
      // Three qualifying calls for one module therefore leave the stored value at 2.
      editor = countPrefs.edit().putInt(fatigueModuleId, timesTemp + 1);
    }
    // apply updates the in-memory preferences at once and writes to disk asynchronously.
    editor.apply();
  }

  /**
   * Created from the context of the first event that needs a login, then reused for all later
   * events on this handler.
   */
  private LoginHelper loginHelper;

  /**
   * Removes the item when it is judged to be in the wishlist; otherwise it adds the item. Both
   * calls send itemId and skuId from the card data.
   */
  private void toggleWishlist(DXRuntimeContext dxRuntimeContext, JSONObject data, String spmCnt) {
    data.toJSONString();
    WishListItem item = new WishListItem();
    boolean inWishlist;
    HashMap itemMap = new HashMap();
    itemMap.put("itemId", AriseJsonUtils.getStringValue(data, "itemId"));
    itemMap.put("skuId", AriseJsonUtils.getStringValue(data, "skuId"));
    String sku = (String) itemMap.get("skuId");
    // AriseWishlistManager's SKU status takes precedence. A value of 1 means in the list, and -1
    // falls back to the card's wishlistStatus string. For example, status -1 with wishlistStatus
    // "true" removes the item, and status 0 adds it.
    if(AriseWishlistManager.getSkuStatus(sku) == -1){
      inWishlist = "true".equals(AriseJsonUtils.getStringValue(data, "wishlistStatus"));
    }else if(AriseWishlistManager.getSkuStatus(sku) == 1){
      inWishlist = true;
    }else{
      inWishlist = false;
    }
    item.inWishlist = inWishlist;
    if (!inWishlist) {
      // Adding vibrates for 300 ms before the request. Removing refreshes the icon right after
      // issuing the delete, without waiting for WishlistCancelListener.
      EffectVibrator.vibrate(dxRuntimeContext.getContext(), 300L);
      AriseWishlistManager.addItemFromMap(dxRuntimeContext.getContext(), itemMap, true, new WishlistAddListener(this,dxRuntimeContext,spmCnt));
    } else {
      AriseWishlistManager.deleteItemFromMap(dxRuntimeContext.getContext(), itemMap, true, new WishlistCancelListener(this, dxRuntimeContext, spmCnt));
      refreshWishListIcon(dxRuntimeContext);
    }
  }

  /**
   * Expects data.item.data with subscribeParam, successToast and failureToast. A missing level
   * makes the chained getJSONObject calls throw, which the caller's catch absorbs, so no request
   * is sent.
   */
  private void saveLegalPersonalData(DXRuntimeContext dxRuntimeContext, JSONObject data) {
    JSONObject dataJson = data.getJSONObject("item").getJSONObject("data");
    JSONObject subscribeParam = dataJson.getJSONObject("subscribeParam");
    String successText = dataJson.getString("successToast");
    String failText = dataJson.getString("failureToast");

    String tenant = subscribeParam.getString("tenant");
    String site = subscribeParam.getString("site");
    String itemList = subscribeParam.getString("itemList");

    LazMtopRequest mtopRequest = new LazMtopRequest("mtop.global.legal.personaldata.authorized.save", "1.0");
    JSONObject jsonObject = android.taobao.windvane.jsbridge.api.e_2.b("tenant", tenant, "site", site);
    // itemList is sent as the string read from subscribeParam, and terminal is fixed to
    // "Android_APP".
    jsonObject.put("itemList", itemList);
    jsonObject.put("terminal", "Android_APP");

    mtopRequest.httpMethod = MethodEnum.POST;
    mtopRequest.setRequestParams(jsonObject);

    MtopRequestManager.add(mtopRequest);
    // The listener receives both toast texts. It is left to the listener to choose between them
    // from the response.
    MtopRequestManager.sendRequest(mtopRequest, new SaveLegalPersonalDataListener(this, dxRuntimeContext, mtopRequest, successText, failText));
  }

  /**
   * Unlike the follow actions, no isLoggedIn check is made here. The collect is always wrapped in
   * a DelayedCollectTask and handed to loginWithBundle.
   */
  private void collectVoucherWithLogin(final DXRuntimeContext context, final JSONObject data, final HashMap params, boolean isNeedUpdateCollectStatus) {
    if (context == null || context.getContext() == null) {
      return;
    }
    if (loginHelper == null) {
      loginHelper = new LoginHelper(context.getContext());
    }

    String title = "";
    // With an item, the title is item.logInTitle or, when that is empty, the sign-up resource
    // string. Without an item key, the title stays empty and the bundle gets no sign_up_title.
    if(data.containsKey("item")){
      title = data.getJSONObject("item").getString("logInTitle");
      if(TextUtils.isEmpty(title)){
        title = context.getContext().getString(R.string.mrv_coupon_sign_up_title);
      }
    }

    Bundle args = new Bundle();
    if(!TextUtils.isEmpty(title)){
      args.putString("sign_up_title", title);
    }

    loginHelper.loginWithBundle(new DelayedCollectTask(this, isNeedUpdateCollectStatus, context, data, params), args);
  }

  /**
   * Same login flow as collectVoucherWithLogin, but the deferred DelayedFollowTask also carries
   * trackJson and spm for the list-based collect.
   */
  private void collectTicketBarWithLogin(final DXRuntimeContext context, final JSONObject data, final HashMap params, final JSONObject trackJson, final String spm) {
    if (context == null || context.getContext() == null) {
      return;
    }
    if (loginHelper == null) {
      loginHelper = new LoginHelper(context.getContext());
    }

    String title = "";
    if(data.containsKey("item")){
      title = data.getJSONObject("item").getString("logInTitle");
      if(TextUtils.isEmpty(title)){
        title = context.getContext().getString(R.string.mrv_coupon_sign_up_title);
      }
    }

    Bundle args = new Bundle();
    if(!TextUtils.isEmpty(title)){
      args.putString("sign_up_title", title);
    }

    loginHelper.loginWithBundle(new DelayedFollowTask(this, context, data, params, trackJson, spm),args);
  }

  /**
   * Reads the close count stored under "closeTimes_" plus the coupon id, defaulting to 0. It
   * writes the count plus one and the current time in milliseconds, as a string, through
   * LazHpSPHelper. It then posts a CloseEvent with the coupon id and sends a click on page_home.
   */
  private static void closeCoupon(JSONObject data) {
    String couponId = AriseJsonUtils.getStringByPath(data, "item", "couponId");
    int closeTimes = LazHpSPHelper.getInstance().getCommonInteger("closeTimes_" + couponId, 0);
    LazHpSPHelper.getInstance().setCommonInteger(android.taobao.windvane.embed.a_2.a("closeTimes_", couponId), closeTimes + 1);
    LazHpSPHelper.getInstance().setCommonKeyValue(android.taobao.windvane.embed.a_2.a("interval_", couponId), String.valueOf(System.currentTimeMillis()));

    EventCenter.getInstance().postEvent(new CloseEvent(couponId));

    String spmD = "/homepage.nuvoucher_close.nuvoucher_close";
    HomepageTracker.sendClickWithPage("page_home", spmD, null);
  }

  /**
   * Only follows. When the card already shows isFollow "true", it shows a toast with unfollowHint
   * if that is non-empty and sends no request.
   */
  final void followShop(JSONObject data, DXRuntimeContext context) {
    if (context == null || context.getContext() == null) {
      return;
    }
    final LazMtopRequest mtopRequest;
    mtopRequest = new LazMtopRequest("mtop.arise.shop.follow", "3.0");

    String isFollow = AriseJsonUtils.getStringByPath(data, "contentShop", "shop", "isFollow");
    String shopIdStr = AriseJsonUtils.getStringByPath(data, "contentShop", "shop", "shopId");
    if(TextUtils.equals(isFollow, "true")){
      String hint = AriseJsonUtils.getStringByPath(data, "contentShop", "shop", "unfollowHint");
      if(!TextUtils.isEmpty(hint)){
        ToastBuilder toastBuilder = new ToastBuilder();
        toastBuilder.setDuration(0);
        toastBuilder.setMessage(hint);
        toastBuilder.setIconType(3);
        toastBuilder.build(context.getContext()).show(null);
      }
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject();
      // Long.parseLong throws NumberFormatException for a missing or non-numeric shopId. The catch
      // below then ends the method without sending a request.
      jsonObject.put("shopId", Long.parseLong(shopIdStr));
      jsonObject.put("scene", "Explore");
      jsonObject.put("sourceType", "Android");
      mtopRequest.httpMethod = MethodEnum.POST;
      mtopRequest.setRequestParams(jsonObject);
      MtopRequestManager.add(mtopRequest);
      MtopRequestManager.sendRequest(mtopRequest, new FollowShopListener(this, mtopRequest, data, isFollow, context));
    }catch (Exception ignored){
    }
  }

  /**
   * Posts sellerId, spreadId, shopId and the current account id, plus contentId only when the card
   * has a non-empty one. The card's isFollow value is passed on to the listener with the data.
   */
  final void collectSellerVoucher(JSONObject data, final DXRuntimeContext context) {
    if (context == null || context.getContext() == null) {
      return;
    }
    final LazMtopRequest mtopRequest;

    String sellerId = AriseJsonUtils.getStringByPath(data, "contentShop", "shop", "sellerId");
    String spreadId = AriseJsonUtils.getStringByPath(data, "contentShop", "voucher", "spreadId");
    String shopIdStr = AriseJsonUtils.getStringByPath(data, "contentShop", "shop", "shopId");
    String isFollow = AriseJsonUtils.getStringByPath(data, "contentShop", "shop", "isFollow");
    String contentId = AriseJsonUtils.getStringValue(data, "contentId");
    mtopRequest = new LazMtopRequest("mtop.arise.2f.seller.voucher.collect", "1.0");
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("sellerId", sellerId);
      jsonObject.put("spreadId", spreadId);
      jsonObject.put("userId", (LazAccountProvider.getInstance().getId()));
      jsonObject.put("shopId", shopIdStr);
      if(!TextUtils.isEmpty(contentId)){
        jsonObject.put("contentId", contentId);
      }
      mtopRequest.httpMethod = MethodEnum.POST;
      mtopRequest.setRequestParams(jsonObject);
      MtopRequestManager.add(mtopRequest);
      MtopRequestManager.sendRequest(mtopRequest, new CollectSellerVoucherListener(this, mtopRequest, context, data, isFollow));
    }catch (Exception ignored){

    }
  }

  /**
   * Reads subdata.ticket.config and index from trackJson. It marks the list entry at that index as
   * collecting before the request starts, and gives the same index to ListVoucherCollectListener.
   */
  static void requestFollowShop(HpEventHandler thiz, final DXRuntimeContext context, final JSONObject data, Map params, JSONObject trackJson, String spm) {
    JSONObject subData = trackJson.getJSONObject("subdata");
    String index = trackJson.getString("index");
    JSONObject extend = null;
    if (subData != null && index != null) {
      extend = subData.getJSONObject("ticket");
    }
    JSONObject configJson = extend.getJSONObject("config");
    final LazMtopRequest mtopRequest;
    String API = BaseUtils.getVoucherMainApi();
    mtopRequest = new LazMtopRequest(API, "1.0");
    JSONObject requestParamsJson = BaseUtils.buildMtopReqParams("2006");
    JSONObject extendParams = new JSONObject();
    if (configJson != null) {
      extendParams.putAll(configJson);
      // The config entries are sent as one JSON string under "extend". Without a config, no extend
      // parameter is added.
      requestParamsJson.put("extend", extendParams.toString());
    }
    // index must be a decimal string. updateListCollectStatus parses it as a position in
    // data.list, so "2" targets list[2].ticket.
    thiz.updateListCollectStatus(context, data, "collecting", "", index);
    requestParamsJson.toJSONString();
    mtopRequest.setRequestParams(requestParamsJson);
    MtopRequestManager.add(mtopRequest);
    Handler handler = MtopWorkerThread.getInstance().getHandler();
    mtopRequest.startRequest(HPAppUtils.getApplication(), new ListVoucherCollectListener(thiz, context, data, index), handler);

    // The click is sent right after startRequest returns, before any response arrives.
    HomepageTracker.sendClickEvent("nuvoucher_collect", spm, params);

  }

  /**
   * Sends item.touchContextId inside the "extend" JSON string and marks the item as collecting
   * first. The click uses a fixed spm instead of the one built in b.
   */
  static void requestCollect(HpEventHandler thiz, DXRuntimeContext context, JSONObject data, Map maps) {
    JSONObject item = data.getJSONObject("item");
    String touchContextId = item.getString("touchContextId");
    final LazMtopRequest mtopRequest;
    String API = BaseUtils.getVoucherMainApi();
    mtopRequest = new LazMtopRequest(API, "1.0");
    JSONObject requestParamsJson = BaseUtils.buildMtopReqParams("2006");
    JSONObject extendParams = new JSONObject();
    extendParams.put("touchContextId", touchContextId);
    requestParamsJson.put("extend", extendParams.toString());

    thiz.updateItemCollectStatus(context, data, "collecting", "");

    requestParamsJson.toJSONString();
    mtopRequest.setRequestParams(requestParamsJson);
    MtopRequestManager.add(mtopRequest);
    Handler handler = MtopWorkerThread.getInstance().getHandler();
    mtopRequest.startRequest(HPAppUtils.getApplication(), new ItemVoucherCollectListener(thiz, context, data), handler);

    HomepageTracker.sendClickEvent("nuvoucher_collect", "a2a4p.homepage.nuvoucher.show", maps);

  }

  /**
   * Runs the "refresh" method of the "icon_wish_list" widget only when the context still has data.
   * Without data, debug and test builds show a toast instead.
   */
  static void refreshWishListIcon(DXRuntimeContext runtimeContext) {
    JSONObject data = runtimeContext.getData();
    if (data != null) {
      Object[] method = new Object[]{"icon_wish_list", "refresh"};
      ChameleonWidgetUtil.invokeWidgetMethod(method,runtimeContext);
    } else {
      if (Config.DEBUG || Config.TEST_ENTRY) {
        Toast.makeText(LazGlobal.application, "变色龙卡片绑定数据为空_", Toast.LENGTH_SHORT).show();
      }
    }
  }

  static void handleLoginFailure(HpEventHandler thiz, DXRuntimeContext runtimeContext) {
    refreshWishListIcon(runtimeContext);
  }

  static void refreshWishListIconOnFailure(HpEventHandler thiz, DXRuntimeContext runtimeContext) {
    refreshWishListIcon(runtimeContext);
  }

  static void callCollectSellerVoucher(HpEventHandler thiz, DXRuntimeContext runtimeContext, JSONObject data) {
    thiz.collectSellerVoucher(data, runtimeContext);
  }

  static void callFollowShop(HpEventHandler thiz, DXRuntimeContext runtimeContext, JSONObject data) {
    thiz.followShop(data, runtimeContext);
  }

  /**
   * Pushes the data to the card's container, then walks up the parents of the root view to the
   * nearest StackCardsView and updates its current data. The walk stops at the top of the tree
   * when none is found. A failure in the walk, such as a parent that is not a View, is ignored.
   */
  static void refreshData(HpEventHandler thiz, DXRuntimeContext dxRuntimeContext, JSONObject data) {
    if (dxRuntimeContext == null || dxRuntimeContext.getContext() == null) return;
    ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
    JSONObject newData = new JSONObject(data);
    if (container != null) {
      container.updateData(newData, false);
    }
    try {
      View rootView = dxRuntimeContext.getRootView();
      while (rootView != null && rootView.getParent() != null && !(rootView instanceof StackCardsView)) {
        rootView = (View) rootView.getParent();
      }
      if (rootView instanceof StackCardsView) {
        ((StackCardsView)rootView).updateCurrentData(newData);
      }
    } catch (Exception ignored) {

    }
  }

  /**
   * ScreenUtils.ap2px converts 69 units with a null context. It is computed once per handler
   * instance when the handler is constructed.
   */
  int bottomOffset = ScreenUtils.ap2px(null, 69.0F);

  static String getCouponKey(HpEventHandler thiz, String itemId) {
    // A null itemId yields "collect_null" through string concatenation.
    return "collect_" + itemId;
  }

  /**
   * Sends a custom hit on page_home labelled toast with two params. spm ends in voucher_success or
   * voucher_failure according to collectResult, and msg is the given message.
   */
  static void showCollectResult(HpEventHandler thiz, boolean collectResult, String msg) {
    HashMap<String, String> params = new HashMap<>();
    params.put("spm", com.ali.ha.fulltrace.a_2.a("a2a4p.homepage.hp_toast.").append(collectResult ? "voucher_success" : "voucher_failure").toString());
    params.put("msg", msg);
    UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("page_home", 2201, "toast", "", "", params);
    UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
  }

  /**
   * Prefers the context's current data over dataJson, and writes collectStatus into item.data.
   * collectedDes is written only for a non-empty desc, so an earlier description survives a later
   * empty one. When the guard check fails, the whole call is reposted through TaskExecutor.postUi
   * and the check runs again there.
   */
  void updateCollectStatus(DXRuntimeContext dxRuntimeContext, JSONObject dataJson, String status, String desc) {
    if (com.ali.ha.fulltrace.b_2.s()) {
      JSONObject data = dxRuntimeContext.getData();
      if (data == null) data = dataJson;
      if (data == null) return;
      JSONObject item = data.getJSONObject("item");
      if (item == null) return;
      JSONObject subData = item.getJSONObject("data");
      if (subData == null) return;
      subData.put("collectStatus", status);
      if (!TextUtils.isEmpty(desc)) {
        subData.put("collectedDes", desc);
      }
      data.put("item", item);
      JSONObject newData = new JSONObject(data);
      MrvLogger.logDebug("HomePage", "传给变色龙的数据:" + newData);
      dxRuntimeContext.setData(newData);
      ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
      if (container != null) {
        container.updateData(newData, false);
      }
    } else {
      TaskExecutor.postUi(() -> HpEventHandler.this.updateCollectStatus(dxRuntimeContext, dataJson, status, desc));
    }
  }

  /**
   * List variant of updateCollectStatus: the status goes into data.list[index].ticket. A
   * non-numeric index throws NumberFormatException. A missing list throws before any write, and a
   * missing ticket returns without one.
   */
  void updateListCollectStatus(DXRuntimeContext dxRuntimeContext, JSONObject dataJson, String status, String desc, String index) {
    if (com.ali.ha.fulltrace.b_2.s()) {
      JSONObject data = dxRuntimeContext.getData();
      if (data == null) data = dataJson;
      if (data == null) return;
      JSONArray list = data.getJSONArray("list");
      JSONObject subTicket = list.getJSONObject(Integer.parseInt(index));
      JSONObject mainTicket = subTicket.getJSONObject("ticket");
      if (mainTicket == null) return;
      mainTicket.put("collectStatus", status);
      if (!TextUtils.isEmpty(desc)) {
        mainTicket.put("collectedDes", desc);
      }
      data.put("list", list);
      JSONObject newData = new JSONObject(data);
      dxRuntimeContext.setData(newData);
      ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
      if (container != null) {
        container.updateData(newData, false);
      }
    } else {
      TaskExecutor.postUi(() -> HpEventHandler.this.updateListCollectStatus(dxRuntimeContext, dataJson, status, desc, index));
    }
  }

  /**
   * Item variant of updateCollectStatus: collectStatus and collectedDes are written directly on
   * data.item rather than on item.data.
   */
  void updateItemCollectStatus(DXRuntimeContext dxRuntimeContext, JSONObject dataJson, String status, String desc) {
    if (com.ali.ha.fulltrace.b_2.s()) {
      JSONObject data = dxRuntimeContext.getData();
      if (data == null) data = dataJson;
      if (data == null) return;
      JSONObject subItem = data.getJSONObject("item");

      if (subItem == null) return;
      subItem.put("collectStatus", status);
      if (!TextUtils.isEmpty(desc)) {
        subItem.put("collectedDes", desc);
      }
      data.put("item", subItem);
      JSONObject newData = new JSONObject(data);
      MrvLogger.logDebug("HomePage", "正在领取优惠券的数据:" + newData);
      dxRuntimeContext.setData(newData);
      ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
      if (container != null) {
        container.updateData(newData, false);
      }
    } else {
      TaskExecutor.postUi(() -> HpEventHandler.this.updateItemCollectStatus(dxRuntimeContext, dataJson, status, desc));
    }
  }

  /**
   * Does nothing when data has no item. touchContextId stays empty when item.data, its voucher or
   * the voucher's ticket is missing, and the request is still sent with that empty value.
   */
  static void onCollectSuccess(HpEventHandler thiz, final DXRuntimeContext context, final JSONObject data) {

    JSONObject item = data.getJSONObject("item");

    if (item != null) {
      JSONObject subData = item.getJSONObject("data");
      MrvLogger.logDebug("DXHpEventEventHandler", "voucher item data:" + item.toJSONString());
      JSONObject voucher = null;
      JSONObject touchContent = null;
      String touchContextId = "";
      if (subData != null) {
        voucher = subData.getJSONObject("voucher");
        if (voucher != null) {
          touchContent = voucher.getJSONObject("ticket");
        }
        if (touchContent != null) {
          touchContextId = touchContent.getString("touchContextId");
        }
      }

      MrvLogger.logDebug("DXHpEventEventHandler", "voucher collect touchContextId:" + touchContextId);

      String API = BaseUtils.getVoucherMainApi();
      MrvLogger.logDebug("DXHpEventEventHandler", "voucher collect API:" + API);
      final LazMtopRequest mtopRequest = new LazMtopRequest(API, "1.0");
      JSONObject paramsJson = BaseUtils.buildMtopReqParams("2006");
      JSONObject extendJson = new JSONObject();
      extendJson.put("touchContextId", touchContextId);
      paramsJson.put("extend", extendJson.toString());

      // The card is marked collecting before the request starts, and VoucherCollectListener
      // receives the same context and data.
      thiz.updateCollectStatus(context, data, "collecting", "");

      MrvLogger.logDebug("DXHpEventEventHandler", "collectVoucher request params: " + paramsJson.toJSONString());
      mtopRequest.setRequestParams(paramsJson);
      MtopRequestManager.add(mtopRequest);
      Handler handler = MtopWorkerThread.getInstance().getHandler();
      mtopRequest.startRequest(HPAppUtils.getApplication(), new VoucherCollectListener(thiz, context, data), handler);
    }
  }
}
