/*
 * Base trade engine for logistics pages. After the parent registers its event handlers, it
 * registers a delivery event handler with the DinamicX engine, passes the page name to Chameleon
 * as mutable data, installs a preset template configuration and refreshes config. On release it
 * also destroys the Chameleon instance. Both methods are final, so subclasses cannot skip these
 * steps.
 */
package com.zalnotra.android.logistics.core.dinamic.engine;

import android.text.TextUtils;

import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.logistics.core.event.DeliveryDxEventHandler;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;

import java.util.HashMap;

public abstract class LogisticsDinamicEngine extends DinamicTradeEngine {

  public LogisticsDinamicEngine(ILazTradePage tradePage, TradeEngineConfig tradeEngineConfig) {
    super(tradePage, tradeEngineConfig);
  }

  @Override
  public final void registerEventHandlers(String cmd) {
    // The parent's handlers are registered first; the additions below run only when a DinamicX
    // engine exists.
    super.registerEventHandlers(cmd);
    if(getDinamicXEngine() != null){
      HashMap map = new HashMap<>();
      // The page name comes from the context when the context is a PageNameProvider that returns a
      // non-empty name; otherwise it is logistic_detail. For example, a plain context that does
      // not implement PageNameProvider yields logistic_detail.
      String pageName = (getContext() != null && getContext() instanceof PageNameProvider && !TextUtils.isEmpty(((PageNameProvider) getContext()).getPageName()))
              ? ((PageNameProvider) getContext()).getPageName()
              : "logistic_detail";
      map.put("pageName", pageName);
      // The handler is registered under a fixed numeric event key and gets this engine so it can
      // reach the page when that event fires.
      getChameleon().getDXEngine().registerEventHandler(-2567360022143017197L, new DeliveryDxEventHandler(this));
      // Hands Chameleon the map that holds the page name, as mutable data.
      getChameleon().updateMutableData(null, map);

      // Preset template configuration as a JSON string. Each component key maps to a template
      // name, a pre-download flag, a download location and a version. Changing a template means
      // editing its entry here and keeping the JSON valid.
      String configuration = "{\t\"configurationVersion\":\"24121000\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"address\":{\t\t\t\t\"name\":\"arise_ld_biz_receiver_component\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_ld_biz_receiver_component/1709739912160/arise_ld_biz_receiver_component.zip\",\t\t\t\t\"version\":8\t\t\t},\t\t\t\"arise_ld_biz_pincode_pop\":{\t\t\t\t\"name\":\"arise_ld_biz_pincode_pop\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_ld_biz_pincode_pop/1733820715303/arise_ld_biz_pincode_pop.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"arise_ld_biz_rating_dialog\":{\t\t\t\t\"name\":\"arise_ld_biz_rating_dialog\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_ld_biz_rating_dialog/1697018702108/arise_ld_biz_rating_dialog.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"collectionPoint\":{\t\t\t\t\"name\":\"arise_ld_biz_pudo_info\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_ld_biz_pudo_info/1709739909108/arise_ld_biz_pudo_info.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"coupon\":{\t\t\t\t\"name\":\"arise_ld_biz_couponvo\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_ld_biz_couponvo/1689754500695/arise_ld_biz_couponvo.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"courierInfo\":{\t\t\t\t\"name\":\"arise_ld_biz_courier_info\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_ld_biz_courier_info/1724137514302/arise_ld_biz_courier_info.zip\",\t\t\t\t\"version\":15\t\t\t},\t\t\t\"feedback\":{\t\t\t\t\"name\":\"arise_ld_biz_rating\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_ld_biz_rating/1697019063028/arise_ld_biz_rating.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"infoPageHeader\":{\t\t\t\t\"name\":\"arise_ld_biz_info_page_header\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_ld_biz_info_page_header/1733821418170/arise_ld_biz_info_page_header.zip\",\t\t\t\t\"version\":17\t\t\t},\t\t\t\"needHelp\":{\t\t\t\t\"name\":\"arise_ld_biz_need_help\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_ld_biz_need_help/1730426338831/arise_ld_biz_need_help.zip\",\t\t\t\t\"version\":11\t\t\t},\t\t\t\"order\":{\t\t\t\t\"name\":\"arise_ld_biz_order\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_ld_biz_order/1724137516526/arise_ld_biz_order.zip\",\t\t\t\t\"version\":12\t\t\t},\t\t\t\"orderItem\":{\t\t\t\t\"name\":\"arise_ld_biz_order_item\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_ld_biz_order_item/1724137518540/arise_ld_biz_order_item.zip\",\t\t\t\t\"version\":3\t\t\t},\t\t\t\"timeLine\":{\t\t\t\t\"name\":\"arise_ld_biz_time_line\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_ld_biz_time_line/1695106602459/arise_ld_biz_time_line.zip\",\t\t\t\t\"version\":7\t\t\t}\t\t}\t}}";
      getChameleon().setPresetTemplateConfiguration(configuration);
    }
    // This check is separate from the engine check, so the config refresh still runs when no
    // DinamicX engine exists.
    if(getChameleon() != null){
      getChameleon().refreshOrangeConfig();
    }
  }

  @Override
  public final void release() {
    // The parent is released before the Chameleon instance is destroyed.
    super.release();
    if(getChameleon() != null){
      getChameleon().destroy();
    }
  }

}
