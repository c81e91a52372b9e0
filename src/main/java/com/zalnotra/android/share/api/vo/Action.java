package com.zalnotra.android.share.api.vo;

public class Action {

    public boolean getUrl() {
        return false;
    }
}
