/*
 * Extends the DinamicX-based trade engine for the wishlist pages. When handlers are registered for
 * a page type, it adds seven wishlist handlers to the DinamicX engine. For the wishlist and
 * board-detail page types it also gives the Chameleon template layer a page name and a preset
 * template configuration. The action handler is kept in a field so release can drop it, and
 * release also destroys the Chameleon layer.
 */
package com.alvavia.android.wishlist.dinamic.engine;

import android.taobao.windvane.jsbridge.HashMapFactory;

import com.alvavia.android.wishlist.boarddialog.DXMrvAddToBoardEventHandler;
import com.alvavia.android.wishlist.boarddialog.WishlistAddToBoardEventHandler;
import com.alvavia.android.wishlist.dinamic.event.AddToCartEventHandler;
import com.alvavia.android.wishlist.dinamic.event.ShopBoardEvent;
import com.alvavia.android.wishlist.dinamic.event.ShowGuideEventHandler;
import com.alvavia.android.wishlist.dinamic.event.WishListActionEventHandler;
import com.alvavia.android.wishlist.dinamic.event.WishListUpdateEventHandler;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;

import java.util.HashMap;

public abstract class WishlistDinamicEngine extends DinamicTradeEngine {
  /**
   * The only handler held by reference: it is built with this engine in registerEventHandlers and
   * cleared in release. The other handlers live only inside the DinamicX engine's registry.
   */
  private WishListActionEventHandler eventHandler;

  public WishlistDinamicEngine(ILazTradePage page, TradeEngineConfig engineConfig) {
    super(page, engineConfig);
  }

