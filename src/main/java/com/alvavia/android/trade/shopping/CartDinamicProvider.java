/*
 * Supplies the cart page's DinamicX setup to a DxBindingHolder: the page name and page params, a
 * JSON template catalogue, and the parser, event handlers and view builder to hand to a
 * DinamicXEngine. Each method either returns fixed values or passes new objects to the engine it
 * is given, and the class keeps no state of its own. registerEventHandlers also needs the holder
 * object h to be a TradeSilkRoadEngine, because the update handler is built around it.
 */
package com.alvavia.android.trade.shopping;

import com.alvavia.android.trade.core.dinamic.event.ScrollToOffsetEventHandler;
import com.alvavia.android.trade.core.dinamic.event.TradeUpdateEventHandler;
import com.alvavia.android.trade.core.dinamic.parser.ViewInfoParser;
import com.alvavia.android.trade.core.dinamic.view.BadgeWidgetNode;
import com.zaldelio.android.silkroad.dinamic.adapter.DxBindingHolder;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.HashMap;

public final class CartDinamicProvider extends DxBindingHolder {
    /**
     * The result comes from k_2.b called with the key "pageName" and the value "cart". That is the
     * same literal that getPageName returns and that CartCancelListener sends as its tracking
     * page, so a rename has to change all three together.
     */
    @Override
    public final HashMap getPageParams() {
        return android.taobao.windvane.jsbridge.k_2.b("pageName", "cart");
    }

    /**
     * This is the same literal as the pageName value in getPageParams, so the two stay in step.
     */
    @Override
    public final String getPageName() {
        return "cart";
    }

