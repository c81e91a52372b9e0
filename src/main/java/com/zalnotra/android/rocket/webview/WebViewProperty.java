/*
 * Mutable holder of settings for pre-loading a web view: a business type, three untyped arguments
 * and whether to pre-render as PHA or H5. It does no checking, and each getter returns the value
 * as it was set.
 */
package com.zalnotra.android.rocket.webview;

/**
 * WebView property for pre load webview
 */
public class WebViewProperty {

    public enum PreRenderType {
        PHA,
        H5
    }

    /**
     * businessType starts as an empty string and preRenderType as H5; the three arguments start as
     * null.
     */
    private String businessType = "";
    private String argString;
    private Object argObject;
    private String argInt;
    /**
     * This field is package-private, so code in the same package can set it without the setter.
     */
    PreRenderType preRenderType = PreRenderType.H5;

    public String getArgInt() {
        return argInt;
    }

    public Object getArgObject() {
        return argObject;
    }

    public String getArgString() {
        return argString;
    }

    public String getBusinessType() {
        return businessType;
    }

    public PreRenderType getPreRenderType() {
        return preRenderType;
    }

    public void setArgInt(String argInt) {
        this.argInt = argInt;
    }

    public void setArgObject(Object argObject) {
        this.argObject = argObject;
    }

    public void setArgString(String argString) {
        this.argString = argString;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setPreRenderType(PreRenderType preRenderType) {
        this.preRenderType = preRenderType;
    }

}
