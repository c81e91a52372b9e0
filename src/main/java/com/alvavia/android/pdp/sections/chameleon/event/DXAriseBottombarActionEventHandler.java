/*
 * Turns tap events from bottom-bar templates on a product detail page into actions. The handler
 * reads an action type and optional tracking values from the event arguments, then hands off to
 * the page's bottom bar controller, the mini cart provider or a review media preview popup. For
 * the choice add-to-cart action, addToMiniCart does one of three things: opens the mini cart, adds
 * the main item directly, or goes through addSkuToCart's SKU panel when the item has several SKUs.
 * Both add paths call openChoiceCart on success. The lastClickTime field is the only mutable
 * state, and it debounces the variation panel action.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.provider.AriseMiniCartAddListener;
import com.alvavia.android.compat.provider.MiniCartProvider;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.business.bottombar.BottombarHelper;
import com.alvavia.android.pdp.business.bottombar.BottombarModel;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.MrvDetailView;
import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.alvavia.android.pdp.core.presenter.AriseSilkRoadDetailPresenter;
import com.alvavia.android.review.preview.plugin.PreviewPopupLauncher;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.sku.arise.AriseSkuPanel;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.silkroad.engine.AbsSilkRoadPresenter;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Event handler bound to one page context; b is the entry point the template engine calls with
 * each tap's arguments.
 */
public final class DXAriseBottombarActionEventHandler extends com.taobao.android.dinamicx.b_2 {
    /**
     * Supplies the bottom bar controller, item, SKU and seller ids, biz entrance, landing URL and
     * detail presenter used by every branch below.
     */
    private IPageContext pageContext;
    /**
     * Epoch milliseconds of the last accepted variation_open_skupannel tap; starting at 0 means
     * the first tap always passes the one-second check.
     */
    private long lastClickTime = 0L;

    /**
     * Stores the page context; the handler keeps no other setup state.
     */
    public DXAriseBottombarActionEventHandler(IPageContext pageContext) {
        this.pageContext = pageContext;
    }

