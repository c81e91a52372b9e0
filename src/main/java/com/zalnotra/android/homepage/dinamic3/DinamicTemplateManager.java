/*
 * Keeps one lazily created Chameleon renderer for the "hp" namespace, reached through getInstance.
 * initChameleon builds the renderer once and then wires its DinamicX engine with the home page's
 * custom widgets, event handlers and data parsers. getChameleon returns null until initChameleon
 * has run. createTemplateRequester builds requests for named templates in the same "hp" namespace.
 */
package com.zalnotra.android.homepage.dinamic3;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.sections.chameleon.event.PdpActionEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.DXAriseChameleonActionEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.TrackEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.TrackNavigateEvent;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.chameleon.event.HomepageClickEventHandler;
import com.zalnotra.android.homepage.dinamic3.event.HpEventHandler;
import com.zalnotra.android.homepage.main.view.hot.HotListWidgetNode;
import com.taobao.android.dinamicx.DinamicXEngine;

public final class DinamicTemplateManager {

    /**
     * Null until the first initChameleon call creates it.
     */
    private Chameleon chameleon;

    public final void initChameleon() {
        // Double-checked creation under the instance lock means concurrent first calls build only
        // one Chameleon. Dimensions are initialized before construction.
        if (chameleon == null) {
            synchronized (this) {
                if (chameleon == null) {
                    ChameleonDimens.initialize();
                    chameleon = new Chameleon("hp");
                    // The preset template configuration is applied only once, at creation, and
                    // never on later calls.
                    chameleon.setPresetTemplateConfiguration("{\"configurationVersion\":\"24121000\",\"templateConfiguration\":{\"all\":{\"mrv_hp_bottom_notice_bar\":{\"name\":\"mrv_hp_bottom_notice_bar\",\"version\":\"7\",\"url\":\"https://templates.cdn.example/l_pub/mrv_hp_bottom_notice_bar/1723777864690/mrv_hp_bottom_notice_bar.zip\"},\"arise_hp_biz_best_seller_item_top\":{\"name\":\"arise_hp_biz_best_seller_item_top\",\"version\":\"1\",\"url\":\"https://templates.cdn.example/l_pub/arise_hp_biz_best_seller_item_top/1732606464152/arise_hp_biz_best_seller_item_top.zip\"},\"arise_hp_biz_best_seller_item_bottom\":{\"name\":\"arise_hp_biz_best_seller_item_bottom\",\"version\":\"2\",\"url\":\"https://templates.cdn.example/l_pub/arise_hp_biz_best_seller_item_bottom/1733827346564/arise_hp_biz_best_seller_item_bottom.zip\"}}}}");
                }
            }
        }
        // The registrations below run on every initChameleon call, not just the first, so repeated
        // calls register the same ids again on the same engine.
        DinamicXEngine dxEngine = chameleon.getDXEngine();
        // Widgets are keyed by fixed numeric ids. An id must match the one the templates use, or
        // the widget is not found when they render.
        dxEngine.registerWidget(-654744184476436288L, new com.zalnotra.android.homepage.dinamic3.view.BannerItemsWidget.BannerItemsWidgetFactory());
        dxEngine.registerWidget(3211136161611043807L, new com.zalnotra.android.homepage.dinamic3.view.MapDataWidget.MapDataWidgetFactory());
        dxEngine.registerWidget(-1739748201892561330L, new com.zalnotra.android.component.recommendation.view.dxnode.RecommendDXWidgetNode.Builder());
        dxEngine.registerWidget(-3003187047948585116L, new com.zalnotra.android.homepage.dinamic3.view.PriceTextWidget.PriceTextWidgetFactory());
        dxEngine.registerWidget(6284560598491120032L, new HotListWidgetNode.HotListWidgetNodeFactory());
        // Event handlers are keyed by numeric ids in the same way as widgets.
        dxEngine.registerEventHandler(4916571271195441989L, new HomepageClickEventHandler(1));
        dxEngine.registerEventHandler(17897357094474L, new TrackNavigateEvent(1));
        dxEngine.registerEventHandler(4916572418576314977L, new HpEventHandler());
        dxEngine.registerEventHandler(8885153922252413458L, new com.zalnotra.android.homepage.dinamic3.event.AddToCartEventHandler());
        dxEngine.registerEventHandler(-4748433969487633554L, new TrackEventHandler(2));
        dxEngine.registerEventHandler(7074032670983819135L, new com.alvavia.android.wishlist.dinamic.event.ScrollExposureEventHandler(1));
        dxEngine.registerEventHandler(4066731449237722256L, new DXAriseChameleonActionEventHandler(3));
        dxEngine.registerEventHandler(6639813274074213979L, new PdpActionEventHandler(3));
        // Data parsers, used as template expressions, are registered by id in the same way.
        dxEngine.registerDataParser(8736146500862122769L, new com.zalnotra.android.homepage.dinamic3.parser.MarginConfigFunction());
        dxEngine.registerDataParser(-1438381781616740877L, new com.zalnotra.android.chameleon.expression.ChunkOrTicketStyleExpr(1));
        dxEngine.registerDataParser(3703458357572212281L, new com.zalnotra.android.chameleon.expression.PositionFindExpression(1));
    }

    /**
     * The constructor is package-private, so code outside this package goes through getInstance.
     */
    DinamicTemplateManager() {
    }

    public final Chameleon getChameleon() {
        return chameleon;
    }

    /**
     * name selects the template within "hp", and jsonObject is handed to the requester with the
     * locator.
     */
    public static CMLTemplateRequester createTemplateRequester(JSONObject jsonObject, @NonNull String name) {
        CMLTemplateLocator locator = new CMLTemplateLocator("hp", name);
        return new CMLTemplateRequester(locator, jsonObject);
    }

    public static DinamicTemplateManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The single instance is created when getInstance first loads this holder class, so no
     * explicit locking is needed.
     */
    private static final class SingletonHolder {
        private static DinamicTemplateManager instance = new DinamicTemplateManager();
    }
}
