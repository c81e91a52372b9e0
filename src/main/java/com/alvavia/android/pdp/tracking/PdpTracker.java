/*
 * Turns product detail page events into hits sent through TrackingHelper: clicks go through
 * trackClick and exposures through trackExposure. Most public methods fix an spmc, spmd and event
 * name and pass them on to one of three paths. reportPdpClick sends a "page_pdp" click built from
 * SkuTrackingMapBuilder's SKU map, the caller's JSON, and quantity and brand fields.
 * reportCtrlPdpEvent sends an exposure from the SKU map and the caller's JSON alone.
 * reportRatingReviewEvent sends a review-module click. Other methods read these names from a JSON
 * object or map at run time, and the numbered trackEvent methods fall back to names built from
 * their number. No method keeps static state, but several write into the caller's JSONObject.
 */
package com.alvavia.android.pdp.tracking;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.v_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.MrvDetailActivity;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.module.detail.model.UserTrackModel;
import com.zalnotra.android.pdp.track.SpmInfoProvider;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.pdp.utils.SkuTrackingMapBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Click and exposure tracking for the product detail page.
 */
public final class PdpTracker {

    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    public static void trackSoldBySellersTileClick(AriseDetailModel model, SpmInfoProvider spmInfoProvider, JSONObject jsonObject) {
        // The key is read as "positiond" exactly as written. A null jsonObject or a missing key
        // gives an empty positionId. The spmd passed on below is the result of the call on the
        // next line, not positionId itself.
        String positionId = jsonObject != null && jsonObject.containsKey("positiond")
                ? jsonObject.getString("positiond") : "";
        String position = android.taobao.windvane.embed.a_2.a("tile_", positionId);
        // jsonObject is forwarded as well, so its "positiond" entry also reaches the hit as an
        // ordinary param through putJsonIntoMap.
        reportPdpClick("soldbysellers", position, "sold_by_sellers_tile_click", model, spmInfoProvider, jsonObject);
    }

    /**
     * Goes through reportRatingReviewEvent, so the hit is a click under module
     * "PDPratingandReview" rather than "page_pdp". spmc and spmd are both "add to cart".
     */
    public static void trackReviewListAddToCart(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportRatingReviewEvent("add to cart", "add to cart", "review_list_click_add_to_cart",
            model, spmInfoProvider, argToAppend);
    }

