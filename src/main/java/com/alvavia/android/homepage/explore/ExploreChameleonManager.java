/*
 * Keeps one lazily built Chameleon for the "explore" scene, shared through a holder-class
 * singleton. initChameleon builds it under double-checked locking with a preset template
 * configuration. It then passes widget builders to the engine's y method and event handlers to its
 * v method, each under a fixed long key. getChameleon returns null until initChameleon has run
 * once, so callers must initialise first. The engine calls sit outside the lock and run on every
 * initChameleon call, passing fresh instances each time.
 */
package com.alvavia.android.homepage.explore;

import com.alvavia.android.pdp.sections.chameleon.event.DXAriseChameleonActionEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.TrackNavigateEvent;
import com.alvavia.android.pdp.sections.chameleon.event.TrackEventHandler;
import com.alvavia.android.wishlist.dinamic.event.ScrollExposureEventHandler;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.chameleon.event.HomepageClickEventHandler;
import com.zalnotra.android.component.recommendation.view.dxnode.RecommendDXWidgetNode;
import com.zalnotra.android.homepage.dinamic3.event.HpEventHandler;
import com.zalnotra.android.homepage.dinamic3.event.BackToHpExitPopupEvent;
import com.taobao.android.dinamicx.DinamicXEngine;

public final class ExploreChameleonManager {
  /**
   * Assigned once inside the lock, then read by the engine setup and by getChameleon.
   */
  private Chameleon chameleon;

