/*
 * Registers the shopping DinamicX binding: a fixed name, a JSON template configuration listing two
 * templates, each marked for pre-download with a version and archive URL, and one event handler.
 * registerEvents expects its target to be a NormalSilkRoadEngine and wires a GeneralShoppingEvent
 * built on that engine under a single event id.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import com.zalnotra.android.traffic.landingpage.dx.event.GeneralShoppingEvent;
import com.zaldelio.android.silkroad.dinamic.adapter.DxBindingBase;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.HashMap;

public final class ShoppingTabDxConfig extends DxBindingBase {
    @Override
    public final String getName() {
        return "shopping";
    }

    @Override
    public final String getConfig() {
        // The configuration is a fixed literal; changing a template means editing its version and
        // archive URL here together.
        return "{\n" +
                "  \"configurationVersion\": \"25022500\",\n" +
                "  \"templateConfiguration\": {\n" +
                "    \"all\": {\n" +
                "      \"arise_biz_jfy_item_v2\": {\n" +
                "        \"preDownload\": true,\n" +
                "        \"name\": \"arise_biz_jfy_item_v2\",\n" +
                "        \"version\": 25,\n" +
                "        \"url\": \"https://dx-templates.example/l_pub/arise_biz_jfy_item_v2/1740463049115/arise_biz_jfy_item_v2.zip\"\n" +
                "      },\n" +
                "      \"arise_hp_biz_category_tab\": {\n" +
                "        \"preDownload\": true,\n" +
                "        \"name\": \"arise_hp_biz_category_tab\",\n" +
                "        \"version\": 2,\n" +
                "        \"url\": \"https://dx-templates.example/l_pub/arise_hp_biz_category_tab/1711445838183/arise_hp_biz_category_tab.zip\"\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}";
    }

    @Override
    public final HashMap getExtraParams() {
        // No extra parameters are supplied; callers receive null rather than an empty map.
        return null;
    }

    @Override
    public final void registerEvents(Object target, DinamicXEngine dxEngine) {
        // The cast fails with ClassCastException if the target is not a NormalSilkRoadEngine.
        NormalSilkRoadEngine engine = (NormalSilkRoadEngine) target;
        // hashed DinamicX event id
        dxEngine.registerEventHandler(-43083203572798188L, new GeneralShoppingEvent(engine));
    }
}
