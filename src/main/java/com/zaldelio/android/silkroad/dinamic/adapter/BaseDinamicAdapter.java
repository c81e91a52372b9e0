package com.zaldelio.android.silkroad.dinamic.adapter;

import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.HashMap;

/**
 * A page's DinamicX binding: its business name, template catalogue, extra page parameters and the
 * parsers, event handlers and views it registers on the engine. The methods at the end are the
 * names the silk-road engine calls a binding by.
 */
public abstract class BaseDinamicAdapter extends androidx.databinding.f_2 {

    public abstract HashMap getExtraParams();

    public abstract String getBizName();

    public abstract String getTemplateConfig();

    public abstract void registerParsers(DinamicXEngine engine);

    public abstract void registerEvents(Object target, DinamicXEngine engine);

    public abstract void registerViews(DinamicXEngine engine);

    /**
     * This and the methods below only forward to the abstract ones, so subclasses implement the
     * abstract set and both names give the same result.
     */
    public String getBizType() {
        return getBizName();
    }

    public void attachEngine(Object target, DinamicXEngine engine) {
        // Registers events only; parsers and views are registered through their own calls.
        registerEvents(target, engine);
    }

    public void registerWidgets(DinamicXEngine engine) {
        registerViews(engine);
    }

    public void registerDataParsers(DinamicXEngine engine) {
        registerParsers(engine);
    }

    public HashMap getMutableData() {
        return getExtraParams();
    }

    public String getPresetTemplateConfiguration() {
        return getTemplateConfig();
    }
}
