/*
 * Configures the DinamicX engine for the mini cart by naming the business and page, supplying the
 * template list, and attaching a parser, two event handlers and a view factory. Each method
 * overrides a BaseDinamicAdapter hook. registerEvents needs the object it receives to be a
 * TradeSilkRoadEngine, because it casts that object and passes it to the update handler.
 */
package com.alvavia.android.trade.choice;

import android.taobao.windvane.jsbridge.k_2;

import com.alvavia.android.trade.core.dinamic.event.ScrollToOffsetEventHandler;
import com.alvavia.android.trade.core.dinamic.event.TradeUpdateEventHandler;
import com.alvavia.android.trade.core.dinamic.parser.ViewInfoParser;
import com.alvavia.android.trade.core.dinamic.view.BadgeWidgetNode;
import com.zaldelio.android.silkroad.dinamic.adapter.BaseDinamicAdapter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.HashMap;

public final class MiniCartDxAdapter extends BaseDinamicAdapter {
    @Override
    public final HashMap getExtraParams() {
        // Passes the key pageName and the value minicart to k_2.b and returns whatever that call
        // gives as the extra params.
        return k_2.b("pageName", "minicart");
    }

    @Override
    public final String getBizName() {
        return "mini_cart";
    }

    @Override
    public final String getTemplateConfig() {
        // A JSON document with a configurationVersion and, under templateConfiguration.all, one
        // entry per slot such as item, orderTotal or progressBar. Each entry gives a template
        // name, a preDownload flag, a download url and a version number. Slot keys need not match
        // template names, as miniCartShop and miniCartBanner show.
        return "{\t\"configurationVersion\":\"24121000\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"arise_biz_mini_cart_delete_confirm_dialog\":{\t\t\t\t\"name\":\"arise_biz_mini_cart_delete_confirm_dialog\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://arise-dx-content.slatic.net/l_pub/arise_biz_mini_cart_delete_confirm_dialog/1722928375713/arise_biz_mini_cart_delete_confirm_dialog.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"item\":{\t\t\t\t\"name\":\"arise_biz_mini_cart_order_item\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://arise-dx-content.slatic.net/l_pub/arise_biz_mini_cart_order_item/1722930005513/arise_biz_mini_cart_order_item.zip\",\t\t\t\t\"version\":8\t\t\t},\t\t\t\"miniCartBanner\":{\t\t\t\t\"name\":\"arise_biz_mini_cart_usp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://arise-dx-content.slatic.net/l_pub/arise_biz_mini_cart_usp/1693966664440/arise_biz_mini_cart_usp.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"miniCartHeader\":{\t\t\t\t\"name\":\"arise_biz_mini_cart_header\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://arise-dx-content.slatic.net/l_pub/arise_biz_mini_cart_header/1722930003717/arise_biz_mini_cart_header.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"miniCartShop\":{\t\t\t\t\"name\":\"arise_biz_mini_cart_delete_all\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://arise-dx-content.slatic.net/l_pub/arise_biz_mini_cart_delete_all/1689675474135/arise_biz_mini_cart_delete_all.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"orderTotal\":{\t\t\t\t\"name\":\"arise_biz_mini_cart_order_total\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://arise-dx-content.slatic.net/l_pub/arise_biz_mini_cart_order_total/1732792417682/arise_biz_mini_cart_order_total.zip\",\t\t\t\t\"version\":13\t\t\t},\t\t\t\"progressBar\":{\t\t\t\t\"name\":\"arise_biz_mini_cart_progress_bar\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://arise-dx-content.slatic.net/l_pub/arise_biz_mini_cart_progress_bar/1722930008913/arise_biz_mini_cart_progress_bar.zip\",\t\t\t\t\"version\":2\t\t\t}\t\t}\t}}";
    }

    @Override
    public final void registerParsers(DinamicXEngine dinamicXEngine) {
        // Each call creates a new ViewInfoParser and passes it along with a fixed long key.
        dinamicXEngine.u(5812618520137851426L, new ViewInfoParser());
    }

    @Override
    public final void registerEvents(Object obj, DinamicXEngine dinamicXEngine) {
        // A non-null obj of any other type makes this cast throw ClassCastException.
        TradeSilkRoadEngine tradeSilkRoadEngine = (TradeSilkRoadEngine) obj;
        // Only the update handler receives the engine; the scroll handler is built without it.
        dinamicXEngine.v(-7087743169300913058L, new TradeUpdateEventHandler(tradeSilkRoadEngine));
        dinamicXEngine.v(-4449603924179062592L, new ScrollToOffsetEventHandler());
    }

    @Override
    public final void registerViews(DinamicXEngine dinamicXEngine) {
        dinamicXEngine.y(-8637375622181885192L, new BadgeWidgetNode.BadgeNodeFactory());
    }
}
