package com.zalnotra.android.chameleon.dialog;

/**
 * Params for a web dialog; the url is loaded on each reloadContent.
 */
public final class UrlDialogParams extends DialogConfig {
    private String url;
    public UrlDialogParams(String identifer) {
        super(identifer);
    }

    public final void setUrl(String url) {
        this.url = url;
    }
    public final String getUrl() {
        return url;
    }

    /** The data handed to the dialog's page. */
    public final void setParams(com.alibaba.fastjson.JSONObject params) {
        this.dialogData = params;
    }

    /** The window settings of the dialog (background, dim, slider...). */
    public final void setStyleParams(com.alibaba.fastjson.JSONObject styleParams) {
        this.config = styleParams;
    }

    /** The body data, whose pageName/eventName/clkSpm are tracked on close. */
    public final void setExtras(com.alibaba.fastjson.JSONObject extras) {
        this.bodyData = extras;
    }
}
