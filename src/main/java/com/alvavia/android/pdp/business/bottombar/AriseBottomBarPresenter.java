/*
 * Presenter for a product page's bottom bar: it turns bar button taps (add to cart, buy now, pick
 * it, wishlist, bundle and combo adds) into login-gated cart requests, a mini checkout launch, or
 * an sku selection panel. All product data comes from the page's shared DataStore, looked up by
 * page session id, and the selection comes from its AriseDetailStatus. Bottom bar changes are made
 * by editing the current sku's bottombar section JSON and asking the page's bottom bar to refresh.
 * Before the sku panel or mini checkout opens, the prop list JSON is cleared, reselected from the
 * current propPath or sku id, and given fresh stock flags by the static handleLogicOfStock
 * helpers. Wishlist results return through the WishlistCallback methods.
 */
package com.alvavia.android.pdp.business.bottombar;

import android.os.Handler;
import android.os.Looper;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.pdp.business.atc.AddToCartDataSource;
import com.alvavia.android.pdp.business.atc.AddToCartTarget;
import com.alvavia.android.pdp.business.wishlist.WishlistCallback;
import com.alvavia.android.pdp.business.wishlist.WishlistRequester;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.PageContext;
import com.alvavia.android.pdp.core.cache.DataStore;
import com.alvavia.android.pdp.core.cache.DataStoreProvider;
import com.alvavia.android.pdp.core.detail.AriseDetailCommonModel;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.core.mtop.AsyncRequestFactory;
import com.alvavia.android.pdp.core.view.floatcart.FloatCartEntranceView;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.alvavia.android.pdp.sections.gallery.GalleryItemModel;
import com.alvavia.android.pdp.sections.gallery.GallerySectionModel;
import com.alvavia.android.pdp.tracking.PdpTracker;
import com.alvavia.android.pdp.tracking.ProductTrackingModel;
import com.zalnotra.android.pdp.common.base.BasePresenter;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.eventcenter.RefreshPageEvent;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.sku.arise.AriseSkuPanel;
import com.zalnotra.android.sku.arise.model.PdpPanelModel;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.zalnotra.android.sku.arise.sku.SkuPropertyModel;
import com.zalnotra.android.sku.arise.sku.VariationsSectionModel;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zalnotra.core.Config;
import com.zalnotra.easysections.SectionAdapter;
import com.zalnotra.nav.Dragon;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Presenter bound to an IBottombarView; it is both the add-to-cart target of its own
 * AddToCartDataSource and the callback of its own WishlistRequester, because the constructor
 * passes itself to both.
 */
