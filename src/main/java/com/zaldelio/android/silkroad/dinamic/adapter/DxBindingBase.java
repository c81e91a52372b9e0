package com.zaldelio.android.silkroad.dinamic.adapter;

import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.HashMap;

/**
 * Base type for bindings. Subclasses override the parts they have, under either of the names
 * the page versions use (business name / name, preset template config / template config /
 * config, page properties / extra params, event handlers / events); the engine-facing methods at
 * the end read them.
 */
public abstract class DxBindingBase extends androidx.databinding.f_2 {

    public String getBizName() {
        return getName();
    }

    public String getName() {
        return null;
    }

    public String getPresetTemplateConfig() {
        return getTemplateConfig();
    }

    public String getTemplateConfig() {
        return getConfig();
    }

    public String getConfig() {
        return null;
    }

    public HashMap getPageProperties() {
        return getExtraParams();
    }

    public HashMap getExtraParams() {
        return null;
    }

    public void registerEventHandlers(Object target, DinamicXEngine engine) {
        registerEvents(target, engine);
    }

    public void registerEvents(Object target, DinamicXEngine engine) {
    }

    @Override
    public String getBizType() {
        return getBizName();
    }

    @Override
    public void attachEngine(Object target, DinamicXEngine engine) {
        registerEventHandlers(target, engine);
    }

    @Override
    public void registerWidgets(DinamicXEngine engine) {
    }

    @Override
    public void registerDataParsers(DinamicXEngine engine) {
    }

    @Override
    public HashMap getMutableData() {
        return getPageProperties();
    }

    @Override
    public String getPresetTemplateConfiguration() {
        return getPresetTemplateConfig();
    }
}
