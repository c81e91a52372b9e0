/*
 * Supplies the page's settings to the shared binding base: page properties, a business name, and a
 * built-in JSON template catalogue. It also gives the engine one data expression, one event
 * handler and one widget node, each under a fixed long key. The class keeps no fields, so each
 * call returns or builds its values anew. The event handler is the only piece tied to a page
 * instance, through the engine object passed to registerEventHandlers.
 */
package com.zalnotra.android.traffic.omlp;

import android.taobao.windvane.jsbridge.k_2;

import com.zalnotra.android.chameleon.expression.DayOffsetExpression;
import com.zalnotra.android.traffic.landingpage.dx.event.GeneralShoppingEvent;
import com.zalnotra.android.traffic.landingpage.dx.widget.SearchBarWidgetNode;
import com.zaldelio.android.silkroad.dinamic.adapter.DxBindingBase;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.HashMap;

public final class OmlpSilkRoadConfig extends DxBindingBase {
    /**
     * Returns whatever HashMap k_2.c builds from the four strings pageName, page_omlp, spmb and
     * omlp. A new map is produced on every call.
     */
    @Override
    public final HashMap getPageProperties() {
        return k_2.c("pageName", "page_omlp", "spmb", "omlp");
    }

    /**
     * The same "trafficx" tag is passed to MrvLogger.reportException by the adapter classes in
     * this package.
     */
    @Override
    public final String getBizName() {
        return "trafficx";
    }

