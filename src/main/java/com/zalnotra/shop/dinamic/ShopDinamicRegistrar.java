/*
 * Sets up a DinamicX engine for the shop domain. The constructor initialises it under the name
 * "shop" and passes the names in TemplateNames to downloadTemplates with an empty fields object.
 * Once the engine is ready, it gets two event handlers under fixed numeric keys, and the pop-view
 * handler is built with the same getChameleon() instance that then receives the preset
 * configuration.
 */
package com.zalnotra.shop.dinamic;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.AriseDinamicEngine;
import com.taobao.android.dinamicx.DinamicXEngine;

public final class ShopDinamicRegistrar extends AriseDinamicEngine {

  public ShopDinamicRegistrar() {
    super.init("shop");
    JSONObject downloadParam = new JSONObject();
    downloadParam.put("fields", new JSONObject());
    this.downloadTemplates(downloadParam, TemplateNames.templateNames);
  }

  @Override
  public final void onDXEngineReady(DinamicXEngine dinamicXEngine) {
    dinamicXEngine.v(-3273918963941785337L, new ShopDxEventHandler());
    dinamicXEngine.v(-6042744804459953041L, new ShowPopViewEvent(getChameleon()));
    // The preset entry lists arise_store_header, the one name in TemplateNames, with preDownload
    // true and version 12.
    this.getChameleon().setPresetTemplateConfiguration("{" +
        "\t\"configurationVersion\":\"241101\"," +
        "\t\"templateConfiguration\":{" +
        "\t\t\"all\":{" +
        "\t\t\t\"arise_store_header\":{" +
        "\t\t\t\t\"name\":\"arise_store_header\"," +
        "\t\t\t\t\"preDownload\":true," +
        "\t\t\t\t\"url\":\"https://templates.example/l_pub/arise_store_header/1730432096254/arise_store_header.zip\"," +
        "\t\t\t\t\"version\":12" +
        "\t\t\t}" +
        "\t\t}" +
        "\t}" +
        "}");
  }
}
