package com.zalnotra.android.chameleon.dialog;

public class ChameleonDialogParam {

    public java.lang.Object setConfig(com.alibaba.fastjson.JSONObject p0) {
        return null;
    }

    public java.lang.Object setUrl(java.lang.String p0) {
        return null;
    }

    // CTOR(java.lang.String)
    public ChameleonDialogParam(java.lang.String p0) {
    }
}