    /**
     * Expected argument layout: [0] action type, [1] bottom bar model or preview JSON, [2] spmc,
     * [3] spmd, [4] arg1 label, and optionally [5] an extra-params JSONObject. An empty array does
     * nothing.
     */
    @Override
    public final void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] eventArgs) {
        //print
        String args = "args:";
        LoginUtils.logInfo(args + eventArgs);
        if (eventArgs.length > 0) {
            // String.valueOf turns a null first argument into "null", which matches no case, so
            // such an event is ignored.
            String type = String.valueOf(eventArgs[0]);
            BottombarModel bottombarModel = null;
            LoginUtils.logInfo("type:" + type);
            JSONObject utParams = new JSONObject();
            String arg = null;
            // Model and tracking values are parsed only when five or more arguments arrive;
            // otherwise bottombarModel stays null, arg stays null and utParams stays empty, and
            // those values are still passed to the bottom bar calls below.
            if (eventArgs.length >= 5) {
                // Any parse failure is swallowed, keeping whatever was set before it; for example,
                // bad JSON in eventArgs[1] leaves the model null and utParams without any spm
                // keys.
                try {
                    bottombarModel = JSON.parseObject(eventArgs[1].toString(), BottombarModel.class);
                    utParams.put("spmc", String.valueOf(eventArgs[2]));
                    utParams.put("spmd", String.valueOf(eventArgs[3]));
                    arg = String.valueOf(eventArgs[4]);
                    utParams.put("arg1", arg);
                } catch (Exception ignored) {
                }
            }

            // Unknown types match no case and fall out of the switch with no action.
            switch (type) {
                case "im":
                    // The tapped native view is disabled before the controller is called.
                    this.pageContext.getIBottombar().setViewEnabled(runtimeContext.getNativeView(), false);
                    this.pageContext.getIBottombar().showCartButton(bottombarModel, utParams);
                    return;
                case "addWishList":
                    // Case-sensitive exact match: only the label "add to wishlist" disables the
                    // view; any other label, including a null arg from a short argument list,
                    // enables it.
                    if (TextUtils.equals(arg, "add to wishlist")) {
                        this.pageContext.getIBottombar().setViewEnabled(runtimeContext.getNativeView(), false);
                    } else {
                        this.pageContext.getIBottombar().setViewEnabled(runtimeContext.getNativeView(), true);
                    }
                    this.pageContext.getIBottombar().showActionBar(bottombarModel, utParams);
                    return;
                case "store":
                    this.pageContext.getIBottombar().setViewEnabled(runtimeContext.getNativeView(), true);
                    this.pageContext.getIBottombar().showServiceBar(bottombarModel, utParams);
                    return;
                case "addToCart":
                    this.pageContext.getIBottombar().setViewEnabled(runtimeContext.getNativeView(), true);
                    this.pageContext.getIBottombar().showShopButton(bottombarModel, utParams);
                    return;
                // A model is created if parsing gave none, and its type is forced to "buyNow" so
                // the shared branch below treats it as a buy-now bar.
                case "view_more_sku_props":
                    if (bottombarModel == null) {
                        bottombarModel = new BottombarModel();
                    }
                    bottombarModel.type = "buyNow";
                    // falls through to the buy now action
                case "pickIt":
                // Reached directly by pickIt and buyNow, and by view_more_sku_props through
                // fall-through.
                case "buyNow":
                    this.pageContext.getIBottombar().setViewEnabled(runtimeContext.getNativeView(), true);
                    this.pageContext.getIBottombar().showPriceBar(bottombarModel, utParams);
                    return;
                case "gallery_buynow_action":
                    this.pageContext.getIBottombar().setViewEnabled(runtimeContext.getNativeView(), true);
                    this.pageContext.getIBottombar().showBuyButton(bottombarModel, utParams);
                    return;
                // Builds mini cart tracking; without a page context only bizEntrance "choice" is
                // sent, with no mainProductID.
                case "choiceBottombarTap":
                    HashMap<String, String> choiceBottombarTapUtMap = new HashMap<>();
                    if (this.pageContext != null) {
                        choiceBottombarTapUtMap.put("mainProductID", this.pageContext.getItemId());
                        choiceBottombarTapUtMap.put("bizEntrance", this.pageContext.getBizEntrance());
                    } else {
                        choiceBottombarTapUtMap.put("bizEntrance", "choice");
                    }
                    MiniCartProvider.getInstance().openMiniCart(runtimeContext.getContext(), choiceBottombarTapUtMap);
                    return;
                case "choiceBottombarAction":
                    // Needs template data; addToMiniCart is passed as the callback of
                    // loginWithDefaultContext rather than called here.
                    if (runtimeContext.getData() != null) {
                        new LoginHelper(runtimeContext.getContext()).loginWithDefaultContext(() -> addToMiniCart(this, runtimeContext));
                    }
                    return;
                case "variation_open_skupannel":
                    // Should filter double click action on the same button
                    if (System.currentTimeMillis() - lastClickTime < 1000L) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    // Choice pages add the current item and SKU through the SKU panel and mini
                    // cart; other pages use the normal buy-now flow.
                    if (this.pageContext.isChoice()) {
                        JSONObject tempAdditionalJO = new JSONObject();
                        tempAdditionalJO.put("itemId", this.pageContext.getItemId());
                        tempAdditionalJO.put("skuId", this.pageContext.getSkuId());
                        addSkuToCart(tempAdditionalJO, runtimeContext);
                        return;
                    }
                    this.pageContext.getIBottombar().onBuyNowClick(utParams);
                    return;
                // The sixth argument becomes extraParams only when it is a JSONObject; any other
                // type is ignored. The template data, not the parsed model, goes to the
                // controller.
                case "shopStyleAddToCart":
                    if (runtimeContext.getData() != null) {
                        if (eventArgs.length >= 6) {
                            Object arg2 = eventArgs[5];
                            if (arg2 instanceof JSONObject) {
                                utParams.put("extraParams", (JSONObject) arg2);
                            }
                        }
                        this.pageContext.getIBottombar().onSkuDismiss(runtimeContext.getData(), utParams);
                    }
                    return;
                case "checkoutMiniCartDirectly":
                    JSONObject checkOutMiniCartParams = android.taobao.windvane.util.k_2.a("fromPage", "detail");
                    // bizEntrance falls back to "choice" when there is no page context.
                    checkOutMiniCartParams.put("bizEntrance", this.pageContext != null ? this.pageContext.getBizEntrance() : "choice");
                    MiniCartProvider.getInstance().checkoutMiniCart(runtimeContext.getContext(), checkOutMiniCartParams);
                    return;
                // Same extra-params handling as shopStyleAddToCart, but hands the template data to
                // onAddToCartClick.
                case "flexiComboAddToCart":
                    if (runtimeContext.getData() != null) {
                        if (eventArgs.length >= 6) {
                            Object arg2 = eventArgs[5];
                            if (arg2 instanceof JSONObject) {
                                utParams.put("extraParams", (JSONObject) arg2);
                            }
                        }
                        this.pageContext.getIBottombar().onAddToCartClick(runtimeContext.getData(), utParams);
                    }
                    return;
                // Same extra-params handling; the template data goes to onSkuConfirm.
                case "flexiComboBuyNow":
                    if (runtimeContext.getData() != null) {
                        if (eventArgs.length >= 6) {
                            Object arg2 = eventArgs[5];
                            if (arg2 instanceof JSONObject) {
                                utParams.put("extraParams", (JSONObject) arg2);
                            }
                        }
                        this.pageContext.getIBottombar().onSkuConfirm(runtimeContext.getData(), utParams);
                    }
                    return;
                // Same extra-params handling; the template data goes to showSkuPanel.
                case "bundleAddToCart":
                    if (runtimeContext.getData() != null) {
                        if (eventArgs.length >= 6) {
                            Object arg2 = eventArgs[5];
                            if (arg2 instanceof JSONObject) {
                                utParams.put("extraParams", (JSONObject) arg2);
                            }
                        }
                        this.pageContext.getIBottombar().showSkuPanel(runtimeContext.getData(), utParams);
                    }
                    return;
                // Builds the preview popup input from the review payload in eventArgs[1]; every
                // failure in this block, including a missing currentIndex when unboxed to int, is
                // caught at the end and only logged.
                case "review_media_preview":
                    try {
                        boolean isTranslate = ChameleonWidgetUtil.getChameleon(runtimeContext).getMutableData().getBooleanValue("pdp_review_istranslate");
                        // The translate flag is sent as "1" or "0", both per item and as
                        // allTranslate.
                        String isTranslatedValue = isTranslate ? "1" : "0";
                        JSONObject previewJO = JSON.parseObject(eventArgs[1].toString());
                        int currentIndex = previewJO.getInteger("currentIndex");
                        JSONArray reviewList = previewJO.getJSONArray("reviewList");
                        String currentReviewId = previewJO.getString("reviewRateId");
                        // Without template data an empty JSONObject is used, so the translate key
                        // is still added to each item below.
                        JSONObject translate = runtimeContext.getData() != null ? com.taobao.highway.d_2.g(runtimeContext.getData(), "translate") : new JSONObject();
                        // Without a reviewList no popup is opened at all.
                        if (reviewList != null) {
                            // items
                            JSONObject previewParam = new JSONObject();
                            // commonInfo
                            JSONObject commonInfo = new JSONObject();
                            // currentItem
                            JSONObject currentJO = new JSONObject();
                            JSONArray items = new JSONArray();
                            // Each non-null review becomes one preview item; null entries are
                            // skipped, so three reviews with one null give two items while
                            // pageSize still reports 3.
                            for (int i = 0; i < reviewList.size(); i++) {
                                //items
                                JSONObject reviewSingleData = new JSONObject();
                                JSONObject reviewJO = reviewList.getJSONObject(i);
                                if (reviewJO != null) {
                                    //review Single Data
                                    reviewSingleData.put("rating", (Object) com.taobao.highway.d_2.e(0, reviewJO, "rating"));
                                    reviewSingleData.put("buyerName", com.taobao.highway.d_2.i("username", "", reviewJO));
                                    reviewSingleData.put("reviewContent", com.taobao.highway.d_2.i("content", "", reviewJO));
                                    reviewSingleData.put("reviewRateId", com.taobao.highway.d_2.i("reviewId", "", reviewJO));
                                    reviewSingleData.put("likeCount", (Object) com.taobao.highway.d_2.e(0, reviewJO, "approveCount"));
                                    reviewSingleData.put("isMeLike", (Object) com.taobao.highway.d_2.d(reviewJO, "meLike"));
                                    // The seller id comes from the page, so every item gets the
                                    // same value.
                                    reviewSingleData.put("sellerId", this.pageContext.getSellerId());
                                    reviewSingleData.put("itemId", com.taobao.highway.d_2.i("itemId", "", reviewJO));
                                    reviewSingleData.put("skuInfo", com.taobao.highway.d_2.i("skuText", "", reviewJO));
                                    reviewSingleData.put("reviewTime", com.taobao.highway.d_2.i("time", "", reviewJO));
                                    reviewSingleData.put("jumpUrl", com.taobao.highway.d_2.i("jumpUrl", "", reviewJO));
                                    String detectlanguage_attachment_originalcontent_ = com.taobao.highway.d_2.i("targetContent", "", reviewJO);
                                    reviewSingleData.put("isTranslated", isTranslatedValue);
                                    // The same translate object is put into every item.
                                    if (translate != null) {
                                        reviewSingleData.put("translate", translate);
                                    }
                                    // targetContent is added only when non-empty, so items without
                                    // it lack the key entirely.
                                    if (!TextUtils.isEmpty(detectlanguage_attachment_originalcontent_)) {
                                        reviewSingleData.put("targetContent", detectlanguage_attachment_originalcontent_);
                                    }
                                    // Media entries are rebuilt with url as coverUrl and type as
                                    // mediaType, and each carries its parent review's id under
                                    // reviewRateId.
                                    JSONArray mediaList = reviewJO.getJSONArray("mediaList");
                                    String reviewId = com.taobao.highway.d_2.i("reviewId", "", reviewJO);
                                    if (mediaList != null) {
                                        JSONArray pics = new JSONArray();
                                        for (int mIdex = 0; mIdex < mediaList.size(); mIdex++) {
                                            JSONObject mediaJO = mediaList.getJSONObject(mIdex);
                                            JSONObject media = new JSONObject();
                                            media.put("mediaType", (Object) com.taobao.highway.d_2.e(1, mediaJO, "type"));
                                            media.put("coverUrl", com.taobao.highway.d_2.i("url", "", mediaJO));
                                            media.put("reviewRateId", reviewId);
                                            media.put("videoUrl", com.taobao.highway.d_2.i("videoUrl", "", mediaJO));
                                            media.put("videoId", com.taobao.highway.d_2.i("videoId", "", mediaJO));
                                            pics.add(media);
                                        }
                                        reviewSingleData.put("mediaList", pics);
                                    }

                                    //common Info
                                    if (i == 0) {
                                        String itemId = reviewJO.getString("itemId");
                                        if (itemId != null) {
                                            commonInfo.put("itemId", itemId);
                                        }
                                    }
                                    items.add(reviewSingleData);
                                }
                            }
                            previewParam.put("items", items);

                            //common Info
                            commonInfo.put("pageSize", reviewList.size());
                            commonInfo.put("isShowPhoto", true);
                            previewParam.put("commonInfo", commonInfo);

                            //current Item
                            currentJO.put("reviewRateId", currentReviewId);
                            currentJO.put("index", currentIndex);
                            previewParam.put("currentItem", currentJO);
                            previewParam.put("allTranslate", isTranslatedValue);

                            // The popup is opened on the page's activity.
                            PreviewPopupLauncher.openPopup(this.pageContext.getActivity(), previewParam);
                        }
                    } catch (Exception e) {
                        // Logs the preview failure under a fixed tag; the event then ends with
                        // nothing shown.
                        androidx.fragment.app.v_2.c(e, com.ali.ha.fulltrace.a_2.a("review pic click error "),
                                "DXAriseBottombarActionE");
                    }
            }
        }
    }

    /**
     * Empty override; no work is done with the arguments here.
     */
    @Override
    public final void a(Object[] eventArgs, DXRuntimeContext runtimeContext) {
    }

    /**
     * Uses a SKU panel to resolve the selected SKU. The panel is shown for the user to choose, and
     * the add-to-cart request runs from onSkuResult.
     */
    final void addSkuToCart(JSONObject params, DXRuntimeContext runtimeContext) {
        params.toJSONString();
        String tempItemId = params.getString("itemId");
        String tempSkuId = params.getString("skuId");

        // Proceeds when at least one id is non-empty; if both are empty nothing is shown and no
        // cart call happens.
        if (!TextUtils.isEmpty(tempItemId) || !TextUtils.isEmpty(tempSkuId)) {
            // Captured now so the error callback can later refresh the bottom bar through the
            // presenter's view.
            AriseSilkRoadDetailPresenter silkRoadPresenter = this.pageContext.getSilkRoadDetailPresenter();
            // The panel opens in the confirm scene for the choice flow with a starting quantity of
            // 1.
            AriseSkuPanel.Builder builderForSkuPanel = new AriseSkuPanel.Builder();
            builderForSkuPanel.setFrom("choice");
            builderForSkuPanel.setItemId(tempItemId);
            builderForSkuPanel.setSkuId(tempSkuId);
            builderForSkuPanel.setQuantity(1);
            builderForSkuPanel.setScene("confirm");
            // Only onSkuResult does any work; errors, dismissal and the other callbacks are empty,
            // so closing the panel adds nothing.
            builderForSkuPanel.setSkuPanelListener(new SkuPanelListener() {
                @Override
                public final void onRequestError(MtopResponse mtopResponse) {
                }

                @Override
                public final void onSkuResult(SkuPanelResult skuPanelResult) {
                    skuPanelResult.toString();
                    AriseDetailStatus ariseDetailStatusForSkuPanelResult = new AriseDetailStatus();
                    SkuInfoModel skuInfoModelForSkuPanelResult = new SkuInfoModel();
                    skuInfoModelForSkuPanelResult.itemId = skuPanelResult.getItemId();
                    skuInfoModelForSkuPanelResult.skuId = skuPanelResult.getSkuId();
                    // A quantity below 1 is raised to 1: 0 or -2 becomes 1, while 3 stays 3.
                    int quantity = skuPanelResult.getQuantity();
                    if (quantity < 1) {
                        quantity = 1;
                    }
                    ariseDetailStatusForSkuPanelResult.setQuantity(quantity);
                    ariseDetailStatusForSkuPanelResult.setSelectedSkuInfo(skuInfoModelForSkuPanelResult);
                    // Cart params come from a fresh status holding only the chosen SKU and
                    // quantity, not the page's own detail status.
                    JSONObject buildSingleItemParams2 = BottombarHelper.buildSingleItemParams(ariseDetailStatusForSkuPanelResult);
                    // Game points pages are marked with fromPage "game_point".
                    if (DXAriseBottombarActionEventHandler.this.pageContext != null && DXAriseBottombarActionEventHandler.this.pageContext.isGamePoints()) {
                        buildSingleItemParams2.put("fromPage", "game_point");
                    }

                    String bizEntrance = DXAriseBottombarActionEventHandler.this.pageContext != null
                            ? DXAriseBottombarActionEventHandler.this.pageContext.getBizEntrance() : "choice";
                    buildSingleItemParams2.put("bizEntrance", bizEntrance);
                    // fromComponent is set only for the choice_consignment and choice entrances;
                    // other entrances send none.
                    if ("choice_consignment".equals(bizEntrance)) {
                        buildSingleItemParams2.put("fromComponent", "pdp_choice_consignment_bottombar");
                    } else if ("choice".equals(bizEntrance)) {
                        buildSingleItemParams2.put("fromComponent", "pdp_choice_bottombar");
                    }

                    // Held as the base presenter type, so the error path casts its view to
                    // MrvDetailView.
                    AbsSilkRoadPresenter absSilkRoadPresenter = silkRoadPresenter;
                    final String finalBizEntrance = bizEntrance;
                    MiniCartProvider.getInstance().addToMiniCart(runtimeContext.getContext(), buildSingleItemParams2, false, new AriseMiniCartAddListener() {

                        @Override
                        public void onResultError(MtopResponse mtopResponse, String errorMessage) {
                            if (absSilkRoadPresenter != null) {
                                MrvDetailView mrvDetailView = (MrvDetailView) absSilkRoadPresenter.getView();
                                if (mrvDetailView != null) {
                                    // On failure the bottom bar is refreshed with the mini cart's
                                    // order total for the same biz entrance.
                                    mrvDetailView.refreshChoiceBottomBar(MiniCartProvider.getInstance().getService().getOrderTotal(finalBizEntrance));
                                }
                            }
                        }

                        @Override
                        public void onResultSuccess(JSONObject result) {
                            // On success the choice cart follow-up runs.
                            openChoiceCart(DXAriseBottombarActionEventHandler.this, runtimeContext.getContext());
                        }
                    });
                }

                @Override
                public final void onSheetReady(SkuPanelResult skuPanelResult, ISkuPanelSheet sheet) {
                }

                @Override
                public final void onMessage(String message) {
                }

                @Override
                public final void onDismiss() {
                }

                @Override
                public final void onShow() {
                }
            });
            // The panel is shown so the user can confirm; onSkuResult then adds the choice to the
            // mini cart.
            builderForSkuPanel.build(runtimeContext.getContext()).show();
        }
    }

    /**
     * After a successful add, a non-empty landing URL is opened with the
     * choice_bottom_bar/add_to_cart spm appended, and the method returns without touching the
     * preference flag.
     */
    static void openChoiceCart(DXAriseBottombarActionEventHandler handler, Context context) {
        if (!TextUtils.isEmpty(handler.pageContext.getChoiceLpUrl())) {
            String spidsForChoiceBottombar = TrackingHelper.buildSpm("choice_bottom_bar", "add_to_cart");
            Dragon.navigation(context, TrackingHelper.appendSpmToUrl(handler.pageContext.getChoiceLpUrl(), spidsForChoiceBottombar)).start();
            return;
        }
        // Without a landing URL, the mini cart opens only while the choice_cart_shown flag in the
        // private "pdp" preferences is unset.
        SharedPreferences spForPDP = context.getSharedPreferences("pdp", Context.MODE_PRIVATE);
        if (!spForPDP.getBoolean("choice_cart_shown", false)) {
            HashMap<String, String> choiceBottomBarUt = new HashMap<>();
            String bizEntrance = "choice";
            if (handler.pageContext != null) {
                choiceBottomBarUt.put("mainProductID", handler.pageContext.getItemId());
                bizEntrance = handler.pageContext.getBizEntrance();
            }
            choiceBottomBarUt.put("bizEntrance", bizEntrance);
            MiniCartProvider.getInstance().openMiniCart(context, choiceBottomBarUt);
            // Set after opening, so later successful adds do not reopen the mini cart; apply
            // writes in the background.
            spForPDP.edit().putBoolean("choice_cart_shown", true).apply();
        }
    }

    /**
     * Decides the choice bottom bar action from the ids selected in the template data and the
     * page's biz entrance.
     */
    static void addToMiniCart(DXAriseBottombarActionEventHandler handler, DXRuntimeContext runtimeContext) {
        handler.getClass();
        JSONObject dataJSOforAddToMiniCartFromChoice = runtimeContext.getData();
        // True when there is no page context or the entrance is anything other than
        // choice_consignment.
        boolean inEligibleChoiceConsignmentItem = handler.pageContext == null || !TextUtils.equals("choice_consignment", handler.pageContext.getBizEntrance());
        boolean isContainMainItem = false;
        String selectIds = null;
        if (dataJSOforAddToMiniCartFromChoice != null) {
            // selectItemIds is read from the data's fields object as an underscore-joined id list.
            selectIds = dataJSOforAddToMiniCartFromChoice.getJSONObject("fields").getString("selectItemIds");
        }
        if (!TextUtils.isEmpty(selectIds)) {
            // For example, "123_456" on the page for item 456 sets isContainMainItem.
            for (String itemis : selectIds.split("_")) {
                if (handler.pageContext.getItemId().equals(itemis)) {
                    isContainMainItem = true;
                    break;
                }
            }
        }
        // Items are added when the main item is not among the selected ids or the page is
        // choice_consignment. Otherwise, meaning the main item is selected on a non-consignment
        // page, the code skips to just opening the mini cart at the end.
        if (!isContainMainItem || !inEligibleChoiceConsignmentItem) {
            AriseSilkRoadDetailPresenter silkRoadDetailPresenter = handler.pageContext.getSilkRoadDetailPresenter();
            // A missing presenter counts as 0 SKUs, which takes the direct add path.
            int skuCount = silkRoadDetailPresenter != null ? silkRoadDetailPresenter.getSkuCount() : 0;
            // With more than one SKU the user must pick one, so the panel flow runs on the UI
            // thread with the page's current item and SKU ids.
            if (skuCount > 1) {
                JSONObject itemSkusPara = new JSONObject();
                itemSkusPara.put("itemId", handler.pageContext.getItemId());
                itemSkusPara.put("skuId", handler.pageContext.getSkuId());
                TaskExecutor.postUi(() -> handler.addSkuToCart(itemSkusPara, runtimeContext));
                return;
            }
            AriseDetailStatus ariseDetailStatusForDetailStatus = null;
            JSONObject dataJSOforMainItem = null;
            // With one SKU the main item is added from the presenter's detail status, or from an
            // empty status when there is no presenter.
            if (silkRoadDetailPresenter != null) {
                ariseDetailStatusForDetailStatus = silkRoadDetailPresenter.getDetailStatus();
            } else {
                ariseDetailStatusForDetailStatus = new AriseDetailStatus();
            }
            dataJSOforMainItem = BottombarHelper.buildSingleItemParams(ariseDetailStatusForDetailStatus);
            // Game points pages are marked with fromPage "game_point", as in the panel flow.
            if (handler.pageContext != null && handler.pageContext.isGamePoints()) {
                dataJSOforMainItem.put("fromPage", "game_point");
            }

            String utParamsForChoiceBottomBar = "choice";
            if (handler.pageContext != null) {
                utParamsForChoiceBottomBar = handler.pageContext.getBizEntrance();
            }
            dataJSOforMainItem.put("bizEntrance", utParamsForChoiceBottomBar);
            // Unlike the panel flow, fromComponent is always pdp_choice_bottombar here, whatever
            // the entrance.
            dataJSOforMainItem.put("fromComponent", "pdp_choice_bottombar");
            // Final copy for use inside the listener.
            final String finalBizEntrance = utParamsForChoiceBottomBar;
            MiniCartProvider.getInstance().addToMiniCart(runtimeContext.getContext(), dataJSOforMainItem, false, new AriseMiniCartAddListener() {
                @Override
                public void onResultSuccess(JSONObject result) {
                    // Success follows the same landing URL or first-time mini cart logic as the
                    // panel flow.
                    openChoiceCart(handler, runtimeContext.getContext());
                }

                @Override
                public void onResultError(MtopResponse mtopResponse, String errorMessage) {
                    // On failure the choice bottom bar is refreshed with the mini cart's order
                    // total when a presenter and view exist.
                    if (silkRoadDetailPresenter != null) {
                        MrvDetailView mrvDetailView = silkRoadDetailPresenter.getView();
                        if (mrvDetailView != null) {
                            mrvDetailView.refreshChoiceBottomBar(MiniCartProvider.getInstance().getService().getOrderTotal(finalBizEntrance));
                        }
                    }
                }
            });
            return;
        }
        // The main item is already selected on a non-consignment page, so the mini cart is opened
        // with tracking and nothing is added.
        String spidsForChoiceBottomBar = "choice";
        HashMap<String, String> utMap = new HashMap<>();
        if (handler.pageContext != null) {
            utMap.put("mainProductID", handler.pageContext.getItemId());
            spidsForChoiceBottomBar = handler.pageContext.getBizEntrance();
        }
        utMap.put("bizEntrance", spidsForChoiceBottomBar);
        MiniCartProvider.getInstance().openMiniCart(runtimeContext.getContext(), utMap);
    }
}