    /**
     * Returns the template catalogue as a JSON literal that uses tabs for whitespace: a
     * configurationVersion at the top, then one entry per slot key under
     * templateConfiguration.all. Each entry gives a template name, a preDownload flag (true in
     * every entry here), a zip url whose path repeats the name, and an integer version. Slot keys
     * and template names can differ. For example, the key "item" names arise_biz_cart_order_item
     * at version 79, while arise_biz_usp_pop is keyed by its own name. Any edit must keep the
     * string valid JSON, with escaped quotes and commas between entries.
     */
    @Override
    public final String getTemplateConfig() {
        return "{\t\"configurationVersion\":\"25022700\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"addOnTop\":{\t\t\t\t\"name\":\"arise_biz_cart_shoppromotion_header\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_shoppromotion_header/1723198245157/arise_biz_cart_shoppromotion_header.zip\",\t\t\t\t\"version\":6\t\t\t},\t\t\t\"arise_biz_cart_coupon_bundle_card_pop\":{\t\t\t\t\"name\":\"arise_biz_cart_coupon_bundle_card_pop\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_coupon_bundle_card_pop/1733820862938/arise_biz_cart_coupon_bundle_card_pop.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"arise_biz_cart_coupon_collected_card_pop\":{\t\t\t\t\"name\":\"arise_biz_cart_coupon_collected_card_pop\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_coupon_collected_card_pop/1733820864635/arise_biz_cart_coupon_collected_card_pop.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"arise_biz_cart_coupon_points_pop\":{\t\t\t\t\"name\":\"arise_biz_cart_coupon_points_pop\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_coupon_points_pop/1727077073512/arise_biz_cart_coupon_points_pop.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"arise_biz_cart_delete_confirm_dialog\":{\t\t\t\t\"name\":\"arise_biz_cart_delete_confirm_dialog\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_delete_confirm_dialog/1724138690805/arise_biz_cart_delete_confirm_dialog.zip\",\t\t\t\t\"version\":3\t\t\t},\t\t\t\"arise_biz_cart_finalprice_panel\":{\t\t\t\t\"name\":\"arise_biz_cart_finalprice_panel\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_finalprice_panel/1739878201107/arise_biz_cart_finalprice_panel.zip\",\t\t\t\t\"version\":3\t\t\t},\t\t\t\"arise_biz_cart_new_title\":{\t\t\t\t\"name\":\"arise_biz_cart_new_title\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_new_title/1735048041475/arise_biz_cart_new_title.zip\",\t\t\t\t\"version\":9\t\t\t},\t\t\t\"arise_biz_cart_promotion_center_dialog\":{\t\t\t\t\"name\":\"arise_biz_cart_promotion_center_dialog\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_promotion_center_dialog/1732792407610/arise_biz_cart_promotion_center_dialog.zip\",\t\t\t\t\"version\":5\t\t\t},\t\t\t\"arise_biz_cart_promotion_detail_popup\":{\t\t\t\t\"name\":\"arise_biz_cart_promotion_detail_popup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_promotion_detail_popup/1739878206578/arise_biz_cart_promotion_detail_popup.zip\",\t\t\t\t\"version\":17\t\t\t},\t\t\t\"arise_biz_cart_shippingfee_panel\":{\t\t\t\t\"name\":\"arise_biz_cart_shippingfee_panel\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_shippingfee_panel/1733836384074/arise_biz_cart_shippingfee_panel.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"arise_biz_cart_shippingfee_popup\":{\t\t\t\t\"name\":\"arise_biz_cart_shippingfee_popup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_shippingfee_popup/1672122995849/arise_biz_cart_shippingfee_popup.zip\",\t\t\t\t\"version\":4\t\t\t},\t\t\t\"arise_biz_cart_sticky_shipby_banner\":{\t\t\t\t\"name\":\"arise_biz_cart_sticky_shipby_banner\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_sticky_shipby_banner/1727077083907/arise_biz_cart_sticky_shipby_banner.zip\",\t\t\t\t\"version\":5\t\t\t},\t\t\t\"arise_biz_cart_unavailable_popup\":{\t\t\t\t\"name\":\"arise_biz_cart_unavailable_popup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_unavailable_popup/1692703115963/arise_biz_cart_unavailable_popup.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"arise_biz_cart_view_order_summary_popup\":{\t\t\t\t\"name\":\"arise_biz_cart_view_order_summary_popup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_view_order_summary_popup/1740660770363/arise_biz_cart_view_order_summary_popup.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"arise_biz_usp_pop\":{\t\t\t\t\"name\":\"arise_biz_usp_pop\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_usp_pop/1676900940335/arise_biz_usp_pop.zip\",\t\t\t\t\"version\":11\t\t\t},\t\t\t\"arise_payment_biz_secure_payment_dialog\":{\t\t\t\t\"name\":\"arise_payment_biz_secure_payment_dialog\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_payment_biz_secure_payment_dialog/1691546404386/arise_payment_biz_secure_payment_dialog.zip\",\t\t\t\t\"version\":8\t\t\t},\t\t\t\"bundleCollection\":{\t\t\t\t\"name\":\"arise_biz_cart_bundle_collection\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_bundle_collection/1733820861279/arise_biz_cart_bundle_collection.zip\",\t\t\t\t\"version\":5\t\t\t},\t\t\t\"choiceBanner\":{\t\t\t\t\"name\":\"arise_biz_cart_mini_cart_entrance\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_mini_cart_entrance/1698143022625/arise_biz_cart_mini_cart_entrance.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"external\":{\t\t\t\t\"name\":\"arise_biz_usp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_usp/1732793810617/arise_biz_usp.zip\",\t\t\t\t\"version\":24\t\t\t},\t\t\t\"floatCoupon\":{\t\t\t\t\"name\":\"arise_biz_cart_float_coupon\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_float_coupon/1732795532259/arise_biz_cart_float_coupon.zip\",\t\t\t\t\"version\":10\t\t\t},\t\t\t\"foldUp\":{\t\t\t\t\"name\":\"arise_biz_cart_invalid_group_foldup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_invalid_group_foldup/1716263741608/arise_biz_cart_invalid_group_foldup.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"invalidGroup\":{\t\t\t\t\"name\":\"arise_biz_cart_invalid_group\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_invalid_group/1724156358291/arise_biz_cart_invalid_group.zip\",\t\t\t\t\"version\":3\t\t\t},\t\t\t\"item\":{\t\t\t\t\"name\":\"arise_biz_cart_order_item\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_order_item/1740655765892/arise_biz_cart_order_item.zip\",\t\t\t\t\"version\":79\t\t\t},\t\t\t\"noticeTips\":{\t\t\t\t\"name\":\"arise_biz_checkout_notice_tips\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_checkout_notice_tips/1732795534293/arise_biz_checkout_notice_tips.zip\",\t\t\t\t\"version\":9\t\t\t},\t\t\t\"omInCartHeadNotice\":{\t\t\t\t\"name\":\"arise_biz_cart_om_incart_headnotice\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_om_incart_headnotice/1739878204621/arise_biz_cart_om_incart_headnotice.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"orderTotal\":{\t\t\t\t\"name\":\"arise_biz_cart_order_total\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_order_total/1740660921504/arise_biz_cart_order_total.zip\",\t\t\t\t\"version\":44\t\t\t},\t\t\t\"recentViewed\":{\t\t\t\t\"name\":\"arise_biz_cart_recent_view\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_recent_view/1736735335266/arise_biz_cart_recent_view.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"securePaymentBanner\":{\t\t\t\t\"name\":\"arise_payment_biz_secure_payment_item_banner\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_payment_biz_secure_payment_item_banner/1697011607217/arise_payment_biz_secure_payment_item_banner.zip\",\t\t\t\t\"version\":16\t\t\t},\t\t\t\"shipBy\":{\t\t\t\t\"name\":\"arise_biz_cart_shipby\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_shipby/1733746068852/arise_biz_cart_shipby.zip\",\t\t\t\t\"version\":35\t\t\t},\t\t\t\"shop\":{\t\t\t\t\"name\":\"arise_biz_cart_shop\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_shop/1733739334042/arise_biz_cart_shop.zip\",\t\t\t\t\"version\":9\t\t\t},\t\t\t\"space\":{\t\t\t\t\"name\":\"arise_biz_checkout_spaceline\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_checkout_spaceline/1735012896015/arise_biz_checkout_spaceline.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"tab\":{\t\t\t\t\"name\":\"arise_biz_cart_filter_header\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_filter_header/1735013069298/arise_biz_cart_filter_header.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"voucherInput\":{\t\t\t\t\"name\":\"arise_biz_cart_coupon\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.example/l_pub/arise_biz_cart_coupon/1729516547791/arise_biz_cart_coupon.zip\",\t\t\t\t\"version\":5\t\t\t}\t\t}\t}}";
    }

