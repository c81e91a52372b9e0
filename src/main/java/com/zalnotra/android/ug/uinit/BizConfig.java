package com.zalnotra.android.ug.uinit;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;

/**
 * What a UInstance renders: the DX engine and runtime context of the template that started it, the
 * container to render into, the page data (ultron-style response) and the env data of expressions.
 */
public final class BizConfig {

    /**
     * Also the biz name of the UInstance. When null, rendering falls back to "ug".
     */
    private String bizType;
    private DinamicXEngine engine;
    private DXRuntimeContext runtimeContext;
    private ViewGroup container;
    /**
     * Must be set before UInstance.start, which throws IllegalStateException when it is null.
     */
    private JSONObject data;
    /**
     * Returned by UInstance.getEnvData, where null reads as an empty object.
     */
    private JSONObject envData;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public DinamicXEngine getEngine() {
        return engine;
    }

    public void setEngine(DinamicXEngine engine) {
        this.engine = engine;
    }

    public DXRuntimeContext getRuntimeContext() {
        return runtimeContext;
    }

    public void setRuntimeContext(DXRuntimeContext runtimeContext) {
        this.runtimeContext = runtimeContext;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getEnvData() {
        return envData;
    }

    public void setEnvData(JSONObject envData) {
        this.envData = envData;
    }
}
