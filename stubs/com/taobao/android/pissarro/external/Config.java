// Stands in for com.taobao.android.pissarro.external.Config of the Pissarro photo picker SDK: the picker's settings
// (multiple choice and its limit, definition mode, the editing features on, crop aspect ratio, business code).
package com.taobao.android.pissarro.external;

public class Config {
    private boolean multiple;
    private int maxSelectCount = 9;
    private int definitionMode = 1;
    private AspectRatio aspectRatio;
    private String bizCode;
    private boolean clipEnabled;
    private boolean cropEnabled;
    private boolean filterEnabled;
    private boolean graffitiEnabled;
    private boolean mosaicEnabled;
    private boolean primaryEnabled;
    private boolean secondaryEnabled;
    private boolean tertiaryEnabled;

    public Config() {
    }

    /**
     * The settings' builder under its shrunk names. Which setting each name sets is not known from the one caller
     * (the review picker): t multiple choice, s the limit, o/p/q/r the crop, filter, graffiti and mosaic tools, and
     * the argument-less m/n/u turn on the primary, secondary and tertiary entries; k builds.
     */
    public static class a_2 {
        private final Config config = new Config();

        public a_2 t(boolean multiple) {
            config.setMultiple(multiple);
            return this;
        }

        public a_2 s(int maxSelectCount) {
            config.setMaxSelectCount(maxSelectCount);
            return this;
        }

        public a_2 o(boolean enabled) {
            config.setCropEnabled(enabled);
            return this;
        }

        public a_2 p(boolean enabled) {
            config.setFilterEnabled(enabled);
            return this;
        }

        public a_2 q(boolean enabled) {
            config.setGraffitiEnabled(enabled);
            return this;
        }

        public a_2 r(boolean enabled) {
            config.setMosaicEnabled(enabled);
            return this;
        }

        public a_2 m() {
            config.setPrimaryEnabled(true);
            return this;
        }

        public a_2 n() {
            config.setSecondaryEnabled(true);
            return this;
        }

        public a_2 u() {
            config.setTertiaryEnabled(true);
            return this;
        }

        public Config k() {
            return config;
        }
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /** 1: compressed images only; 2: the user may also choose the original. */
    public int getDefinitionMode() {
        return definitionMode;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /** The fixed crop ratio, or null for a free crop. */
    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public boolean isClipEnabled() {
        return clipEnabled;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public boolean isGraffitiEnabled() {
        return graffitiEnabled;
    }

    public void setGraffitiEnabled(boolean graffitiEnabled) {
        this.graffitiEnabled = graffitiEnabled;
    }

    public boolean isMosaicEnabled() {
        return mosaicEnabled;
    }

    public void setMosaicEnabled(boolean mosaicEnabled) {
        this.mosaicEnabled = mosaicEnabled;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public boolean isPrimaryEnabled() {
        return primaryEnabled;
    }

    public void setPrimaryEnabled(boolean primaryEnabled) {
        this.primaryEnabled = primaryEnabled;
    }

    public boolean isSecondaryEnabled() {
        return secondaryEnabled;
    }

    public void setSecondaryEnabled(boolean secondaryEnabled) {
        this.secondaryEnabled = secondaryEnabled;
    }

    public boolean isTertiaryEnabled() {
        return tertiaryEnabled;
    }

    public void setTertiaryEnabled(boolean tertiaryEnabled) {
        this.tertiaryEnabled = tertiaryEnabled;
    }
}
