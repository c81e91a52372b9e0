/*
 * Extends the shared DinamicTradeEngine with the order pages' event wiring, template presets and
 * teardown. registerEventHandlers first runs the superclass setup. Then, only when
 * getDinamicXEngine() is non-null, it hands six handler objects and one widget node factory to
 * that engine, each under its own fixed long key. For the page names om_list and om_detail it also
 * gives the getChameleon() object a page-context map and an inline JSON template preset. The
 * DialogEventHandler is kept in a field so release() can call dismissLoading on it after the
 * superclass release, and isContextAlive reports whether the engine's context is present and, for
 * an Activity, neither destroyed nor finishing.
 */
package com.zalnotra.android.order_manager.core.dinamic.engine;

import android.app.Activity;

import com.zalnotra.android.order_manager.core.dinamic.event.DXLazOMReverseEventHandler;
import com.zalnotra.android.order_manager.core.dinamic.event.DialogEventHandler;
import com.zalnotra.android.order_manager.core.dinamic.event.OperationTrackEvent;
import com.zalnotra.android.order_manager.core.dinamic.event.OrderPageEventHandler;
import com.zalnotra.android.order_manager.core.dinamic.event.OrderRouteEvent;
import com.zalnotra.android.order_manager.core.dinamic.event.UpdateComponentEventHandler;
import com.zalnotra.android.order_manager.core.dinamic.view.DXAriseOMRichTextViewWidgetNode;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.order_manager.orderdetail.ILazOMDetailPage;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;

import java.util.HashMap;

/**
 * Abstract, so a concrete order engine subclass supplies whatever DinamicTradeEngine still leaves
 * open; the event wiring here is shared by every such subclass.
 */
public abstract class OrderDinamicEngine extends DinamicTradeEngine {
    /**
     * Set in registerEventHandlers and read in release(), where dismissLoading is called on it;
     * stays null when the DinamicX engine was null at registration, and release() checks for that.
     */
    private DialogEventHandler eventHandler;
    /**
     * Holds the same DXLazOMReverseEventHandler instance that is passed to v under its key; it is
     * assigned only inside the non-null DinamicX engine branch.
     */
    private DXLazOMReverseEventHandler bizEventHandler;
    /**
     * Passes no page or config, so it relies on the implicit no-argument superclass constructor,
     * unlike the two-argument form below.
     */
    public OrderDinamicEngine(){

    }
    /**
     * Forwards the page and config unchanged; getTradePage() later returns the page that the
     * superclass stores, and the om_detail branch tests that page's type.
     */
    public OrderDinamicEngine(ILazTradePage page, TradeEngineConfig config) {
        super(page, config);
    }

