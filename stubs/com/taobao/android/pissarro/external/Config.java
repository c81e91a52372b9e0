// Stands in for com.taobao.android.pissarro.external.Config of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.external;

public class Config {
    public Config() {
    }

    public static class a_2 {
    }

    public void getBizCode() {
    }

    public Object getDefinitionMode() {
        return null;
    }

    public Object getMaxSelectCount() {
        return null;
    }

    public boolean isClipEnabled() {
        return false;
    }

    public boolean isCropEnabled() {
        return false;
    }

    public boolean isFilterEnabled() {
        return false;
    }

    public boolean isGraffitiEnabled() {
        return false;
    }

    public boolean isMosaicEnabled() {
        return false;
    }

    public boolean isMultiple() {
        return false;
    }

    public boolean isPrimaryEnabled() {
        return false;
    }

    public boolean isSecondaryEnabled() {
        return false;
    }

    public boolean isTertiaryEnabled() {
        return false;
    }
}
