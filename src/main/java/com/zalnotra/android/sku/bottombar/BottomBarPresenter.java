/*
 * Turns bottom-bar actions into cart, buy-now, presale or confirm flows for the SKU panel view.
 * setDetailStatus must be called first, because handleAction does nothing while no status is set.
 * handleAction checks the action against the selected SKU state, runs the cart work behind a login
 * step and tells skuListener what was confirmed. Add-to-cart results come back from
 * AddToCartDataSource through onAddToCartResult or addToCartWithLogin.
 */
package com.zalnotra.android.sku.bottombar;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.v_2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.pdp.common.base.BasePresenter;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.sku.api.SkuPanelView;
import com.zalnotra.android.sku.login.LoginHelper;
import com.zalnotra.android.sku.logic.SkuActionCallback;
import com.zalnotra.android.sku.model.DetailModel;
import com.zalnotra.android.sku.model.DetailStatus;

public final class BottomBarPresenter extends BasePresenter<SkuPanelView> implements AddToCartCallback
{
  /**
   * Read by the runnables when they run after login, so they always see the latest status set.
   */
  DetailStatus detailStatus;
  Context context;
  /**
   * Supplies the request params; they are fetched again for each action.
   */
  @NonNull
  private final SkuActionCallback paramProvider;
  final AddToCartDataSource addToCartDataSource;

  private LoginHelper loginHelper;

  @NonNull
  final SkuActionCallback skuListener;

  /**
   * Holds the last code passed to SkuCartItemHelper.isActionEnabled; each branch that checks it
   * sets it first.
   */
  private int actionCode = 938;