    /**
     * Declared final, so subclasses cannot replace or skip this wiring; they get the same handler
     * keys and template presets for each page name.
     */
    @Override
    public final void registerEventHandlers(String pageName) {
        // The superclass setup runs before any order-specific handler is added, so the base
        // engine's own registrations come first.
        super.registerEventHandlers(pageName);
        // Everything inside this check is skipped when there is no DinamicX engine, including both
        // chameleon preset blocks, even though those blocks do not use the DinamicX engine. Only
        // refreshOrangeConfig below still runs in that case.
        if (getDinamicXEngine() != null) {
            //路由事件
            getDinamicXEngine().v(-855159771336712337L, new OrderRouteEvent(this));
            //埋点事件
            getDinamicXEngine().v(2650995821963115267L, new OperationTrackEvent(this));
            // Each handler receives this engine in its constructor, so the handlers can reach back
            // into the engine (page, context, chameleon) when they run.
            getDinamicXEngine().v(8180472136814717885L,new UpdateComponentEventHandler(this));
            // Keys are plain long constants; each handler is paired with exactly one key, and
            // using the same key twice here would pass two handlers for one key to v.
            getDinamicXEngine().v(-5757065006877127162L,new OrderPageEventHandler(this));
            //dialog事件
            eventHandler = new DialogEventHandler(this);
            // Stored in its own field alongside eventHandler, again with this engine as its
            // constructor argument.
            bizEventHandler = new DXLazOMReverseEventHandler(this);

            // The stored field is passed rather than a new instance, so the object v receives and
            // the one release() acts on are the same.
            getDinamicXEngine().v(-848259687346718639L, eventHandler);
            // Same pattern as the line above, for the DXLazOMReverseEventHandler instance.
            getDinamicXEngine().v(5085481948313921821L, bizEventHandler);


            // Unlike the handlers, a node factory goes to y, not v, under a separate key; a new
            // factory object is created on every registration.
            getDinamicXEngine().y(-6762615456867390359L,
                    new DXAriseOMRichTextViewWidgetNode.RichTextNodeFactory());

            //订单列表页chameleon预置模板配置
            if("om_list".equals(pageName) && getChameleon() != null){
                // A new map is built on every call; pageName here is a fixed literal compared with
                // equals, so a null pageName simply matches neither branch. Only one of the two
                // page blocks can run, because pageName cannot equal both strings.
                HashMap<String,Object> map = new HashMap<>();
                // The value stored under pageName comes from
                // OrderTrackHelper.getOrderListPage(this), not from the pageName argument itself.
                map.put("pageName", OrderTrackHelper.getOrderListPage(this));
                // The map is handed over with a null first argument before the preset string is
                // set, so the page context reaches the chameleon object ahead of its template
                // configuration.
                getChameleon().w(null,map);
                // The string is one JSON object with configurationVersion and
                // templateConfiguration.all, which maps 16 keys to entries of name, preDownload,
                // url and version. Some keys equal the template name, while others are short
                // aliases, for example orderItem, whose name is arise_order_biz_order_item. The
                // tab characters sit between tokens, never inside quoted values, so they are JSON
                // whitespace and do not change the parsed content. Entries shared with the
                // om_detail string are duplicated there, so a version bump has to be made in both
                // strings. orderItem already differs: version 7 here and version 11 for the detail
                // page.
                getChameleon().setPresetTemplateConfiguration("{" +
                        "\t\"configurationVersion\":\"25021800\"," +
                        "\t\"templateConfiguration\":{" +
                        "\t\t\"all\":{" +
                        "\t\t\t\"arise_biz_om_unpay_benefit_popup\":{" +
                        "\t\t\t\t\"name\":\"arise_biz_om_unpay_benefit_popup\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_biz_om_unpay_benefit_popup/1739877557040/arise_biz_om_unpay_benefit_popup.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_new_title\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_new_title\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_new_title/1705996249036/arise_order_biz_new_title.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_op_check_code_dialog\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_op_check_code_dialog\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_op_check_code_dialog/1669107665053/arise_order_biz_op_check_code_dialog.zip\"," +
                        "\t\t\t\t\"version\":5" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_op_combined_order_dialog\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_op_combined_order_dialog\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_op_combined_order_dialog/1668161422264/arise_order_biz_op_combined_order_dialog.zip\"," +
                        "\t\t\t\t\"version\":4" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_op_confirm_dialog\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_op_confirm_dialog\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_op_confirm_dialog/1666001022548/arise_order_biz_op_confirm_dialog.zip\"," +
                        "\t\t\t\t\"version\":4" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_op_review_popover\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_op_review_popover\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_op_review_popover/1738745475509/arise_order_biz_op_review_popover.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}," +
                        "\t\t\t\"benefitBanner\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_benefitBanner\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_benefitBanner/1729581992352/arise_order_biz_order_benefitBanner.zip\"," +
                        "\t\t\t\t\"version\":2" +
                        "\t\t\t}," +
                        "\t\t\t\"bottomOperation\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_bottom_operation\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_bottom_operation/1736492746048/arise_order_biz_bottom_operation.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}," +
                        "\t\t\t\"detailNotice\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_detail_notice\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_detail_notice/1665900875524/arise_order_biz_detail_notice.zip\"," +
                        "\t\t\t\t\"version\":3" +
                        "\t\t\t}," +
                        "\t\t\t\"orderDeliveryInfo\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_delivery_info\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_delivery_info/1736492748139/arise_order_biz_order_delivery_info.zip\"," +
                        "\t\t\t\t\"version\":11" +
                        "\t\t\t}," +
                        "\t\t\t\"orderExtraSummary\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_extra_summary\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_extra_summary/1665567642961/arise_order_biz_order_extra_summary.zip\"," +
                        "\t\t\t\t\"version\":3" +
                        "\t\t\t}," +
                        "\t\t\t\"orderItem\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_item\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_item/1695115301442/arise_order_biz_order_item.zip\"," +
                        "\t\t\t\t\"version\":7" +
                        "\t\t\t}," +
                        "\t\t\t\"orderShop\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_shop\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_shop/1739877562158/arise_order_biz_order_shop.zip\"," +
                        "\t\t\t\t\"version\":8" +
                        "\t\t\t}," +
                        "\t\t\t\"orderTips\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_tips\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_tips/1665567647834/arise_order_biz_order_tips.zip\"," +
                        "\t\t\t\t\"version\":2" +
                        "\t\t\t}," +
                        "\t\t\t\"reviewBannerInfo\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_review_banner\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_review_banner/1672067007300/arise_order_biz_order_review_banner.zip\"," +
                        "\t\t\t\t\"version\":2" +
                        "\t\t\t}," +
                        "\t\t\t\"subscribeBanner\":{" +
                        "\t\t\t\t\"name\":\"ug_subscribe_edm_tips_item_v3\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/ug_subscribe_edm_tips_item_v3/1736499962570/ug_subscribe_edm_tips_item_v3.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}" +
                        "\t\t}" +
                        "\t}" +
                        "}");
            }
            //订单详情页chameleon预置模板配置
            if ("om_detail".equals(pageName) && getChameleon() != null){
                // Same per-call map as the list branch, but this one may carry up to three keys.
                HashMap<String,Object> map = new HashMap<>();
                // The detail page's tracking name is taken from
                // OrderTrackHelper.getOrderDetailsPage(this), mirroring the list page branch.
                map.put("pageName", OrderTrackHelper.getOrderDetailsPage(this));

                // tradeOrderId and showTab are added only when the trade page implements
                // ILazOMDetailPage. For any other page type, the map holds just pageName.
                if (getTradePage() instanceof ILazOMDetailPage ) {
                    // The cast is covered by the instanceof check above. HashMap accepts null
                    // values, so whatever getIntentValue returns is stored under the key as is.
                    map.put("tradeOrderId", ((ILazOMDetailPage)getTradePage()).getIntentValue("tradeOrderId"));
                    // Read from the same page object as tradeOrderId, again with no filtering of
                    // the returned value.
                    map.put("showTab", ((ILazOMDetailPage)getTradePage()).getIntentValue("showTab"));
                }

                // As in the list branch, the context map is passed before the preset configuration
                // is set.
                getChameleon().w(null,map);
                // Same JSON layout as the list preset with the same configurationVersion value,
                // but with 24 entries, including the invoice, snapshot, summary and seller chat
                // templates that the list page does not preset. Nine entries are identical to the
                // list string. orderItem points to a different archive with version 11.
                getChameleon().setPresetTemplateConfiguration("{" +
                        "\t\"configurationVersion\":\"25021800\"," +
                        "\t\"templateConfiguration\":{" +
                        "\t\t\"all\":{" +
                        "\t\t\t\"arise_order_biz_buyer_remark_panel\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_buyer_remark_panel\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_buyer_remark_panel/1726040127166/arise_order_biz_buyer_remark_panel.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_detail_new_title\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_detail_new_title\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_detail_new_title/1705996246364/arise_order_biz_detail_new_title.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_op_combined_order_dialog\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_op_combined_order_dialog\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_op_combined_order_dialog/1668161422264/arise_order_biz_op_combined_order_dialog.zip\"," +
                        "\t\t\t\t\"version\":4" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_op_confirm_dialog\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_op_confirm_dialog\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_op_confirm_dialog/1666001022548/arise_order_biz_op_confirm_dialog.zip\"," +
                        "\t\t\t\t\"version\":4" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_op_request_invoice_dialog\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_op_request_invoice_dialog\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_op_request_invoice_dialog/1665566124771/arise_order_biz_op_request_invoice_dialog.zip\"," +
                        "\t\t\t\t\"version\":3" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_op_request_save_invoice_dialog\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_op_request_save_invoice_dialog\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_op_request_save_invoice_dialog/1685013496940/arise_order_biz_op_request_save_invoice_dialog.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_op_reversible_disable_dialog\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_op_reversible_disable_dialog\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_op_reversible_disable_dialog/1665566127944/arise_order_biz_op_reversible_disable_dialog.zip\"," +
                        "\t\t\t\t\"version\":2" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_op_review_popover\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_op_review_popover\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_op_review_popover/1738745475509/arise_order_biz_op_review_popover.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}," +
                        "\t\t\t\"arise_order_biz_order_snapshot_dialog\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_snapshot_dialog\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_snapshot_dialog/1735032389886/arise_order_biz_order_snapshot_dialog.zip\"," +
                        "\t\t\t\t\"version\":4" +
                        "\t\t\t}," +
                        "\t\t\t\"benefitBanner\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_benefitBanner\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_benefitBanner/1729581992352/arise_order_biz_order_benefitBanner.zip\"," +
                        "\t\t\t\t\"version\":2" +
                        "\t\t\t}," +
                        "\t\t\t\"bottomOperation\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_bottom_operation\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_bottom_operation/1736492746048/arise_order_biz_bottom_operation.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}," +
                        "\t\t\t\"deliverySummary\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_delivery_summary\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_delivery_summary/1688550716307/arise_order_biz_delivery_summary.zip\"," +
                        "\t\t\t\t\"version\":6" +
                        "\t\t\t}," +
                        "\t\t\t\"detailInfo\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_detail_info\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_detail_info/1735033663073/arise_order_biz_detail_info.zip\"," +
                        "\t\t\t\t\"version\":7" +
                        "\t\t\t}," +
                        "\t\t\t\"detailNotice\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_detail_notice\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_detail_notice/1665900875524/arise_order_biz_detail_notice.zip\"," +
                        "\t\t\t\t\"version\":3" +
                        "\t\t\t}," +
                        "\t\t\t\"digitalGoodsDetail\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_detail_digital\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_detail_digital/1717558279400/arise_order_biz_order_detail_digital.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}," +
                        "\t\t\t\"infoPageHeader\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_info_page_header\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_info_page_header/1740020864623/arise_order_biz_info_page_header.zip\"," +
                        "\t\t\t\t\"version\":7" +
                        "\t\t\t}," +
                        "\t\t\t\"orderDeliveryInfo\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_delivery_info\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_delivery_info/1736492748139/arise_order_biz_order_delivery_info.zip\"," +
                        "\t\t\t\t\"version\":11" +
                        "\t\t\t}," +
                        "\t\t\t\"orderDetailDelivery\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_detail_delivery\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_detail_delivery/1721738449720/arise_order_biz_order_detail_delivery.zip\"," +
                        "\t\t\t\t\"version\":5" +
                        "\t\t\t}," +
                        "\t\t\t\"orderItem\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_item\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_item/1738745970886/arise_order_biz_order_item.zip\"," +
                        "\t\t\t\t\"version\":11" +
                        "\t\t\t}," +
                        "\t\t\t\"orderShop\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_shop\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_shop/1739877562158/arise_order_biz_order_shop.zip\"," +
                        "\t\t\t\t\"version\":8" +
                        "\t\t\t}," +
                        "\t\t\t\"priceGuarantee\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_order_detail_price_guarantee\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_order_detail_price_guarantee/1717558281609/arise_order_biz_order_detail_price_guarantee.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}," +
                        "\t\t\t\"sellerChat\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_seller_chat\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_seller_chat/1730426507439/arise_order_biz_seller_chat.zip\"," +
                        "\t\t\t\t\"version\":6" +
                        "\t\t\t}," +
                        "\t\t\t\"subscribeBanner\":{" +
                        "\t\t\t\t\"name\":\"ug_subscribe_edm_tips_item_v3\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/ug_subscribe_edm_tips_item_v3/1736499962570/ug_subscribe_edm_tips_item_v3.zip\"," +
                        "\t\t\t\t\"version\":1" +
                        "\t\t\t}," +
                        "\t\t\t\"totalSummary\":{" +
                        "\t\t\t\t\"name\":\"arise_order_biz_total_summary\"," +
                        "\t\t\t\t\"preDownload\":true," +
                        "\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_order_biz_total_summary/1739877564694/arise_order_biz_total_summary.zip\"," +
                        "\t\t\t\t\"version\":3" +
                        "\t\t\t}" +
                        "\t\t}" +
                        "\t}" +
                        "}");
            }
        }

        // Sits outside the DinamicX check, so it runs for every page name and even when
        // getDinamicXEngine() is null. For om_list and om_detail it comes after the preset
        // configuration has been set.
        if (getChameleon() != null) {
            // getChameleon() is called again rather than cached, so each null check and each use
            // reads the current value.
            getChameleon().refreshOrangeConfig();
        }
    }

    /**
     * Final and side-effect free, so it can be called at any time, including after release().
     */
    public final boolean isContextAlive() {
        // Returns false for a null context and true for any non-Activity context. For an Activity
        // it returns true only if it is neither destroyed nor finishing; for example, an Activity
        // that has called finish() but is not yet destroyed already gives false.
        return getContext() != null && (!(getContext() instanceof Activity) || (!((Activity) getContext()).isDestroyed() && !((Activity) getContext()).isFinishing()));
    }

    /**
     * Teardown runs in a fixed order: superclass release first, then the dialog handler, then the
     * chameleon object.
     */
    @Override
    public void release() {
        // Runs before the local cleanup, so the base engine's release happens even when
        // eventHandler and getChameleon() are both null.
        super.release();
        // Null when registerEventHandlers never ran or ran without a DinamicX engine, and also
        // after an earlier release().
        if (eventHandler != null){
            // Called before the field is cleared, so any loading state the handler shows is
            // dismissed while the reference is still held.
            eventHandler.dismissLoading();
            // Clearing the field makes a second release() call skip dismissLoading instead of
            // repeating it.
            eventHandler = null;
        }
        // Checked for null the same way as in registerEventHandlers, since getChameleon() may
        // return null.
        if (getChameleon() != null) {
            // i() is the last step of release and runs even when eventHandler was null.
            getChameleon().i();
        }
    }



}