public class AriseBottomBarPresenter extends BasePresenter<IBottombarView>
        implements AddToCartTarget, WishlistCallback {

    /**
     * 公共数据
     */
    @NonNull
    private final DataStore dataStore;

    /**
     * 页面级上下文
     */
    IPageContext pageContext;

    /**
     * 获取加入商品数据
     */
    @NonNull
    final AddToCartDataSource addToCartDataSource;

    /**
     * 加入购物车状态
     */
    @NonNull
    final AriseDetailStatus detailStatus;

    /**
     * activity用于跳转
     */
    Activity activity;


    /**
     * Guards the new-user banner: showNewUserBottomBar runs only while it is false,
     * hideNewUserBottomBar only while it is true, and both flip it only after a refresh with a
     * components model actually happened.
     */
    private boolean newUserBarShown = false;

    /**
     * 更新心愿单
     */
    private WishlistRequester wishlistRequester;


    /**
     * sku panel对象
     */
    AriseSkuPanel skuPanel;

    FloatCartEntranceView floatCartEntranceView;

    /** Told when the sku panel shows and when it is dismissed; none unless one is set. */
    SkuPanelCallback skuPanelCallback;

    /** Runs the panel's buy-now on the main thread, after the panel callback has returned. */
    final Executor actionExecutor = new Executor() {
        // Bound to the main looper, so commands run on the UI thread whichever thread calls
        // execute.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post always queues, even on the main thread, so the command runs after the current
            // callback returns instead of inside it.
            handler.post(command);
        }
    };

    interface SkuPanelCallback {
        void onSkuPanelShow();

        void onSkuPanelDismiss();
    }

    /** Forgets the presenter's sku panel and dismisses it (once). */
    static void closeSkuPanel(AriseBottomBarPresenter presenter) {
        // The field is cleared before dismiss, so a dismiss listener that calls back into this
        // method finds null and does not dismiss the panel a second time.
        AriseSkuPanel panel = presenter.skuPanel;
        presenter.skuPanel = null;
        if (panel != null) {
            panel.dismiss();
        }
    }

    /**
     * Built in the constructor from the page activity; every cart, buy-now and wishlist path below
     * goes through its login-then-run calls.
     */
    @NonNull
    LoginHelper loginHelper;


    /**
     * Wiring happens once per presenter: the activity, the session-keyed DataStore and its detail
     * status are captured here and reused by every later call.
     */
    public AriseBottomBarPresenter(@NonNull IPageContext pageContext) {
        this.pageContext = pageContext;
        this.activity = pageContext.getActivity();
        // The store is looked up by page session id, so other presenters of the same page read and
        // write the same detail models.
        this.dataStore = DataStoreProvider.getInstance().getDataStore(this.pageContext.getPageSessionId());
        this.detailStatus = dataStore.getDetailStatus();
        // Both helpers take this presenter as their callback target, which is how onSuccess,
        // onFailed and onSessionExpired get called.
        this.addToCartDataSource = new AddToCartDataSource(this.pageContext, this);
        this.wishlistRequester = new WishlistRequester(this.pageContext, this);
        loginHelper = new LoginHelper(activity);
    }


    /**
     * The flag is cleared first because showNewUserBottomBar returns at once while it is true;
     * clearing it lets the banner list be rebuilt and put again.
     */
    public final void refreshNewUserBottomBar() {
        if (this.newUserBarShown) {
            this.newUserBarShown = false;
            showNewUserBottomBar();
        }
    }

    /**
     * Moves iconList out of the bottom bar data into the DataStore so restorePdpBottomBar can put
     * it back. A second call before a restore finds no iconList and saves null over the stored
     * list.
     */
    public final void showReviewBottomBar() {
        try {
            // An empty selected sku id falls back to the page's own sku id, so the lookup works
            // before any variation is chosen.
            String targetSkuId = this.detailStatus.getSelectedSku().skuId;
            if (TextUtils.isEmpty(targetSkuId)) {
                targetSkuId = pageContext.getSkuId();
            }
            AriseDetailModel ariseDetailModel = this.dataStore.getDetailModel(targetSkuId);
            // No model cached for that sku means nothing to refresh; the bar keeps its current
            // state.
            if (ariseDetailModel == null) {
                return;
            }
            SkuComponentsModel componentsModel = ariseDetailModel.skuComponentsModel;
            if (componentsModel != null) {
                JSONObject jsonObject = componentsModel.bottombar.getData();
                JSONArray btnList = jsonObject.getJSONArray("iconList");
                this.dataStore.setBottomBarbtnList(btnList);
                jsonObject.remove("iconList");
                // The edited data is set back on the bottombar section before the refresh, so the
                // bar is redrawn from the data without iconList.
                componentsModel.bottombar.setData(new JSONObject(jsonObject));
                this.pageContext.getIBottombar().refreshSkuComponents(componentsModel);
            }
        } catch (Exception e) {
            // Failures are reported, not thrown, so a bad bottom bar payload never breaks the
            // caller.
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.showReviewBottomBar", e);
        }
    }

    /**
     * Adds the new-user banners to the current sku's bottom bar data once; later calls do nothing
     * until the flag is cleared by hide or refresh.
     */
    public final void showNewUserBottomBar() {
        try {
            if (this.newUserBarShown) {
                return;
            }

            String targetSkuId = this.detailStatus.getSelectedSku().skuId;
            if (TextUtils.isEmpty(targetSkuId)) {
                targetSkuId = pageContext.getSkuId();
            }
            AriseDetailModel ariseDetailModel = this.dataStore.getDetailModel(targetSkuId);
            if (ariseDetailModel == null) {
                return;
            }
            SkuComponentsModel componentsModel = ariseDetailModel.skuComponentsModel;
            if (componentsModel != null) {
                JSONObject jsonObject = componentsModel.bottombar.getData();
                JSONArray newBannerList = this.getBannerList();
                // An empty banner list leaves any existing bannerList untouched, yet the flag
                // below is still set, so the bar counts as shown.
                if (newBannerList != null && newBannerList.size() > 0) {
                    jsonObject.put("bannerList", newBannerList);
                }
                componentsModel.bottombar.setData(new JSONObject(jsonObject));
                this.pageContext.getIBottombar().refreshSkuComponents(componentsModel);
                // Set only after the refresh, so an exception or a missing components model leaves
                // the flag false and a later call retries.
                this.newUserBarShown = true;
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.showNewUserBottomBar", e);
        }
    }

    /**
     * Puts back the iconList saved by showReviewBottomBar; if none was saved, iconList is set to
     * that null value.
     */
    public final void restorePdpBottomBar() {
        try {
            String targetSkuId = this.detailStatus.getSelectedSku().skuId;
            if (TextUtils.isEmpty(targetSkuId)) {
                targetSkuId = pageContext.getSkuId();
            }
            AriseDetailModel ariseDetailModel = this.dataStore.getDetailModel(targetSkuId);
            if (ariseDetailModel == null) {
                return;
            }
            SkuComponentsModel componentsModel = ariseDetailModel.skuComponentsModel;
            if (componentsModel != null) {
                JSONObject jsonObject = componentsModel.bottombar.getData();
                JSONArray btnList = this.dataStore.getBottomBarbtnList();
                jsonObject.put("iconList", btnList);
                componentsModel.bottombar.setData(new JSONObject(jsonObject));
                this.pageContext.getIBottombar().refreshSkuComponents(componentsModel);
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.restorePdpBottomBar", e);
        }
    }

    /**
     * Removes bannerList and clears the flag; returns early when no banner was shown, so it is
     * safe to call repeatedly.
     */
    public final void hideNewUserBottomBar() {
        try {
            if (!this.newUserBarShown) {
                return;
            }
            // Unlike the show path, this reads the page's current sku id rather than the detail
            // status selection, then falls back to the page sku id.
            String targetSkuId = pageContext.getCurrentSkuId();
            if (TextUtils.isEmpty(targetSkuId)) {
                targetSkuId = pageContext.getSkuId();
            }
            AriseDetailModel ariseDetailModel = this.dataStore.getDetailModel(targetSkuId);
            if (ariseDetailModel == null) {
                return;
            }
            SkuComponentsModel componentsModel = ariseDetailModel.skuComponentsModel;
            if (componentsModel != null) {
                JSONObject jsonObject = componentsModel.bottombar.getData();
                jsonObject.remove("bannerList");
                componentsModel.bottombar.setData(new JSONObject(jsonObject));
                this.pageContext.getIBottombar().refreshSkuComponents(componentsModel);
                this.newUserBarShown = false;
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.hideNewUserBottomBar", e);
        }
    }

    /**
     * 底部BottomBar事件处理
     *
     * @param actionType    行为分类
     * @param bottombarBean btnList数组对象
     * @param tracking      展现埋点
     */
    public final void handleBottombarAction(String actionType, BottombarModel bottombarBean, final JSONObject tracking) {
        // With mini checkout allowed, buy now and pick it skip sku selection: after login the mini
        // checkout opens with no panel result, and only if the common model still exists when the
        // login finishes.
        if (("buyNow".equals(actionType) || "pickIt".equals(actionType)) && isMiniCheckoutEnabled()) {
            loginHelper.loginWithContext(activity, new Runnable() {
                                  @Override
                                  public void run() {
                                      if (dataStore.getAriseDetailCommonModel() != null) {
                                          launchMiniCheckoutNoSku(AriseBottomBarPresenter.this, tracking);
                                      }
                                  }
                              }, false,
                    TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=buy_now_login",
                            TrackingHelper.buildSpm("buy_now", "1")));
            return;
        }

        // With no common model or no props there is nothing to choose, so the item is treated as
        // fully selected.
        boolean isSkuSelected = detailStatus.canAddToCart();
        AriseDetailCommonModel model = this.dataStore.getAriseDetailCommonModel();
        if (model == null || this.dataStore.getAriseDetailCommonModel().getProps() == null) {
            isSkuSelected = true;
        }

        // Stays empty here; it is merged into cart params and handed to the buy-now runnable as
        // is.
        JSONObject tracingParams = new JSONObject();
        if (bottombarBean != null) {
            JSONObject trackingData = bottombarBean.tracking;
            if (trackingData != null) {
                // The button's own tracking keys are merged into the caller's object, overwriting
                // equal keys; the caller sees this change.
                tracking.putAll(trackingData);
            }
        }

        if (TextUtils.equals("addWishList", actionType)) {
            // inWishList is the button's current state. addToWishList deletes when it is true and
            // adds otherwise, and the tracked event is chosen from the same flag.
            boolean inWishList = bottombarBean.inWishList;
            // The wishlist branch runs whatever the sku selection state; bottombarBean must be
            // non-null here, as its flag is read directly.
            addToWishList(inWishList);
            if (tracking.containsKey("arg1")) {
                TextUtils.isEmpty(tracking.getString("arg1"));
            }

            Map<String, String> params = new HashMap<>();

            String pageName = "page_pdp";
            // The event follows the pre-tap state: an item already in the wishlist (true) tracks
            // cancel_wishlist, otherwise add_to_wishlist.
            String eventID = inWishList ? "cancel_wishlist" : "add_to_wishlist";
            String crossPageName = inWishList ? "a2a4p.pdp.cancel_wishlist" : "a2a4p.pdp.add_to_wishlist";
            PdpTracker.putJsonIntoMap(params, tracking);
            TrackingHelper.trackCustomEvent(pageName, eventID, params, crossPageName);
        } else {
            // Fully selected: add to cart or buy now directly; otherwise the sku panel is shown so
            // the user can finish choosing.
            if (isSkuSelected) {

                if (TextUtils.equals("addToCart", actionType)) {

                    if (isSkuSelected) {
                        //全属性已选,加入购物车
                        JSONObject cartParams = BottombarHelper.buildSingleItemParams(detailStatus);
                        addFromParams(cartParams, "pdp_normal_bottombar");
                        addGamePointParams(cartParams);
                        cartParams.putAll(tracingParams);
                        // The add-to-cart event is tracked before the login step, so it fires even
                        // if the user then cancels login.
                        ProductTrackingModel.trackAddToCart(detailStatus);
                        addToCartWithTracking(cartParams, tracking);
                    }
                } else if (TextUtils.equals("buyNow", actionType) || TextUtils.equals("pickIt", actionType)) {
                    if (isSkuSelected) {
                        JSONObject cartParams = BottombarHelper.buildSingleItemParams(detailStatus);

                        // Buy now without mini checkout adds to cart after login through
                        // AddToCartTrackRunnable, given the cart params and both tracking objects.
                        loginHelper.loginWithContext(activity, new AddToCartTrackRunnable(this, cartParams, tracingParams, tracking), false,
                                TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=component_kit",
                                        TrackingHelper.buildSpm("buy_now", "1")));
                    }
                }
            } else {

                // A signed-in user gets the panel at once; otherwise the panel opens only after
                // login completes.
                if (LoginHelper.isLoggedIn()) {
                    showSkuPanel(tracking, actionType);
                } else {
                    loginHelper.loginWithContext(activity, new Runnable() {
                        @Override
                        public void run() {
                            showSkuPanel(tracking, actionType);
                        }
                    }, false,
                            TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=add_to_cart_login",
                                    TrackingHelper.buildSpm("add to cart", "1")));
                }

            }
        }
    }

    /**
     * 已选sku时登录后直接进入minicheckout，否则弹出sku面板
     */
    public final void handleBuyNowAction(String actionType, BottombarModel bottombarBean, final JSONObject tracking) {
        // Unlike handleBottombarAction, this path never checks the mini checkout sku limit: a full
        // selection always leads to mini checkout after login, otherwise to the sku panel without
        // login.
        boolean isSkuSelected = detailStatus.canAddToCart();
        if (dataStore.getAriseDetailCommonModel() == null || dataStore.getAriseDetailCommonModel().getProps() == null) {
            isSkuSelected = true;
        }
        new JSONObject();
        if (bottombarBean != null) {
            JSONObject trackingData = bottombarBean.tracking;
            if (trackingData != null) {
                tracking.putAll(trackingData);
            }
        }
        if (isSkuSelected) {
            loginHelper.loginWithContext(activity, new Runnable() {
                        @Override
                        public void run() {
                            if (dataStore.getAriseDetailCommonModel() != null) {
                                launchMiniCheckoutNoSku(AriseBottomBarPresenter.this, tracking);
                            }
                        }
                    }, false,
                    TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=buy_now_login",
                            TrackingHelper.buildSpm("buy_now", "1")));
        } else {
            showSkuPanel(tracking, actionType);
        }
    }

    /**
     * Allows mini checkout only when the common model has an sku map no larger than the configured
     * limit. With the default of 80, a product with 80 skus passes and one with 81 does not.
     */
    final boolean isMiniCheckoutEnabled() {
        AriseDetailCommonModel model = this.dataStore.getAriseDetailCommonModel();
        if (model != null) {
            HashMap<String, SkuInfoModel> skuInfoMap = this.dataStore.getAriseDetailCommonModel().getSkuInfoMap();
            // No sku map means mini checkout is not offered.
            if (skuInfoMap == null) {
                return false;
            }
            // The limit comes from the config namespace and key shown, as a string, defaulting to
            // "80" when unset.
            String skuMaximumSize = OrangeConfig.getInstance().getConfig("zaldelio_pdp", "mini_checkout_sku_max_size", "80");
            try {
                int maxSize = Integer.parseInt(skuMaximumSize);
                if (skuInfoMap.size() <= maxSize) {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                // A value that does not parse as an int disables mini checkout and is reported
                // instead of thrown.
                MrvLogger.reportException("pdp", "AriseBottomBarPresenter.isValidSkuSize", e);
                return false;
            }
        }
        return false;
    }

    /**
     * A null panel result makes launchMiniCheckout take item, sku and quantity 1 from the page and
     * the model.
     */
    static void launchMiniCheckoutNoSku(AriseBottomBarPresenter presenter, JSONObject tracking) {
        presenter.launchMiniCheckout(null, tracking);
    }

    /**
     * Passes the sku panel's result, so its item id, sku id and quantity take precedence in the
     * checkout bundle.
     */
    static void launchMiniCheckoutWithResult(AriseBottomBarPresenter presenter, JSONObject tracking, SkuPanelResult result) {
        presenter.launchMiniCheckout(result, tracking);
    }


    /**
     * Builds a Bundle of JSON strings for the mini checkout page and opens it for a result.
     * Expects the common model, its global model, extraPlainMsg and priceInfo to exist, as they
     * are read without checks; the buy-now callers check the common model first.
     */
    final void launchMiniCheckout(SkuPanelResult data, JSONObject tracking) {
        AriseDetailCommonModel model = this.dataStore.getAriseDetailCommonModel();
        Bundle bundle = new Bundle();
        if (model.getGlobalModel() != null) {
            bundle.putBoolean("gamePoints", model.getGlobalModel().gamePoints);
        }
        JSONObject extraPlainMsg = model.getExtraPlainMsg();
        JSONObject sku_panel_info = new JSONObject();
        JSONObject pdpSKUData = new JSONObject();
        // Sku priority is panel result, then the page's current sku, then the model default.
        // Example: default A, current B, result C gives C; with no result, B.
        String skuId = model.getDefaultSkuId();
        if (!TextUtils.isEmpty(this.pageContext.getCurrentSkuId())) {
            skuId = this.pageContext.getCurrentSkuId();
        }
        if (data != null) {
            skuId = data.getSkuId();
        }


        String defaultSkuId = this.pageContext.getCurrentSkuId();
        JSONArray props = model.getProps();
        JSONObject extendMap = model.getExtendMaps();

        // With a current sku the stored props are cleared in place, then a clone is reselected
        // from the current propPath or sku id and given fresh stock flags; only the clone goes
        // into pdpSKUData.
        if (!TextUtils.isEmpty(defaultSkuId)) {
            if (props != null && !props.isEmpty()) {
                clearSelectedProps(model.getSkuInfo(), props);
                JSONArray cloneProps = props.clone();
                MrvLogger.logInfo("AriseBottomBarPresenter", "当前选中的 skuId: " + defaultSkuId);
                String currentPropPath = this.pageContext.getCurrentPropPath();
                if (!TextUtils.isEmpty(currentPropPath)) {
                    MrvLogger.logInfo("AriseBottomBarPresenter", "准备弹出Minicheckout面板 ,当前的propPath: " + currentPropPath);
                    // A known propPath wins over the sku id, since it also keeps partial
                    // selections that match no single sku.
                    selectPropsByPath(model.getSkuInfo(), currentPropPath, cloneProps);
                } else if (!TextUtils.isEmpty(defaultSkuId)) {
                    selectPropsBySkuId(model.getSkuInfo(), defaultSkuId, cloneProps);
                }
                pdpSKUData.put("props", cloneProps);
            }
        } else {
            // With no current sku the stored props are sent unchanged, with whatever selection
            // flags they already hold.
            pdpSKUData.put("props", props);
        }


        if (extendMap != null) {
            pdpSKUData.put("extendMaps", extendMap);
        }
        pdpSKUData.put("skuInfo", model.getSkuInfo());
        pdpSKUData.put("defaultSkuId", skuId);
        pdpSKUData.put("skuPriceMap", model.getPriceInfo());
        pdpSKUData.put("extraPlainMsg", model.getExtraPlainMsg());
        pdpSKUData.put("itemImages", model.getItemImages());
        sku_panel_info.put("pdpSKUData", pdpSKUData);


        // Item and sku ids start from the global model and are replaced by the panel result when
        // there is one.
        String itemId = model.getGlobalModel().itemId;
        String sId = model.getGlobalModel().skuId;
        int quantity = 1;
        if (data != null) {
            itemId = data.getItemId();
            sId = data.getSkuId();
            defaultSkuId = data.getSkuId();
            quantity = data.getQuantity();
        }

        // A non-empty current or panel sku id overrides the global one. Example: no result, global
        // sku A, current sku B gives B.
        if (!TextUtils.isEmpty(defaultSkuId)) {
            sId = defaultSkuId;
        }

        JSONObject priceSummary = new JSONObject();
        // The price title comes from extraPlainMsg; payment stays empty unless priceInfo has an
        // entry for the chosen sku.
        priceSummary.put("title", extraPlainMsg.getString("priceTitle"));
        JSONObject payment = new JSONObject();
        JSONObject priceInfo = model.getPriceInfo();
        if (model.getPriceInfo() != null) {

            if (priceInfo != null && priceInfo.containsKey(sId)) {
                payment.put("pay", priceInfo.getJSONObject(sId).getString("priceText"));
                payment.put("payPartOne", priceInfo.getJSONObject(sId).getString("priceFloor"));
                // payPartTwo joins the decimal part and the currency text into one string.
                payment.put("payPartTwo", priceInfo.getJSONObject(sId).getString("priceDecimal") + priceInfo.getJSONObject(sId).getString("currency"));
            }
        }
        priceSummary.put("payment", payment);


        JSONObject orderTotal = new JSONObject();

        // The order total button starts enabled and unclicked, showing the loginTips text and
        // carrying the needPerformLogin action.
        JSONObject button = new JSONObject();
        button.put("enable", true);
        button.put("text", extraPlainMsg.getString("loginTips"));
        button.put("clicked", false);
        button.put("actionType", "needPerformLogin");

        orderTotal.put("button", button);


        // Maps each sku's propPath to its sku id so the checkout page can resolve variation
        // choices; skus without a propPath are left out.
        JSONObject sku_panel_info2 = new JSONObject();
        JSONArray itemsArr = model.getSkuInfo();
        if (itemsArr != null && itemsArr.size() > 0) {
            for (int index = 0; index < itemsArr.size(); index++) {
                JSONObject skuItem = (JSONObject) itemsArr.get(index);
                String propPath = skuItem.getString("propPath");
                if (!TextUtils.isEmpty(propPath)) {
                    sku_panel_info2.put(propPath, skuItem.getString("skuId"));
                }
            }
        }


        JSONArray items = new JSONArray();

        JSONObject item0 = new JSONObject();
        JSONObject checkoutItems = new JSONObject();
        // Quantity is sent as a string here, unlike the integer quantity in addItems elsewhere.
        item0.put("quantity", quantity + "");
        item0.put("itemId", itemId);
        item0.put("skuId", sId);

        // Without a current sku, attrs is only added when the product has exactly one sku; with
        // one, it is added whenever the sku map knows sId.
        if (TextUtils.isEmpty(this.pageContext.getCurrentSkuId())) {


            if (model.getSkuInfoMap() != null && model.getSkuInfoMap().size() == 1) {
                if (model.getSkuInfoMap().containsKey(sId)) {
                    JSONObject attrs = new JSONObject();
                    attrs.put("propPath", (model.getSkuInfoMap().get(sId)).propPath);
                    item0.put("attrs", attrs);
                }
            }
        } else {
            if (model.getSkuInfoMap() != null && model.getSkuInfoMap().containsKey(sId)) {
                JSONObject attrs = new JSONObject();
                attrs.put("propPath", (model.getSkuInfoMap().get(sId)).propPath);
                item0.put("attrs", attrs);
            }
        }

        items.add(item0);
        checkoutItems.put("items", items);

        JSONObject data_ = new JSONObject();
        data_.put("skuPlaceHolder", sku_panel_info);
        data_.put("priceSummary", priceSummary);
        data_.put("orderTotal", orderTotal);

        // The bundle carries each payload as a JSON string; into_mutable_data holds the full price
        // info for all skus.
        bundle.putString("preset_page_components_data", data_.toJSONString());
        bundle.putString("into_mutable_data", priceInfo.toJSONString());
        bundle.putString("skuId", sId);

        if (model.getBenefitPointList() != null) {
            bundle.putString("benefitPointList", model.getBenefitPointList().toJSONString());
        }

        if (model.getNewUserVoucherMap() != null) {
            JSONObject newUserVoucherMap = model.getNewUserVoucherMap();
            if (sId != null) {
                JSONObject sKuNewUserVoucherMssage = newUserVoucherMap.getJSONObject(sId);
                if (sKuNewUserVoucherMssage != null) {
                    if (sKuNewUserVoucherMssage.getIntValue("isCollected") == 1) {
                        bundle.putString("newUserVoucherMap", model.getNewUserVoucherMap().toJSONString());
                    }
                }

            }
        }

        if (model.getBottomBenefitPointList() != null) {
            bundle.putString("bottomBenefitPointList", model.getBottomBenefitPointList().toJSONString());
        }

        JSONObject furtherParamsData = new JSONObject();
        if (extraPlainMsg.getJSONObject("voucherParamJson") != null) {
            furtherParamsData.put("voucherParamJson", extraPlainMsg.getJSONObject("voucherParamJson"));
        }

        if (extraPlainMsg.getJSONObject("miniCheckoutParams") != null) {
            furtherParamsData.put("miniCheckoutParams", extraPlainMsg.getJSONObject("miniCheckoutParams"));
        }
        bundle.putString("further_params", furtherParamsData.toJSONString());
        bundle.putString("sku_panel_info", sku_panel_info2.toJSONString());
        bundle.putString("checkout_items", checkoutItems.toJSONString());
        // buildReportJson returns null when the current sku has no price entry; that null is still
        // added as the single from element.
        JSONObject priceObject = buildReportJson();

        JSONArray CheckPriceInfo_from = new JSONArray();
        CheckPriceInfo_from.add(priceObject);

        JSONObject checkPriceInfo = new JSONObject();
        checkPriceInfo.put("from", CheckPriceInfo_from);
        bundle.putString("checkPriceInfo", checkPriceInfo.toJSONString());

        // The three payloads are logged only in debug or test entry builds.
        if (Config.DEBUG || Config.TEST_ENTRY) {
            AppLogger.logDebug("MINI_CHECKOUT_PARAMS", "preset_page_components_data: " + data_.toJSONString());
            AppLogger.logDebug("MINI_CHECKOUT_PARAMS", "sku_panel_info: " + sku_panel_info2.toJSONString());
            AppLogger.logDebug("MINI_CHECKOUT_PARAMS", "checkout_items: " + checkoutItems.toJSONString());
        }
        String minicheckoutUrl = "https://www.shop.example/minicheckout";
        // With tracking, an event is sent and an spm built from spmc and spmd is appended to the
        // checkout URL; without it the plain URL is used.
        if (tracking != null) {
            this.getView().showTrackingEvent(TrackingEvent.ofTypeWithExtras(5, tracking));

            //拼接spm参数
            {
                String pageSpm = tracking.getString("spmc");
                String moduleSpm = tracking.getString("spmd");
                String spm = TrackingHelper.buildSpm(pageSpm, moduleSpm);
                minicheckoutUrl = TrackingHelper.appendSpm("https://www.shop.example/minicheckout", spm);
            }
        }
        Dragon dragon = Dragon.fromUrl(activity, minicheckoutUrl);
        dragon.putExtras(bundle);
        // Started for a result with the request code shown, so the outcome returns to the hosting
        // activity.
        dragon.startForResult(671);

        // Tells the page presenter's view that a panel is now open, as showSkuPanel also does.
        pageContext.getSilkRoadDetailPresenter().getView().onPanelOpened();
    }

    /**
     * 构建价格校验上报数据
     */
    @Nullable
    private JSONObject buildReportJson() {
        // Builds the price check record for the current sku, or returns null when the common
        // model, its price info, or an entry for the current sku id is missing.
        AriseDetailCommonModel ariseDetailCommonModel = dataStore.getAriseDetailCommonModel();
        BigDecimal deliveryPriceNumber = null;
        JSONObject reportJson = null;
        JSONObject priceInfo;
        if (ariseDetailCommonModel != null) {
            priceInfo = dataStore.getAriseDetailCommonModel().getPriceInfo();
        } else {
            priceInfo = null;
        }
        JSONObject skuPrice;
        if (priceInfo != null && priceInfo.containsKey(pageContext.getCurrentSkuId())) {
            skuPrice = priceInfo.getJSONObject(pageContext.getCurrentSkuId());
        } else {
            skuPrice = null;
        }
        if (skuPrice != null) {
            reportJson = new JSONObject();
            reportJson.put("itemId", pageContext.getItemId());
            reportJson.put("skuId", pageContext.getSkuId());
            reportJson.put("scene", "pdp");
            reportJson.put("eagleeyeId", pageContext.getTraceId());
            // When originalPriceNumber exists, it is the origin and priceNumber the display
            // number; otherwise priceNumber becomes the origin and there is no display number.
            BigDecimal originPriceNumber = skuPrice.getBigDecimal("originalPriceNumber");
            BigDecimal displayPriceNumber;
            if (originPriceNumber == null) {
                originPriceNumber = skuPrice.getBigDecimal("priceNumber");
                displayPriceNumber = null;
            } else {
                displayPriceNumber = skuPrice.getBigDecimal("priceNumber");
            }
            String displayPrice = skuPrice.getString("priceFloor") + skuPrice.getString("priceDecimal")
                    + skuPrice.getString("currency");
            String originPrice = skuPrice.getString("originalPriceText");
            AriseDetailModel detailModel = dataStore.getDetailModel(pageContext.getCurrentSkuId());
            // Starts empty so the loop below simply does nothing when no components model is
            // cached.
            List<SectionModel> sections = new ArrayList<>();
            if (detailModel != null) {
                SkuComponentsModel skuComponentsModel = detailModel.skuComponentsModel;
                if (skuComponentsModel != null) {
                    sections = skuComponentsModel.sections;
                }
            }
            JSONObject priceData = new JSONObject();
            for (int i = 0; i < sections.size(); i++) {
                SectionModel sectionModel = sections.get(i);
                // Section types are compared before their first "_v": price_v2 matches price. If
                // several price sections exist, the last one with data wins.
                String[] typeParts = sectionModel.getType().split("_v");
                if (TextUtils.equals(typeParts.length > 0 ? typeParts[0] : "", "price")) {
                    if (sectionModel.getOriJSONObject().getJSONObject("data") != null) {
                        priceData = sectionModel.getOriJSONObject().getJSONObject("data");
                    }
                } else if (sectionModel.getType().equals("delivery_v240230") || sectionModel.getType().equals("delivery_v240230")) {
                    JSONObject oriJSONObject = sectionModel.getOriJSONObject();
                    // The delivery fee amount is read from
                    // data.mainPageInfo.deliveryPrice.totalFee; SafeJsonUtil is used so any
                    // missing level along the path yields null.
                    String[] totalFeePath = {"data", "mainPageInfo", "deliveryPrice", "totalFee"};
                    JSONObject totalFee = SafeJsonUtil.getValue(oriJSONObject, JSONObject.class, totalFeePath);
                    if (totalFee != null) {
                        deliveryPriceNumber = totalFee.getBigDecimal("amount");
                    }
                }
            }
            // 未领取优惠券时使用促销后的最终价
            boolean voucherNotCollected = priceData.getJSONObject("promotionTips") != null
                    && !priceData.getJSONObject("promotionTips").getBoolean("hasVoucherCollect").booleanValue();
            // Only when the voucher is not collected and promotionV2 has a finalPrice do its text
            // and number replace the display price.
            if (voucherNotCollected && priceData.getJSONObject("promotionV2") != null) {
                JSONObject finalPrice = priceData.getJSONObject("promotionV2").getJSONObject("finalPrice");
                if (finalPrice != null) {
                    displayPrice = finalPrice.getString("priceFloor") + finalPrice.getString("priceDecimal")
                            + finalPrice.getString("currency");
                    displayPriceNumber = finalPrice.getBigDecimal("priceNumber");
                }
            }
            reportJson.put("displayPrice", displayPrice);
            reportJson.put("originPrice", originPrice);
            // serverPrice falls back to the original price text when the display text is empty.
            if (!TextUtils.isEmpty(displayPrice)) {
                reportJson.put("serverPrice", displayPrice);
            } else {
                reportJson.put("serverPrice", originPrice);
            }
            // Numbers are stored as their BigDecimal strings and left out when absent.
            if (originPriceNumber != null) {
                reportJson.put("originPriceNumber", originPriceNumber.toString());
            }
            if (displayPriceNumber != null) {
                reportJson.put("displayPriceNumber", displayPriceNumber.toString());
            }
            if (deliveryPriceNumber != null) {
                reportJson.put("deliveryPriceNumber", deliveryPriceNumber.toString());
            }
        }
        return reportJson;
    }

    /**
     * 根据sku面板当前选中的属性同步propPath和选中的sku
     */
    static void syncSelectedPropPath(AriseBottomBarPresenter presenter) {
        // Rebuilds the current propPath from the panel's selected values in panel order, e.g.
        // "p1:v1;p2:v2"; unselected props are skipped, and with no panel the path is null.
        AriseSkuPanel skuPanel = presenter.skuPanel;
        SkuInfoModel selectedSku = null;
        String propPath;
        if (skuPanel == null) {
            propPath = null;
        } else {
            JSONObject panelData = skuPanel.getPanelJson();
            List<SkuPropertyModel> props = new VariationsSectionModel(panelData).getProps();
            StringBuilder builder = new StringBuilder();
            if (props != null) {
                for (SkuPropertyModel prop : props) {
                    if (prop.selectedVid != null) {
                        if (builder.length() > 0) {
                            builder.append(";");
                        }
                        builder.append(prop.pid);
                        builder.append(":");
                        builder.append(prop.selectedVid);
                    }
                }
            }
            propPath = builder.toString();
        }
        // The page's propPath is always updated, even to null or a partial path, so the next panel
        // or checkout reopens with the same choices.
        presenter.pageContext.setCurrentPropPath(propPath);
        if (!TextUtils.isEmpty(propPath)) {
            String matchedSkuId = "";
            for (Map.Entry<String, SkuInfoModel> entry : presenter.dataStore.getAriseDetailCommonModel().getSkuInfoMap()
                    .entrySet()) {
                // Matching is exact string equality, so the built path must use the same prop
                // order as the sku's propPath; on duplicate paths the last entry iterated wins.
                if (Objects.equals(entry.getValue().propPath, propPath)) {
                    matchedSkuId = entry.getKey();
                    selectedSku = entry.getValue();
                }
            }
            if (!TextUtils.isEmpty(matchedSkuId)) {
                // A full match selects the sku only when the selector also reports that variation
                // as selected.
                if (presenter.pageContext.getISkuSelector().isVariationSelected(propPath)) {
                    presenter.pageContext.getISkuSelector().selectSku(selectedSku);
                }
                return;
            }
        }
        // No matching sku (partial or empty choice): the current sku id is cleared and the
        // selector is given the path as a variation.
        presenter.pageContext.updateCurrentSkuId("");
        presenter.pageContext.getISkuSelector().selectVariation(propPath);
    }

    /**
     * pdp buyFlexiCombo
     */
    public final void buyFlexiCombo(final JSONObject params, final JSONObject track) {
        // Cart params come from the helper; the empty tracing object and both tracking objects go
        // to the runnable, which runs after login.
        final JSONObject cartParams = BottombarHelper.buildFlexiComboParams(params);
        final JSONObject tracingParams = new JSONObject();

        loginHelper.loginWithContext(activity, new FlexiComboRefreshRunnable(this, cartParams, tracingParams, track, params), false,
                TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=flexible_PDP",
                        TrackingHelper.buildSpm("buy_now", "1")));

    }


    /**
     * 登录后加入购物车
     */
    public final void addToCartWithLogin(final JSONObject params) {
        // Checked both before login and inside the task, because login can finish after the view
        // has been detached.
        if (!isViewAttached()) {
            return;
        }
        // The current login state is passed in so the helper can run the task at once for a
        // signed-in user.
        boolean loggedIn = LazAccountProvider.getInstance().isLoggedIn();
        loginHelper.loginOrRunTask(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewAttached()) {
                            return;
                        }
                        addToCartDataSource.addToCart(params);
                    }
                }, TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=addToCart_PDP",
                        TrackingHelper.buildSpm("add to cart", "1")),
                loggedIn);
    }

    /**
     * Attaches the price check record as cart extras, then adds to cart after login through
     * BottombarTrackingRunnable.
     */
    private void addToCartWithTracking(@NonNull JSONObject params,
                               final JSONObject trackingParams) {
        if (!isViewAttached()) {
            return;
        }

        new LazCartServiceProvider();
        final JSONObject detailParams = buildReportJson();
        // Extras are set before login so they are in place when the deferred add runs; the record
        // may be null when the current sku has no price.
        addToCartDataSource.setCartExtras(detailParams);
        loginHelper.loginWithContext(activity,
                new BottombarTrackingRunnable(this,
                        params,
                        trackingParams),
                false,
                TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=addToCart_PDP",
                        TrackingHelper.buildSpm("add to cart", "1")));
    }


    /**
     * 更新商品 wishlist 状态
     *
     * @param skuId      sku id
     * @param inWishList is add or remove wishlist
     */
    public final void updateWishListStatus(String skuId, boolean inWishList) {
        // Updates the wishlist flag on the bottom bar and gallery models of one sku, refreshes the
        // bar and hides loading; a missing model or components ends the update silently.
        try {
            AriseDetailModel ariseDetailModel = dataStore.getDetailModel(skuId);
            if (ariseDetailModel == null) {
                return;
            }
            final SkuComponentsModel skuComponentsModel = ariseDetailModel.skuComponentsModel;
            if (skuComponentsModel == null) {
                return;
            }
            BottombarSectionModel bottombarSectionModel = skuComponentsModel.bottombar;
            if (bottombarSectionModel != null) {
                bottombarSectionModel.updateWishListStatus(inWishList);
            }

            // The fallback applies only to the gallery update; the model lookup above already used
            // the original, possibly empty, id.
            if (TextUtils.isEmpty(skuId)) {
                skuId = pageContext.getSkuId();
            }
            GallerySectionModel gallerySectionModel = skuComponentsModel.gallery;
            if (gallerySectionModel != null) {
                gallerySectionModel.updateWishListStatus(skuId, inWishList);
            }

            pageContext.getIBottombar().refreshSkuComponents(skuComponentsModel);
            getView().hideLoading();
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.updateStatus", e);
        }
    }


    // -------- Wishlist add/remove
    /** The session ended during a wishlist request: sign in, then send the same request again. */
    @Override
    public final void onSessionExpired(boolean isDelete) {
        // Retries the same request: toggleWishlist goes through login, then the refresh runnable
        // with the same flag.
        toggleWishlist(isDelete);
    }

    public final void toggleWishlist(final boolean inWishList) {

        final String loginTrackingUrl = TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=addToWishlist_PDP",
                TrackingHelper.buildSpm("add_to_wish_list", "bottom_add"));

        final boolean isLoggedIn = LazAccountProvider.getInstance().isLoggedIn();
        // Signed-in users run the task at once; others only after logging in.
        loginHelper.loginOrRunTask(activity,
                new BottombarRefreshRunnable(this, inWishList),
                loginTrackingUrl,
                isLoggedIn);


    }

    @Override
    public final void onSuccess(String skuId, String itemId, boolean inWishList) {
        // The UI is set to the state the requester reports for that sku, overriding the guess made
        // in addToWishList.
        LoginUtils.logInfo("onWishListItemResultSuccess-inWishList:" + inWishList);
        try {
            updateWishListStatus(skuId, inWishList);
            getView().hideLoading();
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.onWishListItemResultSuccess", e);
        }
    }

    @Override
    public final void onFailed(String skuId, String errorCode, String errorMsg, boolean inWishList) {
        // Applies the flag passed back with the failure, then shows the server message; the
        // message is shown outside the try, so it appears even if the update fails.
        LoginUtils.logInfo("onWishListItemResultFailure-errorCode:" + errorCode);
        try {
            updateWishListStatus(skuId, inWishList);
            getView().hideLoading();
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.onWishListItemResultFailure", e);
        }
        getView().showMessage(errorMsg);
    }

    /**
     * add to wish list
     */
    final void addToWishList(final boolean inWishList) {
        // Sends the add or delete and flips the UI to the opposite state right away, before any
        // reply; onSuccess or onFailed then sets the final state.
        try {
            LoginUtils.logInfo("inWishList:" + inWishList);
            AriseDetailStatus detailStatus = this.detailStatus;
            JSONObject params = new JSONObject();
            //check current selected skuid wishlist status
            SkuInfoModel currentSkuInfo = detailStatus.getSelectedSku();
            params.put("itemId", currentSkuInfo.itemId);
            params.put("skuId", currentSkuInfo.skuId);

            // The page's current sku id replaces the selected sku's id when set, so the request
            // targets what the page shows.
            if (!TextUtils.isEmpty(this.pageContext.getCurrentSkuId())) {
                params.put("skuId", this.pageContext.getCurrentSkuId());
            }

            String skuId = params.getString("skuId");
            if (inWishList) {
                wishlistRequester.deleteFromWishlist(params);
            } else {
                wishlistRequester.addToWishlist(params);
            }
            updateWishListStatus(skuId, !inWishList);
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.addToWishList", e);
        }

    }


    /**
     * Bundle add: selectedIds is taken out of the cart params so it is not sent with the add, but
     * it goes into the tracking extras with the user id after login.
     */
    public final void addBundleToCart(JSONObject params, final JSONObject trackingParams) {
        final JSONObject cartParams = BottombarHelper.buildBundleParams(params);
        addFromParams(cartParams, "pdp_bundle");
        addGamePointParams(cartParams);
        final ArrayList selectedIds = (ArrayList) cartParams.remove("selectedIds");

        loginHelper.loginWithContext(activity, new Runnable() {
            @Override
            public void run() {
                if (!isViewAttached()) {
                    return;
                }
                addToCartDataSource.addToCart(cartParams);
                JSONObject extraParams = new JSONObject();
                extraParams.put("bundle_itemIds", selectedIds);
                // Read after login, so the id belongs to the account that just signed in.
                LazAccountProvider lazAccountProvider = LazAccountProvider.getInstance();
                extraParams.put("user_id", lazAccountProvider.getUserId());
                trackingParams.put("extraParams", extraParams);
                getView().showTrackingEvent(TrackingEvent.ofTypeWithExtras(1305, trackingParams));


            }
        }, false,
                TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=bundle_PDP",
                        TrackingHelper.buildSpm("add_to_cart", "1")));


    }


    /**
     * Same flow as addBundleToCart but marked pdp_shopstyle and without a user id in the tracking
     * extras.
     */
    public final void addShopStyleToCart(JSONObject params, final JSONObject trackingParams) {
        final JSONObject cartParams = BottombarHelper.buildBundleParams(params);
        addFromParams(cartParams, "pdp_shopstyle");
        addGamePointParams(cartParams);

        final ArrayList selectedIds = (ArrayList) cartParams.remove("selectedIds");

        loginHelper.loginWithContext(activity, new Runnable() {
            @Override
            public void run() {
                if (!isViewAttached()) {
                    return;
                }
                addToCartDataSource.addToCart(cartParams);
                JSONObject extraParams = new JSONObject();
                extraParams.put("bundle_itemIds", selectedIds);
                trackingParams.put("extraParams", extraParams);
                getView().showTrackingEvent(TrackingEvent.ofTypeWithExtras(1305, trackingParams));

            }
        }, false,
                TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=shopStyle_PDP",
                        TrackingHelper.buildSpm("add_to_cart", "1")));

    }

    /**
     * 联动类组件直接加车
     *
     * @param quantity       加购数量
     * @param trackingParams 埋点参数
     */
    public final void addFlexiComboToCart(int quantity, JSONObject trackingParams) {
        // A null tracking object is replaced so addToCartWithTracking always gets one.
        if (trackingParams == null) {
            trackingParams = new JSONObject();
        }
        JSONObject cartParams = new JSONObject();
        JSONArray items = new JSONArray();

        JSONObject item0 = new JSONObject();
        SkuInfoModel currentSkuInfo = detailStatus.getSelectedSku();
        item0.put("itemId", currentSkuInfo.itemId);
        item0.put("skuId", currentSkuInfo.skuId);
        item0.put("quantity", quantity);
        items.add(item0);
        // addItems is sent as a JSON string holding one item with the selected sku and the given
        // integer quantity; the game points flag is not applied here.
        cartParams.put("addItems", items.toJSONString());
        addFromParams(cartParams, "pdp_flexicombo");

        ProductTrackingModel.trackAddToCart(detailStatus);
        addToCartWithTracking(cartParams, trackingParams);
    }

    /**
     * After login: adds the combo, tracks it, then requests fresh cart promotion data and writes
     * it into the page's combo section before posting a page refresh.
     */
    public final void buyFlexiComboAndRefresh(final JSONObject params, final JSONObject track) {
        final JSONObject cartParams = BottombarHelper.buildFlexiComboParams(params);
        addFromParams(cartParams, "pdp_flexicombo");
        addGamePointParams(cartParams);

        loginHelper.loginWithContext(activity, new Runnable() {
            @Override
            public void run() {
                if (!isViewAttached()) {
                    return;
                }
                addToCartDataSource.addToCart(cartParams);
                getView().showTrackingEvent(TrackingEvent.ofTypeWithExtras(1305, track));

                AsyncRequestFactory.requestCartPromotion(pageContext, params, new AsyncRequestFactory.AsyncRequestListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        jsonObject.toJSONString();
                        SectionAdapter sectionAdapter = pageContext.getPageContainer().getSectionAdapter();
                        if (sectionAdapter instanceof AriseDetailAdapter) {
                            AriseDetailAdapter adapter = (AriseDetailAdapter) sectionAdapter;
                            // Only the first section of either combo type gets the new data; the
                            // loop stops there.
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                SectionModel sectionModel = adapter.getModel(i);
                                if ("new_flexi_combo_award_v230630".equals(sectionModel.getType())
                                        || "new_flexi_combo_v230630".equals(sectionModel.getType())) {
                                    Objects.toString(sectionModel.getData());
                                    sectionModel.setData(jsonObject);
                                    break;
                                }
                            }
                        }
                        // The refresh event is posted even when the adapter is not an
                        // AriseDetailAdapter; promotion failures are ignored.
                        EventCenter2.getInstance().post(new RefreshPageEvent());
                    }

                    @Override
                    public void onFailure(String errorCode) {
                    }


                });

            }
        }, false,
                TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=flexible_PDP",
                        TrackingHelper.buildSpm("add_to_cart", "1")));

    }


    /**
     * 显示sku面板
     *
     * @param tracking       num tracking
     * @param actionCategory 行为
     */
    public final void showSkuPanel(JSONObject tracking, String actionCategory) {
        // A null action category means the panel was opened without a bar action: a custom click
        // hit with the spm and page tracking is sent. Otherwise add-to-cart tracking runs from the
        // current detail status.
        if (actionCategory == null) {
            try {
                String spmC = tracking.getString("spmc");
                String spmD = tracking.getString("spmd");
                String arg1 = tracking.getString("arg1");
                Map<String, String> trackMap = new HashMap<String, String>();
                trackMap.put("spm", TrackingHelper.buildSpm(spmC, spmD));
                if (this.pageContext != null && this.pageContext.getCommonTracking() != null) {
                    trackMap.putAll(this.pageContext.getCommonTracking());
                }
                Map<String, String> params = new UTOriginalCustomHitBuilder("page_pdp", 2101, arg1, null, null, trackMap).build();
                UTAnalytics.getInstance().getDefaultTracker().send(params);
            } catch (Exception e) {
                MrvLogger.reportException("pdp", "AriseBottomBarPresenter.trackClickEvent", e);
            }
        } else {
            PdpTracker.trackAddToCartFromStatus(this.detailStatus, this.activity, tracking);
        }

        Activity activityContext = this.activity;


        // A second page activity still alive hosts the panel instead of the page's own activity.
        if (this.pageContext instanceof PageContext) {
            Activity otherActivity = ((PageContext) this.pageContext).getOtherActivity();
            if (otherActivity != null && !otherActivity.isFinishing()) {
                activityContext = otherActivity;
            }
        }

        String itemId = dataStore.getAriseDetailCommonModel().getGlobalModel().itemId;
        String skuId = dataStore.getAriseDetailCommonModel().getGlobalModel().skuId;
        String selectedSkuId = pageContext.getCurrentSkuId();
        // A single-sku product with no current selection preselects the global sku.
        if (detailStatus.isSingleSku() && TextUtils.isEmpty(selectedSkuId)) {
            selectedSkuId = skuId;
        }

        JSONArray imageUrls = dataStore.getAriseDetailCommonModel().getItemImages();
        // With no item images, the gallery URLs of the global sku's components are appended to the
        // returned image array, which is then used as is.
        if (imageUrls.size() == 0) {
            SkuComponentsModel skuComponentsModel = dataStore.getAriseDetailCommonModel().getAllSkuComponents().get(skuId);
            List<GalleryItemModel> imgs = skuComponentsModel.gallery.getItemGalleryModels();
            for (int i = 0; i < imgs.size(); i++) {
                imageUrls.add(imgs.get(i).url);
            }
        }

        JSONArray props = dataStore.getAriseDetailCommonModel().getProps();
        JSONObject extendMaps = dataStore.getAriseDetailCommonModel().getExtendMaps();

        JSONArray skuInfos = dataStore.getAriseDetailCommonModel().getSkuInfo();
        String defaultSkuId = dataStore.getAriseDetailCommonModel().getDefaultSkuId();
        JSONObject skuInfoMap = dataStore.getAriseDetailCommonModel().getPriceInfo();

        // Despite its name this is the price info. The global sku's qtyInfo quantity is reset to 1
        // when present, changing the stored price info.
        if (skuInfoMap != null) {
            JSONObject sobj = skuInfoMap.getJSONObject(skuId);
            if (sobj != null) {
                JSONObject qtyInfo = sobj.getJSONObject("qtyInfo");
                if (qtyInfo != null && qtyInfo.containsKey("quantity")) {
                    qtyInfo.put("quantity", 1);
                    sobj.put("qtyInfo", qtyInfo);
                    skuInfoMap.put(skuId, sobj);
                }
            }
        }

        JSONObject extraPlainMsg = dataStore.getAriseDetailCommonModel().getExtraPlainMsg();
        JSONArray benefitPointList = dataStore.getAriseDetailCommonModel().getBenefitPointList();
        JSONObject sizeFeedback = dataStore.getAriseDetailCommonModel().getSizeFeedback();
        JSONObject newUserVoucherMap = dataStore.getAriseDetailCommonModel().getNewUserVoucherMap();
        JSONArray bottomBenefitPointList = dataStore.getAriseDetailCommonModel().getBottomBenefitPointList();
        // Every sku's price entry is decorated in place with benefit lists, its own new-user
        // voucher and the selection texts; extendMaps must be present whenever price info is.
        if (skuInfoMap != null) {
            for (String ks : skuInfoMap.keySet()) {
                JSONObject jsonObject = skuInfoMap.getJSONObject(ks);
                if (benefitPointList != null) {
                    jsonObject.put("benefitPointList", benefitPointList);
                }

                if (newUserVoucherMap != null) {
                    JSONObject sizeFeedbackData = newUserVoucherMap.getJSONObject(ks);
                    jsonObject.put("newUserVoucher", sizeFeedbackData);
                }

                if (bottomBenefitPointList != null) {
                    jsonObject.put("bottomBenefitPointList", bottomBenefitPointList);
                }
                jsonObject.put("appendBottomBenefitPointList", true);
                jsonObject.put("noSelectedText", extendMaps.getString("noSelectedText"));
                jsonObject.put("selectedText", extendMaps.getString("selectedText"));
            }
        }

        //重置已选属性后按当前选择重新计算库存
        clearSelectedProps(skuInfos, props);
        // Same priority as mini checkout: a stored propPath first, else the selected sku id; here
        // the stored props are changed in place, not a clone.
        if (!TextUtils.isEmpty(this.pageContext.getCurrentPropPath())) {
            this.pageContext.getCurrentPropPath();
            selectPropsByPath(skuInfos, this.pageContext.getCurrentPropPath(), props);
        } else if (!TextUtils.isEmpty(selectedSkuId)) {
            selectPropsBySkuId(skuInfos, selectedSkuId, props);
        }

        // 获取按钮列表
        final JSONObject btnData = this.pageContext.getIBottombar().getBottombarView().getBizData();
        if (this.pageContext.isChoice()) {
            if (!btnData.containsKey("btnList")) {
                SkuComponentsModel skuComponentsModel = this.pageContext.getSkuComponentsModel();
                if (skuComponentsModel != null) {
                    SectionModel bottombar = skuComponentsModel.bottombar;
                    if (bottombar != null) {
                        btnData.put("btnList", bottombar.getData().getJSONArray("btnList"));
                    }
                }

            }
        }

        PdpPanelModel pdpPanelModel = PdpPanelModel.create();
        pdpPanelModel.setItemId(itemId);
        pdpPanelModel.setSkuId(skuId);
        pdpPanelModel.setDefaultSkuId(defaultSkuId);
        pdpPanelModel.setSelectedSkuId(selectedSkuId);
        pdpPanelModel.setActionType(actionCategory);
        pdpPanelModel.setImageList(imageUrls);
        pdpPanelModel.setProps(props);
        pdpPanelModel.setExtendMaps(extendMaps);
        pdpPanelModel.setSkuInfoList(skuInfos);
        pdpPanelModel.setSkuInfoMap(skuInfoMap);

        boolean isGamePointsMission = false;
        try {
            AriseDetailCommonModel ariseDetailCommonModel = dataStore.getAriseDetailCommonModel();
            if (ariseDetailCommonModel != null && ariseDetailCommonModel.getGlobalModel() != null) {
                isGamePointsMission = ariseDetailCommonModel.getGlobalModel().gamePoints;
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.isGameGoints", e);
        }
        // The game points flag of the global model is passed to the panel model through setReady.
        pdpPanelModel.setReady(isGamePointsMission);
        pdpPanelModel.setSizeFeedback(sizeFeedback);
        pdpPanelModel.setToastMsg(extraPlainMsg);
        pdpPanelModel.loadSkuProps();

        pdpPanelModel.setCurrentSelectedSkuId(selectedSkuId);
        // With no action, the panel gets the full bar data; otherwise only the button whose type
        // equals the action, the last one if several. No match leaves an empty object.
        if (actionCategory == null) {
            pdpPanelModel.setButtonInfo(btnData);
        } else {
            //根据actionCategory获取到返回给该对象的btnData
            if (btnData != null) {
                JSONObject button = new JSONObject();
                JSONArray btnList = btnData.getJSONArray("btnList");
                // btnList must be present here, as it is read without a check.
                for (int i = 0; i < btnList.size(); i++) {
                    JSONObject btnObj = btnList.getJSONObject(i);
                    String type = btnObj.getString("type");
                    if (actionCategory.equals(type)) {
                        button = new JSONObject(btnObj);
                    }
                }
                pdpPanelModel.setButtonInfo(button);
            }
        }
        pdpPanelModel.setReportJson(buildReportJson());
        AriseSkuPanel.Builder builder = new AriseSkuPanel.Builder();
        builder.setFrom("PDP");
        builder.setCurrentPropPath(this.pageContext.getCurrentPropPath());
        builder.setPdpPanelModel(pdpPanelModel);
        builder.setAction(new SkuActionHandler(this));
        builder.setSkuPanelListener(new SkuPanelActionListener(this, tracking));
        builder.setSkuPanelUpdateListener(new SkuPanelImageListener(this));
        // The reference is kept so closeSkuPanel and syncSelectedPropPath can reach the panel;
        // each call replaces it.
        this.skuPanel = builder.build(activityContext);
        this.skuPanel.show();
        pageContext.getSilkRoadDetailPresenter().getView().onPanelOpened();
    }


    /**
     * @param skuPropertyModel 单个属性
     * @param skuInfoList      sku列表
     * @hide sku属性值不一样，库存可能变化
     */
    private static void handleSinglePropPathSku(SkuPropertyModel skuPropertyModel, JSONArray skuInfoList) {

        // For a product with one prop, checks each value's "pid:vid" against the sku list. A value
        // with no sku becomes disabled and sold out, and if it was selected the prop's selection
        // is cleared.
        ScreenUtils2.logInfo("handleSinglePropPathSku");

        if (CollectionUtils2.isEmpty(skuPropertyModel.values)) {
            return;
        }

        String pid = skuPropertyModel.pid;
        for (SkuPropertyModel mSkuPropertyModel : skuPropertyModel.values) {
            String propPath = buildSinglePropPath(pid, mSkuPropertyModel.vid);
            ScreenUtils2.logInfo("propPath:" + propPath);
            SkuInfoModel skuInfo = findSkuByPropPath(skuInfoList, propPath);
            if (skuInfo == null) {
                //不存在，就是售罄
                mSkuPropertyModel.disable = true;
                mSkuPropertyModel.isSoldOut = true;
                if (mSkuPropertyModel.isSelected) {
                    mSkuPropertyModel.isSelected = false;
                    //父类的选中结果重置
                    skuPropertyModel.selectedVid = null;
                    skuPropertyModel.selectText = null;
                    skuPropertyModel.selectChartInfo = null;
                }
            } else {
                // 判断最大可购买数量是否支持购买
                if (skuInfo.maxBuyQuantity < 1) {
                    mSkuPropertyModel.isSoldOut = true;
                } else {
                    mSkuPropertyModel.isSoldOut = false;
                }

                mSkuPropertyModel.disable = false;
            }
        }
    }


    /**
     * 按下标获取属性
     *
     * @param index
     * @param skuPropertyModelList
     * @return 下标越界或列表为空时返回null
     */
    private static SkuPropertyModel getSkuPropertyModel(int index, List<SkuPropertyModel> skuPropertyModelList) {
        // Returns null for an empty list or an index past the end; callers only ask for indexes 0
        // and 1.
        if (CollectionUtils2.isEmpty(skuPropertyModelList)) {
            return null;
        }
        if (index >= skuPropertyModelList.size()) {
            return null;
        }
        return skuPropertyModelList.get(index);
    }

    /**
     * 根据 sku 根节点下面的一个属性计算表格的库存
     * 1、先判断 sku 的双属性 path 是否存在，如果不存在，这两个属性非规格化，是动态属性组合的
     * 2、如果该 sku 只有 1 个属性，把规格化的属性都排在第一位
     *
     * @param skuPropertyModelList
     */
    public static void handleLogicOfStock(JSONArray skuInfoList, List<SkuPropertyModel> skuPropertyModelList) {
        // Sets sold-out and disabled flags for one or two props from the current selection. Lists
        // with more than two props are left as they are.
        ScreenUtils2.logInfo("handleLogicOfStock");
        if (CollectionUtils2.isEmpty(skuPropertyModelList)) {
            return;
        }

        // 只处理不超过 2 个属性的情况
        int skuPropertyModelSize = skuPropertyModelList.size();
        if (skuPropertyModelSize > 2) {
            return;
        }

        SkuPropertyModel firstSkuPropertyModel = getSkuPropertyModel(0, skuPropertyModelList);
        if (firstSkuPropertyModel == null) {
            ScreenUtils2.logInfo("firstSkuPropertyModel is null");
            return;
        }

        // First prop unselected: with a selected second prop, first's values are checked against
        // it; with none, all flags are reset.
        if (TextUtils.isEmpty(firstSkuPropertyModel.selectedVid)) {
            SkuPropertyModel secondSkuPropertyModel = getSkuPropertyModel(1, skuPropertyModelList);
            if (secondSkuPropertyModel != null) {

                if (!TextUtils.isEmpty(secondSkuPropertyModel.selectedVid)) { //已选择
                    //获取所有的path，尝试所有第一个属性，然后判断新sku库存
                    String secondPropPath = buildSinglePropPath(secondSkuPropertyModel.pid, secondSkuPropertyModel.selectedVid);
                    //设置二者属性关系
                    handleMultiplePropPath(secondPropPath, firstSkuPropertyModel, false, skuInfoList);


                    // If that check cleared the first prop's selection, the second prop's flags
                    // are reset; otherwise the second is checked against the first.
                    if (TextUtils.isEmpty(firstSkuPropertyModel.selectedVid)) {
                        //当前sku不存在库存
                        resetStockForSingleProperty(secondSkuPropertyModel);
                    } else {//sku处于可选状态

                        String propPath = buildSinglePropPath(firstSkuPropertyModel.pid, firstSkuPropertyModel.selectedVid);
                        handleMultiplePropPath(propPath, secondSkuPropertyModel, true, skuInfoList);
                    }

                } else {
                    //secondSkuPropertyModel没有选中,所有属性状态重置
                    resetStockForAllProperties(skuPropertyModelList);
                }
            } else { //单属性sku，则需要重置为原来的样子，就是disable刷新
                if (skuPropertyModelSize != 1) {
                    //所有属性状态重置
                    resetStockForAllProperties(skuPropertyModelList);
                    return;
                }
                handleSinglePropPathSku(firstSkuPropertyModel, skuInfoList);
            }
        } else { // 已选
            // First prop selected: the second prop's values are checked against it, then, if the
            // second keeps a selection, the first is checked back against the second.
            SkuPropertyModel secondSkuPropertyModel = getSkuPropertyModel(1, skuPropertyModelList);
            if (secondSkuPropertyModel != null) {
                String propPath = buildSinglePropPath(firstSkuPropertyModel.pid, firstSkuPropertyModel.selectedVid);
                handleMultiplePropPath(propPath, secondSkuPropertyModel, true, skuInfoList);


                // A second prop left with no selection gets the first prop's flags reset, so its
                // values stay selectable.
                if (TextUtils.isEmpty(secondSkuPropertyModel.selectedVid)) {
                    //当前sku不存在库存
                    resetStockForSingleProperty(firstSkuPropertyModel);
                } else {//sku处于可选状态
                    String secondPropPath = buildSinglePropPath(secondSkuPropertyModel.pid, secondSkuPropertyModel.selectedVid);
                    handleMultiplePropPath(secondPropPath, firstSkuPropertyModel, false, skuInfoList);
                }


            } else { //单属性sku
                handleSinglePropPathSku(firstSkuPropertyModel, skuInfoList);
            }
        }
    }

    /**
     * 查找sku
     *
     * @param skuList
     * @param propPathReq
     * @return 返回查找的sku
     */
    public static SkuInfoModel findSkuByPropPath(JSONArray skuList, String propPathReq) {
        // Rebuilds a skuId-keyed map on every call, so a later duplicate sku id replaces an
        // earlier one; the whole list is parsed once per lookup.
        HashMap<String, SkuInfoModel> maps = new HashMap<String, SkuInfoModel>();
        for (int i = 0, l = skuList.size(); i < l; i++) {
            SkuInfoModel skuInfoModel = skuList.getObject(i, SkuInfoModel.class);
            maps.put(skuInfoModel.skuId, skuInfoModel);
        }

        // An empty path or sku list finds nothing.
        if (TextUtils.isEmpty(propPathReq) || CollectionUtils2.isEmpty(maps)) {
            return null;
        }
        Iterator<Map.Entry<String, SkuInfoModel>> iterator = maps.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, SkuInfoModel> entry = iterator.next();
            if (entry == null) {
                continue;
            }

            SkuInfoModel sku = entry.getValue();
            if (sku == null) {
                continue;
            }

            // Equality is exact, including prop order; with two skus sharing a path, which one is
            // returned depends on the map's iteration order.
            if (TextUtils.equals(propPathReq, sku.propPath)) {
                return sku;
            }
        }

        return null;
    }


    /**
     * 拼接字符串
     *
     * @param pid
     * @param vid
     * @return 拼接好的
     */
    private static String buildSinglePropPath(String pid, String vid) {
        // Joins pid and vid with a colon, e.g. p1 and v2 give "p1:v2"; a null part is appended as
        // the text null.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(pid);
            sb.append(":");
            sb.append(vid);
            return sb.toString();
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.buildSinglePropPath", e);
            return "";
        }
    }


    /**
     * @param autoProPath      已选属性的path
     * @param skuPropertyModel 需要计算的属性
     * @param appendType       已选path是否拼接在前面
     * @param skuInfoList      sku列表
     * @hide sku属性值不一样，库存可能变化
     */
    private static void handleMultiplePropPath(String autoProPath, SkuPropertyModel skuPropertyModel, boolean appendType, JSONArray skuInfoList) {
        // Tests each value of one prop combined with an already selected pair, and marks values
        // with no sku as disabled and sold out, clearing a selection that lands on one.
        ScreenUtils2.logInfo("handleMultiplePropPath");

        if (CollectionUtils2.isEmpty(skuPropertyModel.values)) {
            return;
        }

        String pid = skuPropertyModel.pid;
        for (SkuPropertyModel mSkuPropertyModel : skuPropertyModel.values) {
            StringBuffer propPathBuffer = new StringBuffer();
            // appendType true puts the selected pair first ("sel;pid:vid"), false puts it last;
            // the order must match the skus' propPath order.
            if (appendType) {
                propPathBuffer.append(autoProPath);
                propPathBuffer.append(";");
                propPathBuffer.append(buildSinglePropPath(pid, mSkuPropertyModel.vid));
            } else {
                propPathBuffer.append(buildSinglePropPath(pid, mSkuPropertyModel.vid));
                propPathBuffer.append(";");
                propPathBuffer.append(autoProPath);
            }

            SkuInfoModel skuInfo = findSkuByPropPath(skuInfoList, propPathBuffer.toString());
            if (skuInfo == null) {
                //不存在，就是售罄
                mSkuPropertyModel.disable = true;

                if (mSkuPropertyModel.isSelected) {
                    //重置选中
                    mSkuPropertyModel.isSelected = false;
                    //当前sku选中结果重置
                    skuPropertyModel.selectedVid = null;
                    skuPropertyModel.selectText = null;
                    skuPropertyModel.selectChartInfo = null;
                }

                mSkuPropertyModel.isSoldOut = true;
            } else {
                // 判断最大可购买数量是否支持购买
                if (skuInfo.maxBuyQuantity < 1) {
                    mSkuPropertyModel.isSoldOut = true;
                } else {
                    mSkuPropertyModel.isSoldOut = false;
                }

                mSkuPropertyModel.disable = false;
            }
        }
    }


    /**
     * 重置sku的属性，待重新计算库存
     *
     * @param proSelected 已经选择的属性
     * @param skuInfoList sku事件表
     */
    private static void clearSelectedProps(JSONArray skuInfoList, JSONArray proSelected) {
        // Clears isSelected, isSoldOut and disable on every value that appears in some sku's
        // propPath, and clears the owning prop's selection fields, all in place.
        for (int i = 0, l = skuInfoList.size(); i < l; i++) {
            SkuInfoModel skuInfoModel = skuInfoList.getObject(i, SkuInfoModel.class);
            String propPath = skuInfoModel.propPath;
            if (TextUtils.isEmpty(propPath)) {
                continue;
            }
            String[] propPathFragment = propPath.split(";");
            for (String _propPathFragment : propPathFragment) {
                String[] fragment = _propPathFragment.split(":");
                // Fragments that are not exactly one "pid:vid" pair are skipped.
                if (fragment.length == 2) {
                    String pid = fragment[0];
                    String vid = fragment[1];
                    for (int index = 0; index < proSelected.size(); index++) {
                        JSONObject prop = (JSONObject) proSelected.get(index);
                        if (pid.equals(prop.getString("pid"))) {
                            JSONArray values = prop.getJSONArray("values");
                            for (int innerIndex = 0; innerIndex < values.size(); innerIndex++) {
                                JSONObject inner = (JSONObject) values.get(innerIndex);

                                String svid = inner.getString("vid");


                                if (vid.equals(svid)) {
                                    inner.put("isSelected", false);
                                    inner.put("isSoldOut", false);
                                    inner.put("disable", false);
                                    prop.put("selectText", null);
                                    prop.put("selectedVid", null);
                                    prop.put("selectChartInfo", null);
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 按propPath选中属性，并重新计算库存
     *
     * @param skuInfoList sku事件表
     * @param propPath    当前选中的propPath
     * @param proSelected 属性列表
     */
    private void selectPropsByPath(JSONArray skuInfoList, String propPath, JSONArray proSelected) {
        // Marks each "pid:vid" of the path as selected, with its name as selectText and its size
        // chart when present, then recomputes stock flags.
        if (TextUtils.isEmpty(propPath)) {
            return;
        }

        String[] propPathFragment = propPath.split(";");
        for (String _propPathFragment : propPathFragment) {
            String[] fragment = _propPathFragment.split(":");
            if (fragment.length == 2) {
                String pid = fragment[0];
                String vid = fragment[1];
                for (int index = 0; index < proSelected.size(); index++) {
                    JSONObject prop = (JSONObject) proSelected.get(index);
                    if (pid.equals(prop.getString("pid"))) {
                        JSONArray values = prop.getJSONArray("values");
                        JSONObject sizeChartMap = prop.getJSONObject("sizeChartMap");
                        for (int innerIndex = 0; innerIndex < values.size(); innerIndex++) {

                            JSONObject inner = (JSONObject) values.get(innerIndex);
                            String svid = inner.getString("vid");
                            if (vid.equals(svid)) {
                                inner.put("isSelected", true);
                                prop.put("selectText", inner.getString("name"));
                                prop.put("selectedVid", vid);

                                if (sizeChartMap != null && sizeChartMap.getJSONArray(vid) != null) {
                                    prop.put("selectChartInfo", sizeChartMap.getJSONArray(vid));
                                    prop.put("selectSizeChart", sizeChartMap.getJSONArray(vid).toJSONString());
                                }


                                // Color props get an initial scroll offset. With more than 6
                                // values, half = (n+1)/2; e.g. n=8, half 4: index 2 gives 106,
                                // index 4 gives 0, index 6 gives 106.
                                if (prop.getBoolean("isColor")) { //说明当前类型是颜色属性
                                    int initContentoffset = 0;
                                    if (values.size() > 6) {
                                        int moda = (values.size() + 1) / 2;
                                        if ((innerIndex + 1) > moda) {
                                            if ((innerIndex - 1) > moda) {
                                                initContentoffset = (innerIndex - 1 - moda) * (106);
                                            }

                                        } else {
                                            initContentoffset = (innerIndex - 1) * (106);
                                        }
                                    } else {
                                        // With at most 6 values the offset is (index-1) widths of
                                        // 112 adapted px, so index 0 gives a negative offset.
                                        int placeHolder = (innerIndex - 1);
                                        int oneWidth = ScreenUtils2.adaptWidthPx(this.pageContext.getActivity(), 112.0F);
                                        initContentoffset = placeHolder * (oneWidth);
                                    }
                                    prop.put("initContentoffset", initContentoffset);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The JSON props are parsed into models for the stock logic, then serialized back and put
        // into the same array in place, so the caller's reference sees the new flags.
        List<SkuPropertyModel> proSelectedModel = JSON.parseArray(proSelected.toString(), SkuPropertyModel.class);
        //计算当前库存
        handleLogicOfStock(skuInfoList, proSelectedModel);

        try {
            String tj = JSON.toJSONString(proSelectedModel);
            JSONArray result = JSON.parseArray(tj);
            if (result != null) {
                proSelected.clear();
                proSelected.addAll(result);
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.handlePropsByPath", e);
        }

    }


    /**
     * 按skuId选中属性，并重新计算库存
     *
     * @param skuInfoList sku事件表
     * @param skuId       当前选中的skuId
     * @param proSelected 属性列表
     */
    private static void selectPropsBySkuId(JSONArray skuInfoList, String skuId, JSONArray proSelected) {
        // Selects the values of every sku entry with this id, then recomputes stock the same way
        // as selectPropsByPath, but without a color scroll offset.
        for (int i = 0, l = skuInfoList.size(); i < l; i++) {
            SkuInfoModel skuInfoModel = skuInfoList.getObject(i, SkuInfoModel.class);

            if (skuId.equals(skuInfoModel.skuId)) { //对应skuId
                String propPath = skuInfoModel.propPath;

                // A matching sku without a propPath selects nothing; the stock pass below still
                // runs.
                if (TextUtils.isEmpty(propPath)) {
                    continue;
                }

                String[] propPathFragment = propPath.split(";");
                for (String _propPathFragment : propPathFragment) {
                    String[] fragment = _propPathFragment.split(":");
                    if (fragment.length == 2) {
                        String pid = fragment[0];
                        String vid = fragment[1];
                        for (int index = 0; index < proSelected.size(); index++) {
                            JSONObject prop = (JSONObject) proSelected.get(index);
                            if (pid.equals(prop.getString("pid"))) {
                                JSONArray values = prop.getJSONArray("values");
                                JSONObject sizeChartMap = prop.getJSONObject("sizeChartMap");
                                for (int innerIndex = 0; innerIndex < values.size(); innerIndex++) {

                                    JSONObject inner = (JSONObject) values.get(innerIndex);
                                    String svid = inner.getString("vid");
                                    if (vid.equals(svid)) {
                                        inner.put("isSelected", true);
                                        prop.put("selectText", inner.getString("name"));
                                        prop.put("selectedVid", vid);

                                        if (sizeChartMap != null && sizeChartMap.getJSONArray(vid) != null) {
                                            prop.put("selectChartInfo", sizeChartMap.getJSONArray(vid));
                                            prop.put("selectSizeChart", sizeChartMap.getJSONArray(vid).toJSONString());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        List<SkuPropertyModel> proSelectedModel = JSON.parseArray(proSelected.toString(), SkuPropertyModel.class);
        //计算当前库存
        handleLogicOfStock(skuInfoList, proSelectedModel);
        try {
            String tj = JSON.toJSONString(proSelectedModel);
            JSONArray result = JSON.parseArray(tj);
            if (result != null) {
                proSelected.clear();
                proSelected.addAll(result);
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.handleProps", e);
        }

    }


    /**
     * 重置单个属性下所有值的库存状态
     *
     * @param skuPropertyModel
     */
    private static void resetStockForSingleProperty(SkuPropertyModel skuPropertyModel) {
        // Makes every value of one prop selectable again; null values are skipped.
        ScreenUtils2.logInfo("resetOutOfStockStatusForSingleProperty");

        if (CollectionUtils2.isEmpty(skuPropertyModel.values)) {
            return;
        }

        for (SkuPropertyModel mSkuPropertyModel : skuPropertyModel.values) {
            if (mSkuPropertyModel == null) {
                continue;
            }
            mSkuPropertyModel.isSoldOut = false;
            mSkuPropertyModel.disable = false;
        }
    }

    /**
     * 重置所有的prop库存，统一解除
     *
     * @param skuPropertyModelList
     */
    private static void resetStockForAllProperties(List<SkuPropertyModel> skuPropertyModelList) {
        // Makes every value of every prop selectable again, skipping props without values.
        if (CollectionUtils2.isEmpty(skuPropertyModelList)) {
            return;
        }

        for (SkuPropertyModel skuPropertyModel : skuPropertyModelList) {
            if (CollectionUtils2.isEmpty(skuPropertyModel.values)) {
                continue;
            }

            for (SkuPropertyModel mSkuPropertyModel : skuPropertyModel.values) {
                if (mSkuPropertyModel == null) {
                    continue;
                }
                mSkuPropertyModel.isSoldOut = false;
                mSkuPropertyModel.disable = false;
            }
        }
    }

    /**
     * Looks up the new-user voucher for the selected sku, falling back to the page sku; returns
     * null when there is no voucher map or entry.
     */
    public JSONObject getNewUserVoucher() {
        if (dataStore != null) {
            JSONObject newUserVoucherMap = dataStore.getAriseDetailCommonModel().getNewUserVoucherMap();
            if (newUserVoucherMap != null) {
                String sku = "";
                if (detailStatus.getSelectedSku() != null)
                    sku = detailStatus.getSelectedSku().skuId;
                if (TextUtils.isEmpty(sku)) {
                    sku = pageContext.getSkuId();
                }
                return newUserVoucherMap.getJSONObject(sku);
            }
        }
        return null;
    }

    /**
     * Builds the banner list in a fixed order: the campaign data if it has bottomBannerText, then
     * the voucher, then each bottom benefit point. An empty list means no banner.
     */
    public JSONArray getBannerList() {
        JSONArray bannerList = new JSONArray();
        if (dataStore != null) {
            SectionModel cndModel = dataStore.getDetailStatus().getSelectedModel().skuComponentsModel.normalCampaign;
            if (cndModel != null) {
                JSONObject t = cndModel.getData();
                if (t.containsKey("bottomBannerText")) {
                    bannerList.add(t);
                }
            }
        }
        JSONObject voucher = getNewUserVoucher();
        if (voucher != null) {
            bannerList.add(voucher);
        }
        if (dataStore != null && dataStore.getAriseDetailCommonModel() != null) {
            JSONArray point = dataStore.getAriseDetailCommonModel().getBottomBenefitPointList();
            if (point != null && point.size() > 0) {
                bannerList.addAll((point));
            }
        }

        return bannerList;
    }

    public void setFloatCartEntranceView(FloatCartEntranceView floatCartEntranceView) {
        this.floatCartEntranceView = floatCartEntranceView;
    }

    /**
     * When the game points flag is on, fromPage becomes game_point; it must run after
     * addFromParams or its value would be overwritten.
     */
    private void addGamePointParams(JSONObject params) {
        try {
            boolean isGamePointsMission = false;
            AriseDetailCommonModel ariseDetailCommonModel = dataStore.getAriseDetailCommonModel();
            if (ariseDetailCommonModel != null && ariseDetailCommonModel.getGlobalModel() != null) {
                isGamePointsMission = ariseDetailCommonModel.getGlobalModel().gamePoints;
                if (isGamePointsMission) {
                    params.put("fromPage", "game_point");
                }
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.addGamePointParams", e);
        }

    }

    /**
     * Sets fromPage to pdp and fromComponent to the calling component's tag.
     */
    private static void addFromParams(JSONObject params, String type) {
        params.put("fromPage", "pdp");
        params.put("fromComponent", type);
    }

    /**
     * Builds a one-item addItems string from the given ids and integer quantity, then adds it
     * after login through AddToCartTrackRunnable.
     */
    static void buyNowLoginAndAdd(AriseBottomBarPresenter presenter, String itemId, String skuId, int quantity,
                                  JSONObject trackingPage, JSONObject trackingParams) {
        final JSONObject cartParams = new JSONObject();
        JSONArray items = new JSONArray();
        JSONObject item0 = new JSONObject();
        item0.put("itemId", itemId);
        item0.put("skuId", skuId);
        item0.put("quantity", quantity);
        items.add(item0);
        cartParams.put("addItems", items.toJSONString());

        presenter.loginHelper.loginWithContext(presenter.activity,
                new AddToCartTrackRunnable(presenter, cartParams, trackingPage, trackingParams),
                false, TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=component_kit",
                        TrackingHelper.buildSpm("buy_now", "1")));
    }


}
