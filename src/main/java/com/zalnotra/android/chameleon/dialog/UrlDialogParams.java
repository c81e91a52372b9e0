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
}
