package com.alvavia.android.pdp.core;

import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.zaldelio.android.silkroad.dinamic.adapter.BaseDinamicAdapter;

import java.util.HashMap;

/**
 * The product page's binding to the silk-road engine: business name "pdp", page name "page_pdp",
 * and the same built-in template configuration the page's Chameleon uses. The page's DinamicX
 * parsers, event handlers and widgets are registered by PdpChameleonHelper on its own engine, so
 * this binding adds none.
 */
public final class PdpTemplateConfig extends BaseDinamicAdapter {

    @Override
    public HashMap getExtraParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The same page name the add-to-cart event is sent under.
        params.put("pageName", "page_pdp");
        return params;
    }

    @Override
    public String getBizName() {
        return "pdp";
    }

    @Override
    public String getTemplateConfig() {
        // The same preset as the page's Chameleon, so both render from one template configuration.
        return PdpChameleonHelper.INSTANCE.getPresetTemplateConfiguration();
    }

    /**
     * Left empty: anything registered here goes only on this engine, not on PdpChameleonHelper's.
     */
    @Override
    public void registerParsers(DinamicXEngine engine) {
    }

    @Override
    public void registerEvents(Object target, DinamicXEngine engine) {
    }

    @Override
    public void registerViews(DinamicXEngine engine) {
    }
}
