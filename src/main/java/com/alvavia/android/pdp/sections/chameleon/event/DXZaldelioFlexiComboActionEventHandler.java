/*
 * Turns DinamicX events from the product page's combo, bundle and choice cards into edits of the
 * card's JSON data. The string in args[0] picks the branch. Most branches clone the clicked item,
 * change its "defaultSelect", sku, image and price fields, put it back into "shopItems" at its
 * position, and push the data into the Chameleon container. Items with several SKUs first open a
 * SKU panel, and that panel's result callback makes the edit. Logged-in combo changes then go to a
 * cart-promotion request, guarded by the requesting flag, whose response replaces the card data.
 * Choice events add to the mini cart or open it, and the cart opens by itself only after the first
 * successful add.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.provider.AriseMiniCartAddListener;
import com.alvavia.android.compat.provider.IMiniCartDataObserver;
import com.alvavia.android.compat.provider.MiniCartProvider;
import com.alvavia.android.pdp.business.bottombar.BottombarHelper;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.MrvDetailView;
import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.alvavia.android.pdp.core.mtop.AsyncRequestFactory;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.sku.arise.AriseSkuPanel;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

public class DXZaldelioFlexiComboActionEventHandler extends com.taobao.android.dinamicx.b_2 {
  /**
   * Supplies the bottom bar, biz entrance, item id and detail presenter. The choice paths check it
   * for null, and the combo and bottom bar paths use it directly.
   */
  IPageContext pageContext;
  /**
   * Set when a promotion request is sent and cleared in both onSuccess and onFailure. While it is
   * set, further requestShopItemsUpdate calls only log and return, so at most one request is
   * pending.
   */
  private boolean requesting;
  /**
   * Created by the first promotion request with that event's context, then reused for every later
   * request.
   */
  private LoadingDialog loadingDialog;

  public IMiniCartDataObserver miniCartDataObserver;

  /**
   * Reads the tracking fields by position: index 4 is spmc, 5 is spmd, 6 is arg1, and an optional
   * JSONObject at 7 becomes extraParams. With fewer than 7 args nothing is posted. String.valueOf
   * turns a null entry into the text "null" instead of failing.
   */
  private static void trackClick(Object[] args) {
    if (args.length >= 7) {
      JSONObject jsonObject = new JSONObject();
      String spmc = String.valueOf(args[4]);
      String spmd = String.valueOf(args[5]);
      String arg1 = String.valueOf(args[6]);
      jsonObject.put("spmc", spmc);
      jsonObject.put("spmd", spmd);
      jsonObject.put("arg1", arg1);
      if (args.length >= 8 && args[7] instanceof JSONObject) {
        jsonObject.put("extraParams", args[7]);
      }
      EventCenter2.getInstance().post(TrackingEvent.ofTypeWithExtras(1305, jsonObject));
    }
  }

  public DXZaldelioFlexiComboActionEventHandler(IPageContext pageContext) {
    this.pageContext = pageContext;
  }

  /**
   * Reads the event arguments as follows: args[0] is the action key, args[1] the item JSON,
   * args[2] the selection state as "true" or "false", and args[3] the item's index in shopItems.
   * Any exception, such as a bad cast, a missing index or an unparsable position, is caught and
   * dropped, so a malformed event changes nothing. Unknown keys return without tracking.
   */
  @Override
  public void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
    try {
      String dxUserContext = (String) args[0];
      if ("flexi_combo_checkbox".equals(dxUserContext)
          || "flexi_combo_change_sku".equals(dxUserContext)) {
        // The edits below are made on this object, and it is what gets pushed to the container or
        // sent in the promotion request.
        JSONObject originData = new JSONObject(dxRuntimeContext.getData());
        JSONArray shopItems = originData.getJSONArray("shopItems");
        // Edits go to this clone, not to the object that came in args.
        JSONObject currentItem = (JSONObject) ((JSONObject) args[1]).clone();
        String value = (String) args[2];
        // The current product itself can not be modified
        if (currentItem.getBooleanValue("thisItem")) {
          return;
        }
        // String.valueOf lets the position arrive either as a number or as a numeric string.
        int position = Integer.parseInt(String.valueOf(args[3]));
        // reverse the current select state
        String defaultSelect = String.valueOf("false".equals(value));
        if ("flexi_combo_change_sku".equals(dxUserContext) && "true".equals(defaultSelect)) {
          currentItem.put("defaultSelect", defaultSelect);
        }

        // For change_sku isSelect stays true, so an item with a skuList always opens the panel,
        // whatever its state.
        boolean isSelect = true;
        if ("flexi_combo_checkbox".equals(dxUserContext)) {
          isSelect = "true".equals(defaultSelect);
          currentItem.put("defaultSelect", defaultSelect);
        }
        JSONArray skuList = currentItem.getJSONArray("skuList");
        // Works on a copy so that the untouched shopItems can still be handed to
        // requestShopItemsUpdate as the list to restore if the request fails.
        JSONArray newShopItems = shopItems.clone();
        newShopItems.set(position, currentItem);

        originData.put("shopItems", newShopItems);

        // not logged in: only refresh the view
        if (!LazAccountProvider.getInstance().isLoggedIn()) {
          refreshContainer(originData, dxRuntimeContext);
          return;
        }

        //sku等场景，直接弹窗选择规格，其他直接刷数据了
        if (!CollectionUtils2.isEmpty(skuList) && isSelect) {
          // currentItem is the same object already placed in newShopItems. Resetting it to "false"
          // here makes the card show unselected until a SKU is picked, and onSkuResult then sets
          // "true".
          if ("flexi_combo_checkbox".equals(dxUserContext)) {
            currentItem.put("defaultSelect", "false");
          }
          if ("flexi_combo_change_sku".equals(dxUserContext)) {
            if ("true".equals(defaultSelect)) {
              currentItem.put("defaultSelect", "false");
            }
          }

          // Refreshes before the panel opens, so the card behind the panel shows the unselected
          // state.
          refreshContainer(originData, dxRuntimeContext);

          // originData now holds newShopItems, and the panel callback clones that list when it
          // applies the pick.
          showSkuPanelToAdd(currentItem, dxRuntimeContext, originData, position);
          trackClick(args);
          return;
        }

        // Sends originData with the edited list as the request body, and passes the pre-edit
        // shopItems so onFailure can put it back.
        requestShopItemsUpdate(dxRuntimeContext, shopItems, originData);
      } else if ("bundle_checkbox".equals(dxUserContext)) {
        // The bundle checkbox never sends a request. Unchecking always applies at once. Checking
        // applies at once only for a single-SKU item, and a multi-SKU item opens the panel, which
        // selects it in its callback.
        JSONObject currentItem = (JSONObject) ((JSONObject) args[1]).clone();
        String currentSelectStatus = (String) args[2];
        int position = Integer.parseInt(String.valueOf(args[3]));

        JSONObject originData = new JSONObject(dxRuntimeContext.getData());
        JSONArray shopItems = originData.getJSONArray("shopItems");
        boolean singleSku = currentItem.getBooleanValue("singleSku");
        // Bundle branches store defaultSelect as a Boolean while combo branches store strings.
        // getBooleanValue in updateNoSelectFlag reads both forms as true or false.
        if ("true".equals(currentSelectStatus)) {
          currentItem.put("defaultSelect", false);
        } else {
          if (singleSku) {
            currentItem.put("defaultSelect", true);
          } else {
            showSkuPanelToChangeSku(currentItem, dxRuntimeContext, originData, position);
            trackClick(args);
            return;
          }
        }

        // Unlike the combo branch, this writes into the shopItems array taken from originData
        // rather than into a copy.
        shopItems.set(position, currentItem);
        // Recomputes noSelect before the refresh, so the card knows whether any item is still
        // selected.
        updateNoSelectFlag(shopItems, originData);
        refreshContainer(originData, dxRuntimeContext);

      } else if ("bundle_change_sku".equals(dxUserContext)) {
        // Always opens the panel, whether or not the item is selected. The click is then tracked
        // at the end of b.
        JSONObject currentItem = (JSONObject) ((JSONObject) args[1]).clone();
        int position = Integer.parseInt(String.valueOf(args[3]));

        JSONObject originData = new JSONObject(dxRuntimeContext.getData());

        showSkuPanelToChangeSku(currentItem, dxRuntimeContext, originData, position);
      } else if ("choiceAddtocart".equals(dxUserContext)) {
        // When logged out, this handler, the args and the context are handed to the runnable
        // passed to the login helper.
        if (LoginHelper.isLoggedIn()) {
          addChoiceToCart(args, dxRuntimeContext);
        } else {
          LoginHelper helper = new LoginHelper(dxRuntimeContext.getContext());
          helper.loginWithDefaultContext(new DelegatingRunnable(this, args, dxRuntimeContext));
        }
        return;
      } else if ("bottombar_flexicombo_a2c".equals(dxUserContext)) {
        // args[1] must be an Integer position, and a different type throws and is swallowed. This
        // branch only forwards to the bottom bar and is not tracked.
        int position = (Integer)args[1];
        JSONObject jsonObject = (JSONObject)args[2];
        pageContext.getIBottombar().updateQuantity(position, jsonObject);
        return;
      } else {
        return;
      }
      // Reached by the combo branches that end in a promotion request, the bundle checkbox when no
      // panel opens, and the bundle change-sku branch.
      trackClick(args);
    } catch (Exception e) {
    }
  }

  @Override
  public void a(Object[] args, DXRuntimeContext context) {

  }

  /**
   * Opens the SKU panel for a combo item. Either itemId or skuId must be non-empty, otherwise
   * nothing opens. The quantity comes from the item, and getIntValue gives 0 when it is absent. If
   * the panel is dismissed without a result, the item stays unselected.
   */
  private void showSkuPanelToAdd(
      JSONObject currentItem,
      DXRuntimeContext dxRuntimeContext,
      JSONObject originData,
      int position) {
    String itemId = currentItem.getString("itemId");
    String skuId = currentItem.getString("skuId");
    int quantity = currentItem.getIntValue("quantity");
    // Read now, so the callback works from the list as it stood when the panel opened.
    JSONArray shopItems = originData.getJSONArray("shopItems");
    if (TextUtils.isEmpty(itemId) && TextUtils.isEmpty(skuId)) {
      return;
    }
    AriseSkuPanel.Builder builder = new AriseSkuPanel.Builder();
    builder.setFrom("flexi_combo");
    builder.setItemId(itemId);
    builder.setSkuId(skuId);
    builder.setQuantity(quantity);
    builder.setScene("confirm");
    builder.setSkuPanelListener(
        new SkuPanelListener() {
          @Override
          public void onSheetReady(SkuPanelResult skuPanelResult, ISkuPanelSheet iSkuPanelSheet) {}

          @Override
          public void onSkuResult(SkuPanelResult skuPanelResult) {
            skuPanelResult.getSelectedSkuPropName();
            if (!TextUtils.isEmpty(skuPanelResult.getSelectedSkuPropName())) {
              // Example: prop name "Red" and quantity 2 give "Red x2".
              String propText =
                  String.format(
                      "%s x%d",
                      skuPanelResult.getSelectedSkuPropName(), skuPanelResult.getQuantity());
              currentItem.put("selectPropText", propText);
            }
            currentItem.put("quantity", skuPanelResult.getQuantity());
            currentItem.put("skuId", skuPanelResult.getSkuId());
            JSONArray skuList = currentItem.getJSONArray("skuList");
            // skuList is non-empty here because this panel only opens from the branch that checked
            // it. The entry whose skuId matches the pick supplies url, skuImg and price. With no
            // match, those fields keep their old values.
            for (int i = 0; i < skuList.size(); i++) {
              JSONObject item = skuList.getJSONObject(i);
              if (!item.getString("skuId").equals(skuPanelResult.getSkuId())) {
                continue;
              }

              String skuUrl = item.getString("url");
              String skuImageUrl = item.getString("skuImg");
              if (!TextUtils.isEmpty(skuUrl)) {
                currentItem.put("selectSkuUrl", skuUrl);
              }
              if (!TextUtils.isEmpty(skuImageUrl)) {
                currentItem.put("selectSkuImage", skuImageUrl);
              }
              JSONObject price = item.getJSONObject("price");
              currentItem.put("skuPrice", price);
              break;
            }
            // The item is marked selected only now, after a SKU was actually chosen.
            currentItem.put("defaultSelect", "true");
            currentItem.put("skuId", skuPanelResult.getSkuId());
            JSONArray newShopItems = shopItems.clone();
            newShopItems.set(position, currentItem);
            originData.put("shopItems", newShopItems);
            refreshContainer(originData, dxRuntimeContext);

            // The list passed is the one from before the pick, so a failed request restores the
            // data to that state.
            requestShopItemsUpdate(dxRuntimeContext, shopItems, originData);
          }

          @Override
          public void onRequestError(MtopResponse mtopResponse) {}

          @Override
          public void onShow() {}

          @Override
          public void onDismiss() {}

          @Override
          public void onMessage(String s) {}
        });
    AriseSkuPanel skuPanel = builder.build(dxRuntimeContext.getContext());
    skuPanel.show();
  }


  /**
   * Does the same panel flow for bundle items, with three differences. It copies the matching
   * entry's skuUrl and skuImageUrl into itemUrl and itemImg. It takes the price from the panel
   * result's own "price" object. It recomputes noSelect instead of sending a promotion request.
   */
  private void showSkuPanelToChangeSku(
      JSONObject currentItem,
      DXRuntimeContext dxRuntimeContext,
      JSONObject originData,
      int position) {
    String itemId = currentItem.getString("itemId");
    String skuId = currentItem.getString("skuId");
    int quantity = currentItem.getIntValue("quantity");
    JSONArray shopItems = originData.getJSONArray("shopItems");
    if (TextUtils.isEmpty(itemId) && TextUtils.isEmpty(skuId)) {
      return;
    }
    AriseSkuPanel.Builder builder = new AriseSkuPanel.Builder();
    builder.setFrom("flexi_combo");
    builder.setItemId(itemId);
    builder.setSkuId(skuId);
    builder.setQuantity(quantity);
    builder.setScene("confirm");
    builder.setSkuPanelListener(
        new SkuPanelListener() {
          @Override
          public void onSheetReady(SkuPanelResult skuPanelResult, ISkuPanelSheet iSkuPanelSheet) {}

          @Override
          public void onSkuResult(SkuPanelResult skuPanelResult) {
            skuPanelResult.getSelectedSkuPropName();
            if (!TextUtils.isEmpty(skuPanelResult.getSelectedSkuPropName())) {
              // Example: "Red" with quantity 2 gives "Red, x2", with a comma that the add panel's
              // text does not have.
              String propText =
                  String.format(
                      "%s, x%d",
                      skuPanelResult.getSelectedSkuPropName(), skuPanelResult.getQuantity());
              // add currentItem sku info and shoItem info
              currentItem.put("selectPropText", propText);
            }
            currentItem.put("quantity", skuPanelResult.getQuantity());
            currentItem.put("defaultSelect", "true");
            currentItem.put("skuId", skuPanelResult.getSkuId());
            JSONArray skuList = currentItem.getJSONArray("skuList");
            for (int i = 0; i < skuList.size(); i++) {
              JSONObject item = skuList.getJSONObject(i);
              if (!item.getString("skuId").equals(skuPanelResult.getSkuId())) {
                continue;
              }

              String skuUrl = item.getString("skuUrl");
              String skuImageUrl = item.getString("skuImageUrl");
              if (!TextUtils.isEmpty(skuUrl)) {
                currentItem.put("itemUrl", skuUrl);
              }
              if (!TextUtils.isEmpty(skuImageUrl)) {
                currentItem.put("itemImg", skuImageUrl);
              }
              // The price comes from the panel result, not the skuList entry, and is only applied
              // when a matching skuList entry was found. A null result price leaves the old price.
              JSONObject price = skuPanelResult.getPrice();
              if (price != null) {
                JSONObject priceBanner = price.getJSONObject("price");
                currentItem.put("price", priceBanner);
              }
              break;
            }
            JSONArray newShopItems = shopItems.clone();
            newShopItems.set(position, currentItem);
            originData.put("shopItems", newShopItems);

            // Recomputed on the new list so that the flag matches the item just selected.
            updateNoSelectFlag(newShopItems, originData);
            refreshContainer(originData, dxRuntimeContext);
          }

          @Override
          public void onRequestError(MtopResponse mtopResponse) {}

          @Override
          public void onShow() {}

          @Override
          public void onDismiss() {}

          @Override
          public void onMessage(String s) {}
        });
    AriseSkuPanel skuPanel = builder.build(dxRuntimeContext.getContext());
    skuPanel.show();
  }

  /**
   * Does nothing when no container can be found for the runtime context.
   */
  private static void refreshContainer(JSONObject data, DXRuntimeContext dxRuntimeContext) {
    ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
    if (container != null) {
      container.updateData(data, false);
    }
  }

  /**
   * noSelect ends true when the list is empty or no item has a true defaultSelect. getBooleanValue
   * accepts both the Boolean true and the string "true". Example: items with "false" and true give
   * noSelect false.
   */
  private static void updateNoSelectFlag(JSONArray shopItems, JSONObject originData) {
    boolean noSelect = true;
    for (int i = 0; i < shopItems.size(); i++) {
      JSONObject item = shopItems.getJSONObject(i);
      if (item.getBooleanValue("defaultSelect")) {
        noSelect = false;
        break;
      }
    }
    originData.put("noSelect", Boolean.valueOf(noSelect));
  }

  /**
   * Sends originData to the cart-promotion request. On success, the whole response becomes the
   * card data. On failure, the older shopItems is written back into the runtime data without a
   * refresh, and the error text is shown.
   */
  private void requestShopItemsUpdate(
      DXRuntimeContext dxRuntimeContext, JSONArray shopItems, JSONObject originData) {
    // A call made while a request is pending is dropped, even though the container may already
    // show that call's edit.
    if (requesting) {
      AppLogger.e("FlexiComboAction", "isRequesting...");
      return;
    }
    requesting = true;
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(dxRuntimeContext.getContext());
    }
    loadingDialog.show();
    AsyncRequestFactory.requestCartPromotion(
        pageContext,
        originData,
        new AsyncRequestFactory.AsyncRequestListener() {
          @Override
          public void onSuccess(JSONObject response) {
            requesting = false;
            if (loadingDialog != null) {
              loadingDialog.dismiss();
            }
            refreshContainer(response, dxRuntimeContext);
          }

          @Override
          public void onFailure(String errorMsg) {
            requesting = false;
            if (loadingDialog != null) {
              loadingDialog.dismiss();
            }
            // Putting the pre-edit list back means the next event starts from the state the server
            // last accepted.
            if (dxRuntimeContext != null && dxRuntimeContext.getData() != null){
              dxRuntimeContext.getData().put("shopItems", shopItems);
            }
            // An empty or null error message shows no toast.
            if (!TextUtils.isEmpty(errorMsg)) {
              ToastBuilder toastBuilder = new ToastBuilder();
              toastBuilder.setDuration(Toast.LENGTH_SHORT);
              toastBuilder.setMessage(errorMsg);
              toastBuilder.build(dxRuntimeContext.getContext()).show(null);
            }
          }
        });
  }

  /**
   * A choice item whose "added" field reads as "false" is added to the cart. Any other value,
   * including a missing one, opens the mini cart instead.
   */
  final void addChoiceToCart(Object[] args, final DXRuntimeContext context) {

    JSONObject jsonObject = (JSONObject) ((JSONObject) args[1]).clone();

    if ("false".equals(jsonObject.getString("added"))) {
      // A single-SKU item is added at quantity 1 without a panel.
      if (jsonObject.getBoolean("singleSku")) {
        AriseDetailStatus lazDetailStatus = new AriseDetailStatus();
        SkuInfoModel skuInfoModel = new SkuInfoModel();
        skuInfoModel.itemId = jsonObject.getString("itemId");
        skuInfoModel.skuId = jsonObject.getString("skuId");
        lazDetailStatus.setQuantity(1);
        lazDetailStatus.setSelectedSkuInfo(skuInfoModel);
        JSONObject param = BottombarHelper.buildSingleItemParams(lazDetailStatus);
        if (pageContext != null && pageContext.isGamePoints()) {
          param.put("fromPage", "game_point");
        }
        // Without a pageContext the entry falls back to "choice", and the same value is later used
        // to read the order total on error.
        String bizEntrance =
            pageContext != null ? pageContext.getBizEntrance() : "choice";
        param.put("bizEntrance", bizEntrance);
        param.put("fromComponent", "pdp_choice_module");
        final String finalBizEntrance = bizEntrance;
        MiniCartProvider.getInstance()
            .addToMiniCart(
                context.getContext(),
                param,
                false,
                new AriseMiniCartAddListener() {
                  @Override
                  public void onResultSuccess(JSONObject jsonObject) {
                    // Only the first successful add on this device opens the cart, as decided by
                    // showCartHintOnce.
                    showCartHintOnce(DXZaldelioFlexiComboActionEventHandler.this, context.getContext());
                  }

                  @Override
                  public void onResultError(MtopResponse mtopResponse, String s) {
                    // On error, the choice bottom bar is redrawn from the mini cart service's
                    // order total for the same entry.
                    MrvDetailView detailView = pageContext.getSilkRoadDetailPresenter().getView();
                    if (detailView != null) {
                      JSONObject orderTotal =
                              MiniCartProvider.getInstance()
                                      .getService()
                                      .getOrderTotal(finalBizEntrance);
                      detailView.refreshChoiceBottomBar(orderTotal);
                    }
                  }
                });
      } else {
        // A multi-SKU item opens the panel with quantity 1, and the add happens in onSkuResult.
        String itemId = jsonObject.getString("itemId");
        String skuId = jsonObject.getString("skuId");

        if (TextUtils.isEmpty(itemId) && TextUtils.isEmpty(skuId)) {
          return;
        }

        AriseSkuPanel.Builder builder = new AriseSkuPanel.Builder();
        builder.setFrom("choice");
        builder.setItemId(itemId);
        builder.setSkuId(skuId);
        builder.setQuantity(1);
        builder.setScene("confirm");
        builder.setSkuPanelListener(
            new SkuPanelListener() {
              @Override
              public void onSheetReady(
                  SkuPanelResult skuPanelResult, ISkuPanelSheet iSkuPanelSheet) {}

              @Override
              public void onSkuResult(SkuPanelResult skuPanelResult) {
                skuPanelResult.toString();
                AriseDetailStatus lazDetailStatus = new AriseDetailStatus();
                SkuInfoModel skuInfoModel = new SkuInfoModel();
                skuInfoModel.itemId = skuPanelResult.getItemId();
                skuInfoModel.skuId = skuPanelResult.getSkuId();
                int quantity = skuPanelResult.getQuantity();
                // A quantity below 1 is raised to 1, so 0 from the panel adds 1.
                lazDetailStatus.setQuantity(quantity < 1 ? 1 : quantity);
                lazDetailStatus.setSelectedSkuInfo(skuInfoModel);
                JSONObject param = BottombarHelper.buildSingleItemParams(lazDetailStatus);
                if (pageContext != null && pageContext.isGamePoints()) {
                  param.put("fromPage", "game_point");
                }
                final String bizEntrance =
                    pageContext != null
                        ? pageContext.getBizEntrance()
                        : "choice";
                param.put("bizEntrance", bizEntrance);
                param.put("fromComponent", "pdp_choice_module");
                MiniCartProvider.getInstance()
                    .addToMiniCart(
                            context.getContext(),
                            param,
                            false,
                            new AriseMiniCartAddListener() {
                              @Override
                              public void onResultSuccess(JSONObject jsonObject) {
                                showCartHintOnce(DXZaldelioFlexiComboActionEventHandler.this, context.getContext());
                              }

                              @Override
                              public void onResultError(MtopResponse mtopResponse, String s) {
                                MrvDetailView detailView = pageContext.getSilkRoadDetailPresenter().getView();
                                if (detailView != null) {
                                  JSONObject orderTotal =
                                          MiniCartProvider.getInstance()
                                                  .getService()
                                                  .getOrderTotal(bizEntrance);
                                  detailView.refreshChoiceBottomBar(orderTotal);
                                }
                              }
                            });
              }

              @Override
              public void onRequestError(MtopResponse mtopResponse) {}

              @Override
              public void onShow() {}

              @Override
              public void onDismiss() {}

              @Override
              public void onMessage(String s) {}
            });
        AriseSkuPanel skuPanel = builder.build(context.getContext());
        skuPanel.show();
      }
    } else {
      // The item is already in the cart, so the cart is opened. mainProductID is sent only when
      // pageContext is present.
      HashMap<String, Object> args1 = new HashMap<>();
      if (pageContext != null) {
        args1.put("mainProductID", pageContext.getItemId());
        args1.put("bizEntrance", pageContext.getBizEntrance());
      } else {
        args1.put("bizEntrance", "choice");
      }
      MiniCartProvider.getInstance().openMiniCart(context.getContext(), args1);
    }
  }

  /**
   * Static, so it takes the handler in order to read its pageContext. The "choice_cart_shown" flag
   * in the "pdp" preferences is set after the cart opens. Once it is set, later successful adds
   * open nothing.
   */
  static void showCartHintOnce(DXZaldelioFlexiComboActionEventHandler dxFlexiComboActionEventHandler, final Context context) {
    SharedPreferences sp = context.getSharedPreferences("pdp", Context.MODE_PRIVATE);
    if (sp.getBoolean("choice_cart_shown", false)) {
      return;
    }

    HashMap<String, Object> args1 = new HashMap<>();
    String bizEntrance = "choice";
    if (dxFlexiComboActionEventHandler.pageContext != null) {
      args1.put("mainProductID", dxFlexiComboActionEventHandler.pageContext.getItemId());
      bizEntrance = dxFlexiComboActionEventHandler.pageContext.getBizEntrance();
    }
    args1.put("bizEntrance", bizEntrance);
    MiniCartProvider.getInstance().openMiniCart(context, args1);
    sp.edit().putBoolean("choice_cart_shown", true).apply();
  }

}
