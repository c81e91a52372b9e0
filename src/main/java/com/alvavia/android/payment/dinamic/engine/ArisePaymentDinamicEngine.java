/*
 * Payment DinamicX engine for the payment, payment query and payment result pages.
 * registerEventHandlers first runs the base registration, then hands four payment event handlers
 * and one function to the DinamicX engine under fixed long keys, and for the three known page
 * names passes a page map and a preset template JSON to the chameleon. The chameleon's
 * refreshOrangeConfig runs at the end whether or not a DinamicX engine exists. Both overridden
 * methods are final, so subclasses cannot change this order, and release runs the base release
 * before the chameleon's own call.
 */
package com.alvavia.android.payment.dinamic.engine;

import android.taobao.windvane.jsbridge.k_2;

import com.alvavia.android.payment.dinamic.eventhandler.ChannelAndDimensionFunction;
import com.alvavia.android.payment.dinamic.eventhandler.DXArisePaymentEventEventHandler;
import com.alvavia.android.payment.dinamic.eventhandler.FeedbackEventHandler;
import com.alvavia.android.payment.dinamic.eventhandler.PaymentActionEventHandler;
import com.alvavia.android.payment.dinamic.eventhandler.PaymentQueryEventHandler;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;

import java.util.HashMap;

/**
 * Payment DinamicX engine
 */
public abstract class ArisePaymentDinamicEngine extends DinamicTradeEngine {
    /**
     * Key for ChannelAndDimensionFunction, passed to u; the event handler keys below are written
     * inline instead.
     */
    private static final long CHANNEL_DIMENSION = 510400898376155758L;

    /**
     * Only passes the page and config to DinamicTradeEngine; the subclass is still abstract.
     */
    public ArisePaymentDinamicEngine(ILazTradePage page, TradeEngineConfig engineConfig) {
        super(page, engineConfig);
    }

