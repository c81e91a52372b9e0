package com.zalnotra.android.share.api.vo;

/** The action of a share: the link the receiver opens. */
public class Action {
    /**
     * Null when built with the no-argument constructor until setUrl is called.
     */
    private String url;

    public Action() {
    }

    public Action(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
