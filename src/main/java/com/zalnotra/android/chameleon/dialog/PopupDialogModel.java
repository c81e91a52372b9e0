package com.zalnotra.android.chameleon.dialog;

public class PopupDialogModel {
    private com.alibaba.fastjson.JSONObject extrasValue;
    private com.alibaba.fastjson.JSONObject paramsValue;
    private com.alibaba.fastjson.JSONObject styleParamsValue;
    private java.lang.String urlValue;


    public void setExtras(com.alibaba.fastjson.JSONObject p0) {
        this.extrasValue = p0;
    }

    public void setParams(com.alibaba.fastjson.JSONObject p0) {
        this.paramsValue = p0;
    }

    public void setStyleParams(com.alibaba.fastjson.JSONObject p0) {
        this.styleParamsValue = p0;
    }

    public void setUrl(java.lang.String p0) {
        this.urlValue = p0;
    }

    // CTOR(java.lang.String)
    public PopupDialogModel(java.lang.String p0) {
    }
}