  /**
   * Calls the parent registration first, then adds the wishlist handlers. All of the registration
   * and preset setup inside depends on getDinamicXEngine() being non-null, so with no DinamicX
   * engine neither handlers nor presets are set, though Chameleon templates are still cleared at
   * the end.
   */
  @Override
  public final void registerEventHandlers(String pageType) {
    super.registerEventHandlers(pageType);
    if (getDinamicXEngine() != null) {
      eventHandler = new WishListActionEventHandler(this);
      // Each handler is bound to a fixed long key that the DinamicX engine uses to route an event
      // to it. Changing a key detaches the handler from any template event that uses the old key.
      // Three handlers receive this engine in their constructor; the rest get no engine reference
      // here.
      getDinamicXEngine().registerEventHandler(
          -6426193465390055129L,
          eventHandler
      );
      // Add cart items
      getDinamicXEngine().registerEventHandler(
          4552132911807368221L,
          new AddToCartEventHandler(this)
      );
      // Favorite guide page
      getDinamicXEngine().registerEventHandler(
          1853934960381830467L,
          new ShowGuideEventHandler()
      );
      getDinamicXEngine().registerEventHandler(
          3571650717977533718L,
          new DXMrvAddToBoardEventHandler(this)
      );
      getDinamicXEngine().registerEventHandler(
          1210447999240466659L,
          new WishlistAddToBoardEventHandler()
      );
      getDinamicXEngine().registerEventHandler(
          -983923176824495055L,
          new ShopBoardEvent()
      );

      getDinamicXEngine().registerEventHandler(
          3663744566135724993L,
          new WishListUpdateEventHandler()
      );

      // Both operands test the same literal, so only the page type wishlist takes this branch. Any
      // other value, including null, skips it, because equals is called on the literal.
      if ("wishlist".equals(pageType) || "wishlist".equals(pageType)) {
        if (getChameleon() != null) {
          // Preset templates for the wishlist page
          HashMap<Object, Object> hashMap = HashMapFactory.of("pageName", "wishlist");
          getChameleon().updateMutableData(null,hashMap);

          String presetTemplateConfiguration = getPresetTemplateConfiguration();
          getChameleon().setPresetTemplateConfiguration(presetTemplateConfiguration);
        }
      }

      // This is a separate if rather than else-if, but a page type can equal only one of the two
      // literals, so at most one preset configuration is installed per call.
      if ("wishlist_board_detail".equals(pageType)) {
        if (getChameleon() != null) {
          // Preset templates for the board detail page
          HashMap<Object, Object> hashMap = HashMapFactory.of("pageName", "wishlist_board");
          getChameleon().updateMutableData(null,hashMap);

          // Board-detail preset with four template entries, each giving a name, preDownload true,
          // a package url and a version number. Its batch_add_item entry matches the one in the
          // wishlist preset, so both strings must change together when that template changes.
          String presetTemplateConfiguration = "{" +
              "\t\"configurationVersion\":\"241105\"," +
              "\t\"templateConfiguration\":{" +
              "\t\t\"all\":{" +
              "\t\t\t\"batch_add_item\":{" +
              "\t\t\t\t\"name\":\"mrv_wl_biz_board_dialog_item\"," +
              "\t\t\t\t\"preDownload\":true," +
              "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_biz_board_dialog_item/1688379210562/mrv_wl_biz_board_dialog_item.zip\"," +
              "\t\t\t\t\"version\":2" +
              "\t\t\t}," +
              "\t\t\t\"board_exploreItem\":{" +
              "\t\t\t\t\"name\":\"mrv_board_detail_item_card_explora\"," +
              "\t\t\t\t\"preDownload\":true," +
              "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_board_detail_item_card_explora/1684738932982/mrv_board_detail_item_card_explora.zip\"," +
              "\t\t\t\t\"version\":6" +
              "\t\t\t}," +
              "\t\t\t\"board_likeItem\":{" +
              "\t\t\t\t\"name\":\"mrv_board_detail_item_card_item_v2\"," +
              "\t\t\t\t\"preDownload\":true," +
              "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_board_detail_item_card_item_v2/1733827383215/mrv_board_detail_item_card_item_v2.zip\"," +
              "\t\t\t\t\"version\":8" +
              "\t\t\t}," +
              "\t\t\t\"board_shopItem\":{" +
              "\t\t\t\t\"name\":\"mrv_board_detail_item_card_shop\"," +
              "\t\t\t\t\"preDownload\":true," +
              "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_board_detail_item_card_shop/1724120279056/mrv_board_detail_item_card_shop.zip\"," +
              "\t\t\t\t\"version\":10" +
              "\t\t\t}" +
              "\t\t}" +
              "\t}" +
              "}";
          getChameleon().setPresetTemplateConfiguration(presetTemplateConfiguration);
        }
      }
    }

    // Runs on every call, after any preset configuration set above, whatever the page type and
    // even when the DinamicX engine was missing.
    if (getChameleon() != null) {
      getChameleon().clearTemplates();
    }
  }

  @Override
  public final void release() {
    // The parent release runs first; then the held action handler is dropped and the Chameleon
    // layer, if present, is destroyed.
    super.release();
    if (eventHandler != null) {
      eventHandler = null;
    }

    if (getChameleon() != null) {
      getChameleon().destroy();
    }
  }