  /**
   * True only when the selected model is a group buy and its variationFlag is false. Exceptions
   * are caught, so a failed group-buy read gives false, while a failed variation read leaves the
   * flag false and gives true.
   */
  public boolean isGroupBuyAvailable() {
    boolean isGroupBuy = false;
    if (detailStatus != null) {
      DetailModel dm = detailStatus.getSelectedModel();
      if (dm != null) {
        try {
          isGroupBuy = dm.commonModel.getGlobalModel().isGroupBuy();
        } catch (Exception e) {
          v_2.c(e, com.ali.ha.fulltrace.a_2.a("groupbuy-product-check:"), "BottomBarPresenter");
        }
      }
    }

    if (isGroupBuy) {
      boolean isVariationFlag = false;
      if (detailStatus != null) {
        DetailModel dm = detailStatus.getSelectedModel();
        if (dm != null) {
          try {
            isVariationFlag = dm.commonModel.getGlobalModel().variationFlag;
          } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("variation-check:"), "BottomBarPresenter");
          }
        }
      }
      if (!isVariationFlag) {
        return true;
      }
    }
    return false;
  }

  public BottomBarPresenter(@NonNull SkuActionCallback skuActionCallback, @NonNull SkuActionCallback paramProvider, FragmentActivity activity) {
    this.paramProvider = paramProvider;
    this.context = activity;
    this.skuListener = skuActionCallback;
    this.loginHelper = new LoginHelper(activity);
    // Passing this as the callback sends results back to onAddToCartResult and addToCartWithLogin.
    addToCartDataSource = new AddToCartDataSource(this);
  }


  @Override
  public final void detachView() {
    super.detachView();
    // context is dropped so the activity is not held after detach, so work still queued must check
    // isViewAttached before it uses context.
    context = null;
  }

  public final void handleAction(String action) {
    if (detailStatus == null) {
      return;
    }
    // getSelectedSku must be non-null. The ids and the quantity are read before the action is
    // matched and are passed to onConfirm.
    String skuId = detailStatus.getSelectedSku().skuId;
    String itemId = detailStatus.getSelectedSku().itemId;
    long quantity = detailStatus.getQuantity();
    String sellerId = detailStatus.getSelectedSku().utSellerId;
    // Each branch that goes ahead returns early; an action that fails its check falls through to
    // onSkuNotSelected with the SKU model.
    boolean shouldForbid = false;

    // Add-to-cart waits for login before AddToCartRunnable sends the request. onConfirm is called
    // right away, before the request finishes, and the panel stays open until a successful result
    // dismisses it.
    if (TextUtils.equals(action, "addToCart")) {
      actionCode = 938;
      boolean stateReady = SkuCartItemHelper.isActionEnabled(detailStatus, actionCode);
      if (stateReady) {
        JSONObject jsonObject = paramProvider.provideParams();
        String q = String.valueOf(quantity);
        LazCartServiceProvider cartServiceProvider = new LazCartServiceProvider();
        this.loginHelper.runAfterLogin(context, TrackingHelper.appendParams("shopapp://native.m.shop.example/signin_signup?bizScene=addToCart_PDP", TrackingHelper.paramsOf("add to cart", "1")), new AddToCartRunnable(this, jsonObject));
        skuListener.onConfirm(skuId, itemId, quantity, action);
        return;
      }
    } else if (TextUtils.equals(action, "buyNow")) {
        actionCode = 938;
        boolean stateReady = SkuCartItemHelper.isActionEnabled(detailStatus, actionCode);
        // shouldForbid is false on entry, so it ends up equal to stateReady, and true means the
        // action goes ahead.
        shouldForbid = !shouldForbid && stateReady;
        if (shouldForbid) {
          JSONObject jsonObject = paramProvider.provideParams();
          // Buy-now closes the panel right after queuing the login step, rather than waiting for a
          // result as add-to-cart does.
          this.loginHelper.runAfterLogin(context, TrackingHelper.appendParams("shopapp://native.m.shop.example/signin_signup", TrackingHelper.paramsOf("buy_now", "1")), new BuyNowRunnable(this, jsonObject));
          skuListener.onConfirm(skuId, itemId, quantity, action);
          getView().dismissSku();
          return;
        }
    } else if (TextUtils.equals(action, "presale")) {
      // Presale checks the same 938 code, but it neither closes the panel nor shows loading.
      actionCode = 938;
      boolean stateReady = SkuCartItemHelper.isActionEnabled(detailStatus, actionCode);
      shouldForbid = !shouldForbid && stateReady;
      if (shouldForbid) {
        JSONObject jsonObject = paramProvider.provideParams();
        this.loginHelper.runAfterLogin(context, TrackingHelper.appendParams("shopapp://native.m.shop.example/signin_signup", TrackingHelper.paramsOf("pay_deposite", "pay_deposite")), new PresaleRunnable(this, jsonObject));
        skuListener.onConfirm(skuId, itemId, quantity, action);
        return;
      }
    } else if (TextUtils.equals("addToWishList", action)) {
      // Wishlist taps are ignored and do not reach onSkuNotSelected.
      return;
    } else if (TextUtils.equals(action, "productDetail")) {
      // Product detail has no selection check: it always confirms and closes.
      skuListener.onConfirm(skuId, itemId, quantity, action);
      getView().dismissSku();
      return;
    } else {

      // joinGroup, groupBuy and confirm are checked with 938 and any other action with 939. For
      // example, an action "share" is checked with 939, and if it is enabled the panel just
      // confirms and closes.
      if (TextUtils.equals(action, "joinGroup") || TextUtils.equals(action, "groupBuy") || TextUtils.equals(action, "presale") || TextUtils.equals(action, "confirm")) {
        actionCode = 938;
      } else {
        actionCode = 939;
      }
      boolean stateReady = SkuCartItemHelper.isActionEnabled(detailStatus, actionCode);
      shouldForbid = !shouldForbid && stateReady;
      if (shouldForbid) {
        skuListener.onConfirm(skuId, itemId, quantity, action);
        getView().dismissSku();
        return; // just close sku
      }
    }

    // notify
    getView().onSkuNotSelected(detailStatus.getSkuModel(), action);
  }

  /**
   * Ends the loading started by AddToCartRunnable, shows the message in both cases and closes the
   * panel only on success.
   */
  public final void onAddToCartResult(String msg, boolean success) {
    skuListener.onToggleLoading(false);
    skuListener.showAddToCartResult(success, msg);
    if (success) {
      getView().dismissSku();
    }
  }

  /**
   * Retries the add-to-cart with the same params after login, and ChameleonDimens.isForceLogin
   * decides whether login is forced. A detached view stops the retry both here and inside the
   * runnable, and the loading shown earlier stays on until the retry's result arrives.
   */
  public final void addToCartWithLogin(final JSONObject params) {
    if (!isViewAttached()) {
      return;
    }
    boolean forceLogin = ChameleonDimens.isForceLogin();

    loginHelper.runAfterLoginOrForce(context, new Runnable()
    {
      @Override
      public final void run() {
        if (!isViewAttached()) {
          return;
        }
        addToCartDataSource.addToCart(params);
      }
    }, TrackingHelper.appendParams("shopapp://native.m.shop.example/signin_signup?bizScene=addToCart_PDP", TrackingHelper.paramsOf("add to cart", "1")), forceLogin);
  }

  public final void setDetailStatus(DetailStatus detailStatus) {
    this.detailStatus = detailStatus;
  }

}