    @Override
    public final void registerEventHandlers(String pageName) {
        // The base handlers go in first, so the payment objects below are added after them under
        // their own keys.
        super.registerEventHandlers(pageName);
        // Without a DinamicX engine nothing is handed over and no chameleon templates are preset,
        // but refreshOrangeConfig below still runs.
        if (getDinamicXEngine() != null) {
            // New handler instances are created on each call; two of them receive this engine.
            getDinamicXEngine().v(-1431116745794658877L, new FeedbackEventHandler());
            getDinamicXEngine().v(2432636621067439237L, new PaymentActionEventHandler(this));
            getDinamicXEngine().v(3238376923411276549L, new DXArisePaymentEventEventHandler());
            // The query handler receives this engine and the value 90,000.
            getDinamicXEngine().v(-4962529042963365555L, new PaymentQueryEventHandler(this, 1000 * 90));
            // Passed through u, unlike the event handlers, which go through v.
            getDinamicXEngine().u(CHANNEL_DIMENSION, new ChannelAndDimensionFunction(0));

            // The page name checks use equals against different literals, so at most one of the
            // three branches runs; any other page name presets no templates.
            if ("payment_result".equals(pageName) && getChameleon() != null) {
                // For the payment result page the map's values are "checkout_result", not the page
                // name itself.
                HashMap chameleonTemplateMap = k_2.c("pageName", "checkout_result", "", "checkout_result");
                // The page map goes to the chameleon before the preset template JSON.
                getChameleon().w(null, chameleonTemplateMap);

                //preset chameleon template information
                getChameleon().setPresetTemplateConfiguration("{\t\"configurationVersion\":\"25021800\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"arise_payment_biz_result_new_title\":{\t\t\t\t\"name\":\"arise_payment_biz_result_new_title\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_result_new_title/1733192535981/arise_payment_biz_result_new_title.zip\",\t\t\t\t\"version\":3\t\t\t},\t\t\t\"feedback_native\":{\t\t\t\t\"name\":\"arise_payment_biz_component_feedback\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_component_feedback/1736488255982/arise_payment_biz_component_feedback.zip\",\t\t\t\t\"version\":5\t\t\t},\t\t\t\"orderHeader\":{\t\t\t\t\"name\":\"arise_payment_biz_result_order_header\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_result_order_header/1739860770702/arise_payment_biz_result_order_header.zip\",\t\t\t\t\"version\":12\t\t\t},\t\t\t\"tradeResultCommonBanner\":{\t\t\t\t\"name\":\"arise_payment_biz_result_ad_banner\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_result_ad_banner/1729517164238/arise_payment_biz_result_ad_banner.zip\",\t\t\t\t\"version\":11\t\t\t},\t\t\t\"tradeResultDigitalGoodComponent\":{\t\t\t\t\"name\":\"arise_payment_biz_result_digital\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_result_digital/1717557909830/arise_payment_biz_result_digital.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"tradeResultOrderAddress\":{\t\t\t\t\"name\":\"arise_payment_biz_result_order_address\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_result_order_address/1739860766088/arise_payment_biz_result_order_address.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"tradeResultOrderDelivery\":{\t\t\t\t\"name\":\"arise_payment_biz_result_order_delivery\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_result_order_delivery/1739860768834/arise_payment_biz_result_order_delivery.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"tradeResultPointBanner\":{\t\t\t\t\"name\":\"arise_payment_biz_result_point_banner\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_result_point_banner/1722940418344/arise_payment_biz_result_point_banner.zip\",\t\t\t\t\"version\":4\t\t\t},\t\t\t\"tradeResultReduceChargebackInfo\":{\t\t\t\t\"name\":\"arise_payment_biz_result_reduce_chargeback\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_result_reduce_chargeback/1738744996502/arise_payment_biz_result_reduce_chargeback.zip\",\t\t\t\t\"version\":4\t\t\t},\t\t\t\"tradeResultUgBenefitCommonBanner\":{\t\t\t\t\"name\":\"arise_payment_biz_result_ug\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_result_ug/1733821318873/arise_payment_biz_result_ug.zip\",\t\t\t\t\"version\":18\t\t\t}\t\t}\t}}");
            }

            // For the payment query page the map's values differ: "payment_query" for the pageName
            // key and "payment_result" for the other.
            if ("payment_query".equals(pageName) && getChameleon() != null) {
                // The query page's preset JSON lists both securePaymentBanner and
                // securePaymentDetailContentDialog under the same template name.
                HashMap chameleonTemplateMap = k_2.c("pageName", "payment_query", "", "payment_result");
                getChameleon().w(null, chameleonTemplateMap);

                //preset chameleon template information
                getChameleon().setPresetTemplateConfiguration("{\t\"configurationVersion\":\"25022700\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"arise_payment_biz_cardnumber_validate\":{\t\t\t\t\"name\":\"arise_payment_biz_cardnumber_validate\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_cardnumber_validate/1724136706652/arise_payment_biz_cardnumber_validate.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"arise_payment_biz_payment_result_awaiting\":{\t\t\t\t\"name\":\"arise_payment_biz_payment_result_awaiting\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_payment_result_awaiting/1740649752385/arise_payment_biz_payment_result_awaiting.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"arise_payment_biz_query_cancel_pop\":{\t\t\t\t\"name\":\"arise_payment_biz_query_cancel_pop\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_query_cancel_pop/1740649755801/arise_payment_biz_query_cancel_pop.zip\",\t\t\t\t\"version\":4\t\t\t},\t\t\t\"arise_payment_biz_sms_validate\":{\t\t\t\t\"name\":\"arise_payment_biz_sms_validate\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_sms_validate/1724136709239/arise_payment_biz_sms_validate.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"feedback_native\":{\t\t\t\t\"name\":\"arise_payment_biz_component_feedback\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_component_feedback/1684755697904/arise_payment_biz_component_feedback.zip\",\t\t\t\t\"version\":3\t\t\t},\t\t\t\"portalContainer\":{\t\t\t\t\"name\":\"arise_payment_biz_payment_method\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_payment_method/1740649748104/arise_payment_biz_payment_method.zip\",\t\t\t\t\"version\":13\t\t\t},\t\t\t\"securePaymentBanner\":{\t\t\t\t\"name\":\"arise_payment_biz_secure_payment_item_banner\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_secure_payment_item_banner/1697011607217/arise_payment_biz_secure_payment_item_banner.zip\",\t\t\t\t\"version\":16\t\t\t},\t\t\t\"securePaymentDetailContentDialog\":{\t\t\t\t\"name\":\"arise_payment_biz_secure_payment_item_banner\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_secure_payment_item_banner/1697011607217/arise_payment_biz_secure_payment_item_banner.zip\",\t\t\t\t\"version\":16\t\t\t}\t\t}\t}}");
            }

            // The plain payment page uses "payment_page" for both map values and presets the
            // smallest JSON, with two template entries.
            if ("payment".equals(pageName) && getChameleon() != null) {
                // Each preset JSON has a templateConfiguration.all object mapping a template key
                // to its name, preDownload flag, url and version; a key can differ from its
                // template name.
                HashMap chameleonTemplateMap = k_2.c("pageName", "payment_page", "", "payment_page");
                getChameleon().w(null, chameleonTemplateMap);

                //preset chameleon template information
                getChameleon().setPresetTemplateConfiguration("{\t\"configurationVersion\":\"24122400\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"arise_payment_biz_scroll_promotions\":{\t\t\t\t\"name\":\"arise_payment_biz_scroll_promotions\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_scroll_promotions/1724749327654/arise_payment_biz_scroll_promotions.zip\",\t\t\t\t\"version\":3\t\t\t},\t\t\t\"securePaymentDetailContentDialog\":{\t\t\t\t\"name\":\"arise_payment_biz_secure_payment_item_banner\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_payment_biz_secure_payment_item_banner/1697011607217/arise_payment_biz_secure_payment_item_banner.zip\",\t\t\t\t\"version\":16\t\t\t}\t\t}\t}}");
            }
        }
        // Runs for any page name, after any template presets, and is skipped only when there is no
        // chameleon.
        if (getChameleon() != null) {
            getChameleon().refreshOrangeConfig();
        }
    }

    /**
     * Final, like registerEventHandlers, so the base release always runs first and the chameleon
     * call follows it.
     */
    @Override
    public final void release() {
        super.release();
        // The null check skips the chameleon's i call when this engine never had a chameleon.
        if (getChameleon() != null) {
            getChameleon().i();
        }
    }

}