  /**
   * Builds the wishlist page preset as a JSON string: a configuration version plus an all map of
   * eleven template entries, such as emptyHeader or shopItem. Each entry gives the template name,
   * preDownload true, the package url and a version number, in the same shape as the board-detail
   * preset.
   */
  private String getPresetTemplateConfiguration() {
    String configJSON = "{" +
        "\t\"configurationVersion\":\"241105\"," +
        "\t\"templateConfiguration\":{" +
        "\t\t\"all\":{" +
        "\t\t\t\"batch_add_item\":{" +
        "\t\t\t\t\"name\":\"mrv_wl_biz_board_dialog_item\"," +
        "\t\t\t\t\"preDownload\":true," +
        "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_biz_board_dialog_item/1688379210562/mrv_wl_biz_board_dialog_item.zip\"," +
        "\t\t\t\t\"version\":2" +
        "\t\t\t}," +
        "\t\t\t\"emptyHeader\":{" +
        "\t\t\t\t\"name\":\"mrv_wl_list_empty_card\"," +
        "\t\t\t\t\"preDownload\":true," +
        "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_empty_card/1676979314379/mrv_wl_list_empty_card.zip\"," +
        "\t\t\t\t\"version\":1" +
        "\t\t\t}," +
        "\t\t\t\"exploreItem\":{" +
        "\t\t\t\t\"name\":\"mrv_wl_list_item_card_explora\"," +
        "\t\t\t\t\"preDownload\":true," +
        "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_item_card_explora/1683204703738/mrv_wl_list_item_card_explora.zip\"," +
        "\t\t\t\t\"version\":8" +
        "\t\t\t}," +
        "\t\t\t\"likeItem\":{" +
        "\t\t\t\t\"name\":\"mrv_wl_list_item_card_item_v2\"," +
        "\t\t\t\t\"preDownload\":true," +
        "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_item_card_item_v2/1733827387916/mrv_wl_list_item_card_item_v2.zip\"," +
        "\t\t\t\t\"version\":8" +
        "\t\t\t}," +
        "\t\t\t\"likeListItem\":{" +
        "\t\t\t\t\"name\":\"mrv_wl_list_item_card_v2\"," +
        "\t\t\t\t\"preDownload\":true," +
        "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_item_card_v2/1733827393643/mrv_wl_list_item_card_v2.zip\"," +
        "\t\t\t\t\"version\":7" +
        "\t\t\t}," +
        "\t\t\t\"mrv_wl_biz_filter_popup\":{" +
        "\t\t\t\t\"name\":\"mrv_wl_biz_filter_popup\"," +
        "\t\t\t\t\"preDownload\":true," +
        "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_biz_filter_popup/1724120283108/mrv_wl_biz_filter_popup.zip\"," +
        "\t\t\t\t\"version\":4" +
        "\t\t\t}," +
        "\t\t\t\"mrv_wl_list_ops_boards_item_card\":{" +
        "\t\t\t\t\"name\":\"mrv_wl_list_ops_boards_item_card\"," +
        "\t\t\t\t\"preDownload\":true," +
        "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_ops_boards_item_card/1688379215893/mrv_wl_list_ops_boards_item_card.zip\"," +
        "\t\t\t\t\"version\":6" +
        "\t\t\t}," +
        "\t\t\t\"notLoginEmptyHeader\":{" +
        "\t\t\t\t\"name\":\"mrv_wl_list_not_login_card\"," +
        "\t\t\t\t\"preDownload\":true," +
        "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_not_login_card/1676979316427/mrv_wl_list_not_login_card.zip\"," +
        "\t\t\t\t\"version\":1" +
        "\t\t\t}," +
        "\t\t\t\"opsBoardHeader\":{" +
        "\t\t\t\t\"name\":\"mrv_wl_list_ops_boards_header\"," +
        "\t\t\t\t\"preDownload\":true," +
        "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_ops_boards_header/1689580908970/mrv_wl_list_ops_boards_header.zip\"," +
        "\t\t\t\t\"version\":2" +
        "\t\t\t}," +
        "\t\t\t\"opsBoardItems\":{" +
        "\t\t\t\t\"name\":\"mrv_wl_list_ops_boards_item\"," +
        "\t\t\t\t\"preDownload\":true," +
        "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_ops_boards_item/1688379537494/mrv_wl_list_ops_boards_item.zip\"," +
        "\t\t\t\t\"version\":8" +
        "\t\t\t}," +
        "\t\t\t\"shopItem\":{" +
        "\t\t\t\t\"name\":\"mrv_wl_list_item_card_shop\"," +
        "\t\t\t\t\"preDownload\":true," +
        "\t\t\t\t\"url\":\"https://templates.example/l_pub/mrv_wl_list_item_card_shop/1724120288122/mrv_wl_list_item_card_shop.zip\"," +
        "\t\t\t\t\"version\":10" +
        "\t\t\t}" +
        "\t\t}" +
        "\t}" +
        "}";
    return configJSON;
  }
}
