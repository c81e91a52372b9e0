/*
 * A checkout engine calls these DinamicX binding hooks to get the page name, the downloadable
 * template list and the trade handlers to register. The parser, the scroll handler and the badge
 * widget are the same classes that TradeCMLExternalFoundationProvider registers, under the same
 * numeric ids; changing an id in one place without the other makes the two disagree.
 */
package com.alvavia.android.trade.shipping;

import com.alvavia.android.trade.core.dinamic.event.ScrollToOffsetEventHandler;
import com.alvavia.android.trade.core.dinamic.event.TradeUpdateEventHandler;
import com.alvavia.android.trade.core.dinamic.parser.ViewInfoParser;
import com.alvavia.android.trade.core.dinamic.view.BadgeWidgetNode;
import com.zaldelio.android.silkroad.dinamic.adapter.DxBindingHolder;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.HashMap;

/**
 * Checkout page binding for DinamicX, as the cart's CartDinamicProvider: names the page
 * ("checkout", the biz type the trade engine starts its Chameleon with), supplies the template
 * list of the checkout slots the cart's catalogue also serves and registers the trade parser,
 * event handlers and widget node on an engine.
 */
public final class CheckoutDinamicProvider extends DxBindingHolder {
    @Override
    public final HashMap getPageParams() {
        return android.taobao.windvane.jsbridge.k_2.b("pageName", "checkout");
    }

    @Override
    public final String getPageName() {
        return "checkout";
    }

    @Override
    public final String getTemplateConfig() {
        // A JSON document with a configuration version and, under templateConfiguration.all, one
        // entry per slot key (noticeTips, securePaymentBanner and space). Each entry gives the
        // template name, whether to download it ahead of time, and its download location and
        // version.
        return "{\"configurationVersion\":\"25022700\",\"templateConfiguration\":{\"all\":{"
                + "\"noticeTips\":{\"name\":\"arise_biz_checkout_notice_tips\",\"preDownload\":true,"
                + "\"url\":\"https://dx-content.example/l_pub/arise_biz_checkout_notice_tips/1732795534293/arise_biz_checkout_notice_tips.zip\",\"version\":9},"
                + "\"securePaymentBanner\":{\"name\":\"arise_payment_biz_secure_payment_item_banner\",\"preDownload\":true,"
                + "\"url\":\"https://dx-content.example/l_pub/arise_payment_biz_secure_payment_item_banner/1697011607217/arise_payment_biz_secure_payment_item_banner.zip\",\"version\":16},"
                + "\"space\":{\"name\":\"arise_biz_checkout_spaceline\",\"preDownload\":true,"
                + "\"url\":\"https://dx-content.example/l_pub/arise_biz_checkout_spaceline/1735012896015/arise_biz_checkout_spaceline.zip\",\"version\":2}}}}";
    }

    @Override
    public final void registerParsers(DinamicXEngine engine) {
        engine.u(5812618520137851426L, new ViewInfoParser());
    }

    @Override
    public final void registerEventHandlers(Object h, DinamicXEngine engine) {
        // The object passed in must be the trade engine, or the cast throws ClassCastException.
        // Only the update handler needs it; the scroll handler is built without it.
        engine.v(-7087743169300913058L, new TradeUpdateEventHandler((TradeSilkRoadEngine) h));
        engine.v(-4449603924179062592L, new ScrollToOffsetEventHandler());
    }

    @Override
    public final void registerViewBuilders(DinamicXEngine engine) {
        // Registers a factory rather than a node, as the widget list of
        // TradeCMLExternalFoundationProvider does.
        engine.y(-8637375622181885192L, new BadgeWidgetNode.BadgeNodeFactory());
    }
}
