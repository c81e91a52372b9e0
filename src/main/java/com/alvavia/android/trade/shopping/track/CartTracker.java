/*
 * Static helpers that turn cart UI actions and views into click or exposure events, sent through
 * TradeTracker under the page name "cart". Most methods fix an auid and an spm, either built from
 * "a2a4p.cart" plus block and item names or the bare page spm, and then go through sendClickTrack
 * or sendExposureTrack. Those two copy the caller's params, add device and os_type, and merge the
 * autoUtTrackInfo that CartMtopTracker stashed on the engine. trackFloatTipsPrompt and
 * trackUiRender call TradeTracker directly. Several methods only forward to another, so two entry
 * points send one event.
 */
package com.alvavia.android.trade.shopping.track;

import android.taobao.windvane.jsbridge.HashMapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import java.util.HashMap;
import java.util.Map;

public final class CartTracker {

    /**
     * Shares the change_location block with trackLocationClick but uses its own auid and the item
     * name change.
     */
    public static void trackLocationChange(LazTradeEngine tradeEngine) {
        HashMap<String, String> trackInfo = HashMapFactory.newMap("widget_type", "location");
        sendClickTrack("/arise_trade.cart.location.change", TradeTracker.buildSpm("a2a4p.cart", "change_location", "change"), trackInfo, tradeEngine);
    }
    /**
     * widget_type names the management action; the cancel and remove confirmations below use the
     * same key with their own values.
     */
    public static void trackBatchDelete(TradeSilkRoadEngine tradeEngine) {
        HashMap<String, String> trackInfo = HashMapFactory.newMap("widget_type", "batch_delete");
        sendClickTrack("/arise_trade.cart.manager.delete_click", TradeTracker.buildSpm("a2a4p.cart", "batch_bar", "delete"), trackInfo, tradeEngine);
    }
    /**
     * 商品批量删除
     */
    public static void trackBatchDeleteCancel(TradeSilkRoadEngine tradeEngine) {
        HashMap<String, String> trackInfo = HashMapFactory.newMap("widget_type", "batch_delete_cancel");
        sendClickTrack("/arise_trade.cart.manager.confirm_delete_cancel", TradeTracker.buildSpm("a2a4p.cart", "confirm_delete", "cancel"), trackInfo, tradeEngine);
    }
    /**
     * 商品批量删除
     */
    public static void trackBatchDeleteRemove(TradeSilkRoadEngine tradeEngine) {
        HashMap<String, String> trackInfo = HashMapFactory.newMap("widget_type", "batch_delete_remove");
        sendClickTrack("/arise_trade.cart.manager.confirm_delete_remove", TradeTracker.buildSpm("a2a4p.cart", "confirm_delete", "remove"), trackInfo, tradeEngine);
    }
    /**
     * 商品批量删除
     */
    public static void trackDeleteConfirmExposure(TradeSilkRoadEngine tradeEngine) {
        // Uses buildBlockSpm, so the spm names only the confirm_delete block, while the cancel and
        // remove clicks in the same dialog add an item name.
        HashMap<String, String> trackInfo = HashMapFactory.newMap("content", "delete_confirm");
        sendExposureTrack("/arise_trade.cart.manager.confirm_delete_exposure", TradeTracker.buildBlockSpm("a2a4p.cart", "confirm_delete"), trackInfo, tradeEngine);
    }
    /**
     * Exposures here label themselves with a content key, where clicks use widget_type or
     * page_type.
     */
    public static void trackVoucherErrorExposure(LazTradeEngine tradeEngine) {
        HashMap<String, String> trackInfo = HashMapFactory.newMap("content", "incorrect_voucher");
        sendExposureTrack("/arise_trade.cart.voucherinput.voucher_error_exposure", TradeTracker.buildSpm("a2a4p.cart", "voucher", "voucher"), trackInfo, tradeEngine);
    }
    //banner弹窗导购
    public static void trackFloatTipsPrompt(FloatTipsComponent floatTipsComponent, TradeSilkRoadEngine tradeEngine) {
        // The component is dereferenced, so it must not be null. This map is scratch space:
        // FloatTipType only steers the content choice below and is never sent itself.
        Map<String, String> trackInfo = new HashMap<>();
        // With no last tip the scratch map stays empty, so the event carries only device, os_type,
        // spm and the stashed auto-tracking fields.
        if (floatTipsComponent.getLastTip() != null) {
            String type = floatTipsComponent.getBizType();
            trackInfo.put("FloatTipType", type);
            String subType = floatTipsComponent.getLastTip().type;
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(subType)) {
                // Biz type and tip type are joined with no separator, so type "X" with subtype "Y"
                // gives content "XY"; content is set only when both are non-empty.
                trackInfo.put("content", type + subType);
            }
        }
        String content = trackInfo.get("FloatTipType");
        String spm = TradeTracker.buildSpm("a2a4p.cart", "global_prompt", "prompt");
        HashMap<String, String> customParems = HashMapFactory.newMapOf("device", "native", "os_type", "android");
        // These two biz types map to fixed content values and take precedence over the joined
        // value; any other type falls back to the joined value if one was built.
        if ("Restriction".equals(content)) {
            customParems.put("content", "unavailable_delivery");
        } else if ("StockChange".equals(content)) {
            customParems.put("content", "stock_change");
        } else if (trackInfo.get("content") != null) {
            customParems.put("content", trackInfo.get("content"));
        }
        customParems.put("spm", spm);
        // Merged last, so stashed keys overwrite device, os_type, spm or content when they share a
        // name.
        fillAutoUtInfo(tradeEngine, customParems);
        TradeTracker.sendExposure("cart", "/arise_trade.cart.float_tips_prompt", customParems);
    }

    /**
     * Takes no engine, so unlike the other events it carries no stashed auto-tracking fields.
     */
    public static void trackUiRender() {
        HashMap<String, String> trackInfo = HashMapFactory.newMapOf("device", "native", "os_type", "android");
        trackInfo.put("spm", TradeTracker.buildSpm("a2a4p.cart", "render", "1"));
        TradeTracker.sendExposure("cart", "ui_render", trackInfo);
    }
    // 移到收藏夹
    public static void trackAddAllToWishlist(LazTradeEngine tradeEngine) {
        // trackAddToWishlistClick forwards here, so both send this same event.
        HashMap<String, String> trackInfo = HashMapFactory.newMap("widget_type", "add_all_to_wishlist");
        sendClickTrack("/arise_trade.cart.invalidgroup.add_to_wishlist", TradeTracker.buildSpm("a2a4p.cart", "all_not_available_goods", "add_all_to_wishlist"), trackInfo, tradeEngine);
    }
    // 全部删除
    public static void trackDeleteAll(LazTradeEngine tradeEngine) {
        // trackDeleteClick forwards here, so both send this same event.
        HashMap<String, String> trackInfo = HashMapFactory.newMap("widget_type", "delete_all");
        sendClickTrack("/arise_trade.cart.invalidgroup.delete_all", TradeTracker.buildSpm("a2a4p.cart", "all_not_available_goods", "delete_all"), trackInfo, tradeEngine);
    }
    // 删除弹窗的取消按钮
    public static void trackRemovePopupCancel(LazTradeEngine tradeEngine) {
        // The cancel and ok events share page_type remove and the delete_popup block, and differ
        // only in auid and item name.
        HashMap<String, String> trackInfo = HashMapFactory.newMap("page_type", "remove");
        sendClickTrack("/arise_trade.cart.removepopup.cancel", TradeTracker.buildSpm("a2a4p.cart", "delete_popup", "cancel"), trackInfo, tradeEngine);
    }
    public static void trackRemovePopupOk(LazTradeEngine tradeEngine) {
        HashMap<String, String> trackInfo = HashMapFactory.newMap("page_type", "remove");
        sendClickTrack("/arise_trade.cart.removepopup.ok", TradeTracker.buildSpm("a2a4p.cart", "delete_popup", "remove"), trackInfo, tradeEngine);
    }
    public static void trackItemSlideLeft(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.item.slide_left", TradeTracker.buildSpm("a2a4p.cart", "sku", "slide_left"), trackInfo, tradeEngine);
    }
    /**
     * Uses the bare page spm with no block or item, and the event carries only the default and
     * stashed fields; trackPullRefresh does the same.
     */
    public static void trackLoadMore(TradeSilkRoadEngine tradeEngine) {
        sendClickTrack("/arise_trade.cart.page.load_more", "a2a4p.cart", null, tradeEngine);
    }
    /**
     * trackSkuSelect, trackShopSkuSelect and trackItemSkuSelect all build the sku/select spm, so
     * only the auid tells them apart.
     */
    public static void trackSkuSelect(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.ordertotal.sku_select", TradeTracker.buildSpm("a2a4p.cart", "sku", "select"), trackInfo, tradeEngine);
    }
    /**
     * Checkout button exposure and click share the proceed_to_checkout block and differ in item
     * name: exposure versus submit.
     */
    public static void trackCheckoutButtonExposure(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendExposureTrack("/arise_trade.cart.checkout_button_exposure", TradeTracker.buildSpm("a2a4p.cart", "proceed_to_checkout", "exposure"), trackInfo, tradeEngine);
    }
    public static void trackProceedToCheckout(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.proceedtocheckout", TradeTracker.buildSpm("a2a4p.cart", "proceed_to_checkout", "submit"), trackInfo, tradeEngine);
    }
    /**
     * Bare page spm, so the caller's params alone describe which tip popup was shown.
     */
    public static void trackTipPopupExposure(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendExposureTrack("/arise_trade.cart.tip_popup", "a2a4p.cart", trackInfo, tradeEngine);
    }
    // 查看促销详情
    public static void trackPromoDetailClick(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        // Click and exposure use the same spm parts (global_prompt, promo_detail). The
        // global_prompt block is also used by trackFloatTipsPrompt.
        sendClickTrack("/arise_trade.cart.ordertotal.promo_detail_click", TradeTracker.buildSpm("a2a4p.cart", "global_prompt", "promo_detail"), trackInfo, tradeEngine);
    }
    // 查看促销详情
    public static void trackPromoDetailExposure(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendExposureTrack("/arise_trade.cart.ordertotal.promo_detail_exposure", TradeTracker.buildSpm("a2a4p.cart", "global_prompt", "promo_detail"), trackInfo, tradeEngine);
    }
    public static void trackPullRefresh(TradeSilkRoadEngine tradeEngine) {
        sendClickTrack("/arise_trade.cart.page.pull_refresh", "a2a4p.cart", null, tradeEngine);
    }
    /**
     * trackShopPageClick forwards here, so both send this same event.
     */
    public static void trackShopPage(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.shop.shop_page", TradeTracker.buildSpm("a2a4p.cart", "seller", "shop_page"), trackInfo, tradeEngine);
    }
    /**
     * Click and exposure of the seller's get-voucher entry share one spm and differ only in auid
     * and event kind.
     */
    public static void trackGetVoucherClick(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.shop.get_voucher_click", TradeTracker.buildSpm("a2a4p.cart", "seller", "get_voucher"), trackInfo, tradeEngine);
    }
    public static void trackGetVoucherExposure(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendExposureTrack("/arise_trade.cart.shop.get_voucher_exposure", TradeTracker.buildSpm("a2a4p.cart", "seller", "get_voucher"), trackInfo, tradeEngine);
    }
    public static void trackShopSkuSelect(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.shop.sku_select", TradeTracker.buildSpm("a2a4p.cart", "sku", "select"), trackInfo, tradeEngine);
    }
    /**
     * Bare page spm plus the caller's params; trackPageError forwards here.
     */
    public static void trackErrorPageExposure(TradeSilkRoadEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendExposureTrack("/arise_trade.cart.page.show_error", "a2a4p.cart", trackInfo, tradeEngine);
    }
    /**
     * Voucher apply and remove send no caller params, only the defaults and the stashed fields.
     */
    public static void trackVoucherApply(LazTradeEngine tradeEngine) {
        sendClickTrack(
                "/arise_trade.cart.voucherclick.apply",
                TradeTracker.buildSpm("a2a4p.cart", "voucher", "apply"),
                null,
                tradeEngine);
    }
    public static void trackVoucherRemove(LazTradeEngine tradeEngine) {
        sendClickTrack(
                "/arise_trade.cart.voucherclick.remove",
                TradeTracker.buildSpm("a2a4p.cart", "voucher", "remove"),
                null,
                tradeEngine);

    }
    /**
     * 将引擎中缓存的 autoUtTrackInfo 合并进埋点参数
     */
    public static void fillAutoUtInfo(LazTradeEngine tradeEngine, HashMap<String, String> params) {
        // Writes into params in place. Each stashed value is read as a string and overwrites any
        // entry with the same key. A null engine or no stash leaves params unchanged.
        if (tradeEngine == null) return;
        JSONObject autoUtTrackInfo = tradeEngine.getStashedObject(JSONObject.class, "autoUtTrackInfo");
        if (autoUtTrackInfo == null) return;
        for (String key : autoUtTrackInfo.keySet()) {
            params.put(key, autoUtTrackInfo.getString(key));
        }
    }
    /*
     * 购物车定制组件消息接口Tracker
     * */

    public static void trackAllItemAddonBarClick(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        // Addon bar events use buildBlockSpm with the blocks all_item_addon_bar,
        // platform_addon_bar and shop_addon_bar. Their click auids sit under the addon path and
        // their exposure auids do not; the platform bar has only an exposure event here.
        sendClickTrack("/arise_trade.cart.addon.all_item_addon_bar_click", TradeTracker.buildBlockSpm("a2a4p.cart", "all_item_addon_bar"), trackInfo, tradeEngine);
    }

    public static void trackAllItemAddonBarExposure(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendExposureTrack("/arise_trade.cart.all_item_addon_bar_exposure", TradeTracker.buildBlockSpm("a2a4p.cart", "all_item_addon_bar"), trackInfo, tradeEngine);
    }

    public static void trackPlatformAddonBarExposure(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendExposureTrack("/arise_trade.cart.platform_addon_bar_exposure", TradeTracker.buildBlockSpm("a2a4p.cart", "platform_addon_bar"), trackInfo, tradeEngine);
    }

    public static void trackShopAddonBarClick(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.addon.shop_addon_bar_click", TradeTracker.buildBlockSpm("a2a4p.cart", "shop_addon_bar"), trackInfo, tradeEngine);
    }

    public static void trackShopAddonBarExposure(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendExposureTrack("/arise_trade.cart.shop_addon_bar_exposure", TradeTracker.buildBlockSpm("a2a4p.cart", "shop_addon_bar"), trackInfo, tradeEngine);
    }

    /* 购物车定制组件消息接口Tracker END */
    // Order total bar
    public static void trackSelectAllClick(LazTradeEngine tradeEngine, HashMap trackInfo) {
        // Order-total bar events share the ordertotal block, each with its own item name.
        sendClickTrack("/arise_trade.cart.ordertotal.select_all", TradeTracker.buildSpm("a2a4p.cart", "ordertotal", "select_all"), trackInfo, tradeEngine);
    }
    public static void trackCheckoutClick(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.ordertotal.checkout", TradeTracker.buildSpm("a2a4p.cart", "ordertotal", "checkout"), trackInfo, tradeEngine);
    }
    public static void trackTotalBarExposure(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendExposureTrack("/arise_trade.cart.ordertotal.exposure", TradeTracker.buildSpm("a2a4p.cart", "ordertotal", "exposure"), trackInfo, tradeEngine);
    }
    public static void trackActionTipExposure(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendExposureTrack("/arise_trade.cart.ordertotal.action_tip", TradeTracker.buildSpm("a2a4p.cart", "ordertotal", "action_tip"), trackInfo, tradeEngine);
    }
    // Shop header
    public static void trackVoucherExposure(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        // The seller block is shared with trackShopPage, trackGetVoucherClick,
        // trackGetVoucherExposure and trackSelectClick, and each uses its own item name.
        sendExposureTrack("/arise_trade.cart.shop.voucher_exposure", TradeTracker.buildSpm("a2a4p.cart", "seller", "voucher"), trackInfo, tradeEngine);
    }
    public static void trackSelectClick(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.shop.select", TradeTracker.buildSpm("a2a4p.cart", "seller", "select"), trackInfo, tradeEngine);
    }
    /**
     * No auid of its own; it sends the shop_page event of trackShopPage.
     */
    public static void trackShopPageClick(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        trackShopPage(tradeEngine, trackInfo);
    }
    // Not available goods
    public static void trackDeleteClick(LazTradeEngine tradeEngine) {
        // Sends the invalidgroup delete_all event of trackDeleteAll.
        trackDeleteAll(tradeEngine);
    }
    public static void trackAddToWishlistClick(LazTradeEngine tradeEngine) {
        trackAddAllToWishlist(tradeEngine);
    }
    /**
     * Sends no caller params.
     */
    public static void trackInvalidGroupExposure(LazTradeEngine tradeEngine) {
        sendExposureTrack("/arise_trade.cart.invalidgroup.exposure", TradeTracker.buildSpm("a2a4p.cart", "all_not_available_goods", "exposure"), null, tradeEngine);
    }
    // Delivery location
    public static void trackLocationClick(LazTradeEngine tradeEngine) {
        // Uses the item name click, while trackLocationChange uses change in the same block.
        sendClickTrack("/arise_trade.cart.location.click", TradeTracker.buildSpm("a2a4p.cart", "change_location", "click"), null, tradeEngine);
    }

    /**
     * Copies params into a new map, so the caller's map is never written; callers such as
     * trackLoadMore pass null, and the isEmpty check keeps that away from putAll. device and
     * os_type are put after the copy and the stashed fields after those, so later writes win on
     * key clashes. The spm goes to TradeTracker.sendClick as its own argument, not into the map.
     */
    private static void sendClickTrack(String auid, String spm, Map<String, String> params, LazTradeEngine tradeEngine) {
        HashMap<String, String> trackInfo = new HashMap<>();
        if (!CollectionUtils2.isEmpty(params)) {
            trackInfo.putAll(params);
        }
        trackInfo.put("device", "native");
        trackInfo.put("os_type", "android");
        fillAutoUtInfo(tradeEngine, trackInfo);
        TradeTracker.sendClick("cart", auid, spm, trackInfo);
    }

    /**
     * Same steps as sendClickTrack, except that spm is also stored in the map under the key spm,
     * since the exposure call here passes no spm argument. Stashed fields are merged after it and
     * can overwrite it.
     */
    private static void sendExposureTrack(String auid, String spm, HashMap<String, String> params, LazTradeEngine tradeEngine) {
        HashMap<String, String> trackInfo = new HashMap<>();
        if (!CollectionUtils2.isEmpty(params)) {
            trackInfo.putAll(params);
        }
        trackInfo.put("device", "native");
        trackInfo.put("os_type", "android");
        trackInfo.put("spm", spm);
        fillAutoUtInfo(tradeEngine, trackInfo);
        TradeTracker.sendExposure("cart", auid, trackInfo);
    }

    /**
     * continue_shopping serves as both the block and the item name.
     */
    public static void trackContinueShopping(LazTradeEngine tradeEngine) {
        sendClickTrack("/arise_trade.cart.page.continue_shopping", TradeTracker.buildSpm("a2a4p.cart", "continue_shopping", "continue_shopping"), null, tradeEngine);
    }

    /**
     * Bare page spm and no caller params.
     */
    public static void trackEmptyPageExposure(LazTradeEngine tradeEngine) {
        sendExposureTrack("/arise_trade.cart.page.show_empty", "a2a4p.cart", null, tradeEngine);
    }

    public static void trackCartPageExposure(TradeSilkRoadEngine tradeEngine, HashMap<String, String> trackInfo) {
        // trackInfo must not be null. The CONTENT key (upper case) and tabKey are read from the
        // caller and sent as content and tab. A missing or empty tabKey becomes default, so tab is
        // always sent. value is copied even when null: {CONTENT: "x", value: "3"} sends content
        // "x", tab "default", value "3".
        String content = trackInfo.get("CONTENT");
        String tab = trackInfo.get("tabKey");
        if (TextUtils.isEmpty(tab)) {
            tab = "default";
        }
        HashMap<String, String> params = new HashMap<>();
        if (content != null) {
            params.put("content", content);
        }
        if (tab != null) {
            params.put("tab", tab);
        }
        params.put("value", trackInfo.get("value"));
        sendExposureTrack("/arise_trade.cart.cartpageexposure", "a2a4p.cart", params, tradeEngine);
    }

    public static void trackFloatTipsDetailClick(TradeSilkRoadEngine tradeEngine, HashMap<String, String> trackInfo) {
        // Float tip clicks share the float_tips block; the detail and warning tip clicks differ
        // only in auid and item name.
        sendClickTrack("/arise_trade.cart.floattips.detail_click", TradeTracker.buildSpm("a2a4p.cart", "float_tips", "detail"), trackInfo, tradeEngine);
    }

    /**
     * Uses buildBlockSpm on the all_not_available_goods block, while trackInvalidGroupExposure
     * uses buildSpm on the same block with the item name exposure.
     */
    public static void trackAllNotAvailableExposure(LazTradeEngine tradeEngine) {
        sendExposureTrack("/arise_trade.cart.all_not_available", TradeTracker.buildBlockSpm("a2a4p.cart", "all_not_available_goods"), null, tradeEngine);
    }

    /**
     * A single-item wishlist click in the sku block, separate from the group-level
     * trackAddAllToWishlist.
     */
    public static void trackAddToWishlist(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.item.add_to_wishlist", TradeTracker.buildSpm("a2a4p.cart", "sku", "add_to_wishlist"), trackInfo, tradeEngine);
    }

    /**
     * Item-level events in the sku block each carry their own item name: click_item, remove,
     * edit_quantity, add_to_wishlist, select and change_sku.
     */
    public static void trackClickItem(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack(
            "/arise_trade.cart.clickitem",
            TradeTracker.buildSpm("a2a4p.cart", "sku", "click_item"),
            trackInfo,
            tradeEngine);
    }

    public static void trackItemRemove(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.item.remove", TradeTracker.buildSpm("a2a4p.cart", "sku", "remove"), trackInfo, tradeEngine);
    }

    public static void trackEditQuantity(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack(
            "/arise_trade.cart.item.edit_quantity",
            TradeTracker.buildSpm("a2a4p.cart", "sku", "edit_quantity"),
            trackInfo,
            tradeEngine);
    }

    /**
     * Item exposures use the bare page spm, so the item's identity has to come from the caller's
     * params.
     */
    public static void trackExposeItem(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendExposureTrack("/arise_trade.cart.exposeitem", "a2a4p.cart", trackInfo, tradeEngine);
    }

    public static void trackItemSkuSelect(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.item.sku_select", TradeTracker.buildSpm("a2a4p.cart", "sku", "select"), trackInfo, tradeEngine);
    }

    /**
     * The change_sku click and exposure share one spm and differ only in auid and event kind.
     */
    public static void trackSkuChangeClick(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendClickTrack("/arise_trade.cart.item.sku_change_click", TradeTracker.buildSpm("a2a4p.cart", "sku", "change_sku"), trackInfo, tradeEngine);
    }

    public static void trackSkuChangeExposure(LazTradeEngine tradeEngine, HashMap<String, String> trackInfo) {
        sendExposureTrack("/arise_trade.cart.item.sku_change_exposure", TradeTracker.buildSpm("a2a4p.cart", "sku", "change_sku"), trackInfo, tradeEngine);
    }

    // the remove dialog of a management action (same events as the delete popup)
    public static void trackRemoveCancel(TradeSilkRoadEngine tradeEngine) {
        trackRemovePopupCancel(tradeEngine);
    }

    public static void trackRemoveConfirm(TradeSilkRoadEngine tradeEngine) {
        trackRemovePopupOk(tradeEngine);
    }

    // the page failed to load (error code, message and api in the params)
    public static void trackPageError(TradeSilkRoadEngine tradeEngine, HashMap<String, String> trackInfo) {
        // Sends the exposure of trackErrorPageExposure: bare page spm plus the caller's params.
        trackErrorPageExposure(tradeEngine, trackInfo);
    }

    // the action button of a float warning tip
    public static void trackWarningTipClick(TradeSilkRoadEngine tradeEngine, HashMap<String, String> trackInfo) {
        // Sent in the float_tips block with the item name warning_tip.
        sendClickTrack("/arise_trade.cart.floattips.warning_tip_click", TradeTracker.buildSpm("a2a4p.cart", "float_tips", "warning_tip"), trackInfo, tradeEngine);
    }
}