    /**
     * A new ViewInfoParser is created on every call and passed to engine.u together with a fixed
     * long literal, so calling this twice passes two separate instances.
     */
    @Override
    public final void registerParsers(DinamicXEngine engine) {
        engine.u(5812618520137851426L, new ViewInfoParser());
    }

    /**
     * h arrives as an Object and is cast before anything reaches the engine. A non-null object of
     * another type throws ClassCastException here, so no handler gets registered. A null h passes
     * the cast and is handed on to TradeUpdateEventHandler as null.
     */
    @Override
    public final void registerEventHandlers(Object h, DinamicXEngine engine) {
        TradeSilkRoadEngine tradeSilkRoadEngine = (TradeSilkRoadEngine) h;
        // Only the update handler is built around the trade engine. Each handler goes to engine.v
        // with its own fixed long literal.
        engine.v(-7087743169300913058L, new TradeUpdateEventHandler(tradeSilkRoadEngine));
        // The scroll handler takes no arguments, so it does not depend on h.
        engine.v(-4449603924179062592L, new ScrollToOffsetEventHandler());
    }

    /**
     * Passes a new BadgeWidgetNode.BadgeNodeFactory to engine.y together with a fixed long
     * literal, creating a fresh factory on every call.
     */
    @Override
    public final void registerViewBuilders(DinamicXEngine engine) {
        engine.y(-8637375622181885192L, new BadgeWidgetNode.BadgeNodeFactory());
    }
}