  public final void initChameleon() {
    // The outer check skips the lock once the object exists. The inner check, made under
    // synchronized, stops two threads that both saw null from each creating one.
    if (chameleon == null) {
      synchronized (this) {
        if (chameleon == null) {
          // Runs before the Chameleon is constructed, and only on the call that creates it.
          ChameleonDimens.init();
          chameleon = new Chameleon("explore");
          // The JSON holds a configurationVersion and, under templateConfiguration.all, twelve
          // template entries. Each entry gives a name, version and zip url, and eight of them also
          // set preDownload to true.
          chameleon.setPresetTemplateConfiguration("{\"configurationVersion\":\"25012400\",\"templateConfiguration\":{\"all\":{\"arise_2f_biz_shop_items\":{\"name\":\"arise_2f_biz_shop_items\",\"version\":\"3\",\"url\":\"https://template-host.example/pub/arise_2f_biz_shop_items/1661311305877/arise_2f_biz_shop_items.zip\"},\"arise_2f_biz_single_product\":{\"name\":\"arise_2f_biz_single_product\",\"version\":\"5\",\"url\":\"https://template-host.example/l_pub/arise_2f_biz_single_product/1669968779992/arise_2f_biz_single_product.zip\"},\"arise_2f_biz_store_banner\":{\"name\":\"arise_2f_biz_store_banner\",\"version\":\"7\",\"url\":\"https://template-host.example/l_pub/arise_2f_biz_store_banner/1672134277243/arise_2f_biz_store_banner.zip\"},\"arise_2f_biz_product_list\":{\"name\":\"arise_2f_biz_product_list\",\"version\":\"5\",\"url\":\"https://template-host.example/l_pub/arise_2f_biz_product_list/1672134275678/arise_2f_biz_product_list.zip\"},\"arise_2f_biz_store_item\":{\"preDownload\":true,\"name\":\"arise_2f_biz_store_item\",\"version\":\"7\",\"url\":\"https://asset-host.example/l_pub/arise_2f_biz_store_item/1704447810200/arise_2f_biz_store_item.zip\"},\"arise_2f_biz_store_recomand_item\":{\"preDownload\":true,\"name\":\"arise_2f_biz_store_recomand_item\",\"version\":\"7\",\"url\":\"https://asset-host.example/l_pub/arise_2f_biz_store_recomand_item/1687771220446/arise_2f_biz_store_recomand_item.zip\"},\"arise_2f_biz_card_info\":{\"preDownload\":true,\"name\":\"arise_2f_biz_card_info\",\"version\":\"34\",\"url\":\"https://template-host.example/l_pub/arise_2f_biz_card_info/1737619958728/arise_2f_biz_card_info.zip\"},\"arise_2f_biz_description\":{\"preDownload\":true,\"name\":\"arise_2f_biz_description\",\"version\":\"2\",\"url\":\"https://asset-host.example/l_pub/arise_2f_biz_description/1681836027649/arise_2f_biz_description.zip\"},\"arise_2f_biz_product_popup\":{\"preDownload\":true,\"name\":\"arise_2f_biz_product_popup\",\"version\":\"14\",\"url\":\"https://template-host.example/l_pub/arise_2f_biz_product_popup/1737618575032/arise_2f_biz_product_popup.zip\"},\"arise_2f_biz_fave_detail_popup\":{\"preDownload\":true,\"name\":\"arise_2f_biz_fave_detail_popup\",\"version\":\"8\",\"url\":\"https://template-host.example/l_pub/arise_2f_biz_fave_detail_popup/1687771544812/arise_2f_biz_fave_detail_popup.zip\"},\"arise_2f_biz_exit_popup\":{\"preDownload\":true,\"name\":\"arise_2f_biz_exit_popup\",\"version\":\"3\",\"url\":\"https://template-host.example/l_pub/arise_2f_biz_exit_popup/1729231915904/arise_2f_biz_exit_popup.zip\"},\"arise_2f_biz_store_popup\":{\"preDownload\":true,\"name\":\"arise_2f_biz_store_popup\",\"version\":\"12\",\"url\":\"https://template-host.example/l_pub/arise_2f_biz_store_popup/1704447810431/arise_2f_biz_store_popup.zip\"}}}}");
        }
      }
    }

    // Reached on every call, not only the first, and uses the engine of the single shared
    // Chameleon.
    DinamicXEngine dXEngine = chameleon.getDXEngine();

    // Four widget-builder instances, each passed to y with its own key.
    dXEngine.y(-654744184476436288L, new com.zalnotra.android.homepage.dinamic3.view.BannerItemsWidget.BannerItemsWidgetFactory());
    dXEngine.y(3211136161611043807L, new com.zalnotra.android.homepage.dinamic3.view.MapDataWidget.MapDataWidgetFactory());
    dXEngine.y(-1739748201892561330L, new RecommendDXWidgetNode.Builder());
    dXEngine.y(-3003187047948585116L, new com.zalnotra.android.homepage.dinamic3.view.PriceTextWidget.PriceTextWidgetFactory());

    // Eight handler instances, each passed to v with its own key. Some take an int argument that
    // is defined by their own classes.
    dXEngine.v(4916571271195441989L, new HomepageClickEventHandler(1));
    dXEngine.v(17897357094474L, new TrackNavigateEvent(1));
    dXEngine.v(4916572418576314977L, new HpEventHandler());
    dXEngine.v(8885153922252413458L, new com.zalnotra.android.homepage.dinamic3.event.AddToCartEventHandler());
    dXEngine.v(-4748433969487633554L, new TrackEventHandler(2));
    dXEngine.v(7074032670983819135L, new ScrollExposureEventHandler(1));
    dXEngine.v(4066731449237722256L, new DXAriseChameleonActionEventHandler(3));
    dXEngine.v(7360149034680257648L, new BackToHpExitPopupEvent());
  }

  /**
   * Package-private, so code outside the package obtains the instance through getInstance.
   */
  ExploreChameleonManager() {
  }

  /**
   * The holder is initialised on the first getInstance call, and class initialisation runs once,
   * so the instance is created lazily and only once even when the first calls run concurrently.
   */
  private static final class SingletonHolder {
    private static ExploreChameleonManager instance = new ExploreChameleonManager();
  }

  public static ExploreChameleonManager getInstance() {
    return ExploreChameleonManager.SingletonHolder.instance;
  }

  public final Chameleon getChameleon() {
    // Null until initChameleon has run.
    return chameleon;
  }
}