    // Built-in template configuration used before a remote one is available
    @Override
    public final String getPresetTemplateConfig() {
        // The string is one JSON object: configurationVersion plus templateConfiguration.all,
        // which maps each key to name, preDownload, url and version. The \t characters are only
        // whitespace between tokens, and quotes are escaped for Java, so any edit must stay valid
        // JSON. A key need not equal its name, and several keys can share one package. For
        // example, nlp_jfy_skuV2 and lzdrwb-arise-mkt-jfy both name arise_shopping_biz_jfy_item
        // and point at the same zip with version 21. Entries that point at the same zip carry the
        // same version. Every one of the twenty entries sets preDownload to true.
        return "{\t\"configurationVersion\":\"25012200\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"arise_shopping_biz_jfy_items\":{\t\t\t\t\"name\":\"arise_shopping_biz_jfy_items\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_biz_jfy_items/1737458864496/arise_shopping_biz_jfy_items.zip\",\t\t\t\t\"version\":21\t\t\t},\t\t\t\"arise_shopping_biz_tripple_minipdp\":{\t\t\t\t\"name\":\"arise_shopping_biz_tripple_minipdp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_biz_tripple_minipdp/1700581499793/arise_shopping_biz_tripple_minipdp.zip\",\t\t\t\t\"version\":7\t\t\t},\t\t\t\"arise_shopping_mkt_voucher_bundle_popup\":{\t\t\t\t\"name\":\"arise_shopping_mkt_voucher_bundle_popup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_mkt_voucher_bundle_popup/1733820144738/arise_shopping_mkt_voucher_bundle_popup.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"arise_shopping_tc_popup\":{\t\t\t\t\"name\":\"arise_shopping_tc_popup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_tc_popup/1687376325125/arise_shopping_tc_popup.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"gcp-arise-project--arise-omlp--voucher\":{\t\t\t\t\"name\":\"arise_shopping_biz_voucher_V1\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_biz_voucher_V1/1706254697092/arise_shopping_biz_voucher_V1.zip\",\t\t\t\t\"version\":6\t\t\t},\t\t\t\"lzdrwb-arise-mkt-banner\":{\t\t\t\t\"name\":\"arise_shopping_mkt_banner\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_mkt_banner/1706857637349/arise_shopping_mkt_banner.zip\",\t\t\t\t\"version\":3\t\t\t},\t\t\t\"lzdrwb-arise-mkt-bundle\":{\t\t\t\t\"name\":\"arise_shopping_mkt_voucher_bundle\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_mkt_voucher_bundle/1733820143029/arise_shopping_mkt_voucher_bundle.zip\",\t\t\t\t\"version\":5\t\t\t},\t\t\t\"lzdrwb-arise-mkt-flash-sale\":{\t\t\t\t\"name\":\"arise_shopping_mkt_flashsale\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_mkt_flashsale/1736492340596/arise_shopping_mkt_flashsale.zip\",\t\t\t\t\"version\":11\t\t\t},\t\t\t\"lzdrwb-arise-mkt-jfy\":{\t\t\t\t\"name\":\"arise_shopping_biz_jfy_item\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_biz_jfy_items/1737458864496/arise_shopping_biz_jfy_items.zip\",\t\t\t\t\"version\":21\t\t\t},\t\t\t\"lzdrwb-arise-mkt-mini-pdp\":{\t\t\t\t\"name\":\"airse_shopping_biz_minipdp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_biz_minipdp/1700581479729/arise_shopping_biz_minipdp.zip\",\t\t\t\t\"version\":13\t\t\t},\t\t\t\"lzdrwb-arise-mkt-new-mini-pdp\":{\t\t\t\t\"name\":\"arise_shopping_mkt_new_minipdp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_mkt_new_minipdp/1733828351565/arise_shopping_mkt_new_minipdp.zip\",\t\t\t\t\"version\":9\t\t\t},\t\t\t\"lzdrwb-arise-mkt-search\":{\t\t\t\t\"name\":\"arise_shopping_mkt_searchheader\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_mkt_searchheader/1711537528963/arise_shopping_mkt_searchheader.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"lzdrwb-arise-mkt-three-mini-pdp\":{\t\t\t\t\"name\":\"arise_shopping_mkt_tripple_minipdp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_mkt_tripple_minipdp/1736491979269/arise_shopping_mkt_tripple_minipdp.zip\",\t\t\t\t\"version\":11\t\t\t},\t\t\t\"lzdrwb-arise-mrk-slider\":{\t\t\t\t\"name\":\"arise_shopping_mkt_product_slider\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_mkt_product_slider/1736491968957/arise_shopping_mkt_product_slider.zip\",\t\t\t\t\"version\":7\t\t\t},\t\t\t\"lzdrwb-arise-usp-banner\":{\t\t\t\t\"name\":\"arise_shopping_biz_usp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_biz_usp/1700581820792/arise_shopping_biz_usp.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"lzdrwb-arise-voucher-v2\":{\t\t\t\t\"name\":\"arise_shopping_mkt_voucher\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_mkt_voucher/1733820141385/arise_shopping_mkt_voucher.zip\",\t\t\t\t\"version\":10\t\t\t},\t\t\t\"miravia_biz_promotion_coupon_large\":{\t\t\t\t\"name\":\"miravia_biz_promotion_coupon_large\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/miravia_biz_promotion_coupon_large/1729606906836/miravia_biz_promotion_coupon_large.zip\",\t\t\t\t\"version\":6\t\t\t},\t\t\t\"nlp_jfy_BannerCard\":{\t\t\t\t\"name\":\"arise_shopping_biz_jfy_banner\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_biz_jfy_banner/1705318960590/arise_shopping_biz_jfy_banner.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"nlp_jfy_BrandCard\":{\t\t\t\t\"name\":\"arise_shopping_biz_jfy_brands\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_biz_jfy_brands/1704887509306/arise_shopping_biz_jfy_brands.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"nlp_jfy_skuV2\":{\t\t\t\t\"name\":\"arise_shopping_biz_jfy_item\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://cdn.example/l_pub/arise_shopping_biz_jfy_items/1737458864496/arise_shopping_biz_jfy_items.zip\",\t\t\t\t\"version\":21\t\t\t}\t\t}\t}}";
    }

    @Override
    public final void registerDataParsers(final DinamicXEngine engine) {
        // Hands the engine one DayOffsetExpression constructed with 1, under a fixed long key. The
        // key is not derived anywhere in this class, so it has to be kept exactly as written.
        engine.u(6430328937425598597L, new DayOffsetExpression(1));
    }

    @Override
    public final void registerEventHandlers(final Object o, final DinamicXEngine engine) {
        // The Object parameter must be a NormalSilkRoadEngine. Any other type throws
        // ClassCastException here, and nothing in this method catches it.
        final NormalSilkRoadEngine silkRoadEngine = (NormalSilkRoadEngine) o;
        // The handler gets the page engine itself, so each call creates a handler bound to
        // whichever engine was passed in.
        engine.v(-43083203572798188L, new GeneralShoppingEvent(silkRoadEngine));
    }

    @Override
    public final void registerWidgets(final DinamicXEngine engine) {
        // A new SearchBarWidgetNode instance is created on each call, under its own fixed long
        // key.
        engine.y(-1275815218947071636L, new SearchBarWidgetNode());
    }
}