    /**
     * On the review-module path mergeGlobalTracking never runs. A "sections" flag in argToAppend
     * is therefore just copied as a param and pulls in no global tracking.
     */
    public static void trackReviewBackButtonClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                @Nullable JSONObject argToAppend) {
        reportRatingReviewEvent("top_back_button", "top_back_button", "back_button_click",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * Shares spmc "soldbysellers" and spmd "module" with trackSoldBySellersModule. This click and
     * that exposure differ only in kind and event name.
     */
    public static void trackSoldBySellersMoreClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject jsonObject) {
        reportPdpClick("soldbysellers", "module", "MSmore_sellers_click", model, spmInfoProvider, jsonObject);

    }

    public static void trackStoreClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject jsonObject) {
        reportPdpClick("store", "store", "pdp_store_click", model, spmInfoProvider, jsonObject);
    }

    /**
     * Seller chat click on the page_pdp path. trackChatClick, with spmc "bottom", goes through the
     * review-module path instead.
     */
    public static void trackStoreCardChatClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject jsonObject) {
        reportPdpClick("seller", "chat", "store_card_chat_click", model, spmInfoProvider, jsonObject);
    }

    /**
     * Review-list counterpart of trackReviewListAddToCart, with the same module and path and spmc
     * and spmd both "buynow". No extra add-to-cart args are written here, unlike
     * trackBuyNowAddToCart.
     */
    public static void trackReviewListBuyNowClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportRatingReviewEvent("buynow", "buynow", "review_list_click_buy_now",
            model, spmInfoProvider, argToAppend);
    }

    /**
     * spmd and the event name are the same string. The spmc is shared with the filter option,
     * multibuy and promotion page hits below.
     */
    public static void trackPromotionFilterClick(@NonNull AriseDetailModel model,
                                                 @NonNull SpmInfoProvider spmInfoProvider,
                                                 @Nullable JSONObject argToAppend) {
        reportPdpClick("Lazada", "pdp_lzd_mb_promotion_filter_clk", "pdp_lzd_mb_promotion_filter_clk",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * Paired with trackInstallmentExposure: both use spmc "service" and spmd "installment". They
     * differ in event name and in going through reportPdpClick versus reportCtrlPdpEvent.
     */
    public static void trackInstallmentClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                             @Nullable JSONObject argToAppend) {
        reportPdpClick("service", "installment", "pdpinstallment.click",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * This goes through reportRatingReviewEvent, so the hit lands under the "PDPratingandReview"
     * module with spmc "bottom" and spmd "chat" rather than on "page_pdp".
     */
    public static void trackChatClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                             @Nullable JSONObject argToAppend) {
        reportRatingReviewEvent("bottom", "chat", "pdp_chat_click",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * Selection counterpart of trackPromotionFilterClick; only spmd and the event name differ.
     */
    public static void trackPromotionFilterOptionSelect(@NonNull AriseDetailModel model,
                                                        @NonNull SpmInfoProvider spmInfoProvider,
                                                        @Nullable JSONObject argToAppend) {
        reportPdpClick("Lazada", "pdp_lzd_mb_promotion_filter_optn_select", "pdp_lzd_mb_promotion_filter_optn_select",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * Exposure side of the installment pair. reportCtrlPdpEvent adds no quantity or brand fields
     * and never merges global tracking, so only the SKU map and argToAppend are sent.
     */
    public static void trackInstallmentExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                             @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("service", "installment", "pdpinstallment.exposure",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * Reported through the review-module path with spmc "elevator".
     * trackElevatorSearchHintExposure sends the same spmc and spmd as an exposure through
     * reportCtrlPdpEvent.
     */
    public static void trackSearchBarClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                @Nullable JSONObject jsonObject){
        reportRatingReviewEvent("elevator", "searchbar", "search_bar_click", model, spmInfoProvider, jsonObject);
    }

    /**
     * Click partner of trackMultibuyModuleExposure, which sends its own spmd and event string as
     * an exposure.
     */
    public static void trackMultibuyModuleClick(@NonNull AriseDetailModel model,
                                                @NonNull SpmInfoProvider spmInfoProvider,
                                                @Nullable JSONObject argToAppend) {
        reportPdpClick("Lazada", "pdp_lzd_multibuy_module_click", "pdp_lzd_multibuy_module_click",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * Uses the same "service" spmc as the installment and warranty hits. spmd "return" ties it to
     * trackReturnExposure.
     */
    public static void trackReturnClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                @Nullable JSONObject argToAppend) {
        reportPdpClick("service", "return", "pdpreturn.click",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * Review-module path with spmc "main_page". Other hits under that spmc, such as
     * trackComingSoonExposure and trackBottomBarAddToCartExposure, go through reportCtrlPdpEvent
     * instead.
     */
    public static void trackShopButtonClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
            @Nullable JSONObject jsonObject){
        reportRatingReviewEvent("main_page", "bottom_bar_shop_button", "shop_button_click", model, spmInfoProvider, jsonObject);
    }

    /**
     * Exposure half of the multibuy pair; like every reportCtrlPdpEvent hit it carries no quantity
     * or brand fields.
     */
    public static void trackMultibuyModuleExposure(@NonNull AriseDetailModel model,
                                                @NonNull SpmInfoProvider spmInfoProvider,
                                                @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("Lazada", "pdp_lzd_multibuy_module_exposure", "pdp_lzd_multibuy_module_exposure",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * Return exposure: the SKU map plus argToAppend only.
     */
    public static void trackReturnExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                        @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("service", "return", "pdpreturn.exposure",
                model, spmInfoProvider, argToAppend);
    }

    public static void trackPromotionPageClick(@NonNull AriseDetailModel model,
                                                @NonNull SpmInfoProvider spmInfoProvider,
                                                @Nullable JSONObject argToAppend) {
        reportPdpClick("Lazada", "pdp_lzd_mb_promotion_page_clk", "pdp_lzd_mb_promotion_page_clk",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * Event name "pdpwarrenty.click" pairs with "pdpwarrenty.exposure" in trackWarrantyExposure,
     * and both use spmc "service" and spmd "warranty".
     */
    public static void trackWarrantyClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                         @Nullable JSONObject argToAppend) {
        reportPdpClick("service", "warranty", "pdpwarrenty.click",
                model, spmInfoProvider, argToAppend);
    }

    public static void trackCoinsDiscountClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject argToAppend) {
        reportPdpClick("coinsdiscount", "coinsdiscount", "coins_discount_click",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * Although the event string ends in "_expo", this goes through reportPdpClick. It is therefore
     * sent as a page_pdp click with quantity and brand fields attached.
     */
    public static void trackPromotionPageExposure(@NonNull AriseDetailModel model,
                                               @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject argToAppend) {
        reportPdpClick("Lazada", "pdp_lzd_mb_promotion_page_expo", "pdp_lzd_mb_promotion_page_expo",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * Exposure side of the warranty pair, sent with only the SKU map and argToAppend.
     */
    public static void trackWarrantyExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                          @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("service", "warranty", "pdpwarrenty.exposure",
                model, spmInfoProvider, argToAppend);
    }

    /**
     * No nullness annotations here. A null model still reaches reportCtrlPdpEvent, which checks
     * for it and passes null sku info to SkuTrackingMapBuilder.
     */
    public static void trackSoldBySellersModule(AriseDetailModel model, SpmInfoProvider spmInfoProvider, JSONObject jsonObject) {
        reportCtrlPdpEvent("soldbysellers", "module", "sold_by_sellers", model, spmInfoProvider, jsonObject);
    }

    public static void trackComboAddToCart(AriseDetailModel model, SpmInfoProvider spmInfoProvider, JSONObject jsonObject) {
        // A null jsonObject is replaced first so "type" and the model's extra add-to-cart args
        // have an object to land in. A caller-supplied object is changed in place and keeps these
        // keys after the call.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // "group" overwrites any "type" the caller set. appendExtraAddToCartArgs runs after this,
        // so an extra arg named "type" would in turn replace "group".
        jsonObject.put("type", "group");
        appendExtraAddToCartArgs(jsonObject, model);
        // The event name is the literal "add to cart", as in the buy-now, add-on-service and
        // deposit add-to-cart hits. spmc "combo" is what separates this one.
        reportPdpClick("combo", "add_to_cart", "add to cart", model, spmInfoProvider, jsonObject);
    }

    public static void trackVoucherCollect(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportPdpClick("voucher_bar_v2", "voucher_bar_v2", "new_voucher_collect", model, spmInfoProvider, argToAppend);
    }

    /**
     * spmd "1" matches trackShareButtonClick and trackShareButtonRewardsExposure, so the three
     * share hits differ only by event name and kind.
     */
    public static void trackShareButtonRewardsClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportPdpClick("share_button", "1", "share_button_newer_rewards_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * Exposure under the "main_page"/"bottom_bar_main_button" pair, the same pair used by the
     * add-to-cart and wishlist exposures further down.
     */
    public static void trackComingSoonExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("main_page", "bottom_bar_main_button", "coming soon exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackVoucherCopy(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                        @Nullable JSONObject argToAppend) {
        reportPdpClick("voucher_bar_v2", "voucher_bar_v2", "new_voucher_copy", model, spmInfoProvider, argToAppend);
    }

    public static void trackShareButtonRewardsExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("share_button", "1", "share_button_newer_rewards_exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackPostVoucherClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                       @Nullable JSONObject argToAppend) {
        // When argToAppend is non-null, the model's extra add-to-cart args are written into it
        // before the click. They then reach the hit through putJsonIntoMap inside reportPdpClick.
        appendExtraAddToCartArgs(argToAppend, model);
        reportPdpClick("buynow", "buynow_voucher", "postvoucher_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * Exposure for the "voucher_bar_v2" pair; collect and copy are clicks on the same pair.
     */
    public static void trackVoucherExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("voucher_bar_v2", "voucher_bar_v2", "new_voucher_exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackShareButtonClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportPdpClick("share_button", "1", "share_button", model, spmInfoProvider, argToAppend);
    }

    public static void trackPostVoucherExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                          @Nullable JSONObject argToAppend) {
        // Same argument step as trackPostVoucherClick. The args then go through
        // reportCtrlPdpEvent, so the exposure carries them even though that path adds no quantity
        // or brands.
        appendExtraAddToCartArgs(argToAppend, model);
        reportCtrlPdpEvent("buynow", "buynow_voucher", "postvoucher_exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackOosTextClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                             @Nullable JSONObject argToAppend) {
        reportPdpClick("skupanel", "oostext", "oos_text_click", model, spmInfoProvider, argToAppend);
    }

    public static void trackShopWindowFsClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportPdpClick("shopwindow", "shopwindow_fs", "shopwindow_fs_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * Generic click whose names come from the argument itself: spmc, spmd and arg1 are read as
     * strings. Only the nested "extraParams" object becomes the hit's params, so other top-level
     * keys are not sent. Example: {"spmc":"x","spmd":"y","arg1":"z","extraParams":{"k":"v"}} sends
     * click "z" at buildSpm("x","y") with k=v on top of the SKU map. A missing "extraParams" gives
     * an empty object, so only model-derived fields go out.
     */
    public static void trackJsonEvent(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                     @NonNull JSONObject argToAppend) {
        reportPdpClick(
                argToAppend.getString("spmc"),
                argToAppend.getString("spmd"),
                argToAppend.getString("arg1"),
                model, spmInfoProvider,
                argToAppend.getJSONObject("extraParams") != null ? argToAppend.getJSONObject("extraParams") : new JSONObject());
    }

    public static void trackOosTextExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                             @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("skupanel", "oostext", "oos_text_exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackShopWindowFsExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("shopwindow", "shopwindow_fs", "shopwindow_fs_exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackFloatCartClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportPdpClick("float", "cart", "float_cart_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * Exposure whose spmc and spmd are the same string. reportCtrlPdpEvent checks model for null
     * before reading its sku info.
     */
    public static void trackPdpErrorMsiteExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("pdp_error_msite", "pdp_error_msite", "pdp_error_msite_page_exposure", model, spmInfoProvider, argToAppend);
    }

    /**
     * spmd comes from the event's position rather than a literal, so each item reports its own spm
     * while all items share one event name.
     */
    public static void trackShopWindowItemClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @NonNull TrackingEvent event, @Nullable JSONObject argToAppend) {
        reportPdpClick("shopwindow", event.getPosition(), "shopwindow_fs_item_click", model, spmInfoProvider, argToAppend);
    }

    public static void trackFloatCartExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                           @Nullable JSONObject argToAppend) {
        // Float cart click and exposure share spmc "float" and spmd "cart".
        reportCtrlPdpEvent("float", "cart", "float_cart_exposure", model, spmInfoProvider, argToAppend);
    }

    /**
     * Shares spmc "paylater" and spmd "activate" with trackLearnMoreClick and
     * trackPaylaterActivateExposure. Only the event name separates an activate click from a
     * learn-more click.
     */
    public static void trackPaylaterActivateClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportPdpClick("paylater", "activate", "paylater_activate_click", model, spmInfoProvider, argToAppend);
    }

    public static void trackShopWindowMoreClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportPdpClick("shopwindow", "shopwindow_fs_more", "shopwindow_fs_more_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * trackDetailsViewMoreClick uses the same "details"/"details" pair, so the event name alone
     * separates the two clicks.
     */
    public static void trackDetailsViewlessClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportPdpClick("details", "details", "details_viewless_click", model, spmInfoProvider, argToAppend);
    }

    public static void trackPaylaterActivateExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                  @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("paylater", "activate", "paylater_activate_exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackSkuSoldoutSortExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                  @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("sku_soldout_sort_c", "sku_soldout_sort_d", "sku_soldout_sort", model, spmInfoProvider, argToAppend);
    }

    /**
     * Copies every entry of the model's extra add-to-cart map into args with put, so a key already
     * in args is replaced by the model's value. A map that CollectionUtils2.isEmpty reports as
     * empty adds nothing.
     */
    private static void appendExtraAddToCartArgs(@Nullable JSONObject args, @NonNull AriseDetailModel model) {
        if (args == null) {
            args = new JSONObject();
        }
        HashMap<String, String> extraArgs = model.getExtraAddToCartArgs();
        if (!CollectionUtils2.isEmpty(extraArgs)) {
            for (String key : extraArgs.keySet()) {
                args.put(key, extraArgs.get(key));
            }
        }
    }

    public static void trackDetailsViewMoreClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                  @Nullable JSONObject argToAppend) {
        reportPdpClick("details", "details", "details_viewmore_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * spmd "paylater", not "activate", keeps this general paylater click apart from the activate
     * and learn-more clicks.
     */
    public static void trackPaylaterClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportPdpClick("paylater", "paylater", "paylater_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * A technical exposure rather than a UI one. spmc "tech" keeps it apart from the gallery click
     * hits.
     */
    public static void trackGalleryBitmapTooLarge(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                           @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("tech", "gallery", "gallery_bitmap_too_large", model, spmInfoProvider, argToAppend);
    }

    /**
     * Copies each top-level key of jsonObject into map. Each value is converted with fastjson's
     * getString, so numbers and booleans arrive as text and nested objects as their JSON text.
     * Existing map entries with the same key are replaced, and a null jsonObject leaves map
     * unchanged. The map is raw; callers pass HashMap<String, String>, and this method stores only
     * strings or null.
     */
    public static void putJsonIntoMap(@NonNull Map map, @Nullable JSONObject jsonObject) {
        if (jsonObject != null) {
            Set<String> keys = jsonObject.keySet();
            for (String key : keys) {
                map.put(key, jsonObject.getString(key));
            }
        }
    }

    public static void trackDetailsViewMoreExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                 @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("details", "details", "details_viewmore_exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackLearnMoreClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportPdpClick("paylater", "activate", "learnmore_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * Paired by spmc "timeout" with trackTotalRefreshTimeout. spmd "refresh" versus
     * "total_refresh" separates the two.
     */
    public static void trackTimeoutRefreshApi(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                           @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("timeout", "refresh", "timeout_refresh_api", model, spmInfoProvider, argToAppend);
    }

    public static void trackTopSearchClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                           @Nullable JSONObject argToAppend) {
        reportPdpClick("top_search", "top_search", "top_search_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * spmc "promotiontag" is shared by the cashback, lpi and coins tag hits; spmd names the tag.
     */
    public static void trackCashbackClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                           @Nullable JSONObject argToAppend) {
        reportPdpClick("promotiontag", "cashback", "pdpcashback_click", model, spmInfoProvider, argToAppend);
    }

    public static void trackTopSearchExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                           @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("top_search", "top_search", "top_search_exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackTotalRefreshTimeout(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("timeout", "total_refresh", "timeout_refresh", model, spmInfoProvider, argToAppend);
    }

    /**
     * Builds an add-to-cart click by hand from an AriseDetailStatus instead of going through
     * reportPdpClick. The map is assembled step by step, and the order of puts decides which
     * source wins a shared key: selected SKU and price fields first, then seller, user-track brand
     * and category fields, then the model's extra add-to-cart args. After those come type, page
     * context and the caller's JSON, and finally the two fixed pdp markers, which nothing can
     * override.
     */
    public static void trackAddToCartFromStatus(AriseDetailStatus status, Activity activity, JSONObject jsonObject) {
        String selectedRealSkuId;
        HashMap<String, String> extParams = new HashMap<>();
        // from is the event name passed to trackClick at the end.
        String from = "add to cart";
        TextUtils.isEmpty(from);
        String spmc = "bottom_bar";
        String spmdPrefix = "add_to_cart";
        // spmd holds the full spm from buildSpm and is passed as the last argument of trackClick.
        // spmc and spmdPrefix are fixed, so every call reports the same spm.
        String spmd = TrackingHelper.buildSpm(spmc, spmdPrefix);
        // Everything in this block needs a selected model. Without one, the hit carries only type,
        // page-context fields, the caller's keys and the pdp markers.
        if (status.getSelectedModel() != null) {
            // selectedSkuInfo is read without a null check, so a selected model must carry it.
            SkuInfoModel selectedSkuInfo = status.getSelectedModel().selectedSkuInfo;
            // Each id goes in twice, under a singular and a plural key: "_p_item" and "_p_items"
            // carry the same simpleSku, and likewise for prod and sku.
            CollectionUtils2.putValue(selectedSkuInfo.simpleSku, extParams, "_p_item");
            CollectionUtils2.putValue(selectedSkuInfo.ascItemId, extParams, "_p_prod");
            CollectionUtils2.putValue(selectedSkuInfo.ascSkuId, extParams, "_p_sku");
            CollectionUtils2.putValue(selectedSkuInfo.simpleSku, extParams, "_p_items");
            CollectionUtils2.putValue(selectedSkuInfo.ascItemId, extParams, "_p_prods");
            CollectionUtils2.putValue(selectedSkuInfo.ascSkuId, extParams, "_p_skus");
            // The status quantity is turned into text, for example 3 becomes "3".
            CollectionUtils2.putValue(String.valueOf(status.getQuantity()), extParams, "_p_quantity");
            // The real skuId, not the ascSkuId sent above, is the key into allSkuComponents.
            selectedRealSkuId = selectedSkuInfo.skuId;
            if (status.getSelectedModel().allSkuComponents != null) {
                SkuComponentsModel skuComponentsModel = status.getSelectedModel().allSkuComponents.get(selectedRealSkuId);
                List<SectionModel> sections = skuComponentsModel.sections;
                if (sections != null && !sections.isEmpty()) {
                    // Scans sections in order and stops at the first whose id starts with "price_"
                    // and whose data holds a price object with priceNumber. Example: sections
                    // "title", "price_main" without priceNumber and "price_alt" with price
                    // {priceNumber: 12.5} give _p_prices "12.5". "price_main" is passed over
                    // because the inner check fails, and the loop goes on.
                    for (SectionModel sectionModel : skuComponentsModel.sections) {
                        if (!TextUtils.isEmpty(sectionModel.getSectionId()) &&
                                sectionModel.getSectionId().startsWith("price_")) {
                            JSONObject jsonObject1 = sectionModel.getData();
                            if (jsonObject1.containsKey("price")) {
                                jsonObject1 = jsonObject1.getJSONObject("price");
                                if (jsonObject1 != null && jsonObject1.containsKey("priceNumber")) {
                                    // String.valueOf turns the parsed number into text. The break
                                    // stops a later price section from replacing it.
                                    CollectionUtils2.putValue(String.valueOf(jsonObject1.get("priceNumber")), extParams, "_p_prices");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // A null seller becomes an empty string, so "_p_slrs" is present whenever a provider
            // is found. appendPageContextParams later passes the same seller for "_p_slr".
            if (activity instanceof MrvDetailActivity) {
                SpmInfoProvider pageInfoProvider = ((MrvDetailActivity) activity).getPageContext();
                if (pageInfoProvider != null) {
                    String value = pageInfoProvider.getPSlr();
                    if (value == null) {
                        value = "";
                    }
                    extParams.put("_p_slrs", value);
                }
            } else if (activity instanceof SpmInfoProvider) {
                SpmInfoProvider infoProvider = (SpmInfoProvider) activity;
                String value = infoProvider.getPSlr();
                if (value == null) {
                    value = "";
                }
                extParams.put("_p_slrs", value);
            }
        }
        // The user-track model comes from the selected model's common global model. commonModel
        // and its global model are read without checks once a selected model exists.
        UserTrackModel userTrackModel = status.getSelectedModel() == null ? null
                : status.getSelectedModel().commonModel.getGlobalModel().userTrack;
        if (userTrackModel != null) {
            // Brand, brands and both category fields are copied. Note that field _p_reg_cate1s is
            // stored under the singular key "_p_reg_cate1".
            CollectionUtils2.putValue(userTrackModel._p_brand, extParams, "_p_brand");
            CollectionUtils2.putValue(userTrackModel._p_brands, extParams, "_p_brands");
            CollectionUtils2.putValue(userTrackModel._p_reg_cate1s, extParams, "_p_reg_cate1");
            CollectionUtils2.putValue(userTrackModel._p_reg_cates, extParams, "_p_reg_cates");
            // pvTracking is flattened last in this block, so its keys replace the brand and
            // category values above when names match.
            putJsonIntoMap(extParams, userTrackModel.pvTracking);
        }

        // Null when there is no selected model. Otherwise its entries are added with putAll, which
        // overwrites every SKU, seller and user-track key of the same name collected so far.
        HashMap<String, String> argsFromPDP = status.getSelectedModel() == null ? null
                : status.getSelectedModel().getExtraAddToCartArgs();
        if (!CollectionUtils2.isEmpty(argsFromPDP)) {
            extParams.putAll(argsFromPDP);
        }

        // "normal" replaces any "type" from the extra args. The caller's JSON, copied later, can
        // still set its own type, unlike the combo and add-on-service paths, which force "group"
        // into the JSON itself.
        extParams.put("type", "normal");

        // Page context adds spm-pre, spm-url, spm-cnt and _p_slr, replacing any same-named key
        // above.
        appendPageContextParams(activity, extParams);
        // The caller's JSON is merged after all model-derived keys, so it can override any of
        // them.
        putJsonIntoMap(extParams, jsonObject);
        // These two markers are written last, so they reach the hit with these values whatever the
        // caller passed.
        extParams.put("_p_typ", "pdp");
        extParams.put("_p_ispdp", "1");
        // Sent on page "page_pdp" with event "add to cart", the same event name used by the other
        // add-to-cart reporters in this class.
        TrackingHelper.trackClick("page_pdp", from, extParams, spmd);
    }

    /**
     * Records a failure as an exposure. reportCtrlPdpEvent forwards argToAppend unchanged apart
     * from string conversion, so any error detail has to be in that object.
     */
    public static void trackMainRenderFail(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("main", "render_fail", "main_render_fail", model, spmInfoProvider, argToAppend);
    }

    public static void trackSectionsRenderException(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("sections", "sections_render", "sections_render_exception", model, spmInfoProvider, argToAppend);
    }

    public static void trackIndexOutboundException(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                           @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("bottom", "layout", "index_outbound_exception", model, spmInfoProvider, argToAppend);
    }

    /**
     * The event name is a path-like string rather than a short name, and it is passed to
     * trackExposure as written.
     */
    public static void trackElevatorSearchHintExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("elevator", "searchbar", "/search-component.pdp.searchbox.searchhint", model, spmInfoProvider, argToAppend);
    }

    /**
     * Buyer show click and item exposure share spmc "buyer_show", and in both spmd equals the
     * event name.
     */
    public static void trackBuyerShowShortClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportPdpClick("buyer_show", "buyer_show_short_click", "buyer_show_short_click", model, spmInfoProvider, argToAppend);

    }

    public static void trackMiddleRenderFail(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("middle", "render_fail", "middle_render_fail", model, spmInfoProvider, argToAppend);
    }

    /**
     * spmd "Share" with a capital S is used as written by all three elevator share hits, so they
     * share one spm pair.
     */
    public static void trackElevatorShareRewardsClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportPdpClick("elevator", "Share", "elevator_share_newer_rewards_click", model, spmInfoProvider, argToAppend);
    }

    public static void trackBuyerShowItemExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("buyer_show", "buyer_show_item_exposure", "buyer_show_item_exposure", model, spmInfoProvider, argToAppend);
    }

    /**
     * Quantity add and remove share spmc "sku". reportPdpClick also attaches the model's quantity,
     * so the hit carries the quantity the model holds at the moment of the call.
     */
    public static void trackSkuQuantityRemove(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject jsonObject) {
        reportPdpClick("sku", "quantity_remove", "sku_quantity_remove", model, spmInfoProvider, jsonObject);
    }

    public static void trackElevatorShareRewardsExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("elevator", "Share", "elevator_share_newer_rewards_exposure", model, spmInfoProvider, argToAppend);
    }

    /**
     * The "_fs" spmd separates these toast hits from the plain toast hits, which use
     * "cartpromotoast" for both spmc and spmd.
     */
    public static void trackCartPromoToastFsClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                  @Nullable JSONObject argToAppend) {
        reportPdpClick("cartpromotoast", "cartpromotoast_fs", "cartpromotoast_fs_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * Toast click and close use the same spm pair; the event name "cartpromotoast" versus
     * "cartpromotoast_close" tells them apart.
     */
    public static void trackCartPromoToastClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                  @Nullable JSONObject argToAppend) {
        reportPdpClick("cartpromotoast", "cartpromotoast", "cartpromotoast", model, spmInfoProvider, argToAppend);
    }

    public static void trackElevatorShareClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                @Nullable JSONObject argToAppend) {
        reportPdpClick("elevator", "Share", "elevator_share_click", model, spmInfoProvider, argToAppend);
    }

    public static void trackCartPromoToastFsExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                    @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("cartpromotoast", "cartpromotoast_fs", "cartpromotoast_fs_exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackCartPromoToastClose(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                    @Nullable JSONObject argToAppend) {
        reportPdpClick("cartpromotoast", "cartpromotoast", "cartpromotoast_close", model, spmInfoProvider, argToAppend);
    }

    /**
     * Reads arg1, spmc and spmd from a raw map and sends a click only when all three are
     * non-empty. Otherwise, or when the map is null, nothing is reported and no error is raised.
     * Values are cast to String, so a different type under one of these keys throws
     * ClassCastException.
     */
    public static void trackDynamicClick(
            JSONObject data, AriseDetailModel model, SpmInfoProvider spmInfoProvider, Map map) {
        if (map != null) {
            String arg1 = (String) map.get("arg1");
            String spmc = (String) map.get("spmc");
            String spmd = (String) map.get("spmd");
            if (!TextUtils.isEmpty(arg1) && !TextUtils.isEmpty(spmc) && !TextUtils.isEmpty(spmd)) {
                // data is both the param source and the object that mergeGlobalTracking may write
                // into inside reportPdpClick.
                reportPdpClick(spmc, spmd, arg1, model, spmInfoProvider, data);
            }
        }
    }


    public static void trackCartPromoToastExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("cartpromotoast", "cartpromotoast", "cartpromotoast_exposure", model, spmInfoProvider, argToAppend);
    }

    /**
     * Same gate as trackDynamicClick, but sent as an exposure. The names must be non-empty
     * strings, otherwise nothing is sent.
     */
    public static void trackDynamicEvent(
            JSONObject data, AriseDetailModel model, SpmInfoProvider spmInfoProvider, Map map) {
        if (map != null) {
            String arg1 = (String) map.get("arg1");
            String spmc = (String) map.get("spmc");
            String spmd = (String) map.get("spmd");
            if (!TextUtils.isEmpty(arg1) && !TextUtils.isEmpty(spmc) && !TextUtils.isEmpty(spmd)) {
                // Must run before reportCtrlPdpEvent, because that path copies data into the hit
                // map and never merges global tracking itself. When data carries "sections" equal
                // to "true", the model's global tracking keys are copied into data and so reach
                // this hit.
                mergeGlobalTracking(data, model);
                reportCtrlPdpEvent(spmc, spmd, arg1, model, spmInfoProvider, data);
            }
        }
    }

    /**
     * Unlike the two methods above, nothing is checked first: null or empty names are passed
     * straight to reportCtrlPdpEvent.
     */
    public static void trackExposureFromMap(
            JSONObject data, AriseDetailModel model, SpmInfoProvider spmInfoProvider, Map map) {
        // The catch also covers a null map (NullPointerException on get), a non-String value
        // (ClassCastException) and any exception thrown while reporting. In each case the exposure
        // is dropped.
        try {
            reportCtrlPdpEvent((String) map.get("spmc"), (String) map.get("spmd"), (String) map.get("arg1"),
                    model, spmInfoProvider, data);
        } catch (Exception e) {
            // a broken tracking map is silently ignored
        }
    }

    /**
     * Popup close and click share spmc and spmd "voucherpopup", as does
     * trackVoucherPopupShownExposure; event names separate all three.
     */
    public static void trackVoucherPopupClose(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                      @Nullable JSONObject argToAppend) {
        reportPdpClick("voucherpopup", "voucherpopup", "voucherpopup_close", model, spmInfoProvider, argToAppend);
    }

    public static void trackVoucherPopupClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportPdpClick("voucherpopup", "voucherpopup", "voucherpopup_click", model, spmInfoProvider, argToAppend);
    }

    public static void trackCampaignTeasingExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("teasing_bar", "campaign_teasing", "campaign_teasing_exposure", model, spmInfoProvider, argToAppend);
    }

    /**
     * Same body as trackBuyNowAddToCartEvent: extra add-to-cart args are written into argToAppend,
     * then a click "add to cart" is sent on the "buynow"/"buynow" pair.
     */
    public static void trackBuyNowAddToCart(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        appendExtraAddToCartArgs(argToAppend, model);
        reportPdpClick("buynow", "buynow", "add to cart", model, spmInfoProvider, argToAppend);
    }

    /**
     * spmc is "Voucher_bar" with a capital letter and spmd is "voucher_bar".
     * trackVoucherPopupExposureRp sends with the same pair, unlike the "voucherpopup" hits.
     */
    public static void trackVoucherPopupExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("Voucher_bar", "voucher_bar", "voucher_popup_exposure", model, spmInfoProvider, argToAppend);
    }

    /**
     * Sent as an exposure, not a click, under "main_page" for both spmc and spmd.
     */
    public static void trackRemindMe(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("main_page", "main_page", "remind_me", model, spmInfoProvider, argToAppend);
    }

    /**
     * Manual counterpart of the timeout refresh hits: spmc "manual" with the same spmd "refresh".
     */
    public static void trackManualRefreshApi(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                      @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("manual", "refresh", "manual_refresh_api", model, spmInfoProvider, argToAppend);
    }

    public static void trackBuyNowAddToCartEvent(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        appendExtraAddToCartArgs(argToAppend, model);
        reportPdpClick("buynow", "buynow", "add to cart", model, spmInfoProvider, argToAppend);
    }

    public static void trackVoucherPopupShownExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                 @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("voucherpopup", "voucherpopup", "voucherpopup_exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackTopCartClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject jsonObject) {
        reportPdpClick("top_cart", "top_cart", "bottom_cart_click", model, spmInfoProvider, jsonObject);
    }

    /**
     * spmc "be_issue" is used only here in this class, so the event name and argToAppend carry the
     * detail.
     */
    public static void trackWrongSkuPropertySize(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("be_issue", "wrong_sku_property", "wrong_sku_property_size", model, spmInfoProvider, argToAppend);
    }

    public static void trackPromotionBar(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject jsonObject) {
        reportPdpClick("promotion_bar", "promotion_bar", "promotion_bar", model, spmInfoProvider, jsonObject);
    }

    public static void trackRatingGalleryClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject jsonObject) {
        reportPdpClick("rating", "image_gallery", "rating_gallery_click", model, spmInfoProvider, jsonObject);
    }

    public static void trackVoucherClickRp(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                           @Nullable JSONObject argToAppend) {
        reportPdpClick("voucher", "voucher", "new_voucher_click_rp", model, spmInfoProvider, argToAppend);
    }

    public static void trackVoucherPopupExposureRp(@NonNull AriseDetailModel model,
                                                   @NonNull SpmInfoProvider spmInfoProvider,
                                                 @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("Voucher_bar", "voucher_bar", "voucher_popup_exposure_rp", model, spmInfoProvider, argToAppend);
    }

    /**
     * The main, middle and bottom loading hits share one scheme. spmc names the stage and spmd the
     * step (api, response, parser, render or render_fail), and all are sent as exposures carrying
     * the SKU map and argToAppend.
     */
    public static void trackMainApi(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("main", "api", "main_api", model, spmInfoProvider, argToAppend);
    }

    public static void trackMainResponse(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("main", "response", "main_response", model, spmInfoProvider, argToAppend);
    }

    public static void trackMainParser(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("main", "parser", "main_parser", model, spmInfoProvider, argToAppend);
    }

    public static void trackMainUiRender(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("main", "render", "main_ui_render", model, spmInfoProvider, argToAppend);
    }

    public static void trackBottomApi(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("bottom", "api", "bottom_api", model, spmInfoProvider, argToAppend);
    }

    public static void trackBottomResponse(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("bottom", "response", "bottom_response", model, spmInfoProvider, argToAppend);
    }

    public static void trackBottomParser(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("bottom", "parser", "bottom_parser", model, spmInfoProvider, argToAppend);
    }

    public static void trackBottomRenderFail(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("bottom", "render_fail", "bottom_render_fail", model, spmInfoProvider, argToAppend);
    }

    public static void trackMiddleApi(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("middle", "api", "middle_api", model, spmInfoProvider, argToAppend);
    }

    public static void trackMiddleResponse(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("middle", "response", "middle_response", model, spmInfoProvider, argToAppend);
    }

    public static void trackMiddleParser(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("middle", "parser", "middle_parser", model, spmInfoProvider, argToAppend);
    }

    public static void trackMiddleUiRender(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("middle", "render", "middle_ui_render", model, spmInfoProvider, argToAppend);
    }

    /**
     * Main page and SKU panel tap-to-try hits use the same event names "tap_to_try" and
     * "tap_to_try_exposure". Only spmc, "mainpage" versus "skupanel", separates them.
     */
    public static void trackTapToTryClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject jsonObject) {
        reportPdpClick("mainpage", "tap_to_try", "tap_to_try", model, spmInfoProvider, jsonObject);
    }

    public static void trackMainTapToTryExposure(@NonNull AriseDetailModel model,
                                                @NonNull SpmInfoProvider spmInfoProvider,
                                                @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("mainpage", "tap_to_try", "tap_to_try_exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackSkuPanelTapToTry(@NonNull AriseDetailModel model,
                                                 @NonNull SpmInfoProvider spmInfoProvider,
                                                 @Nullable JSONObject argToAppend) {
        reportPdpClick("skupanel", "tap_to_try", "tap_to_try", model, spmInfoProvider, argToAppend);
    }

    public static void trackSkuPanelTapToTryExposure(@NonNull AriseDetailModel model,
                                                 @NonNull SpmInfoProvider spmInfoProvider,
                                                 @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("skupanel", "tap_to_try", "tap_to_try_exposure", model, spmInfoProvider, argToAppend);
    }

    /**
     * Needs no model: only the caller's JSON becomes params. spmd is built from "guide_button" and
     * an empty string, and pageName is passed to trackExposure as the event.
     */
    public static void trackGuideExposure(JSONObject jsonObject) {
        String spmc = "guide_button";
        String spmd = TrackingHelper.buildSpm(spmc, "");
        String pageName = "/arise.pdp.guide_exp";
        HashMap<String, String> extParams = new HashMap<>();
        putJsonIntoMap(extParams, jsonObject);
        TrackingHelper.trackExposure(spmd, pageName, extParams);
    }

    /**
     * The url is the second buildSpm part, so each guide target gets its own spm while the event
     * name stays fixed. Params come only from jsonObject.
     */
    public static void trackGuideButtonClick(JSONObject jsonObject, String url) {
        String spmc = "guide_button";
        String spmd = TrackingHelper.buildSpm(spmc, url);
        HashMap<String, String> extParams = new HashMap<>();
        putJsonIntoMap(extParams, jsonObject);
        TrackingHelper.trackClick("page_pdp", "/arise.pdp.guide_button_clk", extParams, spmd);
    }

    public static void trackTeasingA2cClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,@Nullable JSONObject jsonObject) {
        reportPdpClick("main_page", "teasing_a2c", "teasing_a2c_click", model, spmInfoProvider, jsonObject);}

    /**
     * spmc and event name are fixed. spmd is the map's "position" entry, or null when the map is
     * null or lacks that key. The map is read only for position, and data supplies the params.
     */
    public static void trackDynamicExposure(
            JSONObject data, AriseDetailModel model, SpmInfoProvider spmInfoProvider, Map map) {
        reportCtrlPdpEvent(
                "recommend_cross_store",
                map != null && map.containsKey("position") ? (String) map.get("position") : null,
                "recommend_cross_store",
                model,
                spmInfoProvider,
                data);
    }

    /**
     * Same steps as trackComboAddToCart with spmc "add_on_service": a null jsonObject is replaced,
     * "type" is forced to "group", extra args are appended, then the "add to cart" click is sent.
     */
    public static void trackAddOnServiceAddToCart(@NonNull AriseDetailModel model,
                                            @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put("type", "group");
        appendExtraAddToCartArgs(jsonObject, model);
        reportPdpClick("add_on_service", "add_to_cart", "add to cart", model, spmInfoProvider, jsonObject);
    }

    public static void trackTeasingA2cExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,@Nullable JSONObject jsonObject) {
        reportCtrlPdpEvent("main_page", "teasing_a2c", "teasing_a2c_exposure", model, spmInfoProvider, jsonObject);
    }

    public static void trackLazmallServiceClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject jsonObject){
        reportPdpClick("lazmall_service", "lazmall_service", "lazmall_service_click", model, spmInfoProvider, jsonObject);
    }

    /**
     * Same shape as trackDynamicExposure, with "recommend_sp" as both spmc and event name and the
     * map's position as spmd.
     */
    public static void trackRecommendSp(
            JSONObject data, AriseDetailModel model, SpmInfoProvider spmInfoProvider, Map map) {
        reportCtrlPdpEvent(
                "recommend_sp",
                map != null && map.containsKey("position") ? (String) map.get("position") : null,
                "recommend_sp",
                model,
                spmInfoProvider,
                data);
    }

    /**
     * Render exposure for the bottom sp block, parallel to trackBottomCrossStoreRender.
     */
    public static void trackBottomSpRender(
            AriseDetailModel model, SpmInfoProvider spmInfoProvider, JSONObject jsonObject) {
        reportCtrlPdpEvent("bottom_sp", "render", "bottom_sp_render", model, spmInfoProvider, jsonObject);
    }

    /**
     * spmd is the event's position, falling back to "flexi_combo" only when it is null. An empty
     * position is passed on as it is.
     */
    public static void trackFlexiComboClick(
            @NonNull AriseDetailModel model,
            @NonNull SpmInfoProvider spmInfoProvider,
            @NonNull TrackingEvent event,
            @Nullable JSONObject argToAppend) {
        String position = event.getPosition();
        if (position == null) {
            position = "flexi_combo";
        }
        reportPdpClick("flexi_combo", position, "flexiblecombo_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * Click and collect on the lpi tag share spmc "promotiontag" and spmd "lpi". The collectable
     * and exposure_v2 hits below use the same pair as exposures.
     */
    public static void trackLpiClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportPdpClick("promotiontag", "lpi", "pdplpi_click", model, spmInfoProvider, argToAppend);
    }

    public static void trackLpiCollect(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                         @Nullable JSONObject argToAppend) {
        reportPdpClick("promotiontag", "lpi", "pdplpi_collect", model, spmInfoProvider, argToAppend);
    }

    /**
     * Same position fallback as trackFlexiComboClick, sent as an exposure.
     */
    public static void trackFlexiComboExposure(
            @NonNull AriseDetailModel model,
            @NonNull SpmInfoProvider spmInfoProvider,
            @NonNull TrackingEvent event,
            @Nullable JSONObject argToAppend) {
        String position = event.getPosition();
        if (position == null) {
            position = "flexi_combo";
        }
        reportCtrlPdpEvent("flexi_combo", position, "flexiblecombo_exposure ", model, spmInfoProvider, argToAppend);
    }

    public static void trackLpiCollectable(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("promotiontag", "lpi", "pdplpi_collectable", model, spmInfoProvider, argToAppend);
    }

    public static void trackLpiExposureV2(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                           @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("promotiontag", "lpi", "lpiexposure_v2", model, spmInfoProvider, argToAppend);
    }

    /**
     * The flexi combo toast hits share the "flexi_combo_toast" pair; click and close are clicks,
     * and the exposure goes through reportCtrlPdpEvent.
     */
    public static void trackFlexiComboToastClick(@NonNull AriseDetailModel model,
                                         @NonNull SpmInfoProvider spmInfoProvider,
                                         @Nullable JSONObject jsonObject){
        reportPdpClick("flexi_combo_toast", "flexi_combo_toast", "flexiblecombo_toast_click", model, spmInfoProvider, jsonObject);
    }

    public static void trackFlexiComboToastClose(@NonNull AriseDetailModel model,
                                              @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject jsonObject){
        reportPdpClick("flexi_combo_toast", "flexi_combo_toast", "flexiblecombo_toast_close", model, spmInfoProvider, jsonObject);
    }

    public static void trackFlexiComboToastExposure(@NonNull AriseDetailModel model,
                                             @NonNull SpmInfoProvider spmInfoProvider,
                                             @Nullable JSONObject jsonObject){
        reportCtrlPdpEvent("flexi_combo_toast", "flexi_combo_toast", "flexiblecombo_toast_exposure", model, spmInfoProvider, jsonObject);
    }

    /**
     * The three multi-SKU hits share the spm pair "multi_sku_c"/"multi_sku_d", so only the event
     * name separates send, closed and closed without data. All three are exposures.
     */
    public static void trackMultiSkuSend(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject jsonObject) {
        reportCtrlPdpEvent(
            "multi_sku_c", "multi_sku_d", "multi_sku_send", model, spmInfoProvider, jsonObject);
    }

    public static void trackMultiSkuClosed(@NonNull AriseDetailModel model,
                                            @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent(
            "multi_sku_c", "multi_sku_d", "multi_sku_closed", model, spmInfoProvider, argToAppend);
    }

    public static void trackMultiSkuClosedNoData(@NonNull AriseDetailModel model,
                                           @NonNull SpmInfoProvider spmInfoProvider,
                                           @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("multi_sku_c", "multi_sku_d", "multi_sku_send_page_close_no_data",
            model, spmInfoProvider, argToAppend);
    }

    public static void trackGalleryClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject jsonObject){
        reportPdpClick("gallery", "gallery_click", "gallery_click", model, spmInfoProvider, jsonObject);
    }

    /**
     * Mega and teasing campaign subsidy exposures share spmc "campaign" and spmd
     * "campaign_subsidy".
     */
    public static void trackCampaignSubsidyMega(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject jsonObject){
        reportCtrlPdpEvent("campaign", "campaign_subsidy", "campaign_subsidy_mega", model, spmInfoProvider, jsonObject);
    }

    public static void trackCampaignSubsidyTeasing(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                             @Nullable JSONObject jsonObject){
        reportCtrlPdpEvent("campaign", "campaign_subsidy", "campaign_subsidy_teasing", model, spmInfoProvider, jsonObject);
    }

    public static void trackSkuQuantityAdd(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                           @Nullable JSONObject jsonObject) {
        reportPdpClick("sku", "quantity_add", "sku_quantity_add", model, spmInfoProvider, jsonObject);
    }

    /**
     * Video player hits use spmc "Video_Player" and an spmd equal to the event name. Clicks go
     * through reportPdpClick, while the exposure and autoplay hits go through reportCtrlPdpEvent.
     */
    public static void trackVideoMainAudioClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject jsonObject) {
        reportPdpClick("Video_Player", "nativevid_main_audio_click", "nativevid_main_audio_click",
                model, spmInfoProvider, jsonObject);
    }

    public static void trackVideoMainEnlargeClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                @Nullable JSONObject jsonObject) {
        reportPdpClick("Video_Player", "nativevid_main_enlarge_click", "nativevid_main_enlarge_click",
                model, spmInfoProvider, jsonObject);
    }

    public static void trackVideoMainExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                  @Nullable JSONObject jsonObject) {
        reportCtrlPdpEvent("Video_Player", "nativevid_main_exposure", "nativevid_main_exposure",
                model, spmInfoProvider, jsonObject);
    }

    public static void trackVideoMainViewClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject jsonObject) {
        reportPdpClick("Video_Player", "nativevid_main_view_click", "nativevid_main_view_click",
                model, spmInfoProvider, jsonObject);
    }

    public static void trackVideoSmallCloseClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject jsonObject) {
        reportPdpClick("Video_Player", "nativevid_small_close_click", "nativevid_small_close_click",
                model, spmInfoProvider, jsonObject);
    }

    public static void trackVideoSmallExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject jsonObject) {
        reportCtrlPdpEvent("Video_Player", "nativevid_small_exposure", "nativevid_small_exposure",
                model, spmInfoProvider, jsonObject);
    }

    public static void trackVideoSmallViewClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject jsonObject) {
        reportPdpClick("Video_Player", "nativevid_small_view_click",
                "nativevid_small_view_click", model, spmInfoProvider, jsonObject);
    }

    public static void trackVideoSwitchTimeClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                              @Nullable JSONObject jsonObject) {
        reportPdpClick("Video_Player", "nativevid_switchtime_click",
                "nativevid_switchtime_click", model, spmInfoProvider, jsonObject);
    }

    /**
     * Sent as a click through reportPdpClick rather than as an exposure. The method adds no values
     * of its own, so everything specific to the event comes from jsonObject.
     */
    public static void trackVideoWatchTime(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject jsonObject) {
        reportPdpClick("Video_Player", "nativevid_watch_time", "nativevid_watch_time",
                model, spmInfoProvider, jsonObject);
    }

    /**
     * Uses the prefix "native_video_" rather than "nativevid_"; the string is sent exactly as
     * written.
     */
    public static void trackVideoWifiAutoplay(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                           @Nullable JSONObject jsonObject) {
        reportCtrlPdpEvent("Video_Player", "native_video_wifi_autoplay", "native_video_wifi_autoplay",
                model, spmInfoProvider, jsonObject);
    }

    public static void trackVideoFullAudioClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject jsonObject) {
        reportPdpClick("Video_Player", "nativevid_full_audio_click", "nativevid_full_audio_click",
                model, spmInfoProvider, jsonObject);
    }

    public static void trackVideoFullBackArrowClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject jsonObject) {
        reportPdpClick("Video_Player", "nativevid_full_backarrow_click", "nativevid_full_backarrow_click",
                model, spmInfoProvider, jsonObject);
    }

    public static void trackVideoFullCollapseClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject jsonObject) {
        reportPdpClick("Video_Player", "nativevid_full_collapse_click", "nativevid_full_collapse_click",
                model, spmInfoProvider, jsonObject);
    }

    public static void trackVideoFullPlayClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject jsonObject) {
        reportPdpClick("Video_Player", "nativevid_full_play_click", "nativevid_full_play_click",
                model, spmInfoProvider, jsonObject);
    }

    /**
     * Both valid_* hits use spmc "pdp"; spmd "click" or "scroll" names the interaction.
     */
    public static void trackValidClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                       @Nullable JSONObject jsonObject) {
        reportPdpClick("pdp", "click", "valid_click", model, spmInfoProvider, jsonObject);
    }

    public static void trackValidScroll(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                        @Nullable JSONObject jsonObject) {
        reportPdpClick("pdp", "scroll", "valid_scroll", model, spmInfoProvider, jsonObject);
    }

    /**
     * Sends "add to cart" like the other add-to-cart clicks but does not call
     * appendExtraAddToCartArgs, so only the caller's keys and model fields go out.
     */
    public static void trackPayDepositeAddToCart(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                             @Nullable JSONObject jsonObject) {
        reportPdpClick("pay_deposite", "pay_deposite", "add to cart", model, spmInfoProvider, jsonObject);
    }

    public static void trackPayDepositeClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                      @Nullable JSONObject jsonObject) {
        reportPdpClick("pay_deposite", "pay_deposite", "pay_deposite_click", model, spmInfoProvider, jsonObject);
    }

    public static void trackPayDepositeExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject jsonObject) {
        // Deposit exposure and click share the "pay_deposite" pair, while the pop-up exposure uses
        // its own pair.
        reportCtrlPdpEvent("pay_deposite", "pay_deposite", "pay_deposite_exposure", model, spmInfoProvider, jsonObject);
    }

    public static void trackPayDepositePopUpExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject jsonObject) {
        reportCtrlPdpEvent("pay_deposite_pop_up", "pay_deposite_pop_up", "pay_deposite_pop_up_exposure", model, spmInfoProvider, jsonObject);
    }


    /**
     * spmc contains a space and the event names contain a dot. Both are passed to buildSpm and
     * trackExposure as written.
     */
    public static void trackItemRankingTrending(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject jsonObject) {
        reportCtrlPdpEvent("item ranking", "trending", "itemranking.trending", model, spmInfoProvider, jsonObject);
    }
    public static void trackItemRankingPopular(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject jsonObject) {
        reportCtrlPdpEvent("item ranking", "popular", "itemranking.popular", model, spmInfoProvider, jsonObject);
    }
    public static void trackBottomCrossStoreRender(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                                @Nullable JSONObject jsonObject) {
        reportCtrlPdpEvent("bottom_cross_store", "render", "bottom_cross_store_render", model, spmInfoProvider, jsonObject);
    }

    /**
     * Extra add-to-cart args are written into argToAppend first, as for the buy-now clicks. spmc
     * "bottom_bar" is the same spmc that trackAddToCartFromStatus uses.
     */
    public static void trackBottomBarBuyNow(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        appendExtraAddToCartArgs(argToAppend, model);
        reportPdpClick("bottom_bar", "buy_now", "buy_now", model, spmInfoProvider, argToAppend);
    }

    /**
     * Sends a bare click with no model, null params and a null spm argument; the page name string
     * is the event name.
     */
    public static void trackGallerySwipeLeft(){
        String pageName = "pdp_/arise.pdp.gallery_lp.swipeleft";
        TrackingHelper.trackClick("page_pdp", pageName, null, null);
    }

    /**
     * spm is spmc and spmd joined with a dot, "gallery.lastpage". pageName prefixes it with
     * "/arise.pdp.", giving "/arise.pdp.gallery.lastpage", and that same pageName is also passed
     * as the spm argument.
     */
    public static void trackGalleryLastPage(boolean origin){
        String spmc="gallery";
        String spmd="lastpage";
        String spm=spmc+"."+spmd;
        String pageName = "/arise.pdp."+spm;
        HashMap<String, String> map=new HashMap<>();
        // "abtest" is always "true" and "isChoice" is origin as text, for example false gives
        // "false".
        map.put("abtest",String.valueOf(true));
        map.put("isChoice",String.valueOf(origin));
        TrackingHelper.trackClick("page_pdp", pageName, map, pageName);
    }

    /**
     * Shares "main_page"/"bottom_bar_main_button" with the wishlist and coming soon exposures;
     * event names separate the buttons.
     */
    public static void trackBottomBarAddToCartExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                    @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("main_page", "bottom_bar_main_button", "add to cart exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackBottomBarWishlistExposure(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("main_page", "bottom_bar_main_button", "add to wishlist exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackHistoricalLowestPriceClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject jsonObject) {
        reportPdpClick("price", "LowestPrice", "historicalLowestPrice_lineGraph_click", model, spmInfoProvider, jsonObject);
    }

    public static void trackWishlistRemove(@NonNull AriseDetailModel model,
                                             @NonNull SpmInfoProvider spmInfoProvider,
                                             @Nullable JSONObject jsonObject) {
        // A null jsonObject is swapped for a new one. "type" is then forced to "remove",
        // overwriting any caller value, and stays in a caller-supplied object after the call.
        jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
        jsonObject.put("type", "remove");
        // spmc is "wishlist_button" with spmd "1", and the event name equals spmc, so the type
        // param is what marks this hit as a removal.
        reportPdpClick("wishlist_button", "1", "wishlist_button", model,
                spmInfoProvider, jsonObject);
    }

    public static void trackLazmallCardClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportPdpClick("lazmall", "bottomcard", "lazmall_card_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * Presale detail click and exposure share spmc "presale" and spmd "detail".
     */
    public static void trackPresaleDetailClick(@NonNull AriseDetailModel model,
                                               @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject argToAppend) {
        reportPdpClick("presale", "detail", "presale_detail_click", model, spmInfoProvider, argToAppend);
    }

    public static void trackPresaleDetailExposure(@NonNull AriseDetailModel model,
                                               @NonNull SpmInfoProvider spmInfoProvider,
                                               @Nullable JSONObject argToAppend) {
        reportCtrlPdpEvent("presale", "detail", "presale_detail_exposure", model, spmInfoProvider, argToAppend);
    }

    public static void trackLazmallUspClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
        @Nullable JSONObject argToAppend) {
        reportPdpClick("lazmallusp", "lazmallusp", "lazmall_usp_click", model, spmInfoProvider, argToAppend);
    }

    public static void trackElpClick(@NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider,
                                             @Nullable JSONObject argToAppend) {
        reportPdpClick("tile", "elp", "elp_click", model, spmInfoProvider, argToAppend);
    }

    public static void trackCoinsTagClick(@NonNull AriseDetailModel model,
                                            @NonNull SpmInfoProvider spmInfoProvider,
                                            @Nullable JSONObject argToAppend) {
        reportPdpClick("promotiontag", "coins", "pdpcointag_click", model, spmInfoProvider, argToAppend);
    }

    /**
     * Adds the model's SKU quantity as text and, when the global model has user-track data, brands
     * and both category fields. model.skuModel and commonModel's global model are read without
     * checks, so both callers need them present. Unlike trackAddToCartFromStatus, the singular
     * "_p_brand" and pvTracking are not added here.
     */
    private static void appendSkuQuantityAndBrands(@NonNull AriseDetailModel model, @NonNull HashMap map) {
        CollectionUtils2.putValue(String.valueOf(model.skuModel.getQuantity()), map, "_p_quantity");
        // Both callers run this after the caller's JSON has been copied, so whatever putValue
        // stores here takes precedence over same-named keys in argToAppend.
        UserTrackModel userTrackModel = model.commonModel.getGlobalModel().userTrack;
        if (userTrackModel != null) {
            CollectionUtils2.putValue(userTrackModel._p_brands, map, "_p_brands");
            CollectionUtils2.putValue(userTrackModel._p_reg_cate1s, map, "_p_reg_cate1");
            CollectionUtils2.putValue(userTrackModel._p_reg_cates, map, "_p_reg_cates");
        }
    }

    /**
     * Turns data into a string-valued map by serializing it to JSON text and parsing that back as
     * HashMap<String, String>, then sends an exposure with eventName. data must be non-null. No
     * SKU map or model fields are added.
     */
    public static void reportParsedJson(JSONObject data, String eventName, String spmc, String spmd) {
        String spmUrl = TrackingHelper.buildSpm(spmc, spmd);
        HashMap<String, String> extParams = JSON.parseObject(
                data.toJSONString(),
                new com.alibaba.fastjson.TypeReference<HashMap<String, String>>() {});
        TrackingHelper.trackExposure(spmUrl, eventName, extParams);
    }

    /**
     * Click on "page_pdp" with pageName as the event and only data's keys as params; a null data
     * sends an empty map.
     */
    public static void reportPdpPage(JSONObject data, String pageName, String spmc, String spmd) {
        String spmUrl = TrackingHelper.buildSpm(spmc, spmd);
        HashMap<String, String> extParams = new HashMap<>();
        putJsonIntoMap(extParams, data);
        TrackingHelper.trackClick("page_pdp", pageName, extParams, spmUrl);
    }

    /**
     * Exposure counterpart of reportPdpPage, with the same param handling, sent through
     * trackExposure.
     */
    public static void reportPdpCtrl(JSONObject data, String pageName, String spmc, String spmd) {
        String spmUrl = TrackingHelper.buildSpm(spmc, spmd);
        HashMap<String, String> extParams = new HashMap<>();
        putJsonIntoMap(extParams, data);
        TrackingHelper.trackExposure(spmUrl, pageName, extParams);
    }

    /**
     * Review-module click. The SKU map comes first, the caller's JSON goes over it, then quantity,
     * brands and categories go over both, as in reportPdpClick. There is no null-model branch and
     * no mergeGlobalTracking. The module name is passed as the trackClick page argument and also
     * appears in the spm prefix.
     */
    private static void reportRatingReviewEvent(String spmc, String spmdAppend, String eventName,
        @NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject argToAppend) {
        String module = "PDPratingandReview";
        // model is dereferenced directly here, so a null model throws rather than falling back as
        // reportPdpClick does.
        HashMap<String, String> extParams = SkuTrackingMapBuilder.build(model.selectedSkuInfo, spmInfoProvider);
        putJsonIntoMap(extParams, argToAppend);
        appendSkuQuantityAndBrands(model, extParams);
        // The spm argument is the result of this call on the fixed prefix, spmc, "." and
        // spmdAppend, rather than of TrackingHelper.buildSpm as on the page_pdp paths.
        String spm = v_2.b("a211g0.PDPratingandReview.", spmc, ".", spmdAppend);
        TrackingHelper.trackClick(module, eventName, extParams, spm);
    }

    /**
     * Finds an SpmInfoProvider for the activity. An MrvDetailActivity's page context is checked
     * first, so it wins if the activity also implements the interface; otherwise the activity
     * itself is used. Any other activity, or a null page context, adds nothing. A null seller is
     * replaced by an empty string before _p_slr is stored.
     */
    public static void appendPageContextParams(Activity activity, @NonNull HashMap<String, String> extParams) {
        SpmInfoProvider infoProvider = null;
        if (activity instanceof MrvDetailActivity) {
            infoProvider = ((MrvDetailActivity) activity).getPageContext();
        } else if (activity instanceof SpmInfoProvider) {
            infoProvider = (SpmInfoProvider) activity;
        }
        if (infoProvider != null) {
            CollectionUtils2.putValue(infoProvider.getSpmPre(), extParams, "spm-pre");
            CollectionUtils2.putValue(infoProvider.getSpmUrl(), extParams, "spm-url");
            CollectionUtils2.putValue(infoProvider.getSpmCnt(), extParams, "spm-cnt");
            String pSlr = infoProvider.getPSlr();
            if (pSlr == null) {
                pSlr = "";
            }
            CollectionUtils2.putValue(pSlr, extParams, "_p_slr");
        }
    }

    /**
     * Main click path for "page_pdp". With a model, the map starts as SkuTrackingMapBuilder's
     * result, the caller's JSON then overwrites matching keys, and quantity, brands and categories
     * overwrite those. A null model, despite the annotation, yields a map holding only the
     * caller's keys.
     */
    public static void reportPdpClick(String spmc, String spmd, String eventName,
        @NonNull AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject argToAppend) {
        // Starts empty and is replaced by the builder's map when a model exists; the else branch
        // keeps this empty map.
        HashMap<String, String> extParams = new HashMap<>();
        if (model != null) {
            extParams = SkuTrackingMapBuilder.build(model.selectedSkuInfo, spmInfoProvider);
            putJsonIntoMap(extParams, argToAppend);
            appendSkuQuantityAndBrands(model, extParams);
            // Runs after argToAppend was copied into extParams. Any global tracking it adds goes
            // into the caller's object, not into this hit's map.
            mergeGlobalTracking(argToAppend, model);
        } else {
            putJsonIntoMap(extParams, argToAppend);
        }

        // The page is fixed, eventName becomes the tracked event, and the spm is always
        // buildSpm(spmc, spmd).
        TrackingHelper.trackClick("page_pdp", eventName, extParams, TrackingHelper.buildSpm(spmc, spmd));
    }

    /**
     * Exposure path: the SKU map from the builder, with null sku info when model is null, plus the
     * caller's JSON over it. No quantity, brands or global tracking are added, so exposures carry
     * fewer fields than clicks built from the same arguments.
     */
    public static void reportCtrlPdpEvent(String spmc, String spmd, String eventName,
        AriseDetailModel model, @NonNull SpmInfoProvider spmInfoProvider, @Nullable JSONObject argToAppend) {
        HashMap<String, String> skuMap = SkuTrackingMapBuilder.build(
            model == null ? null : model.selectedSkuInfo, spmInfoProvider);
        putJsonIntoMap(skuMap, argToAppend);
        TrackingHelper.trackExposure(TrackingHelper.buildSpm(spmc, spmd), eventName, skuMap);
    }

    /**
     * Copies the model's global tracking map into data only when data's "sections" entry reads
     * exactly "true" through getString. A boolean true also reads as "true", so both forms
     * qualify. Null data, or a model without skuModel or global model, leaves data untouched.
     * putAll overwrites keys already in data.
     */
    public static void mergeGlobalTracking(JSONObject data, AriseDetailModel model) {
        try {
            if(data!=null) {
                if(model!=null && model.skuModel!=null && model.skuModel.getGlobalModel() != null) {
                if(data.containsKey("sections") && "true".equals(data.getString("sections"))) {
                    // putAll writes into the caller's object, so the added keys stay in data after
                    // the call and are seen by any later reader of it.
                    data.putAll(model.skuModel.getGlobalModel().tracking);
                }
            }
        }
      }catch (Exception e){
          // Any exception in the merge is caught here and not rethrown. It goes to this call
          // together with the "reportError" tag, so the caller's report continues.
          v_2.c(e, com.ali.ha.fulltrace.a_2.a("message: "), "reportError");
      }
    }

    /**
     * The hit of a dispatcher event number that no named report above stands for: a click on
     * "page_pdp" through reportPdpClick. spmc, spmd and arg1 come from the event's own values when
     * it carries them (its spm or transmit map first, where "position" stands in for spmd as in
     * trackFlexiComboClick, then the params object as in trackJsonEvent); otherwise the number
     * names the hit: spm "a2a4p.pdp.event.<type>", arg1 "pdp_event_<type>".
     */
    private static void reportNumberedEvent(int type, AriseDetailModel model, @NonNull SpmInfoProvider spm,
        @Nullable JSONObject args, @Nullable Map<String, String> map) {
        // spmd is resolved in four steps. First the map's "spmd", then args' "spmd", then the
        // map's "position" (args are not searched for position), then the event number as text.
        // Example: type 2011 with transmit map {"position":"p2"} and args without spmd gives spmd
        // "p2"; with neither, spmd is "2011".
        String spmd = eventValue(map, args, "spmd", eventValue(map, null, "position", String.valueOf(type)));
        // spmc defaults to "event" and arg1 to "pdp_event_" plus the number, for example
        // "pdp_event_605". args are also the params, so any spmc, spmd or arg1 keys in them are
        // sent as params too.
        reportPdpClick(eventValue(map, args, "spmc", "event"), spmd, eventValue(map, args, "arg1", "pdp_event_" + type),
            model, spm, args);
    }

    /** The first non-empty value of key in the map, then in the object, else the fallback. */
    private static String eventValue(@Nullable Map<String, String> map, @Nullable JSONObject args, String key, String fallback) {
        // Empty strings count as absent at each step: an empty map value falls through to args,
        // and an empty args value falls through to the fallback.
        String value = map != null ? map.get(key) : null;
        if (TextUtils.isEmpty(value) && args != null) {
            // getString converts a non-string value to text, so a numeric entry in args is
            // accepted as a name.
            value = args.getString(key);
        }
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    // Numbered events of TrackingEventDispatcher (see reportNumberedEvent).
    public static void trackEvent5(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(5, model, spm, args, null); }
    /**
     * Plain variant with a null map, so names come from args or the number. With nothing in args
     * this sends spmc "event", spmd "8" and arg1 "pdp_event_8".
     */
    public static void trackEvent8(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(8, model, spm, args, null); }
    public static void trackEvent11(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(11, model, spm, args, null); }
    public static void trackEvent30(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(30, model, spm, args, null); }
    public static void trackEvent32(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(32, model, spm, args, null); }
    public static void trackEvent601(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(601, model, spm, args, null); }
    public static void trackEvent602(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(602, model, spm, args, null); }
    public static void trackEvent603(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(603, model, spm, args, null); }
    public static void trackEvent605(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(605, model, spm, args, null); }
    public static void trackEvent606(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(606, model, spm, args, null); }
    public static void trackEvent607(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(607, model, spm, args, null); }
    public static void trackEvent701(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(701, model, spm, args, null); }
    public static void trackEvent702(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(702, model, spm, args, null); }
    public static void trackEvent703(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(703, model, spm, args, null); }
    public static void trackEvent704(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(704, model, spm, args, null); }
    public static void trackEvent705(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(705, model, spm, args, null); }
    public static void trackEvent706(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(706, model, spm, args, null); }
    public static void trackEvent707(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(707, model, spm, args, null); }
    public static void trackEvent805(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(805, model, spm, args, null); }
    public static void trackEvent905(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(905, model, spm, args, null); }
    public static void trackEvent906(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(906, model, spm, args, null); }
    public static void trackEvent907(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(907, model, spm, args, null); }
    public static void trackEvent908(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(908, model, spm, args, null); }
    public static void trackEvent911(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(911, model, spm, args, null); }
    public static void trackEvent913(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(913, model, spm, args, null); }
    public static void trackEvent915(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(915, model, spm, args, null); }
    public static void trackEvent916(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(916, model, spm, args, null); }
    public static void trackEvent917(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(917, model, spm, args, null); }
    public static void trackEvent918(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(918, model, spm, args, null); }
    public static void trackEvent919(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(919, model, spm, args, null); }
    public static void trackEvent920(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(920, model, spm, args, null); }
    public static void trackEvent921(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(921, model, spm, args, null); }
    public static void trackEvent922(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(922, model, spm, args, null); }
    public static void trackEvent923(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(923, model, spm, args, null); }
    public static void trackEvent924(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(924, model, spm, args, null); }
    public static void trackEvent925(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(925, model, spm, args, null); }
    public static void trackEvent926(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(926, model, spm, args, null); }
    /**
     * Takes a map, with args first in the parameter list as in trackDynamicClick. The map is
     * searched before args for all three names and alone supplies "position".
     */
    public static void trackEvent927(JSONObject args, AriseDetailModel model, SpmInfoProvider spm, Map<String, String> map) { reportNumberedEvent(927, model, spm, args, map); }
    public static void trackEvent951(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(951, model, spm, args, null); }
    public static void trackEvent960(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(960, model, spm, args, null); }
    public static void trackEvent971(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(971, model, spm, args, null); }
    public static void trackEvent972(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(972, model, spm, args, null); }
    public static void trackEvent973(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(973, model, spm, args, null); }
    public static void trackEvent974(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(974, model, spm, args, null); }
    public static void trackEvent975(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(975, model, spm, args, null); }
    public static void trackEvent979(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(979, model, spm, args, null); }
    public static void trackEvent980(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(980, model, spm, args, null); }
    public static void trackEvent981(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(981, model, spm, args, null); }
    public static void trackEvent984(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(984, model, spm, args, null); }
    public static void trackEvent985(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(985, model, spm, args, null); }
    public static void trackEvent1000(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1000, model, spm, args, null); }
    public static void trackEvent1001(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1001, model, spm, args, null); }
    public static void trackEvent1002(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1002, model, spm, args, null); }
    public static void trackEvent1100(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1100, model, spm, args, null); }
    public static void trackEvent1200(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1200, model, spm, args, null); }
    public static void trackEvent1201(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1201, model, spm, args, null); }
    public static void trackEvent1202(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1202, model, spm, args, null); }
    public static void trackEvent1203(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1203, model, spm, args, null); }
    public static void trackEvent1204(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1204, model, spm, args, null); }
    public static void trackEvent1205(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1205, model, spm, args, null); }
    public static void trackEvent1206(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1206, model, spm, args, null); }
    public static void trackEvent1207(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1207, model, spm, args, null); }
    public static void trackEvent1208(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1208, model, spm, args, null); }
    public static void trackEvent1209(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1209, model, spm, args, null); }
    public static void trackEvent1210(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1210, model, spm, args, null); }
    public static void trackEvent1211(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1211, model, spm, args, null); }
    public static void trackEvent1212(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1212, model, spm, args, null); }
    /**
     * Map-taking variant like trackEvent927. A null map is accepted and then behaves like the
     * plain variants.
     */
    public static void trackEvent1213(JSONObject args, AriseDetailModel model, SpmInfoProvider spm, Map<String, String> map) { reportNumberedEvent(1213, model, spm, args, map); }
    public static void trackEvent1214(JSONObject args, AriseDetailModel model, SpmInfoProvider spm, Map<String, String> map) { reportNumberedEvent(1214, model, spm, args, map); }
    public static void trackEvent1217(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1217, model, spm, args, null); }
    public static void trackEvent1218(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1218, model, spm, args, null); }
    public static void trackEvent1219(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1219, model, spm, args, null); }
    public static void trackEvent1220(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1220, model, spm, args, null); }
    public static void trackEvent1221(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1221, model, spm, args, null); }
    public static void trackEvent1222(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1222, model, spm, args, null); }
    public static void trackEvent1223(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1223, model, spm, args, null); }
    public static void trackEvent1224(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1224, model, spm, args, null); }
    public static void trackEvent1225(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1225, model, spm, args, null); }
    public static void trackEvent1226(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1226, model, spm, args, null); }
    public static void trackEvent1227(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1227, model, spm, args, null); }
    public static void trackEvent1228(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1228, model, spm, args, null); }
    public static void trackEvent1229(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1229, model, spm, args, null); }
    public static void trackEvent1230(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1230, model, spm, args, null); }
    public static void trackEvent1231(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1231, model, spm, args, null); }
    public static void trackEvent1232(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1232, model, spm, args, null); }
    public static void trackEvent1233(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1233, model, spm, args, null); }
    public static void trackEvent1234(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1234, model, spm, args, null); }
    public static void trackEvent1235(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1235, model, spm, args, null); }
    public static void trackEvent1236(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1236, model, spm, args, null); }
    public static void trackEvent1237(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1237, model, spm, args, null); }
    public static void trackEvent1238(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1238, model, spm, args, null); }
    public static void trackEvent1239(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1239, model, spm, args, null); }
    public static void trackEvent1240(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1240, model, spm, args, null); }
    public static void trackEvent1242(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1242, model, spm, args, null); }
    public static void trackEvent1245(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1245, model, spm, args, null); }
    public static void trackEvent1246(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1246, model, spm, args, null); }
    public static void trackEvent1247(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1247, model, spm, args, null); }
    public static void trackEvent1248(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1248, model, spm, args, null); }
    public static void trackEvent1249(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1249, model, spm, args, null); }
    /**
     * Same map-taking shape: a "position" entry becomes the spmd when neither the map nor args
     * give one.
     */
    public static void trackEvent1250(JSONObject args, AriseDetailModel model, SpmInfoProvider spm, Map<String, String> map) { reportNumberedEvent(1250, model, spm, args, map); }
    public static void trackEvent1251(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1251, model, spm, args, null); }
    public static void trackEvent1252(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1252, model, spm, args, null); }
    public static void trackEvent1253(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1253, model, spm, args, null); }
    public static void trackEvent1254(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1254, model, spm, args, null); }
    public static void trackEvent1255(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1255, model, spm, args, null); }
    public static void trackEvent1256(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1256, model, spm, args, null); }
    public static void trackEvent1257(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1257, model, spm, args, null); }
    public static void trackEvent1258(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1258, model, spm, args, null); }
    public static void trackEvent1259(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1259, model, spm, args, null); }
    public static void trackEvent1260(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1260, model, spm, args, null); }
    public static void trackEvent1261(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1261, model, spm, args, null); }
    public static void trackEvent1262(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1262, model, spm, args, null); }
    public static void trackEvent1263(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1263, model, spm, args, null); }
    public static void trackEvent1264(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1264, model, spm, args, null); }
    public static void trackEvent1265(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1265, model, spm, args, null); }
    public static void trackEvent1266(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1266, model, spm, args, null); }
    public static void trackEvent1267(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1267, model, spm, args, null); }
    public static void trackEvent1268(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1268, model, spm, args, null); }
    public static void trackEvent1269(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1269, model, spm, args, null); }
    public static void trackEvent1270(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1270, model, spm, args, null); }
    public static void trackEvent1271(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1271, model, spm, args, null); }
    public static void trackEvent1272(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1272, model, spm, args, null); }
    public static void trackEvent1273(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1273, model, spm, args, null); }
    public static void trackEvent1276(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1276, model, spm, args, null); }
    public static void trackEvent1277(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1277, model, spm, args, null); }
    public static void trackEvent1280(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1280, model, spm, args, null); }
    public static void trackEvent1281(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1281, model, spm, args, null); }
    public static void trackEvent1282(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1282, model, spm, args, null); }
    public static void trackEvent1283(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1283, model, spm, args, null); }
    public static void trackEvent1284(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1284, model, spm, args, null); }
    public static void trackEvent1285(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1285, model, spm, args, null); }
    public static void trackEvent1286(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1286, model, spm, args, null); }
    public static void trackEvent1287(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1287, model, spm, args, null); }
    public static void trackEvent1300(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1300, model, spm, args, null); }
    public static void trackEvent1301(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1301, model, spm, args, null); }
    public static void trackEvent1304(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(1304, model, spm, args, null); }
    public static void trackEvent2004(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(2004, model, spm, args, null); }
    public static void trackEvent2005(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(2005, model, spm, args, null); }
    public static void trackEvent2006(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(2006, model, spm, args, null); }
    public static void trackEvent2007(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(2007, model, spm, args, null); }
    public static void trackEvent2008(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(2008, model, spm, args, null); }
    public static void trackEvent2009(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(2009, model, spm, args, null); }
    /**
     * Uses the event's transmitParams as the map, so event must be non-null. Its spmd, spmc, arg1
     * or position entries take precedence over args.
     */
    public static void trackEvent2011(AriseDetailModel model, SpmInfoProvider spm, TrackingEvent event, JSONObject args) { reportNumberedEvent(2011, model, spm, args, event.transmitParams); }
    /**
     * Same transmitParams lookup as trackEvent2011; only the fallback number differs.
     */
    public static void trackEvent2012(AriseDetailModel model, SpmInfoProvider spm, TrackingEvent event, JSONObject args) { reportNumberedEvent(2012, model, spm, args, event.transmitParams); }
    public static void trackEvent2013(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(2013, model, spm, args, null); }
    public static void trackEvent2014(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(2014, model, spm, args, null); }
    /**
     * Plain variant: with no names in args the hit goes out with spmd "2015" and arg1
     * "pdp_event_2015".
     */
    public static void trackEvent2015(AriseDetailModel model, SpmInfoProvider spm, JSONObject args) { reportNumberedEvent(2015, model, spm, args, null); }
}
