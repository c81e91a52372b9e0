/*
 * Drives the wishlist filter flow. showFilterPopup opens a bottom dialog built by Chameleon from
 * the preset template mrv_wl_biz_filter_popup, with the caller's filter JSON as extra data. The
 * two query methods send the same item query with order and filter flags, then turn the response
 * into one flat list of rows: items first, then the empty-state row, then the ops boards header
 * and its boards. On a confirmed filter they replace the static currentFilter and post a
 * FilterEvent with that list, and loadFilteredItems reads currentFilter back for its price-drop
 * flag. showFilterToast shows the empty-result notice both query methods use.
 */
package com.alvavia.android.wishlist.boardlist.filter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.sections.chameleon.event.PdpActionEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.DXAriseChameleonActionEventHandler;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.dinamic.event.ScrollExposureEventHandler;
import com.google.android.material.snackbar.Snackbar;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.b_2;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Wishlist filter popup, filtered item queries and filter toast.
 */
public final class FilterMgr {

  /**
   * Does nothing unless context is an Activity, because showDialog below takes an Activity to host
   * the dialog.
   */
  public static void showFilterPopup(Context context, JSONObject filerJson) {
    if(context instanceof Activity) {
      // The template name and biz code are both mrv_wl_biz_filter_popup, which is also a key and
      // template name in the preset configuration set below.
      com.zalnotra.android.chameleon.dialog.DialogTemplateParams templateParams =
          new com.zalnotra.android.chameleon.dialog.DialogTemplateParams("mrv_wl_biz_filter_popup");

      templateParams.setBizCode("mrv_wl_biz_filter_popup");
      JSONObject configData = k_2.a("position", "bottom");
      // Besides the bottom position, the config makes the dialog cancelable, turns off the default
      // edge and close button, opens it at 0.8 of the height and sets needPostRender.
      configData.put("cancelable", true);
      configData.put("useDefaultEdge", false);
      configData.put("showDefaultCloseButton", false);
      configData.put("initialHeightRatio", 0.8f);
      configData.put("needPostRender", true);
      templateParams.setConfig(configData);
      templateParams.setExtraData(filerJson);
      // Each dismissal of the popup sends one custom tracking hit carrying the popup-close spm,
      // both in its properties and as its page argument; nothing else happens on close.
      templateParams.setDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          HashMap<String, String> properties = android.taobao.windvane.jsbridge.k_2.b("spm",
              "a2a4p.wishlist.filter_pop.popup_close");
          UTOriginalCustomHitBuilder trackBuilder = new UTOriginalCustomHitBuilder(
              "wishlist", 2101, "/a2a4p.wishlist.filter_pop.popup_close_clk",
              null, null, properties);
          com.ali.ha.fulltrace.a_2.b(trackBuilder.build());
        }
      });
      // A new Chameleon instance is built on every call, so the event handlers and preset
      // templates below are registered again each time the popup opens.
      Chameleon chameleon = new Chameleon("wishlist");
      DinamicXEngine engine = chameleon.getDXEngine();
      // Event handlers go on this instance's own DinamicX engine, each under a fixed numeric key,
      // before the dialog is shown.
      engine.v(7138864277244192600L, new ScrollExposureEventHandler(0));
      engine.v(6783605204191994598L, new PdpActionEventHandler(1));
      engine.v(-3444895183502115502L, new DXAriseChameleonActionEventHandler(1));
      // preset templates used by the wishlist pages
      chameleon.setPresetTemplateConfiguration("{\t\"configurationVersion\":\"241105\",\t\"templateConfiguration\":{\t\t\"all\":{"
          + "\t\t\t\"batch_add_item\":{\t\t\t\t\"name\":\"mrv_wl_biz_board_dialog_item\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_biz_board_dialog_item/1688379210562/mrv_wl_biz_board_dialog_item.zip\",\t\t\t\t\"version\":2\t\t\t},"
          + "\t\t\t\"emptyHeader\":{\t\t\t\t\"name\":\"mrv_wl_list_empty_card\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_empty_card/1676979314379/mrv_wl_list_empty_card.zip\",\t\t\t\t\"version\":1\t\t\t},"
          + "\t\t\t\"exploreItem\":{\t\t\t\t\"name\":\"mrv_wl_list_item_card_explora\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_item_card_explora/1683204703738/mrv_wl_list_item_card_explora.zip\",\t\t\t\t\"version\":8\t\t\t},"
          + "\t\t\t\"likeItem\":{\t\t\t\t\"name\":\"mrv_wl_list_item_card_item_v2\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_item_card_item_v2/1733827387916/mrv_wl_list_item_card_item_v2.zip\",\t\t\t\t\"version\":8\t\t\t},"
          + "\t\t\t\"likeListItem\":{\t\t\t\t\"name\":\"mrv_wl_list_item_card_v2\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_item_card_v2/1733827393643/mrv_wl_list_item_card_v2.zip\",\t\t\t\t\"version\":7\t\t\t},"
          + "\t\t\t\"mrv_wl_biz_filter_popup\":{\t\t\t\t\"name\":\"mrv_wl_biz_filter_popup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_biz_filter_popup/1724120283108/mrv_wl_biz_filter_popup.zip\",\t\t\t\t\"version\":4\t\t\t},"
          + "\t\t\t\"mrv_wl_list_ops_boards_item_card\":{\t\t\t\t\"name\":\"mrv_wl_list_ops_boards_item_card\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_ops_boards_item_card/1688379215893/mrv_wl_list_ops_boards_item_card.zip\",\t\t\t\t\"version\":6\t\t\t},"
          + "\t\t\t\"notLoginEmptyHeader\":{\t\t\t\t\"name\":\"mrv_wl_list_not_login_card\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_not_login_card/1676979316427/mrv_wl_list_not_login_card.zip\",\t\t\t\t\"version\":1\t\t\t},"
          + "\t\t\t\"opsBoardHeader\":{\t\t\t\t\"name\":\"mrv_wl_list_ops_boards_header\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_ops_boards_header/1689580908970/mrv_wl_list_ops_boards_header.zip\",\t\t\t\t\"version\":2\t\t\t},"
          + "\t\t\t\"opsBoardItems\":{\t\t\t\t\"name\":\"mrv_wl_list_ops_boards_item\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_ops_boards_item/1688379537494/mrv_wl_list_ops_boards_item.zip\",\t\t\t\t\"version\":8\t\t\t},"
          + "\t\t\t\"shopItem\":{\t\t\t\t\"name\":\"mrv_wl_list_item_card_shop\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_item_card_shop/1724120288122/mrv_wl_list_item_card_shop.zip\",\t\t\t\t\"version\":10\t\t\t}"
          + "\t\t}\t}}");
      // pageName is set as biz data before showDialog() shows the dialog.
      HashMap bizData = new HashMap<>();
      bizData.put("pageName", "wishlist");
      chameleon.w(null, bizData);
      chameleon.showDialog((Activity)context, templateParams);
    }
  }



  /**
   * Queries wishlist items for filerJson and handles every result in the listener below.
   * anchorView is used only to place the empty-result toast. filerJson itself may be changed on
   * success, so the caller sees any reset price-drop flag.
   */
  public static void requestFilteredItems(Context context, View anchorView, JSONObject filerJson) {
    // The loading dialog is shown before the request starts and closed first in both callbacks, so
    // it stays up for the whole round trip.
    final LoadingDialog lazLoadingDialog = new LoadingDialog(context);

    lazLoadingDialog.show();
    LazMtopRequest request = new LazMtopRequest(
        "mtop.arise.wishlist.item.query", "1.0");
    JSONObject requestParams = new JSONObject();
    // getIntValue gives 0 for a missing key, so absent options are sent as 0. For example,
    // {"orderBy":2} sends orderBy 2, filterPriceDrop 0 and filterUnavailable 0.
    final int orderBy = filerJson.getIntValue("orderBy");
    final int filterPriceDrop = filerJson.getIntValue("filterPriceDrop");
    final int filterUnavailable = filerJson.getIntValue("filterUnavailable");
    requestParams.put("orderBy", orderBy);
    requestParams.put("filterPriceDrop", filterPriceDrop);
    requestParams.put("filterUnavailable", filterUnavailable);
    request.setRequestParams(requestParams);
    // Rows for the refreshed list are collected here in display order; only the success callback
    // fills it.
    final List<WishListItemSimpleData> dataListSource = new ArrayList<>();
    new LazMtopClient(request, new LazAbsRemoteListener() {
      @Override
      public void onResultError(MtopResponse response, String retType) {
        // On error only the dialog is closed: currentFilter, filerJson and the list stay as they
        // were, and no toast or event is sent.
        lazLoadingDialog.dismiss();
      }

      @Override
      public void onResultSuccess(JSONObject jsonObject) {
        lazLoadingDialog.dismiss();
        Objects.toString(jsonObject);
        // items_count counts only item rows. It is set before the empty-state and board rows are
        // appended, so those rows never make it non-zero.
        int items_count = 0;
        JSONArray items;
        if(jsonObject != null) {
          if(jsonObject.containsKey("items")) {
            items = jsonObject.getJSONArray("items");
            if(items != null && items.size() > 0){
              for(int i = 0;i < items.size();i++){
                JSONObject item = (JSONObject)items.get(i);
                // Each item is tagged in place with dataType "wishlistItem", changing the response
                // object, and then wrapped in a WishListItemSimpleData.
                item.put("dataType", "wishlistItem");
                WishListItemSimpleData simpleData = new WishListItemSimpleData();
                simpleData.item = item;
                dataListSource.add(simpleData);
              }
            }
            items_count = dataListSource.size();
          }
          // The toast shows for any non-null response with no items, including one with no items
          // key. Its bottom offset is the 69dp dimension.
          if(items_count == 0){
            int offset = context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_69dp);
            showFilterToast(context, anchorView, context.getString(R.string.app_board_list_filter_empty_message), offset);
          }
        }

        // 兜底（空态）
        if(jsonObject != null && jsonObject.containsKey("empty")) {
          // Logged-out users get the notLoginEmptyHeader type and logged-in users get emptyHeader.
          // If the key maps to null, no type is set and a row with a null item is still appended.
          JSONObject emptyItem = jsonObject.getJSONObject("empty");
          if(emptyItem != null) {
            emptyItem.put("dataType", !LazAccountProvider.getInstance().isLoggedIn() ?
                "notLoginEmptyHeader" : "emptyHeader");
          }
          WishListItemSimpleData listItem = new WishListItemSimpleData();
          listItem.item = emptyItem;
          dataListSource.add(listItem);
        }

        // ops boards
        if(jsonObject != null  && jsonObject.getJSONObject("opsBoards") != null) {
          JSONObject opsBoards = jsonObject.getJSONObject("opsBoards");
          if(opsBoards != null) {
            opsBoards.put("dataType", "opsBoardsHeader");
            WishListItemSimpleData listItem = new WishListItemSimpleData();
            listItem.item = opsBoards;
            dataListSource.add(listItem);
          }
          // opsBoards is non-null here, because the outer check skips a key "opsBoards"
          // that maps to null.
          String selectedTab = opsBoards.getString("selectedTab");
          // Any selectedTab other than "shopMen", including a missing one, takes the women's
          // boards. Example: "shopMen" with 3 boards adds the header plus 3 board rows, and only
          // the third board gets isLast.
          if("shopMen".equals(selectedTab)) {
            if(opsBoards.containsKey("shopMenBoards")) {
              JSONArray opsBoardsList = opsBoards.getJSONArray("shopMenBoards");
              if(opsBoardsList != null && opsBoardsList.size() > 0){
                for(int i = 0; i < opsBoardsList.size(); i++) {
                  JSONObject boardItem = (JSONObject)opsBoardsList.get(i);
                  boardItem.put("dataType", "opsBoardItems");
                  // isLast is the string "true" and is set only on the final board; earlier boards
                  // get no isLast key.
                  if(i == (opsBoardsList.size() - 1)) {
                    boardItem.put("isLast", "true");
                  }
                  WishListItemSimpleData listItem = new WishListItemSimpleData();
                  listItem.item = boardItem;
                  dataListSource.add(listItem);
                }
              }
            }
          } else {
            // Same handling as the shopMen branch, but reading shopWomenBoards.
            if(opsBoards.containsKey("shopWomenBoards")) {
              JSONArray opsBoardsList = opsBoards.getJSONArray("shopWomenBoards");
              if(opsBoardsList != null && opsBoardsList.size() > 0){
                for(int i = 0; i < opsBoardsList.size(); i++) {
                  JSONObject boardItem = (JSONObject)opsBoardsList.get(i);
                  boardItem.put("dataType", "opsBoardItems");
                  if(i == (opsBoardsList.size() - 1)) {
                    boardItem.put("isLast", "true");
                  }
                  WishListItemSimpleData listItem = new WishListItemSimpleData();
                  listItem.item = boardItem;
                  dataListSource.add(listItem);
                }
              }
            }
          }
        }

        // filterType is fixed here, so this block runs on every successful callback, even when
        // jsonObject is null.
        String filterType = "DXMRVFilterPopupConformEventHandler";
        if("DXMRVFilterPopupConformEventHandler".equals(filterType)){//确认筛选
          // currentFilter is replaced with a new bean rather than updated, so no state from the
          // previous filter carries over.
          currentFilter = new FilterOptionBean();
          // The reset is made on the caller's filerJson, so the stored filter and the caller both
          // see filterPriceDrop 0, and isPriceDrop is then computed as false.
          if(items_count == 0 && filerJson.getIntValue("filterPriceDrop") == 1){//无结果时取消降价筛选
            filerJson.put("filterPriceDrop",0);
          }
          currentFilter.filerJson = filerJson;
          // countActiveFilters also sets isPriceDrop as a side effect. isFiltered is true when at
          // least one filter counts.
          currentFilter.filteredNum = currentFilter.countActiveFilters();
          currentFilter.isFiltered = currentFilter.filteredNum > 0;
          if(items_count != 0) { // only refresh the wishlist items when the query returned items
            // The event carries the whole built list, including the empty-state and board rows.
            EventCenter.getDefault().postQueued(new FilterEvent(dataListSource));
          }
        }
      }
    }).start();


  }

  /**
   * Snapshot of a confirmed filter: the JSON it came from, the number of active filters and the
   * derived flags. The query callbacks set all fields directly.
   */
  public static class FilterOptionBean {
    public JSONObject filerJson;
    public boolean isPriceDrop;
    public int filteredNum;
    public boolean isFiltered;

    /**
     * Counts filterUnavailable equal to "1" and any non-empty orderBy other than "0". Price drop
     * is not counted but sets isPriceDrop. getString gives numbers as text, so
     * {"orderBy":2,"filterUnavailable":1,"filterPriceDrop":1} returns 2 with isPriceDrop true.
     * filerJson must be set before calling, because the price-drop check reads it outside the null
     * guard.
     */
    public final int countActiveFilters() {
      int num = 0;
      if (filerJson != null) {
        if (!TextUtils.isEmpty(filerJson.getString("filterUnavailable"))
            && "1".equals(filerJson.getString("filterUnavailable"))) {
          num++;
        }
        if (!TextUtils.isEmpty(filerJson.getString("orderBy"))
            && !"0".equals(filerJson.getString("orderBy"))) {
          num++;
        }
      }
      isPriceDrop = !TextUtils.isEmpty(filerJson.getString("filterPriceDrop"))
          && "1".equals(filerJson.getString("filterPriceDrop"));
      return num;
    }
  }

  /**
   * Shared by both query methods and starts as null. It is replaced on each confirmation, and
   * loadFilteredItems reads it for the price-drop flag it sends.
   */
  public static FilterOptionBean currentFilter;

  /**
   * toast
   * @param context
   * @param anchorView：锚点view
   * @param message：提示消息
   * @param offset：距离锚点距离
   */
  public static void showFilterToast(Context context, View anchorView, String message, int offset) {
    // Does nothing unless context is an Activity. offset becomes the bottom margin of the message
    // box inside the custom view; the callers pass 69dp or 0.
    if(context instanceof Activity) {
      // The view is inflated with no parent, so the cast below depends on toast_liner sitting
      // inside a LinearLayout in that layout, which gives it LinearLayout.LayoutParams.
      View view = LayoutInflater.from(context).inflate(R.layout.mrv_wl_filter_toast, null);
      LinearLayout contentLinerLayout = (LinearLayout)view.findViewById(R.id.toast_liner);
      LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) contentLinerLayout.getLayoutParams();
      p.leftMargin = p.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_18dp);
      p.bottomMargin = offset;
      TextView textView = (TextView)view.findViewById(R.id.toast_message);
      textView.setText(message);
      // The Snackbar gets empty text and a 3000 ms duration, because the message is shown by the
      // custom view added below.
      final Snackbar snackbar = Snackbar.make(anchorView, "",
          3000);
      Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
      snackbarLayout.setPadding(0,0,0,0);
      // Only when the Snackbar sits in a CoordinatorLayout does it get full width, bottom gravity
      // and a bottom margin from adaptWidthPx(context, 100f); otherwise the default placement
      // stays.
      ViewGroup.LayoutParams parent = snackbarLayout.getLayoutParams();
      if(parent instanceof CoordinatorLayout.LayoutParams) {
        ((CoordinatorLayout.LayoutParams) parent).gravity = Gravity.BOTTOM;
        ((CoordinatorLayout.LayoutParams) parent).bottomMargin = ScreenUtils2.adaptWidthPx(context, 100f);
        ((CoordinatorLayout.LayoutParams) parent).width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      // With the padding removed above and a transparent background here, only the inflated view
      // shows.
      snackbarLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
      snackbarLayout.addView(view);
      snackbar.show();
    }
  }


  /**
   * Variant used from a DinamicX event. It finds its container and Chameleon through
   * dxRuntimeContext, writes the new filter values and itemsCount into the container's biz data,
   * and replaces currentFilter only when filterType is the confirm handler's name. A null
   * dxRuntimeContext returns before any dialog or request.
   */
  public static void loadFilteredItems(final DXRuntimeContext dxRuntimeContext, final JSONObject filterJson, final String filterType) {

    if(dxRuntimeContext == null) {
      return;
    }
    final LoadingDialog lazLoadingDialog = new LoadingDialog(dxRuntimeContext.getContext());
    lazLoadingDialog.show();
    LazMtopRequest request = new LazMtopRequest(
        "mtop.arise.wishlist.item.query", "1.0");
    JSONObject requestParams = new JSONObject();
    requestParams.put("orderBy", filterJson.getIntValue("orderBy"));
    // Price drop comes from the stored currentFilter, not from filterJson, and is sent as the
    // string "1" or "0". With no stored filter it is "0".
    requestParams.put("filterPriceDrop", currentFilter == null ? "0" : currentFilter.isPriceDrop ? "1" : "0");
    requestParams.put("filterUnavailable", filterJson.getIntValue("filterUnavailable"));
    request.setRequestParams(requestParams);
    final List<WishListItemSimpleData> dataListSource = new ArrayList<>();
    new LazMtopClient(request, new LazAbsRemoteListener() {
      @Override
      public void onResultError(MtopResponse response, String retType) {
        lazLoadingDialog.dismiss();
        // On error a new JSONObject copied from the container's current biz data is passed back to
        // it through s with false. currentFilter is left unchanged.
        ChameleonContainer container = b_2.d(dxRuntimeContext);
        JSONObject bizData = new JSONObject(container.getBizData());
        container.s(bizData,false);
      }

      @Override
      public void onResultSuccess(JSONObject jsonObject) {
        lazLoadingDialog.dismiss();
        Objects.toString(jsonObject);
        int items_count = 0;
        JSONArray items;
        if(jsonObject != null) {
          if(jsonObject.containsKey("items")) {
            items = jsonObject.getJSONArray("items");
            if(items != null && items.size() > 0){
              for(int i = 0;i < items.size();i++){
                JSONObject item = (JSONObject)items.get(i);
                item.put("dataType", "wishlistItem");
                WishListItemSimpleData simpleData = new WishListItemSimpleData();
                simpleData.item = item;
                dataListSource.add(simpleData);
              }
            }
            items_count = dataListSource.size();
          }
          if(items_count == 0){
            // Here the toast is anchored on the container with zero offset.
            showFilterToast(dxRuntimeContext.getContext(),b_2.d(dxRuntimeContext),dxRuntimeContext.getContext().getString(R.string.app_board_list_filter_empty_message), 0);
          }

          //刷新顶部筛选条件
          ChameleonContainer container = b_2.d(dxRuntimeContext);

          // The container's biz data is updated in place with each non-empty filter value, then a
          // copy is passed back through s. itemsCount is written as text, so 0 items gives "0".
          JSONObject bizData = container.getBizData();
          if(!TextUtils.isEmpty(filterJson.getString("filterPriceDrop"))){
            bizData.put("filterPriceDrop",filterJson.getString("filterPriceDrop"));
          }
          if(!TextUtils.isEmpty(filterJson.getString("filterUnavailable"))){
            bizData.put("filterUnavailable",filterJson.getString("filterUnavailable"));
          }
          if(!TextUtils.isEmpty(filterJson.getString("orderBy"))){
            bizData.put("orderBy",filterJson.getString("orderBy"));
          }
          bizData.put("itemsCount","" + items_count);
          container.s(new JSONObject(bizData),false);
        }


        // 兜底（空态）
        if(jsonObject != null && jsonObject.containsKey("empty")) {
          JSONObject emptyItem = jsonObject.getJSONObject("empty");
          if(emptyItem != null) {
            emptyItem.put("dataType", !LazAccountProvider.getInstance().isLoggedIn() ?
                "notLoginEmptyHeader" : "emptyHeader");
          }
          WishListItemSimpleData listItem = new WishListItemSimpleData();
          listItem.item = emptyItem;
          dataListSource.add(listItem);
        }

        // ops boards
        if(jsonObject != null  && jsonObject.getJSONObject("opsBoards") != null) {
          JSONObject opsBoards = jsonObject.getJSONObject("opsBoards");
          if(opsBoards != null) {
            opsBoards.put("dataType", "opsBoardsHeader");
            WishListItemSimpleData listItem = new WishListItemSimpleData();
            listItem.item = opsBoards;
            dataListSource.add(listItem);
          }
          // opsBoards is non-null here, because the outer check skips a key "opsBoards"
          // that maps to null.
          String selectedTab = opsBoards.getString("selectedTab");
          if("shopMen".equals(selectedTab)) {
            if(opsBoards.containsKey("shopMenBoards")) {
              JSONArray opsBoardsList = opsBoards.getJSONArray("shopMenBoards");
              if(opsBoardsList != null && opsBoardsList.size() > 0){
                for(int i = 0; i < opsBoardsList.size(); i++) {
                  JSONObject boardItem = (JSONObject)opsBoardsList.get(i);
                  boardItem.put("dataType", "opsBoardItems");
                  if(i == (opsBoardsList.size() - 1)) {
                    boardItem.put("isLast", "true");
                  }
                  WishListItemSimpleData listItem = new WishListItemSimpleData();
                  listItem.item = boardItem;
                  dataListSource.add(listItem);
                }
              }
            }
          } else {
            if(opsBoards.containsKey("shopWomenBoards")) {
              JSONArray opsBoardsList = opsBoards.getJSONArray("shopWomenBoards");
              if(opsBoardsList != null && opsBoardsList.size() > 0){
                for(int i = 0; i < opsBoardsList.size(); i++) {
                  JSONObject boardItem = (JSONObject)opsBoardsList.get(i);
                  boardItem.put("dataType", "opsBoardItems");
                  if(i == (opsBoardsList.size() - 1)) {
                    boardItem.put("isLast", "true");
                  }
                  WishListItemSimpleData listItem = new WishListItemSimpleData();
                  listItem.item = boardItem;
                  dataListSource.add(listItem);
                }
              }
            }
          }
        }
        if("DXMRVFilterPopupConformEventHandler".equals(filterType)){//确认筛选
          boolean initPriceDrop = currentFilter != null ? currentFilter.isPriceDrop:false;
          currentFilter = new FilterOptionBean();
          currentFilter.filerJson = filterJson;
          currentFilter.filteredNum = currentFilter.countActiveFilters();
          currentFilter.isFiltered = currentFilter.filteredNum > 0;
          currentFilter.isPriceDrop = initPriceDrop;
          // Unlike requestFilteredItems, this posts even when no items came back. For other
          // filterType values, only the biz data above changes.
          EventCenter.getDefault().postQueued(new FilterEvent(dataListSource));
          Chameleon chameleon = b_2.c(dxRuntimeContext);
          // The Chameleon looked up from dxRuntimeContext may be null, and then the final call is
          // skipped.
          if(chameleon != null){
            chameleon.i();
          }
        }

      }
    }).start();
  }


}
