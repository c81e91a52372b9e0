package com.zaldelio.android.silkroad.dinamic.adapter;

import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.HashMap;

/**
 * A page's DinamicX binding: its page name and parameters, template catalogue and the parsers,
 * event handlers and view builders it registers on the engine. The methods at the end are the
 * names the silk-road engine calls a binding by.
 */
public abstract class DxBindingHolder extends androidx.databinding.f_2 {

    public abstract HashMap getPageParams();

    public abstract String getPageName();

    public abstract String getTemplateConfig();

    public abstract void registerParsers(DinamicXEngine engine);

    public abstract void registerEventHandlers(Object target, DinamicXEngine engine);

    public abstract void registerViewBuilders(DinamicXEngine engine);

    public String getBizType() {
        return getPageName();
    }

    public void attachEngine(Object target, DinamicXEngine engine) {
        registerEventHandlers(target, engine);
    }

    public void registerWidgets(DinamicXEngine engine) {
        registerViewBuilders(engine);
    }

    public void registerDataParsers(DinamicXEngine engine) {
        registerParsers(engine);
    }

    public HashMap getMutableData() {
        return getPageParams();
    }

    public String getPresetTemplateConfiguration() {
        return getTemplateConfig();
    }
}
